package pt.torlefen.newsreader.utils;

/**
 * Body of the hitOnLusaAdCampaign call: the campaign, the ad slot (pub zone) and the device.
 */
public class DeviceInfoForLusaAdCampaignHit {

	int		CampaignID;
	int		PubZoneID;
	String	guid;
	String	deviceOS;
	String	deviceType;

	public DeviceInfoForLusaAdCampaignHit(int campaignId, int slotId, String guid, String deviceOS, String deviceType) {
		this.CampaignID = campaignId;
		this.PubZoneID = slotId;
		this.guid = guid;
		this.deviceOS = deviceOS;
		this.deviceType = deviceType;
	}

	public int getCampaignID() {
		return CampaignID;
	}

	public int getPubZoneID() {
		return PubZoneID;
	}
}
