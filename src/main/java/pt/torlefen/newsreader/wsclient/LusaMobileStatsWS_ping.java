/*
 * Stands for the ping request, which carries no values. toXMLElement builds an empty ns4:ping
 * element, and the XML and parcel methods have nothing to read or write, so every instance is the
 * same.
 */
package pt.torlefen.newsreader.wsclient;

import android.os.Parcel;
import android.os.Parcelable;

import org.w3c.dom.Element;

import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.WSHelper;
import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.WSObject;

/**
 * ping
 */
public class LusaMobileStatsWS_ping extends WSObject implements Parcelable{



    /**
     * Returns null for a null element, otherwise an empty instance, because load reads nothing.
     */
    public static LusaMobileStatsWS_ping loadFrom(Element xe) throws Exception{
        if(xe==null)
            return null;
        LusaMobileStatsWS_ping result = new LusaMobileStatsWS_ping();
        result.load(xe);
        return result;
    }

    protected void load(Element xe) throws Exception {

    }



    /**
     * The element comes only from helper.createElement and fillXML, which adds no children, so the
     * result is a bare ns4:ping element.
     */
    public Element toXMLElement(WSHelper helper,Element parent){

        Element element = helper.createElement("ns4:ping");

        fillXML(helper,element);

        return element;
    }

    public void fillXML(WSHelper helper, Element element) {

    }

	public static final Parcelable.Creator<LusaMobileStatsWS_ping> CREATOR
            = new Parcelable.Creator<LusaMobileStatsWS_ping>() {
        public LusaMobileStatsWS_ping createFromParcel(Parcel in) {
            LusaMobileStatsWS_ping r = new LusaMobileStatsWS_ping();
            r.readFromParcel(in);
            return r;
        }

        public LusaMobileStatsWS_ping[] newArray(int size) {
            return new LusaMobileStatsWS_ping[size];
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
     * Empty to match writeToParcel; the two must stay in step if a field is added.
     */
    void readFromParcel(Parcel in) {

    }

}
