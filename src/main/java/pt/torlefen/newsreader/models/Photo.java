/*
 * Maps a photo XML element and picks one of its resolution-tagged URL links for the current
 * screen. The pick goes either by a needed pixel width, or by screen density together with the
 * resource flag that marks a tablet. The density path has separate tables for full-size images and
 * for menu thumbnails. Each table turns a density band into a key, and getUrlLinkBasedOnType turns
 * that key into a URL, giving an empty string rather than null when nothing matches.
 */
package pt.torlefen.newsreader.models;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.sylario.android.utils.BlissLogger;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import pt.torlefen.newsreader.LusaApp;
import pt.torlefen.newsreader.R;
import pt.torlefen.newsreader.utils.LusaDeviceFilterUtils;

@Root(name = "photo")
public class Photo implements Serializable {

	private static final long		serialVersionUID	= -4764939613569541724L;

	/**
	 * Headline, caption and credit are optional, while source, docId and the authors list are
	 * required.
	 */
	@Element(name = "headline", data = true, required = false)
	private String					headline;

	@Element(name = "caption", data = true, required = false)
	private String					caption;

	@Element(name = "credit", required = false)
	private String					credit;

	@Attribute(name = "docId")
	private int						docId;

	@Element(name = "source")
	private String					source;

	@ElementList(name = "authors")
	private List<Author>			allAuthors;

	/**
	 * Inline url-link elements, each tagged with the resolution key that the pickers below match
	 * on.
	 */
	@ElementList(inline = true, name = "url-link")
	private List<UrlLink>			allUrlLinks;

	public int getDocId() {
		return this.docId;
	}

	public String getHeadline() {
		return this.headline;
	}

	public String getCaption() {
		return this.caption;
	}

	public String getCredit() {
		return this.credit;
	}

	public String getSource() {
		return this.source;
	}

	public List<Author> getAllAuthors() {
		return this.allAuthors;
	}

	public List<UrlLink> getAllUrlLinks() {
		return this.allUrlLinks;
	}
	
	/**
	 * Scans every link and keeps the text of the last one whose resolution equals urlLevel, so an
	 * unknown level gives an empty string, and allUrlLinks must not be null.
	 */
	public String getUrlLinkBasedOnType( final String urlLevel ){
		
		String	imageURL						= "";
		
		for ( UrlLink links : allUrlLinks )
			imageURL = ( links.getResolution().equals(urlLevel) ? links.getText() : imageURL );
	
		return imageURL;
	}
	
	public String getImageURLByPixelsNeeded (float screenPixel){

		// Widths are checked from largest down: 1100 gives highHD, exactly 1024 gives high, 700
		// gives xlarge, 500 gives large and 400 falls through to small.
		return ( screenPixel > 1024 ? getUrlLinkBasedOnType("highHD") : 
				( screenPixel >= 960 ? getUrlLinkBasedOnType("high") : 
					( screenPixel >= 686 ? getUrlLinkBasedOnType("xlarge") : 
						( screenPixel >= 640 ? getUrlLinkBasedOnType("mediumRes") : 
							( screenPixel >= 470 ? getUrlLinkBasedOnType("large") : 
								( screenPixel >= 426 ? getUrlLinkBasedOnType("normal") : 
									getUrlLinkBasedOnType("small") ) ) ) ) ) );
	}
	
	public String getImageURLByScreenDensity (){
		
		String 						imageURL;
		final Resources 			resources		= LusaApp.getContext().getResources();
		final int 					screenDensity	= resources.getDisplayMetrics().densityDpi;
		final boolean 				isTablet 		= resources.getBoolean(R.bool.isTablet);
	
		if ( !isTablet ){
			// On a smartphone that the device filter reports as A18, the density is halved first,
			// so 480 dpi is looked up as 240 and gives large.
			imageURL = getImageUrlByScreenDensityForSmartphones(LusaDeviceFilterUtils.isA18Device(LusaApp.getContext()) ? screenDensity/2 : screenDensity);
		}
		else if ( isTablet ){
			imageURL = getImageUrlByScreenDensityForTablets(screenDensity);
		}
		else {
			imageURL = "";
			BlissLogger.e("Lusa", "Getting photos for menu device is nor tablet nor smartphone");
		}
		return imageURL;
	}
	
	/**
	 * Tablet full-size table: 320 dpi and up gives high, 160 to 319 gives xlarge, 120 to 159 gives
	 * small, and below 120 an error is logged and the result is empty.
	 */
	private String getImageUrlByScreenDensityForTablets ( final int screenDensity ){
		
		String imageURL;
		
		if ( screenDensity >= DisplayMetrics.DENSITY_XHIGH ){ 
			imageURL = getUrlLinkBasedOnType("high"); 
		}
		else if ( screenDensity >= DisplayMetrics.DENSITY_HIGH ){
			imageURL = getUrlLinkBasedOnType("xlarge");
		}
		else if ( screenDensity >= DisplayMetrics.DENSITY_MEDIUM ){
			imageURL = getUrlLinkBasedOnType("xlarge");
		}
		else if ( screenDensity >= DisplayMetrics.DENSITY_MEDIUM ) {
			imageURL = getUrlLinkBasedOnType("normal");
		}
		else if ( screenDensity >= DisplayMetrics.DENSITY_LOW ) {
			imageURL = getUrlLinkBasedOnType("small");
		}
		else{
			imageURL = "";
			BlissLogger.e("Lusa", "Images URL not available");
		}
		
		return imageURL;
	}
	
