/*
 * Extends the document with a CDATA body and related photos, and derives image URLs from the first
 * related photo.
 */
package pt.torlefen.newsreader.models;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class DocumentText extends Document implements Serializable {

	private static final long	serialVersionUID	= -68854798885922891L;

	@Element(name = "body", data = true)
	private String				body;

	@ElementList(name = "relatedPhotos")
	private List<Photo>			relatedPhotos;

	public String getBody() {
		return this.body;
	}

	public List<Photo> getRelatedPhotos() {
		return this.relatedPhotos;
	}
	
	/**
	 * Returns an empty string when there are no related photos, and otherwise the first photo's
	 * menu URL or density-based URL, depending on forMenus.
	 */
	public String getImageURLByScreenSize (boolean forMenus){
		
		String imageURL = "";
		
		if ( getRelatedPhotos().size() != 0 )
			imageURL = ( forMenus ? getRelatedPhotos().get(0).getImageURLByScreenSizeForMenus() : getRelatedPhotos().get(0).getImageURLByScreenDensity() );
		
		return imageURL;
	}
	
	// picks the image of the first related photo for the given width in pixels
	public String getImageURLByScreenPixels (float screenPixel){
		
		String imageURL = "";
		
		// Checks for an empty list before reading the first photo, so an article with no photos
		// gets an empty string.
		if ( getRelatedPhotos().size() != 0 )
			imageURL = getRelatedPhotos().get(0).getImageURLByPixelsNeeded(screenPixel);
		
		return imageURL;
	}


}
