/*
 * Carries a PinCode selection (type name, email, pin code string and creation timestamp) as an
 * immutable value read from and written to GraphQL responses. The Mapper reads each field from
 * $responseFields by index and hands them to a constructor that rejects nulls. marshaller() writes
 * them back with the same descriptors. toString, equals and hashCode all draw on the four final
 * fields, with the string and the hash cached after first use.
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

public class PinCodeFragment implements GraphqlFragment {
  public static final String FRAGMENT_DEFINITION = "fragment PinCodeFragment on PinCode {\n"
      + "  __typename\n"
      + "  email\n"
      + "  pincode\n"
      + "  createdAt\n"
      + "}";

  /**
   * Each entry is non-optional with no arguments or conditions. Index 3 is the only custom-type
   * entry and is cast to CustomTypeField in marshal and map.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("email", "email", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("pincode", "pincode", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("createdAt", "createdAt", null, false, CustomType.TIMESTAMP, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;

  final String email;

  /**
   * Held as the raw string from the response, with no parsing or validation here.
   */
  final String pincode;

  final Object createdAt;

  private transient volatile String $toString;

  private transient volatile int $hashCode;

  /**
   * Set only after $hashCode is written, so under volatile ordering a reader that sees true also
   * sees the stored hash. Without this flag, a hash of 0 would look like "not computed".
   */
  private transient volatile boolean $hashCodeMemoized;

  public PinCodeFragment(String __typename, String email, String pincode,
      Object createdAt) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.email = Utils.checkNotNull(email, "email == null");
    this.pincode = Utils.checkNotNull(pincode, "pincode == null");
    this.createdAt = Utils.checkNotNull(createdAt, "createdAt == null");
  }

  public String __typename() {
    return this.__typename;
  }

  public String email() {
    return this.email;
  }

  public String pincode() {
    return this.pincode;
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
        writer.writeString($responseFields[1], email);
        writer.writeString($responseFields[2], pincode);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[3], createdAt);
      }
    };
  }

  @Override
  public String toString() {
    if ($toString == null) {
      $toString = "PinCodeFragment{"
        + "__typename=" + __typename + ", "
        + "email=" + email + ", "
        + "pincode=" + pincode + ", "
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
    if (o instanceof PinCodeFragment) {
      PinCodeFragment that = (PinCodeFragment) o;
      // Fields are compared in declaration order, and evaluation stops at the first mismatch.
      // createdAt uses its own class's equals.
      return this.__typename.equals(that.__typename)
       && this.email.equals(that.email)
       && this.pincode.equals(that.pincode)
       && this.createdAt.equals(that.createdAt);
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= email.hashCode();
      h *= 1000003;
      h ^= pincode.hashCode();
      h *= 1000003;
      h ^= createdAt.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  public static final class Mapper implements ResponseFieldMapper<PinCodeFragment> {
    @Override
    public PinCodeFragment map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final String email = reader.readString($responseFields[1]);
      final String pincode = reader.readString($responseFields[2]);
      // readCustomType converts through the handling registered for TIMESTAMP, so the class of
      // createdAt is decided there rather than in this class.
      final Object createdAt = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[3]);
      return new PinCodeFragment(__typename, email, pincode, createdAt);
    }
  }
}