	/**
	 * Smartphone full-size table: 320 dpi and up gives high, 160 to 319 gives large, 120 to 159
	 * gives small, and below 120 the result is empty.
	 */
	private String getImageUrlByScreenDensityForSmartphones ( final int screenDensity ){
		
		String imageURL;
		
		if ( screenDensity >= DisplayMetrics.DENSITY_XHIGH ){ 
			imageURL = getUrlLinkBasedOnType("high"); 
		}
		else if ( screenDensity >= DisplayMetrics.DENSITY_HIGH ){
			imageURL = getUrlLinkBasedOnType("large");
		}
		else if ( screenDensity >= DisplayMetrics.DENSITY_MEDIUM ){
			imageURL = getUrlLinkBasedOnType("large");
		}
		else if ( screenDensity >= DisplayMetrics.DENSITY_MEDIUM ) {
			imageURL = getUrlLinkBasedOnType("normal");
		}
		else if ( screenDensity >= DisplayMetrics.DENSITY_LOW ) {
			imageURL = getUrlLinkBasedOnType("small");
		}
		else{
			imageURL = "";
			BlissLogger.e("Lusa", "Images URL not available");
		}
		
		return imageURL;
	}
	
	/**
	 * Uses the same tablet and smartphone split as the full-size picker, including the halved
	 * density for A18 devices, but routes to the smaller menu tables.
	 */
	public String getImageURLByScreenSizeForMenus(){
		
		String 						imageURL;
		final Resources 			resources		= LusaApp.getContext().getResources();
		final int 					screenDensity	= resources.getDisplayMetrics().densityDpi;
		final boolean 				isTablet 		= resources.getBoolean(R.bool.isTablet);
	
		if ( !isTablet ){
			imageURL = getImageUrlByScreenSizeForSmartphoneMenus(LusaDeviceFilterUtils.isA18Device(LusaApp.getContext()) ? screenDensity/2 : screenDensity);
		}
		else if ( isTablet ){
			imageURL = getImageUrlByScreenSizeForTabletsMenus(screenDensity);
		}
		else {
			imageURL = "";
			BlissLogger.e("Lusa", "Getting photos for menu device is nor tablet nor smartphone");
		}
		return imageURL;
	}
	
	/**
	 * Tablet menu table: 320 dpi and up gives xlarge, 240 to 319 mediumRes, 160 to 239 large, 120
	 * to 159 small, and below 120 empty.
	 */
	private String getImageUrlByScreenSizeForTabletsMenus ( final int screenDensity ){
		
		String imageURL;
		
		if ( screenDensity >= DisplayMetrics.DENSITY_XHIGH ){ 
			imageURL = getUrlLinkBasedOnType("xlarge"); 
		}
		else if ( screenDensity >= DisplayMetrics.DENSITY_HIGH ){
			imageURL = getUrlLinkBasedOnType("mediumRes");
		}
		else if ( screenDensity >= DisplayMetrics.DENSITY_MEDIUM ){
			imageURL = getUrlLinkBasedOnType("large");
		}
		else if ( screenDensity >= DisplayMetrics.DENSITY_MEDIUM ) {
			imageURL = getUrlLinkBasedOnType("small");
		}
		else if ( screenDensity >= DisplayMetrics.DENSITY_LOW ) {
			imageURL = getUrlLinkBasedOnType("small");
		}
		else{
			imageURL = "";
			BlissLogger.e("Lusa", "Images URL not available");
		}
		
		return imageURL;
	}
	
	/**
	 * Smartphone menu table: 320 dpi and up gives large, 160 to 319 normal, 120 to 159 small, and
	 * below 120 empty.
	 */
	private String getImageUrlByScreenSizeForSmartphoneMenus ( final int screenDensity ){
		
		String imageURL;
		
		if ( screenDensity >= DisplayMetrics.DENSITY_XHIGH ){ 
			imageURL = getUrlLinkBasedOnType("large"); 
		}
		else if ( screenDensity >= DisplayMetrics.DENSITY_HIGH ){
			imageURL = getUrlLinkBasedOnType("normal");
		}
		else if ( screenDensity >= DisplayMetrics.DENSITY_MEDIUM ){
			imageURL = getUrlLinkBasedOnType("normal");
		}
		else if ( screenDensity >= DisplayMetrics.DENSITY_MEDIUM ) {
			imageURL = getUrlLinkBasedOnType("small");
		}
		else if ( screenDensity >= DisplayMetrics.DENSITY_LOW ) {
			imageURL = getUrlLinkBasedOnType("small");
		}
		else{
			imageURL = "";
			BlissLogger.e("Lusa", "Images URL not available");
		}
		
		return imageURL;
	}
	
}
