/*
 * Stands for the reply to the app-ended call, which carries no values: load, fillXML and both
 * parcel methods do nothing, so an instance only shows that a reply element was there.
 * toXMLElement still builds an empty ns4:metodoAppEndedResponse element, and CREATOR rebuilds an
 * empty instance from a parcel that holds nothing for it.
 */
package pt.torlefen.newsreader.wsclient;

import android.os.Parcel;
import android.os.Parcelable;

import org.w3c.dom.Element;

import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.WSHelper;
import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.WSObject;

/**
 * metodoAppEndedResponse
 */
public class LusaMobileStatsWS_metodoAppEndedResponse extends WSObject implements Parcelable{



    /**
     * A null element gives null and any other element gives an empty instance; that difference is
     * the only information this type carries.
     */
    public static LusaMobileStatsWS_metodoAppEndedResponse loadFrom(Element xe) throws Exception{
        if(xe==null)
            return null;
        LusaMobileStatsWS_metodoAppEndedResponse result = new LusaMobileStatsWS_metodoAppEndedResponse();
        result.load(xe);
        return result;
    }

    protected void load(Element xe) throws Exception {

    }



    public Element toXMLElement(WSHelper helper,Element parent){

        Element element = helper.createElement("ns4:metodoAppEndedResponse");

        fillXML(helper,element);

        return element;
    }

    public void fillXML(WSHelper helper, Element element) {

    }

	public static final Parcelable.Creator<LusaMobileStatsWS_metodoAppEndedResponse> CREATOR
            = new Parcelable.Creator<LusaMobileStatsWS_metodoAppEndedResponse>() {
        public LusaMobileStatsWS_metodoAppEndedResponse createFromParcel(Parcel in) {
            LusaMobileStatsWS_metodoAppEndedResponse r = new LusaMobileStatsWS_metodoAppEndedResponse();
            r.readFromParcel(in);
            return r;
        }

        public LusaMobileStatsWS_metodoAppEndedResponse[] newArray(int size) {
            return new LusaMobileStatsWS_metodoAppEndedResponse[size];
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
     * Reads nothing, matching writeToParcel, which writes nothing; adding a field needs one write
     * and one read placed in the same order.
     */
    void readFromParcel(Parcel in) {

    }

}
