package com.lansarel.media.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;
import com.lansarel.media.type.CustomType;

import java.util.Collections;
import java.util.List;

/**
 * The user's stored files: id, name, a download url and the upload time of each.
 */
public class GetUserFilesResponseFragment implements GraphqlFragment {
  public static final String FRAGMENT_DEFINITION = "fragment GetUserFilesResponseFragment on GetUserFilesResponse {\n"
      + "  __typename\n"
      + "  files {\n"
      + "    __typename\n"
      + "    id\n"
      + "    name\n"
      + "    url\n"
      + "    createdUTC\n"
      + "  }\n"
      + "}";

  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forList("files", "files", null, false, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;

  final List<File> files;

  public GetUserFilesResponseFragment(String __typename, List<File> files) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.files = Utils.checkNotNull(files, "files == null");
  }

  public String __typename() {
    return this.__typename;
  }

  public List<File> files() {
    return this.files;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeList($responseFields[1], files, new ResponseWriter.ListWriter<File>() {
          @Override
          public void write(List<? extends File> items, ResponseWriter.ListItemWriter listItemWriter) {
            for (File item : items) {
              listItemWriter.writeObject(item.marshaller());
            }
          }
        });
      }
    };
  }

  public static final class Mapper implements ResponseFieldMapper<GetUserFilesResponseFragment> {
    final File.Mapper fileFieldMapper = new File.Mapper();

    @Override
    public GetUserFilesResponseFragment map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final List<File> files = reader.readList($responseFields[1], new ResponseReader.ListReader<File>() {
        @Override
        public File read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readObject(new ResponseReader.ObjectReader<File>() {
            @Override
            public File read(ResponseReader reader) {
              return fileFieldMapper.map(reader);
            }
          });
        }
      });
      return new GetUserFilesResponseFragment(__typename, files);
    }
  }

  public static class File {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("url", "url", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("createdUTC", "createdUTC", null, false, CustomType.DATETIME, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String id;

    final String name;

    final String url;

    final Object createdUTC;

    public File(String __typename, String id, String name, String url, Object createdUTC) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.name = Utils.checkNotNull(name, "name == null");
      this.url = Utils.checkNotNull(url, "url == null");
      this.createdUTC = Utils.checkNotNull(createdUTC, "createdUTC == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String id() {
      return this.id;
    }

    public String name() {
      return this.name;
    }

    public String url() {
      return this.url;
    }

    public Object createdUTC() {
      return this.createdUTC;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeString($responseFields[2], name);
          writer.writeString($responseFields[3], url);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[4], createdUTC);
        }
      };
    }

    public static final class Mapper implements ResponseFieldMapper<File> {
      @Override
      public File map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        final String url = reader.readString($responseFields[3]);
        final Object createdUTC = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[4]);
        return new File(__typename, id, name, url, createdUTC);
      }
    }
  }
}
