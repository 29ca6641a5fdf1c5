/*
 * Kinds of content an ad entry can return, mapped from server strings, with UknownType for any
 * value not listed.
 */
package pt.torlefen.newsreader.net.ads;

public enum AdReturnType {
    UknownType(""),
    URLImage("urlimage"),
    URLFormat("urlformat"),
    HTML("html");

    String value;

    AdReturnType(String fValue){
        value = fValue;
    }

    public String getValue(){return value;}

    /**
     * Compares exactly and case-sensitively, so "HTML" in capitals and null both return
     * UknownType.
     */
    public static AdReturnType fromValue(String fValue){
        if(URLImage.getValue().equals(fValue)){
            return URLImage;
        }else if(URLFormat.getValue().equals(fValue)){
            return URLFormat;
        }else if(HTML.getValue().equals(fValue)){
            return HTML;
        }else{
            return UknownType;
        }
    }
}
