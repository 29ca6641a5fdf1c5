/*
 * Mutable pair of an AdForActivity and a section name, with plain getters and setters, no
 * validation, and both fields starting null.
 */
package pt.torlefen.newsreader.models;

import pt.torlefen.newsreader.net.ads.AdForActivity;

public class ScreenConfigsForAd {
	
	AdForActivity				activity;
	
	String						sectionName;

	public AdForActivity getActivity() {
		return this.activity;
	}

	public void setActivity(AdForActivity activity) {
		this.activity = activity;
	}

	public String getSectionName() {
		return this.sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}
	
}
