package net.belrivex.wallet;

import com.google.protobuf.Internal;

public enum ScopeInfoType
    implements Internal.EnumLite {
  /**
   * <code>GLOBAL = 0;</code>
   */
  GLOBAL(0),
  /**
   * <code>EXCHANGE = 1;</code>
   */
  EXCHANGE(1),
  /**
   * <code>AUDITOR = 2;</code>
   */
  AUDITOR(2),
  /**
   * <code>EXCHANGE_LEGACY_KEYS = 3;</code>
   */
  EXCHANGE_LEGACY_KEYS(3),
  /**
   * Stands for a received number that has no constant here. forNumber maps no number to it, not
   * even -1.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>GLOBAL = 0;</code>
   */
  public static final int GLOBAL_VALUE = 0;
  /**
   * <code>EXCHANGE = 1;</code>
   */
  public static final int EXCHANGE_VALUE = 1;
  /**
   * <code>AUDITOR = 2;</code>
   */
  public static final int AUDITOR_VALUE = 2;
  /**
   * <code>EXCHANGE_LEGACY_KEYS = 3;</code>
   */
  public static final int EXCHANGE_LEGACY_KEYS_VALUE = 3;


  @java.lang.Override
  public final int getNumber() {
    // Throws rather than return -1, so this value can never be sent back out.
    if (this == UNRECOGNIZED) {
      throw new java.lang.IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }

  /**
   * @param value The numeric wire value of the corresponding enum entry.
   * @return The enum associated with the given numeric wire value.
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @java.lang.Deprecated
  public static ScopeInfoType valueOf(int value) {
    return forNumber(value);
  }

  /**
   * @param value The numeric wire value of the corresponding enum entry.
   * @return The enum associated with the given numeric wire value.
   */
  public static ScopeInfoType forNumber(int value) {
    // This is the only number-to-constant mapping. The value map and the verifier both call it, so
    // a new constant needs a case here.
    switch (value) {
      case 0:
        return GLOBAL;
      case 1:
        return EXCHANGE;
      case 2:
        return AUDITOR;
      case 3:
        return EXCHANGE_LEGACY_KEYS;
      default:
        // Unknown numbers, such as 4 or -1, give null rather than UNRECOGNIZED.
        return null;
    }
  }

  public static Internal.EnumLiteMap<ScopeInfoType>
  internalGetValueMap() {
    return internalValueMap;
  }

  private static final Internal.EnumLiteMap<
      ScopeInfoType> internalValueMap =
      new Internal.EnumLiteMap<ScopeInfoType>() {
        @java.lang.Override
        public ScopeInfoType findValueByNumber(int number) {
          return ScopeInfoType.forNumber(number);
        }
      };

  public static Internal.EnumVerifier
  internalGetVerifier() {
    return ScopeInfoTypeVerifier.INSTANCE;
  }

  public static final class ScopeInfoTypeVerifier implements 
      Internal.EnumVerifier { 
    static final Internal.EnumVerifier INSTANCE =
        new ScopeInfoTypeVerifier();
  
  private ScopeInfoTypeVerifier() {}

    @java.lang.Override
    public boolean isInRange(int number) {
      // Accepts exactly 0 through 3.
      return ScopeInfoType.forNumber(number) != null;
    }
  };

  private final int value;

  private ScopeInfoType(int value) {
    this.value = value;
  }
}
