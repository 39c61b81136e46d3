/*
 * Defines the GraphQL mutation that asks the server to delete a list of file ids for a named
 * application, with the Apollo runtime doing transport. The constructor stores both arguments in
 * Variables, which serves them as a map and as an input marshaller for the request body. The
 * minified document, with the fragment text appended, goes in the same body. On the way back,
 * parse hands the JSON to the Apollo parser, which walks Data.Mapper, DeleteFiles.Mapper,
 * Fragments.Mapper and finally DeleteFilesResponseFragment.Mapper to build the typed result. The
 * marshallers walk the same chain to write a result back out.
 */
package com.lansarel.media;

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
import com.lansarel.media.fragment.DeleteFilesResponseFragment;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

/**
 * Deletes files of one application by id; the answer lists the ids deleted and those not found.
 */
public final class DeleteFilesMutation implements Mutation<DeleteFilesMutation.Data, DeleteFilesMutation.Data, DeleteFilesMutation.Variables> {
  /**
   * Returned as the operation id; it holds the same text as the operation name below.
   */
  public static final String OPERATION_ID = "DeleteFiles";

  /**
   * Minification collapses the whitespace of the text once at class load. The fragment definition
   * is appended because the spread ...DeleteFilesResponseFragment needs its definition in the same
   * document sent to the server.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation DeleteFiles($applicationName: String!, $ids: [String!]!) {\n"
      + "  deleteFiles(applicationName: $applicationName, ids: $ids) {\n"
      + "    __typename\n"
      + "    ...DeleteFilesResponseFragment\n"
      + "  }\n"
      + "}\n"
      + DeleteFilesResponseFragment.FRAGMENT_DEFINITION
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "DeleteFiles";
    }
  };

  private final DeleteFilesMutation.Variables variables;

  /**
   * Both arguments are checked for null here, before Variables is built. An empty ids list passes
   * and is sent as an empty list.
   */
  public DeleteFilesMutation(String applicationName, List<String> ids) {
    Utils.checkNotNull(applicationName, "applicationName == null");
    Utils.checkNotNull(ids, "ids == null");
    variables = new DeleteFilesMutation.Variables(applicationName, ids);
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
   * Data is both the parsed and the wrapped type, so the parsed object is returned as is.
   */
  @Override
  public DeleteFilesMutation.Data wrapData(DeleteFilesMutation.Data data) {
    return data;
  }

  @Override
  public DeleteFilesMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<DeleteFilesMutation.Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Every parse overload ends here. ByteString input is first wrapped in an okio Buffer, and the
   * overloads without adapters pass ScalarTypeAdapters.DEFAULT.
   */
  @Override
  public Response<DeleteFilesMutation.Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<DeleteFilesMutation.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<DeleteFilesMutation.Data> parse(final BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<DeleteFilesMutation.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
    // Defaults are no automatic persisted query and the full query document included in the body.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(final boolean autoPersistQueries,
      final boolean withQueryDocument, final ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  public static final class Variables extends Operation.Variables {
    private final String applicationName;

    private final List<String> ids;

    /**
     * The LinkedHashMap keeps applicationName before ids. Being transient, it is left out of Java
     * serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String applicationName, List<String> ids) {
      this.applicationName = applicationName;
      this.valueMap.put("applicationName", applicationName);
      this.ids = ids;
      this.valueMap.put("ids", ids);
    }

    public String applicationName() {
      return applicationName;
    }

    public List<String> ids() {
      return ids;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view, so callers cannot add or change variables through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("applicationName", applicationName);
          // ids is written as a JSON list, one string per element, in list order; for ids ["a",
          // "b"] the list holds "a" then "b".
          writer.writeList("ids", new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (String $item : ids) {
                listItemWriter.writeString($item);
              }
            }
          });
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The argument map tells Apollo that each deleteFiles argument takes the value of the
     * operation variable of the same name rather than a literal. The true flag marks deleteFiles
     * as optional, so it may be null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("deleteFiles", "deleteFiles", new UnmodifiableMapBuilder<String, Object>(2)
      .put("applicationName", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put(ResponseField.VARIABLE_NAME_KEY, "applicationName")
        .build())
      .put("ids", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put(ResponseField.VARIABLE_NAME_KEY, "ids")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final DeleteFiles deleteFiles;

    /**
     * No null check here, matching the optional deleteFiles field.
     */
    public Data(DeleteFiles deleteFiles) {
      this.deleteFiles = deleteFiles;
    }

    public DeleteFiles deleteFiles() {
      return this.deleteFiles;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null deleteFiles is written as null instead of calling its marshaller.
          writer.writeObject($responseFields[0], deleteFiles != null ? deleteFiles.marshaller() : null);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final DeleteFiles.Mapper deleteFilesFieldMapper = new DeleteFiles.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The nested reader maps the object under the deleteFiles key through the mapper this
        // Data.Mapper created once and reuses.
        final DeleteFiles deleteFiles = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<DeleteFiles>() {
          @Override
          public DeleteFiles read(ResponseReader reader) {
            return deleteFilesFieldMapper.map(reader);
          }
        });
        return new Data(deleteFiles);
      }
    }
  }

  public static class DeleteFiles {
    /**
     * __typename is a non-optional string. The second entry marks the fragment spread, whose
     * fields sit on the same JSON object rather than under a key of their own.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    public DeleteFiles(String __typename, Fragments fragments) {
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
          // Fragment fields are written into the same object as __typename, mirroring how the
          // mapper reads them.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    public static class Fragments {
      final DeleteFilesResponseFragment deleteFilesResponseFragment;

      public Fragments(DeleteFilesResponseFragment deleteFilesResponseFragment) {
        this.deleteFilesResponseFragment = Utils.checkNotNull(deleteFilesResponseFragment, "deleteFilesResponseFragment == null");
      }

      public DeleteFilesResponseFragment deleteFilesResponseFragment() {
        return this.deleteFilesResponseFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            // Delegates to the fragment's own marshaller, which writes __typename, deleted and
            // notFound.
            writer.writeFragment(deleteFilesResponseFragment.marshaller());
          }
        };
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final DeleteFilesResponseFragment.Mapper deleteFilesResponseFragmentFieldMapper = new DeleteFilesResponseFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // readFragment reads from the current object level, so the fragment's deleted and
          // notFound fields come from the deleteFiles object itself.
          final DeleteFilesResponseFragment deleteFilesResponseFragment = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<DeleteFilesResponseFragment>() {
            @Override
            public DeleteFilesResponseFragment read(ResponseReader reader) {
              return deleteFilesResponseFragmentFieldMapper.map(reader);
            }
          });
          return new Fragments(deleteFilesResponseFragment);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<DeleteFiles> {
      /**
       * Held as a field so one fragments mapper serves every DeleteFiles this mapper reads.
       */
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public DeleteFiles map(ResponseReader reader) {
        // __typename is read first, then the same reader is handed to the fragments mapper. A null
        // typename or fragment fails the constructor checks with a NullPointerException.
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new DeleteFiles(__typename, fragments);
      }
    }
  }
}
