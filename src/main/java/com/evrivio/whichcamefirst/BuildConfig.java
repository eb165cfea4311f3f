package com.evrivio.whichcamefirst;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
