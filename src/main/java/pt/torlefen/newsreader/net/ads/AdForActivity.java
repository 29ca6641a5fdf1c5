package pt.torlefen.newsreader.net.ads;

/**
 * Screens an ad's location can name. AdManager matches them by substring, so no value contains
 * another.
 */
public enum AdForActivity {
    STARTUP_SCREEN("StartupScreen"),
    HOME_SCREEN("HomeScreen"),
    TEXT_DOCUMENT_SCREEN("TextDocumentScreen"),
    VIDEO_SCREEN("VideoScreen"),
    PHOTO_SCREEN("PhotoScreen");

    String value;

    AdForActivity(String fValue){
        value = fValue;
    }

    public String getValue(){return value;}
}
