package pt.torlefen.newsreader.models;

/**
 * Ad placement settings. Fields are package-private and are read through the getters below.
 */
public class AdModel {

	int ID;
	String AdLocation;
	String AdProviderType;
	String AdProviderRotationScheme; // random / roundrobin
	int AdServingInterval;
	int AdServesPerInterval;
	int AdIntervalCount;
	String AdPositionOnScreen;
	int AdCountNewsForAd; // Number of news between two ads
	String AdSectionName;

	String AdProviderPriority; // comma-separated list of providers

	String[] AdProviderPriorities;

	String AdProviderKeywords;

	String AdProviderUnitID;

	/**
	 * Keeps track of the last provider that has been shown.
	 * <p>
	 * Please do not access this variable from your class. Just use
	 * {@link AdModel#getLastProviderShown()} and
	 * {@link AdModel#setLastProviderShown(int)}
	 */
	int lastProviderShown = -1;

	/**
	 * Starts at 0 and changes only through its setter.
	 */
	private int lastLusaAd = 0;

	public int getID() {
		return ID;
	}

	public int getLastProviderShown() {
		return lastProviderShown;
	}

	public void setLastProviderShown(int lastProviderShown) {
		this.lastProviderShown = lastProviderShown;
	}

	public String getAdLocation() {
		return AdLocation;
	}

	public String getAdProviderType() {
		return AdProviderType;
	}

	public String getAdProviderRotationScheme() {
		return AdProviderRotationScheme;
	}

	public int getAdServingInterval() {
		return AdServingInterval;
	}

	public int getAdServesPerInterval() {
		return AdServesPerInterval;
	}

	public int getAdIntervalCount() {
		return AdIntervalCount;
	}

	/**
	 * Counts up with no bound or reset in this class.
	 */
	public void incrementInterval() {
		AdIntervalCount++;
	}

	public String getAdPositionOnScreen() {
		return AdPositionOnScreen;
	}

	public int getAdCountNewsForAd() {
		// Values below 2, including zero from a missing field, are raised to 2, so at least two
		// news items always separate ads.
		if (AdCountNewsForAd < 2) {
			return 2;
		}
		return AdCountNewsForAd;
	}

	public String getAdSectionName() {
		return AdSectionName;
	}

	public String getAdProviderPriorityString() {
		return AdProviderPriority;
	}

	public String[] getAdProviderPriority() {

		// With no priority string, this returns one empty provider name instead of null.
		if (AdProviderPriority == null) {
			return new String[] {""};
		}

		// Parse the comma-separated priorities once and cache the result
		if (AdProviderPriorities == null) {
			// Example: "a, b ,c" gives {"a", "b", "c"}. The array is built only once, so later
			// changes to the string are not picked up.
			String[] parts = AdProviderPriority.split(",");
			AdProviderPriorities = new String[parts.length];
			for (int i = 0; i < parts.length; i++) {
				AdProviderPriorities[i] = parts[i].trim();
			}
		}

		return AdProviderPriorities;
	}

	public String getAdProviderKeywords() {
		return AdProviderKeywords;
	}

	public String getAdProviderUnitID() {
		return AdProviderUnitID;
	}

	public int getLastLusaAd() {
		return lastLusaAd;
	}

	public void setLastLusaAd(int lastLusaAd) {
		this.lastLusaAd = lastLusaAd;
	}
}
