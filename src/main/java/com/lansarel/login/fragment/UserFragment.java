/*
 * Represents a User selection (type name, first name, last name, display name and email) as an
 * immutable value with five required strings. Mapper reads them from a ResponseReader in
 * $responseFields order and passes them to the constructor, which throws on any null. marshaller()
 * writes them out with matching indices. equals and hashCode use all five fields, and toString and
 * hashCode cache their first result in volatile fields.
 */
package com.lansarel.login.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.util.Collections;

public class UserFragment implements GraphqlFragment {
  /**
   * displayName is selected alongside firstName and lastName, so the display name is taken from
   * the response rather than assembled from the other two here.
   */
  public static final String FRAGMENT_DEFINITION = "fragment UserFragment on User {\n"
      + "  __typename\n"
      + "  firstName\n"
      + "  lastName\n"
      + "  displayName\n"
      + "  email\n"
      + "}";

  /**
   * All five entries are plain non-optional strings. Positions 0–4 are what marshal and map index,
   * so the array, the marshaller and the mapper must be edited together.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("firstName", "firstName", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("lastName", "lastName", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("displayName", "displayName", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("email", "email", null, false, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;

  final String firstName;

  final String lastName;

  final String displayName;

  final String email;

  private transient volatile String $toString;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  /**
   * All parameters are positional Strings, so swapping two arguments compiles without error. The
   * Mapper passes them in $responseFields order.
   */
  public UserFragment(String __typename, String firstName,
      String lastName, String displayName, String email) {
    // checkNotNull throws NullPointerException with the given message, so a response with any
    // missing field fails construction.
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.firstName = Utils.checkNotNull(firstName, "firstName == null");
    this.lastName = Utils.checkNotNull(lastName, "lastName == null");
    this.displayName = Utils.checkNotNull(displayName, "displayName == null");
    this.email = Utils.checkNotNull(email, "email == null");
  }

  public String __typename() {
    return this.__typename;
  }

  public String firstName() {
    return this.firstName;
  }

  public String lastName() {
    return this.lastName;
  }

  public String displayName() {
    return this.displayName;
  }

  public String email() {
    return this.email;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeString($responseFields[1], firstName);
        writer.writeString($responseFields[2], lastName);
        writer.writeString($responseFields[3], displayName);
        writer.writeString($responseFields[4], email);
      }
    };
  }

  @Override
  public String toString() {
    if ($toString == null) {
      $toString = "UserFragment{"
        + "__typename=" + __typename + ", "
        + "firstName=" + firstName + ", "
        + "lastName=" + lastName + ", "
        + "displayName=" + displayName + ", "
        + "email=" + email
        + "}";
    }
    return $toString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UserFragment) {
      UserFragment that = (UserFragment) o;
      // && stops at the first unequal field. __typename is compared too, so the same data under a
      // different type name is not equal.
      return this.__typename.equals(that.__typename)
       && this.firstName.equals(that.firstName)
       && this.lastName.equals(that.lastName)
       && this.displayName.equals(that.displayName)
       && this.email.equals(that.email);
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      // Five multiply-by-1000003-then-XOR rounds run in field order. For example, after __typename
      // the value is 1000003 XOR __typename.hashCode(), which is then multiplied again with int
      // overflow wrapping.
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= firstName.hashCode();
      h *= 1000003;
      h ^= lastName.hashCode();
      h *= 1000003;
      h ^= displayName.hashCode();
      h *= 1000003;
      h ^= email.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  public static final class Mapper implements ResponseFieldMapper<UserFragment> {
    @Override
    public UserFragment map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final String firstName = reader.readString($responseFields[1]);
      final String lastName = reader.readString($responseFields[2]);
      final String displayName = reader.readString($responseFields[3]);
      final String email = reader.readString($responseFields[4]);
      return new UserFragment(__typename, firstName, lastName, displayName, email);
    }
  }
}
