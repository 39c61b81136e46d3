/*
 * Wraps the CreateUser GraphQL mutation, which sends an id string and a UserCreateInput and reads
 * back an optional createUser object. The constructor checks both arguments and stores them in
 * Variables, which the request composer writes as id then input. parse sends the reply through
 * Data.Mapper, then CreateUser.Mapper, then Fragments.Mapper, which reads UserFragment from the
 * createUser object itself.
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
import com.lansarel.login.fragment.UserFragment;
import com.lansarel.login.type.UserCreateInput;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

/**
 * Creates the Link account of a signed-in user; the id is the sign-in subject.
 */
public final class CreateUserMutation implements Mutation<CreateUserMutation.Data, CreateUserMutation.Data, CreateUserMutation.Variables> {
  /**
   * Returned by operationId() and equal to the operation name in the document.
   */
  public static final String OPERATION_ID = "CreateUser";

  /**
   * Declares two required variables, $id and $input; UserFragment's definition is appended so the
   * ...UserFragment spread resolves in the same document.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation CreateUser($id: String!, $input: UserCreateInput!) {\n"
      + "  createUser(id: $id, input: $input) {\n"
      + "    __typename\n"
      + "    ...UserFragment\n"
      + "  }\n"
      + "}\n"
      + UserFragment.FRAGMENT_DEFINITION
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "CreateUser";
    }
  };

  private final CreateUserMutation.Variables variables;

  /**
   * Both arguments are checked before Variables is built, so a null id or input throws
   * NullPointerException here and no operation is created.
   */
  public CreateUserMutation(String id, UserCreateInput input) {
    Utils.checkNotNull(id, "id == null");
    Utils.checkNotNull(input, "input == null");
    variables = new CreateUserMutation.Variables(id, input);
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
  public CreateUserMutation.Data wrapData(CreateUserMutation.Data data) {
    // Data and the wrapped type are one class, so the data is returned as is.
    return data;
  }

  @Override
  public CreateUserMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<CreateUserMutation.Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<CreateUserMutation.Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Every parse overload ends here; the ByteString ones first copy into an okio Buffer, and
    // those without adapters use ScalarTypeAdapters.DEFAULT.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<CreateUserMutation.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<CreateUserMutation.Data> parse(final BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<CreateUserMutation.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
    // false, true: no automatic persisted query, and QUERY_DOCUMENT is sent in full.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(final boolean autoPersistQueries,
      final boolean withQueryDocument, final ScalarTypeAdapters scalarTypeAdapters) {
    // The flexible overload; the other two pin autoPersistQueries to false and withQueryDocument
    // to true.
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  /**
   * Keeps id and input both as typed fields and in a name-keyed map for the Apollo runtime.
   */
  public static final class Variables extends Operation.Variables {
    private final String id;

    private final UserCreateInput input;

    /**
     * transient keeps it out of Java serialization; the LinkedHashMap yields id before input
     * because that is the order of the puts below.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * Package-private and called from the mutation's constructor after its null checks.
     */
    Variables(String id, UserCreateInput input) {
      this.id = id;
      this.valueMap.put("id", id);
      this.input = input;
      this.valueMap.put("input", input);
    }

    public String id() {
      return id;
    }

    public UserCreateInput input() {
      return input;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Read-only view; callers cannot alter what the mutation sends.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // Keys must match $id and $input in QUERY_DOCUMENT; id goes out as a string and input as
          // an object written by its own marshaller.
          writer.writeString("id", id);
          writer.writeObject("input", input.marshaller());
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The argument map binds createUser's id and input arguments to the $id and $input variables,
     * and true marks the field optional, so createUser may be null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("createUser", "createUser", new UnmodifiableMapBuilder<String, Object>(2)
      .put("id", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put(ResponseField.VARIABLE_NAME_KEY, "id")
        .build())
      .put("input", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put(ResponseField.VARIABLE_NAME_KEY, "input")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final CreateUser createUser;

    public Data(CreateUser createUser) {
      // No null check, matching the optional createUser field.
      this.createUser = createUser;
    }

    public CreateUser createUser() {
      return this.createUser;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes null for the field when there is no createUser object.
          writer.writeObject($responseFields[0], createUser != null ? createUser.marshaller() : null);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final CreateUser.Mapper createUserFieldMapper = new CreateUser.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The ObjectReader is called only when createUser is a non-null object; otherwise Data
        // gets null.
        final CreateUser createUser = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<CreateUser>() {
          @Override
          public CreateUser read(ResponseReader reader) {
            return createUserFieldMapper.map(reader);
          }
        });
        return new Data(createUser);
      }
    }
  }

  public static class CreateUser {
    /**
     * Shared __typename key: the first entry reads the type name as a required string, the second
     * is the hook for reading UserFragment from this same object.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    /**
     * A missing __typename or fragment throws NullPointerException while the response is mapped.
     */
    public CreateUser(String __typename, Fragments fragments) {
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
          // Writes __typename and then UserFragment's fields into the same object, the order
          // Mapper reads them.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    public static class Fragments {
      final UserFragment userFragment;

      public Fragments(UserFragment userFragment) {
        // UserFragment data is required for every createUser object.
        this.userFragment = Utils.checkNotNull(userFragment, "userFragment == null");
      }

      public UserFragment userFragment() {
        return this.userFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeFragment(userFragment.marshaller());
          }
        };
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * One-entry descriptor used only by the readFragment call below.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final UserFragment.Mapper userFragmentFieldMapper = new UserFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // readFragment gives the mapper the reader of the createUser object itself, so
          // UserFragment reads its fields from there rather than from a child object.
          final UserFragment userFragment = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<UserFragment>() {
            @Override
            public UserFragment read(ResponseReader reader) {
              return userFragmentFieldMapper.map(reader);
            }
          });
          return new Fragments(userFragment);
        }
      }
    }

    public static final class Mapper implements ResponseFieldMapper<CreateUser> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public CreateUser map(ResponseReader reader) {
        // __typename first, then the fragments, both from the one reader placed on createUser.
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new CreateUser(__typename, fragments);
      }
    }
  }
}
