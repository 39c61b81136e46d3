/*
 * Defines the GraphQL query that fetches the files a user stored, driven by one input object of
 * type GetUserFilesQuery. The constructor wraps that object in Variables, which exposes it as a
 * map and marshals it as a nested JSON object for the request body. The body also carries the
 * minified document with the fragment text appended. parse hands the response JSON to the Apollo
 * parser, which maps it through Data.Mapper, UserFiles.Mapper and Fragments.Mapper into
 * GetUserFilesResponseFragment. The marshallers walk the same chain to write a result back out.
 */
package com.lansarel.media;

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
import com.lansarel.media.fragment.GetUserFilesResponseFragment;
import com.lansarel.media.type.GetUserFilesQuery;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

/**
 * The files the user stored for one application.
 */
public final class UserFilesQuery implements Query<UserFilesQuery.Data, UserFilesQuery.Data, UserFilesQuery.Variables> {
  /**
   * Returned as the operation id; the text equals the operation name.
   */
  public static final String OPERATION_ID = "UserFiles";

  /**
   * The fragment definition is appended because the ...GetUserFilesResponseFragment spread refers
   * to it, and the server needs both in one document. minify collapses whitespace once at class
   * load.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query UserFiles($query: GetUserFilesQuery!) {\n"
      + "  userFiles(query: $query) {\n"
      + "    __typename\n"
      + "    ...GetUserFilesResponseFragment\n"
      + "  }\n"
      + "}\n"
      + GetUserFilesResponseFragment.FRAGMENT_DEFINITION
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "UserFiles";
    }
  };

  private final UserFilesQuery.Variables variables;

  /**
   * Rejects a null input object; its content is not checked here.
   */
  public UserFilesQuery(GetUserFilesQuery query) {
    Utils.checkNotNull(query, "query == null");
    variables = new UserFilesQuery.Variables(query);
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
   * Parsed and wrapped types are both Data, so nothing is converted.
   */
  @Override
  public UserFilesQuery.Data wrapData(UserFilesQuery.Data data) {
    return data;
  }

  @Override
  public UserFilesQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<UserFilesQuery.Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * All parse overloads arrive here. ByteString input is wrapped in an okio Buffer first, and the
   * overloads without adapters use ScalarTypeAdapters.DEFAULT.
   */
  @Override
  public Response<UserFilesQuery.Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<UserFilesQuery.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<UserFilesQuery.Data> parse(final BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<UserFilesQuery.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
    // Sends the full document without automatic persisted queries; the three-argument overload
    // lets the caller change that.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(final boolean autoPersistQueries,
      final boolean withQueryDocument, final ScalarTypeAdapters scalarTypeAdapters) {
    // Lets the caller choose persisted-query mode and whether the document text is included.
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  public static final class Variables extends Operation.Variables {
    private final GetUserFilesQuery query;

    /**
     * An insertion-ordered map with a single entry, keyed "query". It is transient, so Java
     * serialization skips it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(GetUserFilesQuery query) {
      this.query = query;
      this.valueMap.put("query", query);
    }

    public GetUserFilesQuery query() {
      return query;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view, so the variable cannot be replaced through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // The input object is written as a nested JSON object under "query", using the object's
          // own marshaller for its fields.
          writer.writeObject("query", query.marshaller());
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The query argument of userFiles is bound to the operation variable named query rather than a
     * literal. true marks the field optional, so userFiles may be null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("userFiles", "userFiles", new UnmodifiableMapBuilder<String, Object>(1)
      .put("query", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put(ResponseField.VARIABLE_NAME_KEY, "query")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final UserFiles userFiles;

    /**
     * No null check, since userFiles is optional in the response.
     */
    public Data(UserFiles userFiles) {
      this.userFiles = userFiles;
    }

    public UserFiles userFiles() {
      return this.userFiles;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null userFiles is written as null; otherwise its marshaller writes the nested
          // object.
          writer.writeObject($responseFields[0], userFiles != null ? userFiles.marshaller() : null);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final UserFiles.Mapper userFilesFieldMapper = new UserFiles.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // Maps the object under the userFiles key with the mapper held by this Data.Mapper.
        final UserFiles userFiles = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<UserFiles>() {
          @Override
          public UserFiles read(ResponseReader reader) {
            return userFilesFieldMapper.map(reader);
          }
        });
        return new Data(userFiles);
      }
    }
  }

  public static class UserFiles {
    /**
     * __typename is required. The fragment entry marks a spread whose fields lie on the same
     * object as __typename.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    public UserFiles(String __typename, Fragments fragments) {
      // Both checks throw a NullPointerException, so a response lacking __typename fails mapping
      // here.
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
          // Writes the fragment's fields into the current object, alongside __typename.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    public static class Fragments {
      final GetUserFilesResponseFragment getUserFilesResponseFragment;

      public Fragments(GetUserFilesResponseFragment getUserFilesResponseFragment) {
        this.getUserFilesResponseFragment = Utils.checkNotNull(getUserFilesResponseFragment, "getUserFilesResponseFragment == null");
      }

      public GetUserFilesResponseFragment getUserFilesResponseFragment() {
        return this.getUserFilesResponseFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeFragment(getUserFilesResponseFragment.marshaller());
          }
        };
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        /**
         * Created once per Fragments.Mapper and reused on every read.
         */
        final GetUserFilesResponseFragment.Mapper getUserFilesResponseFragmentFieldMapper = new GetUserFilesResponseFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // readFragment stays on the current object, so the fragment mapper reads its fields from
          // the userFiles object itself.
          final GetUserFilesResponseFragment getUserFilesResponseFragment = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<GetUserFilesResponseFragment>() {
            @Override
            public GetUserFilesResponseFragment read(ResponseReader reader) {
              return getUserFilesResponseFragmentFieldMapper.map(reader);
            }
          });
          return new Fragments(getUserFilesResponseFragment);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<UserFiles> {
      /**
       * One fragments mapper per UserFiles.Mapper, reused for each object read.
       */
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public UserFiles map(ResponseReader reader) {
        // __typename is read before the same reader goes to the fragments mapper. Both values then
        // pass through the constructor's null checks.
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new UserFiles(__typename, fragments);
      }
    }
  }
}
