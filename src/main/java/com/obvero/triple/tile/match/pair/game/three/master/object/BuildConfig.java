package com.obvero.triple.tile.match.pair.game.three.master.object;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obvero.triple.tile.match.pair.game.three.master.object";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2110;
  public static final String VERSION_NAME = "2.51.00";
}
