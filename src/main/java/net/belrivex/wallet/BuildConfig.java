package net.belrivex.wallet;

public final class BuildConfig {

  public static final String APPLICATION_ID = "de.examplemaker.talerfuersignal.fdroid";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "fdroid";
  public static final int VERSION_CODE = 101090406;
  public static final String VERSION_NAME = "1.6.9-examplemaker.20261110.2253";
}
