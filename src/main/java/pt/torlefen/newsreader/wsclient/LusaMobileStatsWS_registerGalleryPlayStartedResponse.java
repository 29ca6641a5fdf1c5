/*
 * Maps the ns4:registerGalleryPlayStartedResponse element, which carries no values, so reading
 * XML, writing XML and parcelling all move no data. loadFrom still returns null for a null element
 * and an empty instance otherwise, so a caller can tell an absent reply from one that is present.
 */
package pt.torlefen.newsreader.wsclient;

import android.os.Parcel;
import android.os.Parcelable;

import org.w3c.dom.Element;

import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.WSHelper;
import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.WSObject;

 public class LusaMobileStatsWS_registerGalleryPlayStartedResponse extends WSObject implements Parcelable {
 	

	
	
	

	public static LusaMobileStatsWS_registerGalleryPlayStartedResponse loadFrom(Element element) throws Exception{
		LusaMobileStatsWS_registerGalleryPlayStartedResponse result;
		if (element == null)
			result = null;
		else{
			result  = new LusaMobileStatsWS_registerGalleryPlayStartedResponse();
			result.load(element);
		}
		return result;
	}

	/**
	 * Reads no child values; whatever the element holds is ignored.
	 */
	protected void load(Element element) throws Exception {

	}
	
	
	
	@Override
	public Element toXMLElement(WSHelper doc, Element parent) {
		// The parent argument is not read, and fillXML adds nothing, so the result is an element
		// with no children.
		Element e = doc.createElement("ns4:registerGalleryPlayStartedResponse");
		this.fillXML(doc,e);
		return e;
	}
	
	@Override
	public void fillXML(WSHelper doc, Element parent) {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<LusaMobileStatsWS_registerGalleryPlayStartedResponse> CREATOR
	= new Parcelable.Creator<LusaMobileStatsWS_registerGalleryPlayStartedResponse>() {
		public LusaMobileStatsWS_registerGalleryPlayStartedResponse createFromParcel(Parcel parcel) {
			LusaMobileStatsWS_registerGalleryPlayStartedResponse result =  new LusaMobileStatsWS_registerGalleryPlayStartedResponse();
			result.readFromParcel(parcel);
			return result;
		}

		public LusaMobileStatsWS_registerGalleryPlayStartedResponse[] newArray(int size) {
			return new LusaMobileStatsWS_registerGalleryPlayStartedResponse[size];
		}
	};

	/**
	 * Writes nothing, so readFromParcel must read nothing to stay in step with the parcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {


	}


	void readFromParcel(Parcel parcel){


	}
}
