package cn.dalvobex.stockman;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
