package com.eldalia.animephotowallpapers;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
