/*
 * Ad formats named by server strings; AdManager filters slots by these values and sizes ads by the
 * parsed type.
 */
package pt.torlefen.newsreader.net.ads;

public enum AdProviderType {
    UknownType(""),
    MRect("mrect"),
    Interstitial("interstitial"),
    Banner("banner");

    String value;

    AdProviderType(String fValue){
        value = fValue;
    }

    public String getValue(){return value;}

    /**
     * Exact, case-sensitive match; null or anything unlisted returns UknownType, which the scaling
     * code treats like an MRect.
     */
    public static AdProviderType fromValue(String fValue){
        if(MRect.getValue().equals(fValue)){
            return MRect;
        }else if(Interstitial.getValue().equals(fValue)){
            return Interstitial;
        }else if(Banner.getValue().equals(fValue)){
            return Banner;
        }else{
            return UknownType;
        }
    }
}
