/*
 * Carries a device's name, uid and accept flag as a GraphQL input object. Callers fill a Builder,
 * and build() checks both strings for null. When a request is serialized, marshaller() hands the
 * three values to the Apollo input writer.
 */
package com.lansarel.login.type;

import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

/**
 * Answer to a pending pairing request: the device it concerns and whether it is accepted. All
 * three fields are required.
 */
public final class AcceptPairingInput implements InputType {
  private final String deviceName;

  private final String deviceUid;

  private final boolean accept;

  /**
   * Package-private, so code outside the package goes through builder(), whose build() has already
   * rejected null strings.
   */
  AcceptPairingInput(String deviceName, String deviceUid, boolean accept) {
    this.deviceName = deviceName;
    this.deviceUid = deviceUid;
    this.accept = accept;
  }

  public String deviceName() {
    return deviceName;
  }

  public String deviceUid() {
    return deviceUid;
  }

  public boolean accept() {
    return accept;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        writer.writeString("deviceName", deviceName);
        writer.writeString("deviceUid", deviceUid);
        writer.writeBoolean("accept", accept);
      }
    };
  }

  public static final class Builder {
    private String deviceName;

    private String deviceUid;

    private boolean accept;

    Builder() {
    }

    public Builder deviceName(String deviceName) {
      this.deviceName = deviceName;
      return this;
    }

    public Builder deviceUid(String deviceUid) {
      this.deviceUid = deviceUid;
      return this;
    }

    /**
     * accept is a primitive, so a builder on which this is never called builds with false.
     */
    public Builder accept(boolean accept) {
      this.accept = accept;
      return this;
    }

    public AcceptPairingInput build() {
      // Utils.checkNotNull throws a NullPointerException with the given message. deviceName is
      // checked first, so when both are null its message is the one reported.
      Utils.checkNotNull(deviceName, "deviceName == null");
      Utils.checkNotNull(deviceUid, "deviceUid == null");
      return new AcceptPairingInput(deviceName, deviceUid, accept);
    }
  }
}
