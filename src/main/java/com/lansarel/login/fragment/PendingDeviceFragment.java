/*
 * Wraps one PendingDevice selection (type name, device uid, device name and creation timestamp) as
 * an immutable value with no null fields. Mapper pulls the four fields from a ResponseReader by
 * index into $responseFields, reading createdAt through the TIMESTAMP custom type, and calls the
 * constructor. marshaller() replays the same indices into a ResponseWriter. equals and hashCode
 * both cover all four fields, and hashCode and toString cache their first result.
 */
package com.lansarel.login.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;
import com.lansarel.login.type.CustomType;

import java.util.Collections;

public class PendingDeviceFragment implements GraphqlFragment {
  public static final String FRAGMENT_DEFINITION = "fragment PendingDeviceFragment on PendingDevice {\n"
      + "  __typename\n"
      + "  deviceUid\n"
      + "  deviceName\n"
      + "  createdAt\n"
      + "}";

  /**
   * Order must match the FRAGMENT_DEFINITION selection and the indices used in marshal and map.
   * Index 3 is cast to CustomTypeField in both places, so it must stay a forCustomType entry or
   * the cast fails.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("deviceUid", "deviceUid", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("deviceName", "deviceName", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("createdAt", "createdAt", null, false, CustomType.TIMESTAMP, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;

  final String deviceUid;

  final String deviceName;

  /**
   * Object because its runtime class comes from the custom-type conversion, so equals and hashCode
   * rely on that class's own implementations.
   */
  final Object createdAt;

  private transient volatile String $toString;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  public PendingDeviceFragment(String __typename, String deviceUid,
      String deviceName, Object createdAt) {
    // Each checkNotNull throws NullPointerException with its message, so the object never holds a
    // null and equals and hashCode can dereference fields without checks.
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.deviceUid = Utils.checkNotNull(deviceUid, "deviceUid == null");
    this.deviceName = Utils.checkNotNull(deviceName, "deviceName == null");
    this.createdAt = Utils.checkNotNull(createdAt, "createdAt == null");
  }

  public String __typename() {
    return this.__typename;
  }

  public String deviceUid() {
    return this.deviceUid;
  }

  public String deviceName() {
    return this.deviceName;
  }

  public Object createdAt() {
    return this.createdAt;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeString($responseFields[1], deviceUid);
        writer.writeString($responseFields[2], deviceName);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[3], createdAt);
      }
    };
  }

  @Override
  public String toString() {
    // Null marks "not yet built". The concatenation never yields null, so later calls return the
    // cached string.
    if ($toString == null) {
      $toString = "PendingDeviceFragment{"
        + "__typename=" + __typename + ", "
        + "deviceUid=" + deviceUid + ", "
        + "deviceName=" + deviceName + ", "
        + "createdAt=" + createdAt
        + "}";
    }
    return $toString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // instanceof also admits subclasses and is false for null, so equals(null) returns false.
    if (o instanceof PendingDeviceFragment) {
      PendingDeviceFragment that = (PendingDeviceFragment) o;
      return this.__typename.equals(that.__typename)
       && this.deviceUid.equals(that.deviceUid)
       && this.deviceName.equals(that.deviceName)
       && this.createdAt.equals(that.createdAt);
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      // As an example of the fold, starting from 1 and multiplying by 1000003 gives 1000003, which
      // is XORed with the __typename hash. The next multiply may overflow int and wrap silently.
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= deviceUid.hashCode();
      h *= 1000003;
      h ^= deviceName.hashCode();
      h *= 1000003;
      h ^= createdAt.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  public static final class Mapper implements ResponseFieldMapper<PendingDeviceFragment> {
    @Override
    public PendingDeviceFragment map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final String deviceUid = reader.readString($responseFields[1]);
      final String deviceName = reader.readString($responseFields[2]);
      final Object createdAt = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[3]);
      return new PendingDeviceFragment(__typename, deviceUid, deviceName, createdAt);
    }
  }
}
