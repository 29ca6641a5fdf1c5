/*
 * Represents the reply to the document-view call as a SOAP element with no child values. It can be
 * loaded from a received element, written as an empty element named
 * ns4:registerDocVisualizationResponse, or parceled while carrying no data.
 */
package pt.torlefen.newsreader.wsclient;

import android.os.Parcel;
import android.os.Parcelable;

import org.w3c.dom.Element;

import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.WSHelper;
import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.WSObject;

public class LusaMobileStatsWS_registerDocVisualizationResponse extends WSObject implements Parcelable {

    /**
     * The creator returns an object built with the no-argument constructor. Its readFromParcel
     * reads nothing, matching writeToParcel, which writes nothing.
     */
    public static final Creator<LusaMobileStatsWS_registerDocVisualizationResponse> CREATOR = new Creator<LusaMobileStatsWS_registerDocVisualizationResponse>() {
        @Override
        public LusaMobileStatsWS_registerDocVisualizationResponse createFromParcel(Parcel source) {
            LusaMobileStatsWS_registerDocVisualizationResponse o = new LusaMobileStatsWS_registerDocVisualizationResponse();
            o.readFromParcel(source);
            return o;
        }

        @Override
        public LusaMobileStatsWS_registerDocVisualizationResponse[] newArray(int size) {
            return new LusaMobileStatsWS_registerDocVisualizationResponse[size];
        }

    };

    public static LusaMobileStatsWS_registerDocVisualizationResponse loadFrom(Element soap) throws Exception
    {
        LusaMobileStatsWS_registerDocVisualizationResponse o = null;
        // A null element returns null instead of an empty response, so the caller has to check the
        // result.
        if(soap==null) return null;
        o = new LusaMobileStatsWS_registerDocVisualizationResponse();
        o.load(soap);
        return o;
    }

    protected void load(Element e) throws Exception
    {

    }

    @Override
    public Element toXMLElement(WSHelper helper, Element parent) {
        // The parent argument is not read. With no fields, fillXML adds no children to the new
        // element.
        Element r = helper.createElement("ns4:registerDocVisualizationResponse");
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
