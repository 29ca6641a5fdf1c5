/*
 * Holds the six values of a document-sharing statistics request and moves them between three
 * forms: a received SOAP element read through WSHelper, an ns4-prefixed element built for sending,
 * and an Android Parcel. load, fillXML, writeToParcel and readFromParcel all handle the fields in
 * the same order: guid, docId, method, subscriptionType, deviceType, deviceOS. loadFrom and the
 * CREATOR each make a new instance and then fill it. docId is the only numeric field and is held
 * as a nullable Long, while the rest are Strings.
 */
package pt.torlefen.newsreader.wsclient;

import android.os.Parcel;
import android.os.Parcelable;

import org.w3c.dom.Element;

import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.WSHelper;
import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.WSObject;

public class LusaMobileStatsWS_registerDocSharing extends WSObject implements Parcelable {

    /**
     * The creator builds an object with the no-argument constructor and then calls readFromParcel,
     * which depends on the field order that writeToParcel used.
     */
    public static final Creator<LusaMobileStatsWS_registerDocSharing> CREATOR = new Creator<LusaMobileStatsWS_registerDocSharing>() {
        @Override
        public LusaMobileStatsWS_registerDocSharing createFromParcel(Parcel source) {
            LusaMobileStatsWS_registerDocSharing o = new LusaMobileStatsWS_registerDocSharing();
            o.readFromParcel(source);
            return o;
        }

        @Override
        public LusaMobileStatsWS_registerDocSharing[] newArray(int size) {
            return new LusaMobileStatsWS_registerDocSharing[size];
        }

    };

    private String _guid;

    public String getguid(){ return _guid; }

    public void setguid(String value) { this._guid = value; }

    private Long _docId;

    public Long getdocId(){ return _docId; }

    public void setdocId(Long value) { this._docId = value; }

    private String _method;

    public String getmethod(){ return _method; }

    public void setmethod(String value) { this._method = value; }

    private String _subscriptionType;

    public String getsubscriptionType(){ return _subscriptionType; }

    public void setsubscriptionType(String value) { this._subscriptionType = value; }

    private String _deviceType;

    public String getdeviceType(){ return _deviceType; }

    public void setdeviceType(String value) { this._deviceType = value; }

    private String _deviceOS;

    public String getdeviceOS(){ return _deviceOS; }

    public void setdeviceOS(String value) { this._deviceOS = value; }


    public static LusaMobileStatsWS_registerDocSharing loadFrom(Element soap) throws Exception
    {
        LusaMobileStatsWS_registerDocSharing o = null;
        // A null element returns null instead of an object with all fields null. Any exception
        // from load propagates out, so no instance is returned in that case.
        if(soap==null) return null;
        o = new LusaMobileStatsWS_registerDocSharing();
        o.load(soap);
        return o;
    }

    protected void load(Element e) throws Exception
    {
        // Each child is looked up by its bare name, such as "guid", while fillXML writes the same
        // values under ns4-prefixed names.
        setguid(WSHelper.getString(e, "guid", false));
		setdocId(WSHelper.getLong(e, "docId", false));
		setmethod(WSHelper.getString(e, "method", false));
		setsubscriptionType(WSHelper.getString(e, "subscriptionType", false));
		setdeviceType(WSHelper.getString(e, "deviceType", false));
		setdeviceOS(WSHelper.getString(e, "deviceOS", false));
	}

    @Override
    public Element toXMLElement(WSHelper helper, Element parent) {
        Element r = helper.createElement("ns4:registerDocSharing");
        fillXML(helper,r);
        return r;
    }

    @Override
    public void fillXML(WSHelper helper,Element element) {
        // String.valueOf turns a Long such as 42 into "42" and a null field into the text "null".
        // So each of the six addChild calls runs whatever the fields hold.
        helper.addChild(element,"ns4:guid", String.valueOf(_guid),false);
		helper.addChild(element,"ns4:docId", String.valueOf(_docId),false);
		helper.addChild(element,"ns4:method", String.valueOf(_method),false);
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
        // writeValue tags each value with its type and accepts null. readFromParcel must read the
        // values back in exactly this order: moving or adding a field here without the same change
        // there shifts every later value and breaks the casts.
        dest.writeValue(_guid);
		dest.writeValue(_docId);
		dest.writeValue(_method);
		dest.writeValue(_subscriptionType);
		dest.writeValue(_deviceType);
		dest.writeValue(_deviceOS);
	}

    void readFromParcel(Parcel source) {
        // readValue(null) uses the default class loader, which is enough for String and Long. Each
        // cast expects the value written by the matching line of writeToParcel.
        _guid = (String) source.readValue(null);
		_docId = (Long) source.readValue(null);
		_method = (String) source.readValue(null);
		_subscriptionType = (String) source.readValue(null);
		_deviceType = (String) source.readValue(null);
		_deviceOS = (String) source.readValue(null);
	}
}
