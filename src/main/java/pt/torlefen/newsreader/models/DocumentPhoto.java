/*
 * Extends the document with a photo list and picks an image URL from the first photo, either for
 * menus or for full-size display.
 */
package pt.torlefen.newsreader.models;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;

public class DocumentPhoto extends Document implements Serializable {

	private static final long	serialVersionUID	= -6677877872176679414L;
	
	@ElementList(name="photos")
	private List<Photo> photos;
	
	public List<Photo> getPhotos(){
		return this.photos;
	}
	
	/**
	 * Requires at least one photo, since get(0) is read without a size check.
	 */
	public String getImageURLByScreenSize (boolean forMenus){
		return ( forMenus ? getPhotos().get(0).getImageURLByScreenSizeForMenus() : getPhotos().get(0).getImageURLByScreenDensity() );
	}
}
