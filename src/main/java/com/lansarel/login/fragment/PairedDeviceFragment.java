/*
 * Holds one PairedDevice selection from a GraphQL response (type name, device name and link
 * timestamp) as an immutable value. The nested Mapper reads the three fields from a ResponseReader
 * in $responseFields order and passes them to the constructor, which rejects nulls. marshaller()
 * writes the fields back through a ResponseWriter using the same descriptors and indices. toString
 * and hashCode compute once and cache their results in volatile fields, which works because every
 * input field is final.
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

public class PairedDeviceFragment implements GraphqlFragment {
  public static final String FRAGMENT_DEFINITION = "fragment PairedDeviceFragment on PairedDevice {\n"
      + "  __typename\n"
      + "  deviceName\n"
      + "  linkedAt\n"
      + "}";

  /**
   * Indices 0–2 are shared by marshaller() and Mapper, so reordering or inserting an entry must be
   * mirrored in both. Each entry is non-optional (the false argument) and has no arguments or
   * conditions.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("deviceName", "deviceName", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("linkedAt", "linkedAt", null, false, CustomType.TIMESTAMP, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;

  final String deviceName;

  /**
   * Typed as Object because the value comes through the TIMESTAMP custom-type conversion, so its
   * class and its equals behaviour are whatever that conversion yields.
   */
  final Object linkedAt;

  private transient volatile String $toString;

  private transient volatile int $hashCode;

  /**
   * A separate flag is needed because a computed hash of 0 is legal and could not be told apart
   * from the unset default.
   */
  private transient volatile boolean $hashCodeMemoized;

  public PairedDeviceFragment(String __typename, String deviceName,
      Object linkedAt) {
    // Utils.checkNotNull throws a NullPointerException with the given message, so a response
    // missing any field fails here rather than later in equals or hashCode.
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.deviceName = Utils.checkNotNull(deviceName, "deviceName == null");
    this.linkedAt = Utils.checkNotNull(linkedAt, "linkedAt == null");
  }

  public String __typename() {
    return this.__typename;
  }

  public String deviceName() {
    return this.deviceName;
  }

  public Object linkedAt() {
    return this.linkedAt;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeString($responseFields[1], deviceName);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[2], linkedAt);
      }
    };
  }

  @Override
  public String toString() {
    if ($toString == null) {
      $toString = "PairedDeviceFragment{"
        + "__typename=" + __typename + ", "
        + "deviceName=" + deviceName + ", "
        + "linkedAt=" + linkedAt
        + "}";
    }
    return $toString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PairedDeviceFragment) {
      PairedDeviceFragment that = (PairedDeviceFragment) o;
      return this.__typename.equals(that.__typename)
       && this.deviceName.equals(that.deviceName)
       && this.linkedAt.equals(that.linkedAt);
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      int h = 1;
      // Each field is folded in by multiplying the running value by 1000003 and XORing in the
      // field's hash. For example, the first step turns 1 into 1000003 before the XOR, and later
      // multiplies wrap on int overflow.
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= deviceName.hashCode();
      h *= 1000003;
      h ^= linkedAt.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  public static final class Mapper implements ResponseFieldMapper<PairedDeviceFragment> {
    @Override
    public PairedDeviceFragment map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final String deviceName = reader.readString($responseFields[1]);
      final Object linkedAt = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[2]);
      return new PairedDeviceFragment(__typename, deviceName, linkedAt);
    }
  }
}
