package belrenor.castbox.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "belrenor.castbox.sdk";
  public static final String ROOT_PROJECT = "CastServerController";
  public static final String CICD_USER = "jenkins";
  public static final String BUILD_TYPE = "release";
  public static final String SIMPLE_VERSION = "1.0.77";
  public static final String DETAILED_VERSION = "1.0.77@3c320a5";
  // Fields from default config.
  public static final String VERSION_NAME = "1.0.77@3c320a5";
  public static final int VERSION_CODE = 3800077;
}
