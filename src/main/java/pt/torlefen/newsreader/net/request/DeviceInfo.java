/*
 * Holds an operating-system label and a device-type label. The device type always comes from the
 * app's string resources. The OS label comes from resources in the no-argument constructor, or
 * from the caller in the other one. ANDROID and IOS are shared instances, and DEFAULT refers to
 * ANDROID.
 */
package pt.torlefen.newsreader.net.request;

import pt.torlefen.newsreader.LusaApp;
import pt.torlefen.newsreader.R;

public class DeviceInfo {
	/**
	 * These static instances are built when the class loads, and their constructor reads LusaApp's
	 * context, so that context must already be available the first time DeviceInfo is touched.
	 */
	public static final DeviceInfo ANDROID = new DeviceInfo("ANDROID");
	public static final DeviceInfo IOS = new DeviceInfo("IOS");

	public static final DeviceInfo DEFAULT = DeviceInfo.ANDROID; 
	
	String deviceOS;
	String deviceType;

	public DeviceInfo() {
		this.deviceOS = LusaApp.getContext().getString(R.string.deviceOS);
		this.deviceType = LusaApp.getContext().getString(R.string.deviceType);
	}
	
	public DeviceInfo(String deviceOS) {
		this.deviceOS = deviceOS;
		this.deviceType = LusaApp.getContext().getString(R.string.deviceType);
	}


	/**
	 * @return the deviceOS
	 */
	public String getDeviceOS() {
		return deviceOS;
	}

	/**
	 * @param deviceOS the deviceOS to set
	 */
	public void setDeviceOS(String deviceOS) {
		this.deviceOS = deviceOS;
	}

	/**
	 * @return the deviceType
	 */
	public String getDeviceType() {
		return deviceType;
	}

	/**
	 * @param deviceType the deviceType to set
	 */
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

}
