/*
 * Stands for the reply to the app-started call and carries no values: load, fillXML, writeToParcel
 * and readFromParcel are all empty. loadFrom therefore only tells whether a reply element existed,
 * and toXMLElement builds a bare ns4:metodoAppStartedResponse element with no children.
 */
package pt.torlefen.newsreader.wsclient;

import android.os.Parcel;
import android.os.Parcelable;

import org.w3c.dom.Element;

import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.WSHelper;
import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.WSObject;

/**
 * metodoAppStartedResponse
 */
public class LusaMobileStatsWS_metodoAppStartedResponse extends WSObject implements Parcelable{



    /**
     * Null in gives null out; any other element gives an empty instance, since load reads nothing.
     */
    public static LusaMobileStatsWS_metodoAppStartedResponse loadFrom(Element xe) throws Exception{
        if(xe==null)
            return null;
        LusaMobileStatsWS_metodoAppStartedResponse result = new LusaMobileStatsWS_metodoAppStartedResponse();
        result.load(xe);
        return result;
    }

    protected void load(Element xe) throws Exception {

    }



    public Element toXMLElement(WSHelper helper,Element parent){

        Element element = helper.createElement("ns4:metodoAppStartedResponse");

        fillXML(helper,element);

        return element;
    }

    /**
     * No children are added, so the element from toXMLElement stays empty.
     */
    public void fillXML(WSHelper helper, Element element) {

    }

	public static final Parcelable.Creator<LusaMobileStatsWS_metodoAppStartedResponse> CREATOR
            = new Parcelable.Creator<LusaMobileStatsWS_metodoAppStartedResponse>() {
        public LusaMobileStatsWS_metodoAppStartedResponse createFromParcel(Parcel in) {
            LusaMobileStatsWS_metodoAppStartedResponse r = new LusaMobileStatsWS_metodoAppStartedResponse();
            r.readFromParcel(in);
            return r;
        }

        public LusaMobileStatsWS_metodoAppStartedResponse[] newArray(int size) {
            return new LusaMobileStatsWS_metodoAppStartedResponse[size];
        }
    };

	@Override
    public int describeContents() {
        return 0;
    }

    /**
     * Save the object to a parcel.
     */
    public void writeToParcel(Parcel out, int flags) {

    }

    /**
     * Nothing to read, matching the empty writeToParcel; any field added later needs a matching
     * write and read in the same order.
     */
    void readFromParcel(Parcel in) {

    }

}
