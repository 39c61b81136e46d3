/*
 * Describes one GraphQL query to the Apollo runtime: the query text with both fragment definitions
 * appended, the pin variable, and the mappers that turn a response into typed objects and back. A
 * caller builds it with a non-null pin. The runtime then gets the request body from
 * composeRequestBody, which writes the Variables, and hands the reply to parse, which drives
 * Data.Mapper. Data.Mapper reads the pending-device list and the paired device, and passes each
 * object to its own Mapper. That Mapper reads __typename and then the fragment's fields from the
 * same JSON object, and the marshallers walk the same tree in the same field order to write a Data
 * back out.
 */
package com.lansarel.login;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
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
import com.lansarel.login.fragment.PairedDeviceFragment;
import com.lansarel.login.fragment.PendingDeviceFragment;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

/**
 * Devices that asked to link with the given pin, and the device paired meanwhile, if any.
 */
public final class DeviceLinkRequestQuery implements Query<DeviceLinkRequestQuery.Data, DeviceLinkRequestQuery.Data, DeviceLinkRequestQuery.Variables> {
  public static final String OPERATION_ID = "DeviceLinkRequest";

  /**
   * Both fragment definitions are appended after the operation text because the query spreads them
   * by name, and a GraphQL document must define every fragment it spreads. The minifier only
   * collapses the layout whitespace of the combined text.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query DeviceLinkRequest($pincode: String!) {\n"
      + "  pendingDevices(pincode: $pincode) {\n"
      + "    __typename\n"
      + "    ...PendingDeviceFragment\n"
      + "  }\n"
      + "  currentPairedDevice {\n"
      + "    __typename\n"
      + "    ...PairedDeviceFragment\n"
      + "  }\n"
      + "}\n"
      + PendingDeviceFragment.FRAGMENT_DEFINITION
      + PairedDeviceFragment.FRAGMENT_DEFINITION
  );

  /**
   * Returns the same text as OPERATION_ID, and it must match the operation name declared in
   * QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "DeviceLinkRequest";
    }
  };

  private final DeviceLinkRequestQuery.Variables variables;

  /**
   * A null pin fails here at construction, not later when the request body is built; nothing
   * checks the pin's format or length.
   */
  public DeviceLinkRequestQuery(String pincode) {
    Utils.checkNotNull(pincode, "pincode == null");
    variables = new DeviceLinkRequestQuery.Variables(pincode);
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
  public DeviceLinkRequestQuery.Data wrapData(DeviceLinkRequestQuery.Data data) {
    return data;
  }

  @Override
  public DeviceLinkRequestQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<DeviceLinkRequestQuery.Data> responseFieldMapper() {
    // Returns a fresh Data.Mapper on each call; the runtime uses it to turn the response's data
    // object into a Data.
    return new Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<DeviceLinkRequestQuery.Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Every other parse overload ends here; the library parser reads the response JSON, maps its
    // data object through responseFieldMapper and wraps the result, with any errors, in a
    // Response.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<DeviceLinkRequestQuery.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into an okio Buffer so the BufferedSource overload can consume them as a
    // stream.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<DeviceLinkRequestQuery.Data> parse(final BufferedSource source) throws IOException {
    // Falls back to the default scalar adapters when the caller supplies none.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<DeviceLinkRequestQuery.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
    // Defaults to no automatic persisted query and to putting the full query text in the body, so
    // the server needs no prior knowledge of the operation.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(final boolean autoPersistQueries,
      final boolean withQueryDocument, final ScalarTypeAdapters scalarTypeAdapters) {
    // Gives the caller both flags; with withQueryDocument false the body carries no query text, so
    // the server must be able to resolve the operation some other way.
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  /**
   * Holds the single pin variable in two forms, valueMap for code that wants the variables as a
   * map and marshaller for writing them into the request JSON, and the two must stay in step.
   */
  public static final class Variables extends Operation.Variables {
    private final String pincode;

    /**
     * Insertion-ordered so the variables come out in a stable order; transient keeps the map out
     * of Java serialisation, leaving pincode as the serialised state.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String pincode) {
      this.pincode = pincode;
      // The key must equal the $pincode variable name in QUERY_DOCUMENT, and any new variable has
      // to be added both here and in marshal under the same name.
      this.valueMap.put("pincode", pincode);
    }

    public String pincode() {
      return pincode;
    }

    @Override
    public Map<String, Object> valueMap() {
      // A read-only view over the live map: callers can inspect the variables but cannot add or
      // change them.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Writes the value under the key the query declares; the public path through the outer
          // constructor has already rejected a null pin.
          writer.writeString("pincode", pincode);
        }
      };
    }
  }

  /**
   * Root of the response; either field may be null because both response fields are declared
   * nullable.
   */
  public static class Data implements Operation.Data {
    /**
     * The pincode argument of pendingDevices refers to the operation variable of that name rather
     * than to a literal value, so the runtime resolves it from Variables whenever it needs the
     * field's arguments. The trailing true marks both fields nullable, and neither carries any
     * skip or include conditions.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("pendingDevices", "pendingDevices", new UnmodifiableMapBuilder<String, Object>(1)
      .put("pincode", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put(ResponseField.VARIABLE_NAME_KEY, "pincode")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("currentPairedDevice", "currentPairedDevice", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final List<PendingDevice> pendingDevices;

    final CurrentPairedDevice currentPairedDevice;

    public Data(List<PendingDevice> pendingDevices, CurrentPairedDevice currentPairedDevice) {
      this.pendingDevices = pendingDevices;
      this.currentPairedDevice = currentPairedDevice;
    }

    public List<PendingDevice> getPendingDevices() {
      return this.pendingDevices;
    }

    public CurrentPairedDevice getCurrentPairedDevice() {
      return this.currentPairedDevice;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Indexes 0 and 1 must match the order of $responseFields; each list item writes its own
          // __typename and fragment fields as one nested object.
          writer.writeList($responseFields[0], pendingDevices, new ResponseWriter.ListWriter<PendingDevice>() {
            @Override
            public void write(List<? extends PendingDevice> items, ResponseWriter.ListItemWriter listItemWriter) {
              for (PendingDevice item : items) {
                listItemWriter.writeObject(item.marshaller());
              }
            }
          });
          // A missing paired device is written as an explicit null rather than left out, which
          // mirrors what the reader accepts.
          writer.writeObject($responseFields[1], currentPairedDevice != null ? currentPairedDevice.marshaller() : null);
        }
      };
    }

    /**
     * The nested field mappers are built once per Mapper and reused for every list item, so
     * reading, for example, five pending devices still uses a single PendingDevice.Mapper.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      final PendingDevice.Mapper pendingDevicesFieldMapper = new PendingDevice.Mapper();

      final CurrentPairedDevice.Mapper currentPairedDeviceFieldMapper = new CurrentPairedDevice.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // readList calls the ListReader once per element, and each element is read as an object by
        // PendingDevice.Mapper through a reader scoped to that element. For example, a response
        // list of 2 devices gives 2 calls and a 2-element List in the same order.
        final List<PendingDevice> pendingDevices = reader.readList($responseFields[0], new ResponseReader.ListReader<PendingDevice>() {
          @Override
          public PendingDevice read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<PendingDevice>() {
              @Override
              public PendingDevice read(ResponseReader reader) {
                return pendingDevicesFieldMapper.map(reader);
              }
            });
          }
        });
        // The ObjectReader runs only when the field holds an object, so a null in the response
        // leaves currentPairedDevice null.
        final CurrentPairedDevice currentPairedDevice = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<CurrentPairedDevice>() {
          @Override
          public CurrentPairedDevice read(ResponseReader reader) {
            return currentPairedDeviceFieldMapper.map(reader);
          }
        });
        return new Data(pendingDevices, currentPairedDevice);
      }
    }
  }

  /**
   * One pending device: its GraphQL type name plus the PendingDeviceFragment fields, which sit in
   * the same JSON object rather than under a nested key.
   */
  public static class PendingDevice {
    /**
     * Both entries are keyed on __typename: the first reads it as a non-null string, and the
     * second marks where the fragment's fields are read from the same object.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    /**
     * Both arguments are required, so a response missing __typename or the fragment fails here
     * instead of producing a half-built device.
     */
    public PendingDevice(String __typename, Fragments fragments) {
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
          // The fragment's fields are written into the same writer right after __typename, so
          // together they form one flat object.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    public static class Fragments {
      final PendingDeviceFragment pendingDeviceFragment;

      public Fragments(PendingDeviceFragment pendingDeviceFragment) {
        this.pendingDeviceFragment = Utils.checkNotNull(pendingDeviceFragment, "pendingDeviceFragment == null");
      }

      public PendingDeviceFragment pendingDeviceFragment() {
        return this.pendingDeviceFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeFragment(pendingDeviceFragment.marshaller());
          }
        };
      }

      /**
       * Declares its own $responseFields, which hides the enclosing one; only the fragment entry
       * is needed to locate the fragment.
       */
      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final PendingDeviceFragment.Mapper pendingDeviceFragmentFieldMapper = new PendingDeviceFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // readFragment passes the current object's reader to PendingDeviceFragment.Mapper; if it
          // yields null, the Fragments constructor rejects it.
          final PendingDeviceFragment pendingDeviceFragment = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<PendingDeviceFragment>() {
            @Override
            public PendingDeviceFragment read(ResponseReader reader) {
              return pendingDeviceFragmentFieldMapper.map(reader);
            }
          });
          return new Fragments(pendingDeviceFragment);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<PendingDevice> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public PendingDevice map(ResponseReader reader) {
        // Reads __typename first and then hands the same reader to the fragments mapper, so both
        // come from one response object.
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new PendingDevice(__typename, fragments);
      }
    }
  }

  /**
   * Same shape as PendingDevice but carries PairedDeviceFragment. It is a separate type both from
   * PendingDevice and from the class of the same name in GetPairedDevicesQuery, so values of one
   * cannot be used as the other.
   */
  public static class CurrentPairedDevice {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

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
          // Writes __typename and then the fragment's fields into the same object, in the order
          // the mapper reads them.
          writer.writeString($responseFields[0], __typename);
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
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final PairedDeviceFragment.Mapper pairedDeviceFragmentFieldMapper = new PairedDeviceFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // A null fragment result is rejected by the Fragments constructor, not passed on.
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
        // Both values come from the one object reader, so __typename and the PairedDeviceFragment
        // fields must sit side by side in the response.
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new CurrentPairedDevice(__typename, fragments);
      }
    }
  }
}
