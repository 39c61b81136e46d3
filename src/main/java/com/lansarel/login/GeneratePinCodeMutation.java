/*
 * Describes the pin-generation mutation to the Apollo runtime: it takes no variables, sends the
 * mutation text with PinCodeFragment's definition appended, and maps the reply into Data. parse
 * hands the response to Data.Mapper, which reads the nullable generatePinCode object and passes it
 * to GeneratePinCode.Mapper. That mapper reads __typename and then the PinCodeFragment fields from
 * the same JSON object, and the marshallers write the same tree back in the same field order.
 */
package com.lansarel.login;

import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import com.apollographql.apollo.api.internal.QueryDocumentMinifier;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import com.apollographql.apollo.api.internal.Utils;
import com.lansarel.login.fragment.PinCodeFragment;

import java.io.IOException;
import java.util.Collections;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

/**
 * Asks the service for a new pairing pin for the signed-in account.
 */
public final class GeneratePinCodeMutation implements Mutation<GeneratePinCodeMutation.Data, GeneratePinCodeMutation.Data, Operation.Variables> {
  public static final String OPERATION_ID = "GeneratePinCode";

  /**
   * PinCodeFragment.FRAGMENT_DEFINITION is appended because the mutation spreads that fragment;
   * without it the document would refer to a fragment it never defines.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation GeneratePinCode {\n"
      + "  generatePinCode {\n"
      + "    __typename\n"
      + "    ...PinCodeFragment\n"
      + "  }\n"
      + "}\n"
      + PinCodeFragment.FRAGMENT_DEFINITION
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GeneratePinCode";
    }
  };

  private final Operation.Variables variables;

  /**
   * Uses the library's shared empty Variables, so no variable values are marshalled into the
   * request.
   */
  public GeneratePinCodeMutation() {
    this.variables = Operation.EMPTY_VARIABLES;
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public GeneratePinCodeMutation.Data wrapData(GeneratePinCodeMutation.Data data) {
    return data;
  }

  @Override
  public Operation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GeneratePinCodeMutation.Data> responseFieldMapper() {
    // Returns a fresh Data.Mapper on each call, which the parser uses to build Data from the
    // response's data object.
    return new Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<GeneratePinCodeMutation.Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // The ByteString and default-adapter overloads all end here, in the library parser that maps
    // the data object and gathers any errors into the Response.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<GeneratePinCodeMutation.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into an okio Buffer so the stream-based overload can read them.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<GeneratePinCodeMutation.Data> parse(final BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<GeneratePinCodeMutation.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
    // Defaults to no automatic persisted query and includes the full mutation text in the body.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(final boolean autoPersistQueries,
      final boolean withQueryDocument, final ScalarTypeAdapters scalarTypeAdapters) {
    // With withQueryDocument false the body carries no mutation text, so the server must resolve
    // the operation by other means.
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  public static class Data implements Operation.Data {
    /**
     * The true flag marks generatePinCode nullable, so a null result is accepted and reaches
     * callers as a null field, not as an exception.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("generatePinCode", "generatePinCode", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final GeneratePinCode generatePinCode;

    public Data(GeneratePinCode generatePinCode) {
      this.generatePinCode = generatePinCode;
    }

    public GeneratePinCode generatePinCode() {
      return this.generatePinCode;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null result is written as an explicit null, not left out.
          writer.writeObject($responseFields[0], generatePinCode != null ? generatePinCode.marshaller() : null);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final GeneratePinCode.Mapper generatePinCodeFieldMapper = new GeneratePinCode.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The ObjectReader runs only when the response holds an object here; a null leaves
        // generatePinCode null in Data.
        final GeneratePinCode generatePinCode = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<GeneratePinCode>() {
          @Override
          public GeneratePinCode read(ResponseReader reader) {
            return generatePinCodeFieldMapper.map(reader);
          }
        });
        return new Data(generatePinCode);
      }
    }
  }

  /**
   * The generated pin object: its GraphQL type name plus the PinCodeFragment fields, all read from
   * one JSON object.
   */
  public static class GeneratePinCode {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    public GeneratePinCode(String __typename, Fragments fragments) {
      // Both values are required, so a response object missing either one fails here instead of
      // producing a partial result.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The fragment's fields go into the same writer right after __typename, giving one flat
          // object that matches what the mapper reads.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    public static class Fragments {
      final PinCodeFragment pinCodeFragment;

      public Fragments(PinCodeFragment pinCodeFragment) {
        this.pinCodeFragment = Utils.checkNotNull(pinCodeFragment, "pinCodeFragment == null");
      }

      public PinCodeFragment pinCodeFragment() {
        return this.pinCodeFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeFragment(pinCodeFragment.marshaller());
          }
        };
      }

      /**
       * Declares its own $responseFields holding only the fragment entry, which hides the
       * enclosing array inside this class.
       */
      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final PinCodeFragment.Mapper pinCodeFragmentFieldMapper = new PinCodeFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // The current object's reader is handed to PinCodeFragment.Mapper; a null result would
          // be rejected by the Fragments constructor.
          final PinCodeFragment pinCodeFragment = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<PinCodeFragment>() {
            @Override
            public PinCodeFragment read(ResponseReader reader) {
              return pinCodeFragmentFieldMapper.map(reader);
            }
          });
          return new Fragments(pinCodeFragment);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<GeneratePinCode> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public GeneratePinCode map(ResponseReader reader) {
        // __typename is read first and the same reader is then passed to the fragments mapper, so
        // both must come from one response object.
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new GeneratePinCode(__typename, fragments);
      }
    }
  }
}
