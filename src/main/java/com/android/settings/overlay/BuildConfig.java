package com.android.settings.overlay;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
