/*
 * Represents the reply to the error-report call as a SOAP element with no child values. It can be
 * loaded from a received element, written as an empty ns4-prefixed element, or parceled with no
 * data.
 */
package pt.torlefen.newsreader.wsclient;

import android.os.Parcel;
import android.os.Parcelable;

import org.w3c.dom.Element;

import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.WSHelper;
import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.WSObject;

public class LusaMobileStatsWS_registerErrorOnAppResponse extends WSObject implements Parcelable {

    /**
     * The creator builds an empty object. readFromParcel reads nothing, matching writeToParcel,
     * which writes nothing.
     */
    public static final Creator<LusaMobileStatsWS_registerErrorOnAppResponse> CREATOR = new Creator<LusaMobileStatsWS_registerErrorOnAppResponse>() {
        @Override
        public LusaMobileStatsWS_registerErrorOnAppResponse createFromParcel(Parcel source) {
            LusaMobileStatsWS_registerErrorOnAppResponse o = new LusaMobileStatsWS_registerErrorOnAppResponse();
            o.readFromParcel(source);
            return o;
        }

        @Override
        public LusaMobileStatsWS_registerErrorOnAppResponse[] newArray(int size) {
            return new LusaMobileStatsWS_registerErrorOnAppResponse[size];
        }

    };

    public static LusaMobileStatsWS_registerErrorOnAppResponse loadFrom(Element soap) throws Exception
    {
        LusaMobileStatsWS_registerErrorOnAppResponse o = null;
        // A null element returns null instead of an empty response, so callers must check the
        // result.
        if(soap==null) return null;
        o = new LusaMobileStatsWS_registerErrorOnAppResponse();
        o.load(soap);
        return o;
    }

    protected void load(Element e) throws Exception
    {

    }

    @Override
    public Element toXMLElement(WSHelper helper, Element parent) {
        // The parent argument is not read. fillXML adds no children, so the element stays empty.
        Element r = helper.createElement("ns4:registerErrorOnAppResponse");
        fillXML(helper,r);
        return r;
    }

    @Override
    public void fillXML(WSHelper helper,Element element) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    void readFromParcel(Parcel source) {

    }
}
