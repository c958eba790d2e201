package net.belrivex.wallet;

import com.google.protobuf.Internal;

public enum PrefsStateFilter
    implements Internal.EnumLite {
  /**
   * <code>NONE = 0;</code>
   */
  NONE(0),
  /**
   * <code>FINAL = 1;</code>
   */
  FINAL(1),
  /**
   * <code>NONFINAL = 2;</code>
   */
  NONFINAL(2),
  /**
   * <code>DONE = 3;</code>
   */
  DONE(3),
  /**
   * Holds any wire number that has no constant here. forNumber never returns it, so callers must
   * turn its null into this value themselves.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>NONE = 0;</code>
   */
  public static final int NONE_VALUE = 0;
  /**
   * <code>FINAL = 1;</code>
   */
  public static final int FINAL_VALUE = 1;
  /**
   * <code>NONFINAL = 2;</code>
   */
  public static final int NONFINAL_VALUE = 2;
  /**
   * <code>DONE = 3;</code>
   */
  public static final int DONE_VALUE = 3;


  @java.lang.Override
  public final int getNumber() {
    // -1 is not a real wire number, so asking for it throws instead of letting it be written out.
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
  public static PrefsStateFilter valueOf(int value) {
    return forNumber(value);
  }

  /**
   * @param value The numeric wire value of the corresponding enum entry.
   * @return The enum associated with the given numeric wire value.
   */
  public static PrefsStateFilter forNumber(int value) {
    // A new constant needs a case here too. Without one, forNumber returns null for it and the
    // verifier rejects it.
    switch (value) {
      case 0:
        return NONE;
      case 1:
        return FINAL;
      case 2:
        return NONFINAL;
      case 3:
        return DONE;
      default:
        return null;
    }
  }

  public static Internal.EnumLiteMap<PrefsStateFilter>
  internalGetValueMap() {
    return internalValueMap;
  }

  private static final Internal.EnumLiteMap<
      PrefsStateFilter> internalValueMap =
      new Internal.EnumLiteMap<PrefsStateFilter>() {
        @java.lang.Override
        public PrefsStateFilter findValueByNumber(int number) {
          return PrefsStateFilter.forNumber(number);
        }
      };

  public static Internal.EnumVerifier
  internalGetVerifier() {
    return PrefsStateFilterVerifier.INSTANCE;
  }

  public static final class PrefsStateFilterVerifier implements 
      Internal.EnumVerifier { 
    static final Internal.EnumVerifier INSTANCE =
        new PrefsStateFilterVerifier();
  
  private PrefsStateFilterVerifier() {}

    @java.lang.Override
    public boolean isInRange(int number) {
      // True only for 0 through 3. -1 and every other number give false.
      return PrefsStateFilter.forNumber(number) != null;
    }
  };

  private final int value;

  private PrefsStateFilter(int value) {
    this.value = value;
  }
}
