/*
 * Maps the fields of a delete result. The Mapper reads __typename and two string lists from the
 * current response object and builds an instance whose constructor rejects any null. marshaller()
 * writes the same three fields back in the same order. FRAGMENT_DEFINITION is the text that
 * operation documents append so their spread of this fragment resolves.
 */
package com.lansarel.media.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Collections;
import java.util.List;

/**
 * Result of a delete: the ids that were deleted and the ids the server did not find.
 */
public class DeleteFilesResponseFragment implements GraphqlFragment {
  public static final String FRAGMENT_DEFINITION = "fragment DeleteFilesResponseFragment on DeleteFilesResponse {\n"
      + "  __typename\n"
      + "  deleted\n"
      + "  notFound\n"
      + "}";

  /**
   * Indexes 0, 1 and 2 are used by position in both the mapper and the marshaller, so reordering
   * this array would swap which JSON key each value is read from or written to.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forList("deleted", "deleted", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forList("notFound", "notFound", null, false, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;

  final List<String> deleted;

  final List<String> notFound;

  /**
   * All three values must be non-null. An empty list is accepted; for example, deleted ["a"] with
   * notFound [] is valid.
   */
  public DeleteFilesResponseFragment(String __typename, List<String> deleted,
      List<String> notFound) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.deleted = Utils.checkNotNull(deleted, "deleted == null");
    this.notFound = Utils.checkNotNull(notFound, "notFound == null");
  }

  public String __typename() {
    return this.__typename;
  }

  public List<String> deleted() {
    return this.deleted;
  }

  public List<String> notFound() {
    return this.notFound;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        // Each list is written item by item as strings; deleted ["a","b"] and notFound ["c"]
        // produce two and one entries under their keys.
        writer.writeList($responseFields[1], deleted, new ResponseWriter.ListWriter<String>() {
          @Override
          public void write(List<? extends String> items, ResponseWriter.ListItemWriter listItemWriter) {
            for (String item : items) {
              listItemWriter.writeString(item);
            }
          }
        });
        writer.writeList($responseFields[2], notFound, new ResponseWriter.ListWriter<String>() {
          @Override
          public void write(List<? extends String> items, ResponseWriter.ListItemWriter listItemWriter) {
            for (String item : items) {
              listItemWriter.writeString(item);
            }
          }
        });
      }
    };
  }

  public static final class Mapper implements ResponseFieldMapper<DeleteFilesResponseFragment> {
    @Override
    public DeleteFilesResponseFragment map(ResponseReader reader) {
      // __typename is read first, matching the order of $responseFields.
      final String __typename = reader.readString($responseFields[0]);
      // Each element is read as a string. If the reader yields null for a list, the constructor's
      // check throws a NullPointerException.
      final List<String> deleted = reader.readList($responseFields[1], new ResponseReader.ListReader<String>() {
        @Override
        public String read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readString();
        }
      });
      final List<String> notFound = reader.readList($responseFields[2], new ResponseReader.ListReader<String>() {
        @Override
        public String read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readString();
        }
      });
      return new DeleteFilesResponseFragment(__typename, deleted, notFound);
    }
  }
}
