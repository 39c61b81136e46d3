package com.lansarel.login.type;

/**
 * State of a pairing request. Values the client does not know map to $UNKNOWN.
 */
public enum PairingStatus {
  PENDING("PENDING"),

  ACCEPTED("ACCEPTED"),

  REJECTED("REJECTED"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  PairingStatus(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  public static PairingStatus safeValueOf(String rawValue) {
    for (PairingStatus enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return PairingStatus.$UNKNOWN;
  }
}
