/*
 * Holds the four profile strings of a new user as a GraphQL input object. A Builder collects them
 * and build() throws on any null. When the request body is composed, marshaller() writes them by
 * name in a fixed order.
 */
package com.lansarel.login.type;

import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

/**
 * Profile of a new Link user. All four fields are required; build() rejects a null.
 */
public final class UserCreateInput implements InputType {
  private final String email;

  private final String firstName;

  private final String lastName;

  private final String photoUrl;

  /**
   * Package-private and does no checks of its own; build() is where nulls are rejected before they
   * reach this constructor.
   */
  UserCreateInput(String email, String firstName, String lastName, String photoUrl) {
    this.email = email;
    this.firstName = firstName;
    this.lastName = lastName;
    this.photoUrl = photoUrl;
  }

  public String email() {
    return email;
  }

  public String firstName() {
    return firstName;
  }

  public String lastName() {
    return lastName;
  }

  public String photoUrl() {
    return photoUrl;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // Each value is written as a string under its schema input field name, in the order email,
        // firstName, lastName, photoUrl.
        writer.writeString("email", email);
        writer.writeString("firstName", firstName);
        writer.writeString("lastName", lastName);
        writer.writeString("photoUrl", photoUrl);
      }
    };
  }

  public static final class Builder {
    private String email;

    private String firstName;

    private String lastName;

    private String photoUrl;

    Builder() {
    }

    public Builder email(String email) {
      this.email = email;
      return this;
    }

    public Builder firstName(String firstName) {
      this.firstName = firstName;
      return this;
    }

    public Builder lastName(String lastName) {
      this.lastName = lastName;
      return this;
    }

    public Builder photoUrl(String photoUrl) {
      this.photoUrl = photoUrl;
      return this;
    }

    /**
     * Checks run in field order, so with email and lastName both unset the exception names email.
     * No check looks at content, so an empty string passes.
     */
    public UserCreateInput build() {
      Utils.checkNotNull(email, "email == null");
      Utils.checkNotNull(firstName, "firstName == null");
      Utils.checkNotNull(lastName, "lastName == null");
      Utils.checkNotNull(photoUrl, "photoUrl == null");
      return new UserCreateInput(email, firstName, lastName, photoUrl);
    }
  }
}
