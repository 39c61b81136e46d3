/*
 * Describes a mutation with no variables that selects a single Boolean scalar, so unlike the
 * object-returning operations it needs no nested types or fragments. parse hands the response to
 * Data.Mapper, which reads that one Boolean straight off the reader, and Data's marshaller writes
 * it back under the same field name.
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

import java.io.IOException;
import java.util.Collections;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

/**
 * Unpairs the device currently paired with the account.
 */
public final class RemoveCurrentPairedDeviceMutation implements Mutation<RemoveCurrentPairedDeviceMutation.Data, RemoveCurrentPairedDeviceMutation.Data, Operation.Variables> {
  public static final String OPERATION_ID = "RemoveCurrentPairedDevice";

  /**
   * Only a scalar field is selected, so no __typename and no fragment definitions are needed in
   * the document.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "mutation RemoveCurrentPairedDevice {\n"
      + "  removeCurrentPairedDevice\n"
      + "}\n"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "RemoveCurrentPairedDevice";
    }
  };

  private final Operation.Variables variables;

  /**
   * Uses the shared empty Variables, because the mutation takes no arguments.
   */
  public RemoveCurrentPairedDeviceMutation() {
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
  public RemoveCurrentPairedDeviceMutation.Data wrapData(RemoveCurrentPairedDeviceMutation.Data data) {
    return data;
  }

  @Override
  public Operation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<RemoveCurrentPairedDeviceMutation.Data> responseFieldMapper() {
    // A new Data.Mapper on each call; it holds no nested mappers because the only field is a
    // scalar.
    return new Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<RemoveCurrentPairedDeviceMutation.Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Every parse overload ends here, where the library parser maps the data object and gathers
    // any errors into the Response.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<RemoveCurrentPairedDeviceMutation.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<RemoveCurrentPairedDeviceMutation.Data> parse(final BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<RemoveCurrentPairedDeviceMutation.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
    // Defaults to sending the full mutation text without automatic persisted queries.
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

  public static class Data implements Operation.Data {
    /**
     * The nullable flag true means a null result is accepted and stored as null instead of failing
     * the parse.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forBoolean("removeCurrentPairedDevice", "removeCurrentPairedDevice", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Boxed Boolean, so null stays distinct from false; unboxing it without a null check throws a
     * NullPointerException.
     */
    final Boolean removeCurrentPairedDevice;

    public Data(Boolean removeCurrentPairedDevice) {
      this.removeCurrentPairedDevice = removeCurrentPairedDevice;
    }

    public Boolean removeCurrentPairedDevice() {
      return this.removeCurrentPairedDevice;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes the value as it is, including null when the server returned null.
          writer.writeBoolean($responseFields[0], removeCurrentPairedDevice);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {

      @Override
      public Data map(ResponseReader reader) {
        // readBoolean yields the boxed value, or null when the response holds null for this field.
        final Boolean removeCurrentPairedDevice = reader.readBoolean($responseFields[0]);
        return new Data(removeCurrentPairedDevice);
      }
    }
  }
}
