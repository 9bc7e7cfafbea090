package m.puzzlegames.crafthouse;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
}
