/*
 * Holds ten values describing a client device and app build (nine strings and one Long,
 * buildVersion) and moves them between three forms: an incoming DOM element read by loadFrom and
 * load, an outgoing ns4:registerClientInformation element built by toXMLElement through fillXML,
 * and an Android Parcel written by writeToParcel and read back by CREATOR through readFromParcel.
 * Incoming children are looked up by bare names, outgoing ones get the ns4: prefix. All three
 * paths walk the fields in one fixed order, from guid through buildVersion to deviceOS, and the
 * parcel reading depends on that order.
 */
package pt.torlefen.newsreader.wsclient;

import android.os.Parcel;
import android.os.Parcelable;

import org.w3c.dom.Element;

import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.WSHelper;
import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.WSObject;

/**
 * registerClientInformation
 */
public class LusaMobileStatsWS_registerClientInformation extends WSObject implements Parcelable{

    private String _guid;

    public String getguid() {
        return _guid;
    }

    public void setguid(String value) {
        _guid = value;
    }

    private String _manufacturer;

    public String getmanufacturer() {
        return _manufacturer;
    }

    public void setmanufacturer(String value) {
        _manufacturer = value;
    }

    private String _model;

    public String getmodel() {
        return _model;
    }

    public void setmodel(String value) {
        _model = value;
    }

    private String _osVersion;

    public String getosVersion() {
        return _osVersion;
    }

    public void setosVersion(String value) {
        _osVersion = value;
    }

    private String _clientVersion;

    public String getclientVersion() {
        return _clientVersion;
    }

    public void setclientVersion(String value) {
        _clientVersion = value;
    }

    /**
     * Boxed Long, so it can be null before its setter runs and after a parcel round trip.
     */
    private Long _buildVersion;

    public Long getbuildVersion() {
        return _buildVersion;
    }

    public void setbuildVersion(Long value) {
        _buildVersion = value;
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
    public static LusaMobileStatsWS_registerClientInformation loadFrom(Element xe) throws Exception{
        if(xe==null)
            return null;
        LusaMobileStatsWS_registerClientInformation result = new LusaMobileStatsWS_registerClientInformation();
        result.load(xe);
        return result;
    }

    protected void load(Element xe) throws Exception {

		setguid(WSHelper.getString(xe,"guid",false));

		setmanufacturer(WSHelper.getString(xe,"manufacturer",false));

		setmodel(WSHelper.getString(xe,"model",false));

		setosVersion(WSHelper.getString(xe,"osVersion",false));

		setclientVersion(WSHelper.getString(xe,"clientVersion",false));

		// The only value read with getLong, matching buildVersion, the one Long field; the other
		// nine use getString.
		setbuildVersion(WSHelper.getLong(xe,"buildVersion",false));

		setlocalDateTime(WSHelper.getString(xe,"localDateTime",false));

		setsubscriptionType(WSHelper.getString(xe,"subscriptionType",false));

		setdeviceType(WSHelper.getString(xe,"deviceType",false));

		setdeviceOS(WSHelper.getString(xe,"deviceOS",false));

    }



    public Element toXMLElement(WSHelper helper,Element parent){

        Element element = helper.createElement("ns4:registerClientInformation");

        fillXML(helper,element);

        return element;
    }

    public void fillXML(WSHelper helper, Element element) {


        // String.valueOf turns an unset field into the four-letter text null, so addChild always
        // gets a string, never a null reference.
        helper.addChild(element,"ns4:guid", String.valueOf(_guid),false);



        helper.addChild(element,"ns4:manufacturer", String.valueOf(_manufacturer),false);



        helper.addChild(element,"ns4:model", String.valueOf(_model),false);



        helper.addChild(element,"ns4:osVersion", String.valueOf(_osVersion),false);



        helper.addChild(element,"ns4:clientVersion", String.valueOf(_clientVersion),false);



        // For the Long, String.valueOf writes its decimal digits, e.g. 42 becomes the text 42.
        helper.addChild(element,"ns4:buildVersion", String.valueOf(_buildVersion),false);



        helper.addChild(element,"ns4:localDateTime", String.valueOf(_localDateTime),false);



        helper.addChild(element,"ns4:subscriptionType", String.valueOf(_subscriptionType),false);



        helper.addChild(element,"ns4:deviceType", String.valueOf(_deviceType),false);



        helper.addChild(element,"ns4:deviceOS", String.valueOf(_deviceOS), false);

    }

	public static final Parcelable.Creator<LusaMobileStatsWS_registerClientInformation> CREATOR
            = new Parcelable.Creator<LusaMobileStatsWS_registerClientInformation>() {
        public LusaMobileStatsWS_registerClientInformation createFromParcel(Parcel in) {
            LusaMobileStatsWS_registerClientInformation r = new LusaMobileStatsWS_registerClientInformation();
            r.readFromParcel(in);
            return r;
        }

        public LusaMobileStatsWS_registerClientInformation[] newArray(int size) {
            return new LusaMobileStatsWS_registerClientInformation[size];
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

        // writeValue stores a type tag with each value, so nulls pass through and the reads can
        // cast back; these ten writes must keep the same order as the ten reads.
        out.writeValue(_guid);


        out.writeValue(_manufacturer);


        out.writeValue(_model);


        out.writeValue(_osVersion);


        out.writeValue(_clientVersion);


        // buildVersion is written sixth, as a Long, and must also be read sixth.
        out.writeValue(_buildVersion);


        out.writeValue(_localDateTime);


        out.writeValue(_subscriptionType);


        out.writeValue(_deviceType);


        out.writeValue(_deviceOS);

    }

    void readFromParcel(Parcel in) {

        // Reads in exactly the order writeToParcel wrote; a swap would put values in the wrong
        // fields or fail a cast. A null class loader is enough because only String and Long values
        // are read.
        _guid = (String)in.readValue(null);


        _manufacturer = (String)in.readValue(null);


        _model = (String)in.readValue(null);


        _osVersion = (String)in.readValue(null);


        _clientVersion = (String)in.readValue(null);


        // The sixth read is cast to Long to match the sixth write; everything else is cast to
        // String.
        _buildVersion = (Long)in.readValue(null);


        _localDateTime = (String)in.readValue(null);


        _subscriptionType = (String)in.readValue(null);


        _deviceType = (String)in.readValue(null);


        _deviceOS = (String)in.readValue(null);

    }

}
