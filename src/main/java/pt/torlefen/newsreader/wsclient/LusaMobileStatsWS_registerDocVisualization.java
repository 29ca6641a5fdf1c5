/*
 * Holds the eight values of a document-view statistics request and converts them to and from a
 * received SOAP element, an ns4-prefixed element built for sending, and an Android Parcel. Every
 * conversion walks the fields in one fixed order: guid, docId, subsId, category, section,
 * subscriptionType, deviceType, deviceOS. docId and subsId are nullable Longs and the rest are
 * Strings. loadFrom and the CREATOR each create a fresh instance and then fill it through load or
 * readFromParcel.
 */
package pt.torlefen.newsreader.wsclient;

import android.os.Parcel;
import android.os.Parcelable;

import org.w3c.dom.Element;

import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.WSHelper;
import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.WSObject;

public class LusaMobileStatsWS_registerDocVisualization extends WSObject implements Parcelable {

    /**
     * The creator uses the no-argument constructor and then readFromParcel. It relies on
     * writeToParcel having written the values in the order that readFromParcel reads them.
     */
    public static final Creator<LusaMobileStatsWS_registerDocVisualization> CREATOR = new Creator<LusaMobileStatsWS_registerDocVisualization>() {
        @Override
        public LusaMobileStatsWS_registerDocVisualization createFromParcel(Parcel source) {
            LusaMobileStatsWS_registerDocVisualization o = new LusaMobileStatsWS_registerDocVisualization();
            o.readFromParcel(source);
            return o;
        }

        @Override
        public LusaMobileStatsWS_registerDocVisualization[] newArray(int size) {
            return new LusaMobileStatsWS_registerDocVisualization[size];
        }

    };

    private String _guid;

    public String getguid(){ return _guid; }

    public void setguid(String value) { this._guid = value; }

    private Long _docId;

    public Long getdocId(){ return _docId; }

    public void setdocId(Long value) { this._docId = value; }

    private Long _subsId;

    public Long getsubsId(){ return _subsId; }

    public void setsubsId(Long value) { this._subsId = value; }

    private String _category;

    public String getcategory(){ return _category; }

    public void setcategory(String value) { this._category = value; }

    private String _section;

    public String getsection(){ return _section; }

    public void setsection(String value) { this._section = value; }

    private String _subscriptionType;

    public String getsubscriptionType(){ return _subscriptionType; }

    public void setsubscriptionType(String value) { this._subscriptionType = value; }

    private String _deviceType;

    public String getdeviceType(){ return _deviceType; }

    public void setdeviceType(String value) { this._deviceType = value; }

    private String _deviceOS;

    public String getdeviceOS(){ return _deviceOS; }

    public void setdeviceOS(String value) { this._deviceOS = value; }


    public static LusaMobileStatsWS_registerDocVisualization loadFrom(Element soap) throws Exception
    {
        LusaMobileStatsWS_registerDocVisualization o = null;
        // A null element returns null, not an object with every field null. An exception thrown by
        // load propagates out of this method.
        if(soap==null) return null;
        o = new LusaMobileStatsWS_registerDocVisualization();
        o.load(soap);
        return o;
    }

    protected void load(Element e) throws Exception
    {
        // Children are looked up by bare names such as "docId" and "subsId". fillXML writes the
        // same values under names prefixed with ns4.
        setguid(WSHelper.getString(e, "guid", false));
		setdocId(WSHelper.getLong(e, "docId", false));
		setsubsId(WSHelper.getLong(e, "subsId", false));
		setcategory(WSHelper.getString(e, "category", false));
		setsection(WSHelper.getString(e, "section", false));
		setsubscriptionType(WSHelper.getString(e, "subscriptionType", false));
		setdeviceType(WSHelper.getString(e, "deviceType", false));
		setdeviceOS(WSHelper.getString(e, "deviceOS", false));
	}

    @Override
    public Element toXMLElement(WSHelper helper, Element parent) {
        Element r = helper.createElement("ns4:registerDocVisualization");
        fillXML(helper,r);
        return r;
    }

    @Override
    public void fillXML(WSHelper helper,Element element) {
        // String.valueOf gives "7" for a subsId of 7L and the text "null" for a field left null.
        // So all eight addChild calls run with some string, whatever the object holds.
        helper.addChild(element,"ns4:guid", String.valueOf(_guid),false);
		helper.addChild(element,"ns4:docId", String.valueOf(_docId),false);
		helper.addChild(element,"ns4:subsId", String.valueOf(_subsId),false);
		helper.addChild(element,"ns4:category", String.valueOf(_category),false);
		helper.addChild(element,"ns4:section", String.valueOf(_section),false);
		helper.addChild(element,"ns4:subscriptionType", String.valueOf(_subscriptionType),false);
		helper.addChild(element,"ns4:deviceType", String.valueOf(_deviceType),false);
		helper.addChild(element,"ns4:deviceOS", String.valueOf(_deviceOS),false);
	}

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag with each value and accepts null. readFromParcel reads
        // positionally, so a field moved or added here must be moved or added at the same place
        // there, or later values land in the wrong fields and the casts fail.
        dest.writeValue(_guid);
		dest.writeValue(_docId);
		dest.writeValue(_subsId);
		dest.writeValue(_category);
		dest.writeValue(_section);
		dest.writeValue(_subscriptionType);
		dest.writeValue(_deviceType);
		dest.writeValue(_deviceOS);
	}

    void readFromParcel(Parcel source) {
        // readValue(null) uses the default class loader, which is enough for String and Long. Each
        // cast assumes the value at this position came from the matching line of writeToParcel.
        _guid = (String) source.readValue(null);
		_docId = (Long) source.readValue(null);
		_subsId = (Long) source.readValue(null);
		_category = (String) source.readValue(null);
		_section = (String) source.readValue(null);
		_subscriptionType = (String) source.readValue(null);
		_deviceType = (String) source.readValue(null);
		_deviceOS = (String) source.readValue(null);
	}
}
