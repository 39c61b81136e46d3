/*
 * Builds and serializes the input object for a GraphQL query that asks for a user's files, in the
 * form the Apollo client expects. Callers go through builder(), set applicationName and optionally
 * uploadDateFromUTC, then call build(), which rejects a missing applicationName. The resulting
 * object is immutable. Its marshaller writes applicationName every time but writes
 * uploadDateFromUTC only when that input was explicitly set.
 */
package com.lansarel.media.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

public final class GetUserFilesQuery implements InputType {
  private final String applicationName;

  /**
   * The Input wrapper tells a value that was never set (absent) apart from one that was set,
   * possibly to null, which is what marshal() relies on.
   */
  private final Input<Object> uploadDateFromUTC;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  GetUserFilesQuery(String applicationName, Input<Object> uploadDateFromUTC) {
    this.applicationName = applicationName;
    this.uploadDateFromUTC = uploadDateFromUTC;
  }

  public String applicationName() {
    return applicationName;
  }

  public Object uploadDateFromUTC() {
    return uploadDateFromUTC.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        writer.writeString("applicationName", applicationName);
        // An absent input is left out of the written variables entirely. An input set through
        // fromNullable(null) is defined, so it is written as an explicit null.
        if (uploadDateFromUTC.defined) {
          writer.writeCustom("uploadDateFromUTC", CustomType.DATETIME, uploadDateFromUTC.value !=
              null ? uploadDateFromUTC.value : null);
        }
      }
    };
  }

  @Override
  public int hashCode() {
    // The fields are final, so the hash is computed once and cached. Two threads may both compute
    // it on first use, but they produce the same value.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      // This relies on applicationName being non-null, which build() enforces.
      h ^= applicationName.hashCode();
      h *= 1000003;
      h ^= uploadDateFromUTC.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof GetUserFilesQuery) {
      GetUserFilesQuery that = (GetUserFilesQuery) o;
      return this.applicationName.equals(that.applicationName)
       && this.uploadDateFromUTC.equals(that.uploadDateFromUTC);
    }
    return false;
  }

  public static final class Builder {
    private String applicationName;

    /**
     * The default is absent, so if neither setter is called the field is omitted when marshalled.
     */
    private Input<Object> uploadDateFromUTC = Input.absent();

    Builder() {
    }

    public Builder applicationName(String applicationName) {
      this.applicationName = applicationName;
      return this;
    }

    public Builder uploadDateFromUTC(Object uploadDateFromUTC) {
      // A null argument gives a defined input holding null, not an absent one.
      this.uploadDateFromUTC = Input.<Object>fromNullable(uploadDateFromUTC);
      return this;
    }

    public Builder uploadDateFromUTCInput(Input<Object> uploadDateFromUTC) {
      // The wrapper itself must not be null. Pass Input.absent() to clear the field instead.
      this.uploadDateFromUTC = Utils.checkNotNull(uploadDateFromUTC, "uploadDateFromUTC == null");
      return this;
    }

    public GetUserFilesQuery build() {
      Utils.checkNotNull(applicationName, "applicationName == null");
      return new GetUserFilesQuery(applicationName, uploadDateFromUTC);
    }
  }
}
