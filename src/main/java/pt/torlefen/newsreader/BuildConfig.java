package pt.torlefen.newsreader;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final boolean IS_DEV = false;
    public static final String APPLICATION_ID = "pt.torlefen.newsreader";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "production";
    public static final int VERSION_CODE = 34;
    public static final String VERSION_NAME = "1.0.0.6";

    public static final boolean useTestInfo = false;
    public static final boolean useBlissStore = false;
    public static final boolean INTERNAL_USE = false;
}
