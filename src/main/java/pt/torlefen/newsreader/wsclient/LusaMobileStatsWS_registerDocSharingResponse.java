/*
 * Represents the reply to the document-sharing call as a SOAP element with no child values. It can
 * be read from a received element, written back as an empty ns4-prefixed element, or parceled with
 * no data.
 */
package pt.torlefen.newsreader.wsclient;

import android.os.Parcel;
import android.os.Parcelable;

import org.w3c.dom.Element;

import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.WSHelper;
import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.WSObject;

public class LusaMobileStatsWS_registerDocSharingResponse extends WSObject implements Parcelable {

    /**
     * The creator builds an empty object and calls readFromParcel, which reads nothing because
     * writeToParcel writes nothing.
     */
    public static final Creator<LusaMobileStatsWS_registerDocSharingResponse> CREATOR = new Creator<LusaMobileStatsWS_registerDocSharingResponse>() {
        @Override
        public LusaMobileStatsWS_registerDocSharingResponse createFromParcel(Parcel source) {
            LusaMobileStatsWS_registerDocSharingResponse o = new LusaMobileStatsWS_registerDocSharingResponse();
            o.readFromParcel(source);
            return o;
        }

        @Override
        public LusaMobileStatsWS_registerDocSharingResponse[] newArray(int size) {
            return new LusaMobileStatsWS_registerDocSharingResponse[size];
        }

    };

    public static LusaMobileStatsWS_registerDocSharingResponse loadFrom(Element soap) throws Exception
    {
        LusaMobileStatsWS_registerDocSharingResponse o = null;
        // A null element returns null rather than an empty response, so callers must check the
        // result.
        if(soap==null) return null;
        o = new LusaMobileStatsWS_registerDocSharingResponse();
        o.load(soap);
        return o;
    }

    protected void load(Element e) throws Exception
    {

    }

    @Override
    public Element toXMLElement(WSHelper helper, Element parent) {
        // The parent argument is not read. fillXML adds no children, so the element stays empty.
        Element r = helper.createElement("ns4:registerDocSharingResponse");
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
