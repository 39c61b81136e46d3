package com.lansarel.mediaplayer;

import com.selvaria.leialoftloginlibrary.Environment;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);

  public static final String LEIA_LOFT_LOGIN_VERSION = "1.1.65";

  public static final String APPLICATION_ID = "com.lansarel.redmediaplayer";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "red";

  public static final int VERSION_CODE = 43109;

  public static final String VERSION_NAME = "3.3.43109";

  public static final String APP_CENTER_IDENTIFIER = "YOUR_APP_CENTER_IDENTIFIER";

  public static final String HOCKEYAPP_IDENTIFIER = "YOUR_HOCKEYAPP_IDENTIFIER";

  public static final Environment ENVIRONMENT = Environment.PRODUCTION;
}
