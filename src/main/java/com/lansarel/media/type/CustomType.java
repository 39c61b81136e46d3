package com.lansarel.media.type;

import com.apollographql.apollo.api.ScalarType;

/**
 * Custom scalars of the media schema. With no adapter registered, a DATETIME is read as the raw
 * JSON value (an ISO-8601 string).
 */
public enum CustomType implements ScalarType {
  DATETIME {
    @Override
    public String typeName() {
      return "DateTime";
    }

    @Override
    public String className() {
      return "java.lang.Object";
    }
  },

  ID {
    @Override
    public String typeName() {
      return "ID";
    }

    @Override
    public String className() {
      return "java.lang.String";
    }
  }
}
