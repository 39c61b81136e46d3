/*
 * Wraps the CheckUser GraphQL query, which takes no variables and asks for a required checkUser
 * flag and an optional currentPairedDevice. parse sends the reply through Data.Mapper, which reads
 * the flag and, when present, maps the device through CurrentPairedDevice.Mapper, whose
 * Fragments.Mapper reads PairedDeviceFragment from the same JSON object. Each marshaller writes
 * the fields back in the order its mapper reads them.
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
 * Whether the signed-in account is known to the Link service, and the device paired with it, if any.
 */
public final class CheckUserQuery implements Query<CheckUserQuery.Data, CheckUserQuery.Data, Operation.Variables> {
  public static final String OPERATION_ID = "CheckUser";

  /**
   * PairedDeviceFragment's definition is appended so the ...PairedDeviceFragment spread resolves
   * within one document; checkUser is a scalar and so has no sub-selection.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query CheckUser {\n"
      + "  checkUser\n"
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
      return "CheckUser";
    }
  };

  private final Operation.Variables variables;

  /**
   * The query declares no variables, so the shared Operation.EMPTY_VARIABLES is used.
   */
  public CheckUserQuery() {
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
  public CheckUserQuery.Data wrapData(CheckUserQuery.Data data) {
    return data;
  }

  @Override
  public Operation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<CheckUserQuery.Data> responseFieldMapper() {
    // A fresh mapper on each call; it carries only its child mapper.
    return new Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<CheckUserQuery.Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // All parse overloads end here; ByteString input is first copied into an okio Buffer, and the
    // overloads without adapters use ScalarTypeAdapters.DEFAULT.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<CheckUserQuery.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<CheckUserQuery.Data> parse(final BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<CheckUserQuery.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
    // false, true: no automatic persisted query, and the full query text goes in the body.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(final boolean autoPersistQueries,
      final boolean withQueryDocument, final ScalarTypeAdapters scalarTypeAdapters) {
    // The only overload that lets the caller drop the query text or turn on persisted queries.
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  public static class Data implements Operation.Data {
    /**
     * Neither field takes arguments, hence the null argument maps; checkUser is marked
     * non-optional (false) and currentPairedDevice optional (true).
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forBoolean("checkUser", "checkUser", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("currentPairedDevice", "currentPairedDevice", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final Boolean checkUser;

    final CurrentPairedDevice currentPairedDevice;

    public Data(Boolean checkUser, CurrentPairedDevice currentPairedDevice) {
      // checkUser must be present; a null from the reader throws NullPointerException here, while
      // a null currentPairedDevice is accepted.
      this.checkUser = Utils.checkNotNull(checkUser, "checkUser == null");
      this.currentPairedDevice = currentPairedDevice;
    }

    public Boolean checkUser() {
      return this.checkUser;
    }

    /**
     * Null when the response's currentPairedDevice was JSON null.
     */
    public CurrentPairedDevice getCurrentPairedDevice() {
      return this.currentPairedDevice;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeBoolean($responseFields[0], checkUser);
          // checkUser is written first, then the device object, or null when there is none,
          // matching the read order in Mapper.
          writer.writeObject($responseFields[1], currentPairedDevice != null ? currentPairedDevice.marshaller() : null);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final CurrentPairedDevice.Mapper currentPairedDeviceFieldMapper = new CurrentPairedDevice.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // readBoolean returns a Boolean, so a null flag reaches the Data constructor and fails
        // there.
        final Boolean checkUser = reader.readBoolean($responseFields[0]);
        // The ObjectReader runs only for a non-null device object; otherwise currentPairedDevice
        // stays null.
        final CurrentPairedDevice currentPairedDevice = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<CurrentPairedDevice>() {
          @Override
          public CurrentPairedDevice read(ResponseReader reader) {
            return currentPairedDeviceFieldMapper.map(reader);
          }
        });
        return new Data(checkUser, currentPairedDevice);
      }
    }
  }

  public static class CurrentPairedDevice {
    /**
     * Two descriptors share the __typename key: a required string, then the fragment hook that
     * reads PairedDeviceFragment from this same object.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    /**
     * Rejects a null __typename or Fragments with NullPointerException, so mapping a device object
     * without either throws.
     */
    public CurrentPairedDevice(String __typename, Fragments fragments) {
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
          // The fragment's fields go into the same object right after __typename, mirroring
          // Mapper.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    public static class Fragments {
      final PairedDeviceFragment pairedDeviceFragment;

      public Fragments(PairedDeviceFragment pairedDeviceFragment) {
        // A device object must carry PairedDeviceFragment data; null is rejected.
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
         * One-entry descriptor array passed to readFragment; it is separate from the outer class's
         * two-entry array.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final PairedDeviceFragment.Mapper pairedDeviceFragmentFieldMapper = new PairedDeviceFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // readFragment hands over the reader for the enclosing device object, so the fragment
          // mapper reads its fields there, not from a nested object.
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
        // Reads __typename first, then lets fragmentsFieldMapper read from the same reader.
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new CurrentPairedDevice(__typename, fragments);
      }
    }
  }
}
