/*
 * Holds one ad placement's settings in plain fields with read-only getters: rotation scheme,
 * serving interval, pixel size, screen position, section and the number of news items between ads.
 * The two constants name the rotation scheme values.
 */
package pt.torlefen.newsreader.models;

public class LusaAdModel {

	/**
	 * Value of AdProviderRotationScheme for random provider order.
	 */
	public static final String	RANDOM_SCHEME						= "random";

	/**
	 * Value of AdProviderRotationScheme for round-robin provider order.
	 */
	public static final String	ROUND_ROBIN_SCHEME					= "roundrobin";

	int							PubZoneID;

	int							CampaignID;

	String						AdProviderType;

	/**
	 * right now this will hold either 'random'/'roundrobin'
	 */
	String						AdProviderRotationScheme;

	int							AdServingInterval;

	int							AdServesPerInterval;

	String						AdPositionOnScreen;

	String						AdLocation;

	String						AdData;

	/**
	 * Ad height and width in pixels, each read through its own getter.
	 */
	int							AdResolutionHeightPx;

	int							AdResolutionWidthPx;

	int							AdCountNewsForAd;						// Number of news between two ads
	String						AdSectionName;

	String						ScreenOrientation;

	String[]					ScreenOrientations;
	
	String				URLFormat;

	public int getCampaignID() {
		return this.CampaignID;
	}

	public String getAdLocation() {
		return this.AdLocation;
	}

	public String getAdProviderType() {
		return this.AdProviderType;
	}

	public String getAdProviderRotationScheme() {
		return this.AdProviderRotationScheme;
	}

	public int getAdServingInterval() {
		return this.AdServingInterval;
	}

	public int getAdServesPerInterval() {
		return this.AdServesPerInterval;
	}

	public int getAdResolutionWidthPx() {
		return this.AdResolutionWidthPx;
	}
	
	public int getAdResolutionHeightPx() {
		return this.AdResolutionHeightPx;
	}

	public String getAdPositionOnScreen() {
		return this.AdPositionOnScreen;
	}

	/**
	 * Returned as stored, with no minimum applied.
	 */
	public int getAdCountNewsForAd() {
		return this.AdCountNewsForAd;
	}

	public String getAdSectionName() {
		return this.AdSectionName;
	}
	
	public String getAdData() {
		return this.AdData;
	}
	
	public String getURLFormat() {
		return this.URLFormat;
	}
	
	public int getPubZoneID() {
		return this.PubZoneID;
	}
}
