package com.selrirel.quick.fx;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.haoyao.dgame.quick";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.17";
  public static final int VERSION_CODE = 17;
}
