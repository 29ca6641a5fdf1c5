/*
 * Provider names in a slot's priority list, mapped from their server strings; AdManager uses it to
 * choose between AdMob and self-hosted ads.
 */
package pt.torlefen.newsreader.net.ads;

public enum AdProviderPriorityType {
    UknownType(""),
    AdMob("admob"),
    Lusa("lusa");

    String value;

    AdProviderPriorityType(String fValue){
        value = fValue;
    }

    public String getValue(){return value;}

    /**
     * Matching is exact and case-sensitive; null or any unknown string gives UknownType.
     */
    public static AdProviderPriorityType fromValue(String fValue){
        if(AdMob.getValue().equals(fValue)){
            return AdMob;
        }else if(Lusa.getValue().equals(fValue)){
            return Lusa;
        }else{
            return UknownType;
        }
    }
}
