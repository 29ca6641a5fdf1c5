/*
 * Represents the reply to the client-information registration call as a SOAP element with no child
 * values. It can be built from a received element and written back as an empty element with the
 * ns4 prefix. It can also be passed between Android components as a Parcelable that carries no
 * data.
 */
package pt.torlefen.newsreader.wsclient;

import android.os.Parcel;
import android.os.Parcelable;

import org.w3c.dom.Element;

import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.WSHelper;
import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.WSObject;

public class LusaMobileStatsWS_registerClientInformationResponse extends WSObject implements Parcelable {

    /**
     * Android rebuilds instances through this creator. It makes an object with the no-argument
     * constructor and then lets readFromParcel fill it, which for this type reads nothing.
     */
    public static final Creator<LusaMobileStatsWS_registerClientInformationResponse> CREATOR = new Creator<LusaMobileStatsWS_registerClientInformationResponse>() {
        @Override
        public LusaMobileStatsWS_registerClientInformationResponse createFromParcel(Parcel source) {
            LusaMobileStatsWS_registerClientInformationResponse o = new LusaMobileStatsWS_registerClientInformationResponse();
            o.readFromParcel(source);
            return o;
        }

        @Override
        public LusaMobileStatsWS_registerClientInformationResponse[] newArray(int size) {
            return new LusaMobileStatsWS_registerClientInformationResponse[size];
        }

    };

    public static LusaMobileStatsWS_registerClientInformationResponse loadFrom(Element soap) throws Exception
    {
        LusaMobileStatsWS_registerClientInformationResponse o = null;
        // A null element returns null, not an empty response object, so callers must check the
        // result before using it.
        if(soap==null) return null;
        o = new LusaMobileStatsWS_registerClientInformationResponse();
        o.load(soap);
        return o;
    }

    protected void load(Element e) throws Exception
    {

    }

    @Override
    public Element toXMLElement(WSHelper helper, Element parent) {
        // The parent argument is not read here. The returned element comes only from the helper,
        // named ns4:registerClientInformationResponse.
        Element r = helper.createElement("ns4:registerClientInformationResponse");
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
