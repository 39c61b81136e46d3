/*
 * Describes a query with no variables that asks the Apollo runtime for the account's currently
 * paired device, with PairedDeviceFragment's definition appended to the query text. parse hands
 * the response to Data.Mapper, which reads the nullable currentPairedDevice object and, when it is
 * present, passes it to CurrentPairedDevice.Mapper. That mapper reads __typename and then the
 * fragment's fields from the same object, and the marshallers write the tree back in the same
 * order. Its CurrentPairedDevice is a type separate from the class of the same name in
 * DeviceLinkRequestQuery, even though the two have the same shape.
 */
package com.lansarel.login;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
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
import com.lansarel.login.fragment.PairedDeviceFragment;

import java.io.IOException;
import java.util.Collections;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

/**
 * The device currently paired with the account; null when none is.
 */
public final class GetPairedDevicesQuery implements Query<GetPairedDevicesQuery.Data, GetPairedDevicesQuery.Data, Operation.Variables> {
  public static final String OPERATION_ID = "GetPairedDevices";

  /**
   * The fragment definition is appended because the query spreads PairedDeviceFragment, and the
   * document must define every fragment it uses.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query GetPairedDevices {\n"
      + "  currentPairedDevice {\n"
      + "    __typename\n"
      + "    ...PairedDeviceFragment\n"
      + "  }\n"
      + "}\n"
      + PairedDeviceFragment.FRAGMENT_DEFINITION
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetPairedDevices";
    }
  };

  private final Operation.Variables variables;

  /**
   * Uses the shared empty Variables; the query takes no arguments.
   */
  public GetPairedDevicesQuery() {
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
  public GetPairedDevicesQuery.Data wrapData(GetPairedDevicesQuery.Data data) {
    return data;
  }

  @Override
  public Operation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GetPairedDevicesQuery.Data> responseFieldMapper() {
    // A new Data.Mapper on each call, used by the parser to build Data from the response.
    return new Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<GetPairedDevicesQuery.Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // All parse overloads end here, in the library parser that maps the data object and gathers
    // any errors into the Response.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<GetPairedDevicesQuery.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Wraps the bytes in an okio Buffer for the stream-based overload.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<GetPairedDevicesQuery.Data> parse(final BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<GetPairedDevicesQuery.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
    // Defaults to sending the full query text and no automatic persisted query.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(final boolean autoPersistQueries,
      final boolean withQueryDocument, final ScalarTypeAdapters scalarTypeAdapters) {
    // With withQueryDocument false the body omits the query text, so the server must know the
    // operation already.
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  public static class Data implements Operation.Data {
    /**
     * The true flag makes currentPairedDevice nullable, so an account with no paired device gives
     * a Data whose field is null, not a parse failure.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("currentPairedDevice", "currentPairedDevice", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final CurrentPairedDevice currentPairedDevice;

    public Data(CurrentPairedDevice currentPairedDevice) {
      this.currentPairedDevice = currentPairedDevice;
    }

    /**
     * May return null; callers must check before reaching into the fragments.
     */
    public CurrentPairedDevice getCurrentPairedDevice() {
      return this.currentPairedDevice;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes an explicit null when there is no paired device, matching what the mapper
          // accepts.
          writer.writeObject($responseFields[0], currentPairedDevice != null ? currentPairedDevice.marshaller() : null);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final CurrentPairedDevice.Mapper currentPairedDeviceFieldMapper = new CurrentPairedDevice.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The ObjectReader runs only when the response holds an object here, so a null value
        // leaves the field null.
        final CurrentPairedDevice currentPairedDevice = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<CurrentPairedDevice>() {
          @Override
          public CurrentPairedDevice read(ResponseReader reader) {
            return currentPairedDeviceFieldMapper.map(reader);
          }
        });
        return new Data(currentPairedDevice);
      }
    }
  }

  public static class CurrentPairedDevice {
    /**
     * The first entry reads __typename as a non-null string; the second, keyed on the same name,
     * marks where PairedDeviceFragment's fields are read from the same object.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    public CurrentPairedDevice(String __typename, Fragments fragments) {
      // Both values are required, so a paired-device object missing either one fails here and is
      // never partly built.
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
          // The fragment's fields follow __typename in the same writer, giving one flat object.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    public static class Fragments {
      final PairedDeviceFragment pairedDeviceFragment;

      public Fragments(PairedDeviceFragment pairedDeviceFragment) {
        this.pairedDeviceFragment = Utils.checkNotNull(pairedDeviceFragment, "pairedDeviceFragment == null");
      }

      public PairedDeviceFragment pairedDeviceFragment() {
        return this.pairedDeviceFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeFragment(pairedDeviceFragment.marshaller());
          }
        };
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * Declares its own $responseFields holding only the fragment entry, which hides the outer
         * array inside this class.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final PairedDeviceFragment.Mapper pairedDeviceFragmentFieldMapper = new PairedDeviceFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // The current object's reader is handed to PairedDeviceFragment.Mapper; a null result is
          // rejected by the Fragments constructor.
          final PairedDeviceFragment pairedDeviceFragment = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<PairedDeviceFragment>() {
            @Override
            public PairedDeviceFragment read(ResponseReader reader) {
              return pairedDeviceFragmentFieldMapper.map(reader);
            }
          });
          return new Fragments(pairedDeviceFragment);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<CurrentPairedDevice> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public CurrentPairedDevice map(ResponseReader reader) {
        // Reads __typename first and then reuses the same reader for the fragment, so both values
        // come from one response object.
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new CurrentPairedDevice(__typename, fragments);
      }
    }
  }
}
