package com.evtevia.ow;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.evtevia.ow.prod";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "prod";

  public static final int VERSION_CODE = 3;

  public static final String VERSION_NAME = "1.0.8-prod";

  public static final String BASE_URL = "http://portal.example/";

  public static final String DOWNLOAD_PAGE_URL = "http://downloads.example:3000/";

  public static final String ROLE_BASE_URL = "http://portal.example/api/";
}
