package net.belrivex.wallet;

import com.google.protobuf.Internal;

public enum ViewModeType
    implements Internal.EnumLite {
  ASSETS(0),
  TRANSACTIONS(1),
  /**
   * Placeholder for numbers other than 0 and 1. It has no wire number of its own.
   */
  UNRECOGNIZED(-1),
  ;

  public static final int ASSETS_VALUE = 0;
  public static final int TRANSACTIONS_VALUE = 1;


  @java.lang.Override
  public final int getNumber() {
    // Keeps -1 from ever being written for the placeholder.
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
  public static ViewModeType valueOf(int value) {
    return forNumber(value);
  }

  /**
   * @param value The numeric wire value of the corresponding enum entry.
   * @return The enum associated with the given numeric wire value.
   */
  public static ViewModeType forNumber(int value) {
    // Only 0 and 1 map to constants. Anything else, including -1, yields null, so the verifier
    // rejects it.
    switch (value) {
      case 0:
        return ASSETS;
      case 1:
        return TRANSACTIONS;
      default:
        return null;
    }
  }

  public static Internal.EnumLiteMap<ViewModeType>
  internalGetValueMap() {
    return internalValueMap;
  }

  private static final Internal.EnumLiteMap<
      ViewModeType> internalValueMap =
      new Internal.EnumLiteMap<ViewModeType>() {
        @java.lang.Override
        public ViewModeType findValueByNumber(int number) {
          return ViewModeType.forNumber(number);
        }
      };

  public static Internal.EnumVerifier
  internalGetVerifier() {
    return ViewModeTypeVerifier.INSTANCE;
  }

  public static final class ViewModeTypeVerifier implements 
      Internal.EnumVerifier { 
    static final Internal.EnumVerifier INSTANCE =
        new ViewModeTypeVerifier();
  
  private ViewModeTypeVerifier() {}

    @java.lang.Override
    public boolean isInRange(int number) {
      // False for every number except 0 and 1.
      return ViewModeType.forNumber(number) != null;
    }
  };

  private final int value;

  private ViewModeType(int value) {
    this.value = value;
  }
}
