/*
 * Holds the six values of an app-ended report (an id string, a Long time span and four text
 * fields) and moves them between three forms: an incoming DOM element read by loadFrom and load,
 * an outgoing element built by toXMLElement through fillXML, and an Android Parcel written by
 * writeToParcel and read back by CREATOR through readFromParcel. Incoming XML is read by bare
 * child names such as guid, while outgoing children carry the ns4: prefix. The XML code and the
 * parcel code share the same private fields and list them in the same order, which the parcel
 * reading depends on.
 */
package pt.torlefen.newsreader.wsclient;

import android.os.Parcel;
import android.os.Parcelable;

import org.w3c.dom.Element;

import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.WSHelper;
import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.WSObject;

/**
 * metodoAppEnded
 */
public class LusaMobileStatsWS_metodoAppEnded extends WSObject implements Parcelable{

    private String _guid;

    public String getguid() {
        return _guid;
    }

    public void setguid(String value) {
        _guid = value;
    }

    /**
     * Boxed Long rather than long, so it can stay null after construction and come back as null
     * from a parcel round trip.
     */
    private Long _timeSpentOnApp;

    public Long gettimeSpentOnApp() {
        return _timeSpentOnApp;
    }

    public void settimeSpentOnApp(Long value) {
        _timeSpentOnApp = value;
    }

    private String _localDateTime;

    public String getlocalDateTime() {
        return _localDateTime;
    }

    public void setlocalDateTime(String value) {
        _localDateTime = value;
    }

    private String _subscriptionType;

    public String getsubscriptionType() {
        return _subscriptionType;
    }

    public void setsubscriptionType(String value) {
        _subscriptionType = value;
    }

    private String _deviceType;

    public String getdeviceType() {
        return _deviceType;
    }

    public void setdeviceType(String value) {
        _deviceType = value;
    }

    private String _deviceOS;

    public String getdeviceOS() {
        return _deviceOS;
    }

    public void setdeviceOS(String value) {
        _deviceOS = value;
    }


    /**
     * A null element gives null rather than an exception; any other element yields a new instance
     * filled by load.
     */
    public static LusaMobileStatsWS_metodoAppEnded loadFrom(Element xe) throws Exception{
        if(xe==null)
            return null;
        LusaMobileStatsWS_metodoAppEnded result = new LusaMobileStatsWS_metodoAppEnded();
        result.load(xe);
        return result;
    }

    protected void load(Element xe) throws Exception {

		setguid(WSHelper.getString(xe,"guid",false));

		// The only value read with getLong; the other five go through getString, matching the one
		// Long field.
		settimeSpentOnApp(WSHelper.getLong(xe,"timeSpentOnApp",false));

		setlocalDateTime(WSHelper.getString(xe,"localDateTime",false));

		setsubscriptionType(WSHelper.getString(xe,"subscriptionType",false));

		setdeviceType(WSHelper.getString(xe,"deviceType",false));

		setdeviceOS(WSHelper.getString(xe,"deviceOS",false));

    }



    public Element toXMLElement(WSHelper helper,Element parent){

        Element element = helper.createElement("ns4:metodoAppEnded");

        fillXML(helper,element);

        return element;
    }

    public void fillXML(WSHelper helper, Element element) {


        // String.valueOf turns a field that was never set into the four-letter text null, so
        // addChild always gets a string, never a null reference.
        helper.addChild(element,"ns4:guid", String.valueOf(_guid),false);



        // For the Long, String.valueOf gives its decimal digits, e.g. 5400 becomes the text 5400.
        helper.addChild(element,"ns4:timeSpentOnApp", String.valueOf(_timeSpentOnApp),false);



        helper.addChild(element,"ns4:localDateTime", String.valueOf(_localDateTime),false);



        helper.addChild(element,"ns4:subscriptionType", String.valueOf(_subscriptionType),false);



        helper.addChild(element,"ns4:deviceType", String.valueOf(_deviceType),false);



        helper.addChild(element,"ns4:deviceOS", String.valueOf(_deviceOS), false);

    }

	public static final Parcelable.Creator<LusaMobileStatsWS_metodoAppEnded> CREATOR
            = new Parcelable.Creator<LusaMobileStatsWS_metodoAppEnded>() {
        public LusaMobileStatsWS_metodoAppEnded createFromParcel(Parcel in) {
            LusaMobileStatsWS_metodoAppEnded r = new LusaMobileStatsWS_metodoAppEnded();
            r.readFromParcel(in);
            return r;
        }

        public LusaMobileStatsWS_metodoAppEnded[] newArray(int size) {
            return new LusaMobileStatsWS_metodoAppEnded[size];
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

        // writeValue stores a type tag with each value, which lets nulls pass through and lets
        // readFromParcel cast back; these six writes must stay in the same order as the six reads.
        out.writeValue(_guid);


        out.writeValue(_timeSpentOnApp);


        out.writeValue(_localDateTime);


        out.writeValue(_subscriptionType);


        out.writeValue(_deviceType);


        out.writeValue(_deviceOS);

    }

    void readFromParcel(Parcel in) {

        // Reads in exactly the order writeToParcel wrote; swapping two lines would put a value in
        // the wrong field or fail the cast, e.g. a Long cast to String. A null class loader is
        // enough here because only String and Long values are read.
        _guid = (String)in.readValue(null);


        _timeSpentOnApp = (Long)in.readValue(null);


        _localDateTime = (String)in.readValue(null);


        _subscriptionType = (String)in.readValue(null);


        _deviceType = (String)in.readValue(null);


        _deviceOS = (String)in.readValue(null);

    }

}
