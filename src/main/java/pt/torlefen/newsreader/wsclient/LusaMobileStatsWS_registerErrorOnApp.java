/*
 * Holds an application error report of twelve values: identifiers, device and version details, the
 * error message, exception and stack trace text, and the subscription and device kinds. It
 * converts them to and from a received SOAP element, an ns4-prefixed element built for sending,
 * and an Android Parcel. load, fillXML, writeToParcel and readFromParcel all use one fixed field
 * order, from guid through deviceOS, so a change to the field set must be made in all four.
 * buildVersion is the only numeric field, a nullable Long, and the other eleven fields are
 * Strings.
 */
package pt.torlefen.newsreader.wsclient;

import android.os.Parcel;
import android.os.Parcelable;

import org.w3c.dom.Element;

import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.WSHelper;
import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.WSObject;

public class LusaMobileStatsWS_registerErrorOnApp extends WSObject implements Parcelable {

    /**
     * The creator makes an object with the no-argument constructor and then fills it with
     * readFromParcel. That step depends on writeToParcel having written the values in the same
     * positional order.
     */
    public static final Creator<LusaMobileStatsWS_registerErrorOnApp> CREATOR = new Creator<LusaMobileStatsWS_registerErrorOnApp>() {
        @Override
        public LusaMobileStatsWS_registerErrorOnApp createFromParcel(Parcel source) {
            LusaMobileStatsWS_registerErrorOnApp o = new LusaMobileStatsWS_registerErrorOnApp();
            o.readFromParcel(source);
            return o;
        }

        @Override
        public LusaMobileStatsWS_registerErrorOnApp[] newArray(int size) {
            return new LusaMobileStatsWS_registerErrorOnApp[size];
        }

    };

    private String _guid;

    public String getguid(){ return _guid; }

    public void setguid(String value) { this._guid = value; }

    private String _manufacturer;

    public String getmanufacturer(){ return _manufacturer; }

    public void setmanufacturer(String value) { this._manufacturer = value; }

    private String _model;

    public String getmodel(){ return _model; }

    public void setmodel(String value) { this._model = value; }

    private String _osVersion;

    public String getosVersion(){ return _osVersion; }

    public void setosVersion(String value) { this._osVersion = value; }

    private String _appVersion;

    public String getappVersion(){ return _appVersion; }

    public void setappVersion(String value) { this._appVersion = value; }

    private Long _buildVersion;

    public Long getbuildVersion(){ return _buildVersion; }

    public void setbuildVersion(Long value) { this._buildVersion = value; }

    private String _errorMsg;

    public String geterrorMsg(){ return _errorMsg; }

    public void seterrorMsg(String value) { this._errorMsg = value; }

    private String _exception;

    public String getexception(){ return _exception; }

    public void setexception(String value) { this._exception = value; }

    private String _stackTrace;

    public String getstackTrace(){ return _stackTrace; }

    public void setstackTrace(String value) { this._stackTrace = value; }

    private String _subscriptionType;

    public String getsubscriptionType(){ return _subscriptionType; }

    public void setsubscriptionType(String value) { this._subscriptionType = value; }

    private String _deviceType;

    public String getdeviceType(){ return _deviceType; }

    public void setdeviceType(String value) { this._deviceType = value; }

    private String _deviceOS;

    public String getdeviceOS(){ return _deviceOS; }

    public void setdeviceOS(String value) { this._deviceOS = value; }


    public static LusaMobileStatsWS_registerErrorOnApp loadFrom(Element soap) throws Exception
    {
        LusaMobileStatsWS_registerErrorOnApp o = null;
        // A null element returns null rather than an object with all twelve fields null. Any
        // exception from load propagates, so no instance is returned in that case.
        if(soap==null) return null;
        o = new LusaMobileStatsWS_registerErrorOnApp();
        o.load(soap);
        return o;
    }

