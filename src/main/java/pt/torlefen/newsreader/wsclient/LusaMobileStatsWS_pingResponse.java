/*
 * Holds the single pingResult text of a ping reply and moves it between an incoming DOM element,
 * an outgoing ns4:pingResponse element and an Android Parcel. loadFrom and load read the child
 * named pingResult, fillXML writes it back under ns4:pingResult, and writeToParcel and
 * readFromParcel store and restore the same field.
 */
package pt.torlefen.newsreader.wsclient;

import android.os.Parcel;
import android.os.Parcelable;

import org.w3c.dom.Element;

import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.WSHelper;
import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.WSObject;

/**
 * pingResponse
 */
public class LusaMobileStatsWS_pingResponse extends WSObject implements Parcelable{

    private String _pingResult;

    public String getpingResult() {
        return _pingResult;
    }

    public void setpingResult(String value) {
        _pingResult = value;
    }


    /**
     * A null element gives null; otherwise load copies the pingResult child into a new instance.
     */
    public static LusaMobileStatsWS_pingResponse loadFrom(Element xe) throws Exception{
        if(xe==null)
            return null;
        LusaMobileStatsWS_pingResponse result = new LusaMobileStatsWS_pingResponse();
        result.load(xe);
        return result;
    }

    protected void load(Element xe) throws Exception {

		setpingResult(WSHelper.getString(xe,"pingResult",false));

    }



    public Element toXMLElement(WSHelper helper,Element parent){

        Element element = helper.createElement("ns4:pingResponse");

        fillXML(helper,element);

        return element;
    }

    public void fillXML(WSHelper helper, Element element) {


        // String.valueOf turns an unset result into the text null, so addChild always gets a
        // string.
        helper.addChild(element,"ns4:pingResult", String.valueOf(_pingResult), false);

    }

	public static final Parcelable.Creator<LusaMobileStatsWS_pingResponse> CREATOR
            = new Parcelable.Creator<LusaMobileStatsWS_pingResponse>() {
        public LusaMobileStatsWS_pingResponse createFromParcel(Parcel in) {
            LusaMobileStatsWS_pingResponse r = new LusaMobileStatsWS_pingResponse();
            r.readFromParcel(in);
            return r;
        }

        public LusaMobileStatsWS_pingResponse[] newArray(int size) {
            return new LusaMobileStatsWS_pingResponse[size];
        }
    };

	@Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Save the object to a parcel.
     */
    public void writeToParcel(Parcel out, int flags) {

        // writeValue tags the value with its type, so a null result is kept and readFromParcel can
        // cast it back to String.
        out.writeValue(_pingResult);

    }

    void readFromParcel(Parcel in) {

        // Only one value was written, so the single read needs no ordering care.
        _pingResult = (String)in.readValue(null);

    }

}
