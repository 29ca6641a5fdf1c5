/*
 * Extends the document with resolution-tagged URL links and picks a detail image and a video URL
 * from them. Both pickers scan every link, keep the text of the last one whose resolution matches,
 * and return an empty string when none does. The image key comes from the screen density.
 */
package pt.torlefen.newsreader.models;

import android.util.DisplayMetrics;

import com.sylario.android.utils.BlissLogger;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;

import pt.torlefen.newsreader.LusaApp;

public class DocumentVideo extends Document implements Serializable {

	private static final long	serialVersionUID	= -916235355040694756L;

	@ElementList(inline = true, name = "url-link")
	private List<UrlLink>		urlVideos;

	public List<UrlLink> getUrlVideos() {
		return this.urlVideos;
	}
	
	public String getImageToDetails (){
		
		String 				imageURL				= "";
		final String		screenSize 				= getImageURLByScreenSize();
		
		// Later matches overwrite earlier ones, so when two links carry the same resolution, the
		// last one wins.
		for ( UrlLink videoURLs : getUrlVideos() )
			imageURL = ( videoURLs.getResolution().equals(screenSize) ? videoURLs.getText() : imageURL );
		
		return imageURL;
	}
	
	public String getVideoURL (){
		
		String 				videoURL				= "";
		final String 		screenSize				= "tabletVideo";
		
		for ( UrlLink videoURLs : getUrlVideos() )
			videoURL = ( videoURLs.getResolution().equals(screenSize) ? videoURLs.getText() : videoURL );
		
		return videoURL;
	}
	
	public String getImageURLByScreenSize(){
		
		final int 		screenDensity	= LusaApp.getContext().getResources().getDisplayMetrics().densityDpi;
		String 			resolution;
		
		// Thresholds are checked from high down, so a 320 dpi screen takes the first key, and
		// below low density an error is logged and the key is empty.
		if ( screenDensity >= DisplayMetrics.DENSITY_HIGH ){
			resolution = "mediumResolutionImage";
		}
		else if ( screenDensity >= DisplayMetrics.DENSITY_MEDIUM ){
			resolution = "mediumRes";
		}
		else if ( screenDensity >= DisplayMetrics.DENSITY_LOW ) {
			resolution = "normal";
		}
		else{
			resolution = "";
			BlissLogger.e("Lusa", "Video URL not available");
		
		}
		
		return resolution;
	}
}
