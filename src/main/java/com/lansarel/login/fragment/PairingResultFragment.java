/*
 * Holds the result of accepting a pairing (type name, device uid, device name and a PairingStatus)
 * as an immutable value built from an AcceptPairingResult selection. Mapper reads four strings in
 * $responseFields order, converts the status string to PairingStatus and feeds the constructor,
 * which throws on any null. marshaller() writes the same four fields back, turning status into its
 * raw string. toString and hashCode are computed lazily and cached, and equality covers all four
 * fields.
 */
package com.lansarel.login.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;
import com.lansarel.login.type.PairingStatus;

import java.util.Collections;

public class PairingResultFragment implements GraphqlFragment {
  public static final String FRAGMENT_DEFINITION = "fragment PairingResultFragment on AcceptPairingResult {\n"
      + "  __typename\n"
      + "  deviceUid\n"
      + "  deviceName\n"
      + "  status\n"
      + "}";

  /**
   * Status is described as a plain string field even though it is held as an enum. The mapper and
   * marshaller convert between the two, so both must change if its index moves.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("deviceUid", "deviceUid", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("deviceName", "deviceName", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("status", "status", null, false, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;

  final String deviceUid;

  final String deviceName;

  final PairingStatus status;

  /**
   * Filled on the first toString call. A concurrent race only rebuilds an identical string, since
   * every field it reads is final.
   */
  private transient volatile String $toString;

  private transient volatile int $hashCode;

  /**
   * Kept as its own flag because 0 is a valid hash value and cannot double as "not computed".
   */
  private transient volatile boolean $hashCodeMemoized;

  public PairingResultFragment(String __typename, String deviceUid,
      String deviceName, PairingStatus status) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.deviceUid = Utils.checkNotNull(deviceUid, "deviceUid == null");
    this.deviceName = Utils.checkNotNull(deviceName, "deviceName == null");
    this.status = Utils.checkNotNull(status, "status == null");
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

  public PairingStatus status() {
    return this.status;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeString($responseFields[1], deviceUid);
        writer.writeString($responseFields[2], deviceName);
        // Writes rawValue() rather than the enum itself, so the output matches the string
        // descriptor at index 3.
        writer.writeString($responseFields[3], status.rawValue());
      }
    };
  }

  @Override
  public String toString() {
    if ($toString == null) {
      $toString = "PairingResultFragment{"
        + "__typename=" + __typename + ", "
        + "deviceUid=" + deviceUid + ", "
        + "deviceName=" + deviceName + ", "
        + "status=" + status
        + "}";
    }
    return $toString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PairingResultFragment) {
      PairingResultFragment that = (PairingResultFragment) o;
      return this.__typename.equals(that.__typename)
       && this.deviceUid.equals(that.deviceUid)
       && this.deviceName.equals(that.deviceName)
       && this.status.equals(that.status);
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      // The multiply-by-1000003-then-XOR rounds make field order matter. Swapping the deviceUid
      // and deviceName values generally yields a different hash.
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= deviceUid.hashCode();
      h *= 1000003;
      h ^= deviceName.hashCode();
      h *= 1000003;
      h ^= status.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  public static final class Mapper implements ResponseFieldMapper<PairingResultFragment> {
    @Override
    public PairingResultFragment map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final String deviceUid = reader.readString($responseFields[1]);
      final String deviceName = reader.readString($responseFields[2]);
      // Stays null when the response has no status. In that case the constructor below throws
      // NullPointerException with "status == null". Only a non-null string reaches safeValueOf.
      PairingStatus status = null;
      String value = reader.readString($responseFields[3]);
      if (value != null) {
        status = PairingStatus.safeValueOf(value);
      }
      return new PairingResultFragment(__typename, deviceUid, deviceName, status);
    }
  }
}
