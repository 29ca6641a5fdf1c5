/*
 * Holds the five text values of an app-started report and moves them between three forms: an
 * incoming DOM element read by loadFrom and load, an outgoing element built by toXMLElement
 * through fillXML, and an Android Parcel written by writeToParcel and read back by CREATOR through
 * readFromParcel. Incoming children are looked up by bare names such as guid, while outgoing ones
 * get the ns4: prefix. Both the XML and parcel paths walk the fields in one fixed order: guid,
 * localDateTime, subscriptionType, deviceType, deviceOS.
 */
package pt.torlefen.newsreader.wsclient;

import android.os.Parcel;
import android.os.Parcelable;

import org.w3c.dom.Element;

import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.WSHelper;
import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.WSObject;

/**
 * metodoAppStarted
 */
public class LusaMobileStatsWS_metodoAppStarted extends WSObject implements Parcelable{

    private String _guid;

    public String getguid() {
        return _guid;
    }

    public void setguid(String value) {
        _guid = value;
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
     * A null element gives null instead of throwing; otherwise a new instance is filled by load.
     */
    public static LusaMobileStatsWS_metodoAppStarted loadFrom(Element xe) throws Exception{
        if(xe==null)
            return null;
        LusaMobileStatsWS_metodoAppStarted result = new LusaMobileStatsWS_metodoAppStarted();
        result.load(xe);
        return result;
    }

    protected void load(Element xe) throws Exception {

		// Every value here is read with getString, since all five fields are String.
		setguid(WSHelper.getString(xe,"guid",false));

		setlocalDateTime(WSHelper.getString(xe,"localDateTime",false));

		setsubscriptionType(WSHelper.getString(xe,"subscriptionType",false));

		setdeviceType(WSHelper.getString(xe,"deviceType",false));

		setdeviceOS(WSHelper.getString(xe,"deviceOS",false));

    }



    public Element toXMLElement(WSHelper helper,Element parent){

        Element element = helper.createElement("ns4:metodoAppStarted");

        fillXML(helper,element);

        return element;
    }

    public void fillXML(WSHelper helper, Element element) {


        // String.valueOf turns an unset field into the text null, so addChild always receives a
        // string.
        helper.addChild(element,"ns4:guid", String.valueOf(_guid),false);



        helper.addChild(element,"ns4:localDateTime", String.valueOf(_localDateTime),false);



        helper.addChild(element,"ns4:subscriptionType", String.valueOf(_subscriptionType),false);



        helper.addChild(element,"ns4:deviceType", String.valueOf(_deviceType),false);



        helper.addChild(element,"ns4:deviceOS", String.valueOf(_deviceOS), false);

    }

	public static final Parcelable.Creator<LusaMobileStatsWS_metodoAppStarted> CREATOR
            = new Parcelable.Creator<LusaMobileStatsWS_metodoAppStarted>() {
        public LusaMobileStatsWS_metodoAppStarted createFromParcel(Parcel in) {
            LusaMobileStatsWS_metodoAppStarted r = new LusaMobileStatsWS_metodoAppStarted();
            r.readFromParcel(in);
            return r;
        }

        public LusaMobileStatsWS_metodoAppStarted[] newArray(int size) {
            return new LusaMobileStatsWS_metodoAppStarted[size];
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

        // writeValue writes a type tag before each value, so null fields survive the trip; the
        // order of these five writes must match the reads in readFromParcel.
        out.writeValue(_guid);


        out.writeValue(_localDateTime);


        out.writeValue(_subscriptionType);


        out.writeValue(_deviceType);


        out.writeValue(_deviceOS);

    }

    void readFromParcel(Parcel in) {

        // Reads back in the order written; moving one line would shift every later value into the
        // wrong field.
        _guid = (String)in.readValue(null);


        _localDateTime = (String)in.readValue(null);


        _subscriptionType = (String)in.readValue(null);


        _deviceType = (String)in.readValue(null);


        _deviceOS = (String)in.readValue(null);

    }

}
