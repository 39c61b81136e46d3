/*
 * Wraps the AcceptPairing GraphQL mutation for the Apollo client. The constructor packs an
 * AcceptPairingInput into Variables, composeRequestBody sends it with the query text, and parse
 * runs the reply through Data.Mapper. Data holds the nullable acceptPairing object; AcceptPairing
 * holds its __typename plus a Fragments wrapper whose PairingResultFragment is read from the same
 * JSON object. The marshallers write the same fields back in the order the mappers read them.
 */
package com.lansarel.login;

import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import com.apollographql.apollo.api.internal.QueryDocumentMinifier;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
import com.lansarel.login.fragment.PairingResultFragment;
import com.lansarel.login.type.AcceptPairingInput;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

/**
 * Accepts or rejects a pending pairing request.
 */
public final class AcceptPairingMutation implements Mutation<AcceptPairingMutation.Data, AcceptPairingMutation.Data, AcceptPairingMutation.Variables> {
  /**
   * Returned by operationId(); equal to the operation name used in the document.
   */
  public static final String OPERATION_ID = "AcceptPairing";

  /**
   * The fragment definition is appended because the selection spreads ...PairingResultFragment and
   * the server needs its body in the same document; minify strips the line breaks and indentation.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation AcceptPairing($input: AcceptPairingInput!) {\n"
      + "  acceptPairing(input: $input) {\n"
      + "    __typename\n"
      + "    ...PairingResultFragment\n"
      + "  }\n"
      + "}\n"
      + PairingResultFragment.FRAGMENT_DEFINITION
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "AcceptPairing";
    }
  };

  /**
   * Set once in the constructor and returned unchanged by variables().
   */
  private final AcceptPairingMutation.Variables variables;

  /**
   * A null input throws NullPointerException carrying "input == null" before any Variables exist.
   */
  public AcceptPairingMutation(AcceptPairingInput input) {
    Utils.checkNotNull(input, "input == null");
    variables = new AcceptPairingMutation.Variables(input);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * Data and the wrapped type are the same class, so the parsed data is passed through unchanged.
   */
  @Override
  public AcceptPairingMutation.Data wrapData(AcceptPairingMutation.Data data) {
    return data;
  }

  @Override
  public AcceptPairingMutation.Variables variables() {
    return variables;
  }

  /**
   * A fresh mapper on each call; it holds only its nested child mapper and no parse state.
   */
  @Override
  public ResponseFieldMapper<AcceptPairingMutation.Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Every other parse overload ends here, so the response JSON is read by
   * SimpleOperationResponseParser with this operation's mapper.
   */
  @Override
  public Response<AcceptPairingMutation.Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Copies the bytes into an okio Buffer so the BufferedSource overload above can read them.
   */
  @Override
  public Response<AcceptPairingMutation.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  /**
   * Uses ScalarTypeAdapters.DEFAULT, which has no custom scalar adapters.
   */
  @Override
  public Response<AcceptPairingMutation.Data> parse(final BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<AcceptPairingMutation.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
    // false, true: no automatic persisted query, and the full query text is sent in the body.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Lets the caller choose persisted-query mode and whether QUERY_DOCUMENT is included; the other
   * two overloads fix these to false and true.
   */
  @Override
  public ByteString composeRequestBody(final boolean autoPersistQueries,
      final boolean withQueryDocument, final ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  /**
   * Holds the single $input variable, both as a typed field and as a name-keyed map for the Apollo
   * runtime.
   */
  public static final class Variables extends Operation.Variables {
    private final AcceptPairingInput input;

    /**
     * transient keeps the map out of Java serialization; LinkedHashMap keeps the keys in the order
     * they were put.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(AcceptPairingInput input) {
      this.input = input;
      this.valueMap.put("input", input);
    }

    public AcceptPairingInput input() {
      return input;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get a read-only view, so they cannot change the variables this operation sends.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // The key must match the $input name in QUERY_DOCUMENT; the input object writes its own
          // fields through its marshaller.
          writer.writeObject("input", input.marshaller());
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The argument map binds acceptPairing's input argument to the $input variable, and the true
     * flag marks the field optional, so a JSON null here yields a null acceptPairing.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("acceptPairing", "acceptPairing", new UnmodifiableMapBuilder<String, Object>(1)
      .put("input", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put(ResponseField.VARIABLE_NAME_KEY, "input")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final AcceptPairing acceptPairing;

    /**
     * No null check: a null acceptPairing is a valid result, matching the optional field above.
     */
    public Data(AcceptPairing acceptPairing) {
      this.acceptPairing = acceptPairing;
    }

    public AcceptPairing acceptPairing() {
      return this.acceptPairing;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes null for the field when there is no result object, the reverse of what
          // Data.Mapper reads.
          writer.writeObject($responseFields[0], acceptPairing != null ? acceptPairing.marshaller() : null);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final AcceptPairing.Mapper acceptPairingFieldMapper = new AcceptPairing.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // readObject calls the ObjectReader only for a non-null JSON object; otherwise
        // acceptPairing stays null.
        final AcceptPairing acceptPairing = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<AcceptPairing>() {
          @Override
          public AcceptPairing read(ResponseReader reader) {
            return acceptPairingFieldMapper.map(reader);
          }
        });
        return new Data(acceptPairing);
      }
    }
  }

  public static class AcceptPairing {
    /**
     * Both entries use the __typename key: the first reads the type name as a required string, the
     * second lets the fragment read its own fields from this same object.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    /**
     * Both values are required; a missing __typename or fragment throws NullPointerException while
     * mapping.
     */
    public AcceptPairing(String __typename, Fragments fragments) {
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
          // Writes __typename first and then the fragment's fields into the same object, the same
          // order Mapper reads them.
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    /**
     * Groups the fragment data spread into this object; only PairingResultFragment is spread here.
     */
    public static class Fragments {
      final PairingResultFragment pairingResultFragment;

      public Fragments(PairingResultFragment pairingResultFragment) {
        this.pairingResultFragment = Utils.checkNotNull(pairingResultFragment, "pairingResultFragment == null");
      }

      public PairingResultFragment pairingResultFragment() {
        return this.pairingResultFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeFragment(pairingResultFragment.marshaller());
          }
        };
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * Separate one-entry array used only to hand the fragment read its field descriptor.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final PairingResultFragment.Mapper pairingResultFragmentFieldMapper = new PairingResultFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // readFragment reads from the reader of the enclosing object, so PairingResultFragment
          // sees the same JSON fields as AcceptPairing, not a nested object.
          final PairingResultFragment pairingResultFragment = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<PairingResultFragment>() {
            @Override
            public PairingResultFragment read(ResponseReader reader) {
              return pairingResultFragmentFieldMapper.map(reader);
            }
          });
          return new Fragments(pairingResultFragment);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<AcceptPairing> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public AcceptPairing map(ResponseReader reader) {
        // __typename is read before the fragments, and both reads share one reader positioned on
        // the acceptPairing object.
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new AcceptPairing(__typename, fragments);
      }
    }
  }
}