    protected void load(Element e) throws Exception
    {
        // Each value is read by its bare child name, such as "errorMsg" or "stackTrace", while
        // fillXML writes the same values under ns4-prefixed names. buildVersion is read with
        // getLong, and the others with getString.
        setguid(WSHelper.getString(e, "guid", false));
		setmanufacturer(WSHelper.getString(e, "manufacturer", false));
		setmodel(WSHelper.getString(e, "model", false));
		setosVersion(WSHelper.getString(e, "osVersion", false));
		setappVersion(WSHelper.getString(e, "appVersion", false));
		setbuildVersion(WSHelper.getLong(e, "buildVersion", false));
		seterrorMsg(WSHelper.getString(e, "errorMsg", false));
		setexception(WSHelper.getString(e, "exception", false));
		setstackTrace(WSHelper.getString(e, "stackTrace", false));
		setsubscriptionType(WSHelper.getString(e, "subscriptionType", false));
		setdeviceType(WSHelper.getString(e, "deviceType", false));
		setdeviceOS(WSHelper.getString(e, "deviceOS", false));
	}

    @Override
    public Element toXMLElement(WSHelper helper, Element parent) {
        // The parent argument is not read here. The element is created by the helper and filled
        // with twelve children by fillXML.
        Element r = helper.createElement("ns4:registerErrorOnApp");
        fillXML(helper,r);
        return r;
    }

    @Override
    public void fillXML(WSHelper helper,Element element) {
        // String.valueOf turns a buildVersion of 120L into "120" and any null field into the text
        // "null". So each of the twelve addChild calls runs whatever the fields hold. The values
        // go out in the same order that load reads them.
        helper.addChild(element,"ns4:guid", String.valueOf(_guid),false);
		helper.addChild(element,"ns4:manufacturer", String.valueOf(_manufacturer),false);
		helper.addChild(element,"ns4:model", String.valueOf(_model),false);
		helper.addChild(element,"ns4:osVersion", String.valueOf(_osVersion),false);
		helper.addChild(element,"ns4:appVersion", String.valueOf(_appVersion),false);
		helper.addChild(element,"ns4:buildVersion", String.valueOf(_buildVersion),false);
		helper.addChild(element,"ns4:errorMsg", String.valueOf(_errorMsg),false);
		helper.addChild(element,"ns4:exception", String.valueOf(_exception),false);
		helper.addChild(element,"ns4:stackTrace", String.valueOf(_stackTrace),false);
		helper.addChild(element,"ns4:subscriptionType", String.valueOf(_subscriptionType),false);
		helper.addChild(element,"ns4:deviceType", String.valueOf(_deviceType),false);
		helper.addChild(element,"ns4:deviceOS", String.valueOf(_deviceOS),false);
	}

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with each value and accepts null. readFromParcel reads back
        // by position, so the twelve writes here must stay in step with its twelve reads. A field
        // inserted or moved in only one place shifts every later value, for example putting a
        // String where the Long cast at buildVersion expects a Long.
        dest.writeValue(_guid);
		dest.writeValue(_manufacturer);
		dest.writeValue(_model);
		dest.writeValue(_osVersion);
		dest.writeValue(_appVersion);
		dest.writeValue(_buildVersion);
		dest.writeValue(_errorMsg);
		dest.writeValue(_exception);
		dest.writeValue(_stackTrace);
		dest.writeValue(_subscriptionType);
		dest.writeValue(_deviceType);
		dest.writeValue(_deviceOS);
	}

    void readFromParcel(Parcel source) {
        // readValue(null) uses the default class loader, which is enough for String and Long. Each
        // cast assumes the value at this position came from the matching line of writeToParcel.
        _guid = (String) source.readValue(null);
		_manufacturer = (String) source.readValue(null);
		_model = (String) source.readValue(null);
		_osVersion = (String) source.readValue(null);
		_appVersion = (String) source.readValue(null);
		_buildVersion = (Long) source.readValue(null);
		_errorMsg = (String) source.readValue(null);
		_exception = (String) source.readValue(null);
		_stackTrace = (String) source.readValue(null);
		_subscriptionType = (String) source.readValue(null);
		_deviceType = (String) source.readValue(null);
		_deviceOS = (String) source.readValue(null);
	}
}
