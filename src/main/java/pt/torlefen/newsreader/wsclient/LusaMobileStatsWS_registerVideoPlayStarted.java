/*
 * Holds six request values and moves them between three forms: a DOM element read by load, an
 * ns4:registerVideoPlayStarted element built by toXMLElement and fillXML, and an Android Parcel.
 * loadFrom is the way in from XML and toXMLElement the way out. Each form uses the same field
 * order: guid, docId, subsId, subscriptionType, deviceType, deviceOS. readFromParcel must match
 * writeToParcel exactly, because Parcel values are positional.
 */
package pt.torlefen.newsreader.wsclient;

import android.os.Parcel;
import android.os.Parcelable;

import org.w3c.dom.Element;

import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.WSHelper;
import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.WSObject;

 public class LusaMobileStatsWS_registerVideoPlayStarted extends WSObject implements Parcelable {
 	
	private String _guid ;
	public String getguid() {
		return _guid;
	}
	public void setguid(String value) {
		this._guid = value;
	}
	
	/**
	 * Boxed Long, so docId and subsId can hold null; that is also their value before anything
	 * assigns them.
	 */
	private Long _docId ;
	public Long getdocId() {
		return _docId;
	}
	public void setdocId(Long value) {
		this._docId = value;
	}
	
	private Long _subsId ;
	public Long getsubsId() {
		return _subsId;
	}
	public void setsubsId(Long value) {
		this._subsId = value;
	}
	
	private String _subscriptionType ;
	public String getsubscriptionType() {
		return _subscriptionType;
	}
	public void setsubscriptionType(String value) {
		this._subscriptionType = value;
	}
	
	private String _deviceType ;
	public String getdeviceType() {
		return _deviceType;
	}
	public void setdeviceType(String value) {
		this._deviceType = value;
	}
	
	private String _deviceOS ;
	public String getdeviceOS() {
		return _deviceOS;
	}
	public void setdeviceOS(String value) {
		this._deviceOS = value;
	}
	

	/**
	 * Gives null for a null element; otherwise it builds a new instance, fills it through load and
	 * lets load's exceptions through.
	 */
	public static LusaMobileStatsWS_registerVideoPlayStarted loadFrom(Element element) throws Exception{
		LusaMobileStatsWS_registerVideoPlayStarted result;
		if (element == null)
			result = null;
		else{
			result  = new LusaMobileStatsWS_registerVideoPlayStarted();
			result.load(element);
		}
		return result;
	}

	protected void load(Element element) throws Exception {

		// The bare child names are used for lookup, unlike the ns4-prefixed names that fillXML
		// writes.
		setguid( WSHelper.getString(element,"guid",false));
		setdocId( WSHelper.getLong(element,"docId",false));
		setsubsId( WSHelper.getLong(element,"subsId",false));
		setsubscriptionType( WSHelper.getString(element,"subscriptionType",false));
		setdeviceType( WSHelper.getString(element,"deviceType",false));
		setdeviceOS( WSHelper.getString(element,"deviceOS",false));
	}
	
	
	
	@Override
	public Element toXMLElement(WSHelper doc, Element parent) {
		// The parent argument is not read; fillXML adds the six children to e.
		Element e = doc.createElement("ns4:registerVideoPlayStarted");
		this.fillXML(doc,e);
		return e;
	}
	
	@Override
	public void fillXML(WSHelper doc, Element parent) {
		// String.valueOf gives the text "null" for any unset field, and that text is passed to
		// addChild.
		doc.addChild(parent, "ns4:guid",String.valueOf(_guid),false);
		doc.addChild(parent, "ns4:docId",String.valueOf(_docId),false);
		doc.addChild(parent, "ns4:subsId",String.valueOf(_subsId),false);
		doc.addChild(parent, "ns4:subscriptionType",String.valueOf(_subscriptionType),false);
		doc.addChild(parent, "ns4:deviceType",String.valueOf(_deviceType),false);
		doc.addChild(parent, "ns4:deviceOS",String.valueOf(_deviceOS),false);

	}

	/**
	 * Returns 0 because none of the parcelled values is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The platform locates this static field by the name CREATOR; createFromParcel creates an
	 * empty instance and readFromParcel fills it.
	 */
	public static final Parcelable.Creator<LusaMobileStatsWS_registerVideoPlayStarted> CREATOR
	= new Parcelable.Creator<LusaMobileStatsWS_registerVideoPlayStarted>() {
		public LusaMobileStatsWS_registerVideoPlayStarted createFromParcel(Parcel parcel) {
			LusaMobileStatsWS_registerVideoPlayStarted result =  new LusaMobileStatsWS_registerVideoPlayStarted();
			result.readFromParcel(parcel);
			return result;
		}

		public LusaMobileStatsWS_registerVideoPlayStarted[] newArray(int size) {
			return new LusaMobileStatsWS_registerVideoPlayStarted[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue prefixes each value with a type tag, so null values are restored as null;
		// keep this order in step with readFromParcel.
		dest.writeValue(_guid);
		dest.writeValue(_docId);
		dest.writeValue(_subsId);
		dest.writeValue(_subscriptionType);
		dest.writeValue(_deviceType);
		dest.writeValue(_deviceOS);

	}


	void readFromParcel(Parcel parcel){

		// String and Long are platform types, so a null class loader is enough. If _subsId were
		// read before _docId, the values would swap silently, both being Long. If _guid and _docId
		// were read in swapped order, the cast to String would throw ClassCastException.
		_guid = (String) parcel.readValue(null);
		_docId = (Long) parcel.readValue(null);
		_subsId = (Long) parcel.readValue(null);
		_subscriptionType = (String) parcel.readValue(null);
		_deviceType = (String) parcel.readValue(null);
		_deviceOS = (String) parcel.readValue(null);

	}
}
