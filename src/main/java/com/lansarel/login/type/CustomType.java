package com.lansarel.login.type;

import com.apollographql.apollo.api.ScalarType;

/**
 * Custom scalars of the login schema. With no adapter registered, a TIMESTAMP is read as the raw
 * JSON value.
 */
public enum CustomType implements ScalarType {
  TIMESTAMP {
    @Override
    public String typeName() {
      return "Timestamp";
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
