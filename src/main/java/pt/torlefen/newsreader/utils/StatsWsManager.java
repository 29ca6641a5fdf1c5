/*
 * Reports app usage to a SOAP statistics service through one shared instance: app start and end,
 * document, video, gallery, section and sharing events, and device registration. Device details
 * are read once at construction into fields that every request reuses, together with the
 * subscription type looked up at call time. Most event methods first send a device registration
 * when shared preferences hold no registration marker, then fire their own asynchronous request
 * without waiting for it. SOAP faults make a method call itself again with a smaller counter,
 * while other errors are only logged. Subscription purchases and ad campaign hits go through
 * NetManager instead of the SOAP client.
 */
package pt.torlefen.newsreader.utils;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sylario.android.utils.BlissDeviceUtils;
import com.sylario.android.utils.BlissLogger;

import java.text.SimpleDateFormat;
import java.util.Date;

import pt.torlefen.newsreader.LusaApp;
import pt.torlefen.newsreader.R;
import pt.torlefen.newsreader.models.RegisterNewSubsLusa;
import pt.torlefen.newsreader.models.Subscriptions;
import pt.torlefen.newsreader.net.NetManager;
import pt.torlefen.newsreader.net.subscriptions.SubscriptionsManager;
import pt.torlefen.newsreader.net.utils.RestConstantsManager;
import pt.torlefen.newsreader.wsclient.LusaMobileStatsWSAsync;
import pt.torlefen.newsreader.wsclient.LusaMobileStatsWS_metodoAppEndedResponse;
import pt.torlefen.newsreader.wsclient.LusaMobileStatsWS_metodoAppStartedResponse;
import pt.torlefen.newsreader.wsclient.LusaMobileStatsWS_registerClientInformationResponse;
import pt.torlefen.newsreader.wsclient.LusaMobileStatsWS_registerDocSharingResponse;
import pt.torlefen.newsreader.wsclient.LusaMobileStatsWS_registerDocVisualizationResponse;
import pt.torlefen.newsreader.wsclient.LusaMobileStatsWS_registerGalleryPlayStartedResponse;
import pt.torlefen.newsreader.wsclient.LusaMobileStatsWS_registerSectionVisualizationResponse;
import pt.torlefen.newsreader.wsclient.LusaMobileStatsWS_registerVideoPlayStartedResponse;
import pt.torlefen.newsreader.wsclient.com.neurospeech.wsclient.SoapFaultException;

public class StatsWsManager {

    /**
     * Retry budget that each registration check passes to registerDevice.
     */
    public static final int NUM_TRIES = 5;
    public static final String HIT_ON_LUSA_ADCAMPAIGN_METHOD = "hitOnLusaAdCampaign";
    /**
     * Created eagerly when the class is first initialised, so the constructor reads
     * LusaApp.getContext() and the REST constants at that moment.
     */
    private static StatsWsManager statsWsManager = new StatsWsManager();
    /**
     * Asynchronous SOAP client shared by every request, with its base URL set once in the
     * constructor.
     */
    private LusaMobileStatsWSAsync lusaMobileStatsWSAsync = new LusaMobileStatsWSAsync();
    private SharedPreferencesManager sharedPreferencesManager;
    /**
     * Device and build details filled by initAllVars and sent unchanged with every request for the
     * life of the singleton.
     */
    private long buildVersion;
    private String clientVersion;
    private String model;
    private String manufacturer;
    private String osVersion;
    private String guid;
    private String deviceOS;
    private String deviceType;
    private Context context;
    private Date lastDate;

    private StatsWsManager() {
        // The base URL must be set before any request is made, so it is set first, ahead of the
        // other setup steps.
        lusaMobileStatsWSAsync.setBaseUrl(RestConstantsManager.getInstance().getStatisticsBaseURL());
        // Context must be assigned before initAllVars, because getDeviceOS and getDeviceType read
        // string resources through it.
        context = LusaApp.getContext();
        sharedPreferencesManager = SharedPreferencesManager.getInstance();
        initAllVars();
    }

    public static StatsWsManager getInstance() {
        return statsWsManager;
    }

    public void pingStatisticsServer() {
        // A successful ping is used as the signal to register the device when no registration is
        // stored, and a failed ping is only logged.
        lusaMobileStatsWSAsync.ping(lusaMobileStatsWSAsync.new pingResultHandler() {

            @Override
            protected void onResult(String result) {
                BlissLogger.i("Lusa", "Statistics: Ping Successfull");
                if (!isRegistered()) {
                    registerDevice(NUM_TRIES);
                }
            }

            @Override
            protected void onError(Exception e) {
                BlissLogger.e("Lusa", "Statistics: PING error: " + e.getMessage());
            }

        });
    }

    /**
     * Marks the start of an app session: it re-registers the device, stores the start time, then
     * sends the start event. A SOAP fault retries the whole method, so each retry clears the
     * registration again and overwrites the stored start time.
     */
    public void registerAppStarted(final int numTries) {
        // Clears the stored registration marker so the check below sends a fresh device
        // registration on every start.
        unregisterDevice();

        if (!isRegistered()) {
            registerDevice(NUM_TRIES);
        }

        // Stored before the request so registerAppEnded can later compute the session length from
        // the two saved timestamps.
        setStartedTime();

        final String currentDateAsString = getCurrentDateAsString();
        final String subscriptionType = getSubscriptionType();

        // The device registration above is asynchronous and not awaited, so this request may reach
        // the server before the device is registered.
        lusaMobileStatsWSAsync.metodoAppStarted(guid, currentDateAsString, subscriptionType, deviceType, deviceOS, lusaMobileStatsWSAsync.new metodoAppStartedResultHandler() {
            @Override
            protected void onResult(LusaMobileStatsWS_metodoAppStartedResponse response) {
                BlissLogger.i("Lusa", "Statistics: Application Started registered on statistics");
            }

            @Override
            protected void onError(Exception e) {
                if (e instanceof SoapFaultException) {
                    // Retries continue while the counter is zero or above, so a first call with 5
                    // runs with 5, 4, 3, 2, 1, 0 and -1, up to seven attempts, and stops after the
                    // failure at -1.
                    if (numTries >= 0) {
                        final int retriesLeft = numTries - 1;
                        registerAppStarted(retriesLeft);
                    }
                } else {
                    BlissLogger.e("Lusa", "Statistics: Application Started not registered on statistics");
                }
            }
        });
    }

    private void unregisterDevice() {
        unregisterDeviceOnSharedPreferences();
    }

    /**
     * Sends the end-of-session event with the seconds since the last stored start time. Each retry
     * stores a new end time, so the reported duration grows with every retry.
     */
    public void registerAppEnded(final int numTries) {
        if (!isRegistered()) {
            registerDevice(NUM_TRIES);
        }

        // The end time must be saved before getTimeSpentOnApp reads both timestamps back from
        // preferences.
        setEndTime();

        final long timeSpentOnApp = getTimeSpentOnApp();
        final String currentDateAsString = getCurrentDateAsString();
        final String subscriptionType = getSubscriptionType();

        lusaMobileStatsWSAsync.metodoAppEnded(guid, timeSpentOnApp, currentDateAsString, subscriptionType, deviceType, deviceOS, lusaMobileStatsWSAsync.new metodoAppEndedResultHandler() {

            @Override
            protected void onResult(LusaMobileStatsWS_metodoAppEndedResponse response) {
                BlissLogger.i("Lusa", "Statistics: Application Ended registered on statistics");
            }

            @Override
            protected void onError(Exception e) {
                if (e instanceof SoapFaultException) {
                    if (numTries >= 0) {
                        final int retriesLeft = numTries - 1;
                        registerAppEnded(retriesLeft);
                    }
                } else {
                    BlissLogger.e("Lusa", "Statistics: Application Ended not registered on statistics");
                }
            }
        });
    }

    /**
     * docID must not be null, because it is unboxed into a long for the log messages below and a
     * null would throw NullPointerException before any request is sent.
     */
    public void registerDocVisualization(final Long docID, final Long subsId, final String category, final String section, final int numTries) {
        if (!isRegistered()) {
            registerDevice(NUM_TRIES);
        }

        final long mDocID = docID;
        final String subscriptionType = getSubscriptionType();

        lusaMobileStatsWSAsync.registerDocVisualization(guid, docID, subsId, category, section, subscriptionType, deviceType, deviceOS, lusaMobileStatsWSAsync.new registerDocVisualizationResultHandler() {

            @Override
            protected void onResult(LusaMobileStatsWS_registerDocVisualizationResponse response) {
                BlissLogger.i("Lusa", "Statistics: Doc " + mDocID + " registered as viewed");
            }

            @Override
            protected void onError(Exception e) {
                if (e instanceof SoapFaultException) {
                    if (numTries >= 0) {
                        // Only this handler logs the fault string on each SOAP fault before
                        // retrying with the same arguments.
                        if (e.getMessage() != null) {
                            BlissLogger.e("Lusa", "Statistics: SOAP FAULT -  message:" + e.getMessage() + " , cause" + ((SoapFaultException) e).getFaultString());
                        }
                        final int retriesLeft = numTries - 1;
                        registerDocVisualization(docID, subsId, category, section, retriesLeft);
                    }
                } else {
                    BlissLogger.e("Lusa", "Statistics: Doc " + mDocID + " not registered as viewed");
                }
            }
        });
    }

    /**
     * Records the start of video playback; videoID is unboxed, so a null throws before any request
     * is sent, and retries follow the same counter rule as registerAppStarted.
     */
    public void registerVideoVisualization(final Long videoID, final Long subsId, final int numTries) {
        if (!isRegistered()) {
            registerDevice(NUM_TRIES);
        }

        final long mVideoID = videoID;
        final String subscriptionType = getSubscriptionType();

        lusaMobileStatsWSAsync.registerVideoPlayStarted(guid, mVideoID, subsId, subscriptionType, deviceType, deviceOS, lusaMobileStatsWSAsync.new registerVideoPlayStartedResultHandler() {

            @Override
            protected void onResult(LusaMobileStatsWS_registerVideoPlayStartedResponse response) {
                BlissLogger.i("Lusa", "Statistics: Video with ID " + mVideoID + " registered as viewed");
            }

            @Override
            protected void onError(Exception e) {
                if (e instanceof SoapFaultException) {
                    if (numTries >= 0) {
                        final int retriesLeft = numTries - 1;
                        registerVideoVisualization(videoID, subsId, retriesLeft);
                    }
                } else {
                    BlissLogger.e("Lusa", "Statistics: Video with ID " + mVideoID + " not registered as viewed");
                }
            }
        });
    }

    /**
     * Records a gallery play start keyed by document ID; a null docID throws on unboxing, and SOAP
     * faults retry with the counter decremented.
     */
    public void registerGalleryPlayStarted(final Long docID, final Long subsId, final int numTries) {
        if (!isRegistered()) {
            registerDevice(NUM_TRIES);
        }

        final long mDocID = docID;
        final String subscriptionType = getSubscriptionType();

        lusaMobileStatsWSAsync.registerGalleryPlayStarted(guid, mDocID, subsId, subscriptionType, deviceType, deviceOS, lusaMobileStatsWSAsync.new registerGalleryPlayStartedResultHandler() {

            @Override
            protected void onResult(LusaMobileStatsWS_registerGalleryPlayStartedResponse response) {
                BlissLogger.i("Lusa", "Statistics: Gallery with " + mDocID + " registered as started play");
            }

            @Override
            protected void onError(Exception e) {
                if (e instanceof SoapFaultException) {
                    if (numTries >= 0) {
                        final int retriesLeft = numTries - 1;
                        registerGalleryPlayStarted(docID, subsId, retriesLeft);
                    }
                } else {
                    BlissLogger.e("Lusa", "Statistics: Gallery with " + mDocID + " not registered as started play");
                }
            }
        });
    }

    /**
     * Records that a document was shared, passing mTypeOfShare through as given; a null docID
     * throws on unboxing.
     */
    public void registerDocSharing(final Long docID, final String mTypeOfShare, final int numTries) {
        if (!isRegistered()) {
            registerDevice(NUM_TRIES);
        }

        final long mDocID = docID;
        final String subscriptionType = getSubscriptionType();

        lusaMobileStatsWSAsync.registerDocSharing(guid, docID, mTypeOfShare, subscriptionType, deviceType, deviceOS, lusaMobileStatsWSAsync.new registerDocSharingResultHandler() {

            @Override
            protected void onResult(LusaMobileStatsWS_registerDocSharingResponse response) {
                BlissLogger.i("Lusa", "Statistics: Doc" + mDocID + " registered as shared on " + mTypeOfShare);
            }

            @Override
            protected void onError(Exception e) {
                if (e instanceof SoapFaultException) {
                    if (numTries >= 0) {
                        final int retriesLeft = numTries - 1;
                        registerDocSharing(docID, mTypeOfShare, retriesLeft);
                    }
                } else {
                    BlissLogger.e("Lusa", "Statistics: Doc" + mDocID + " not registered as shared on " + mTypeOfShare);
                }
            }
        });
    }

    /**
     * Records that a section was viewed; the section name is sent and logged exactly as received.
     */
    public void registerSectionViewed(final String mSectionN, final int numTries) {
        if (!isRegistered()) {
            registerDevice(NUM_TRIES);
        }

        final String subscriptionType = getSubscriptionType();

        lusaMobileStatsWSAsync.registerSectionVisualization(guid, mSectionN, subscriptionType, deviceType, deviceOS, lusaMobileStatsWSAsync.new registerSectionVisualizationResultHandler() {

            @Override
            protected void onResult(LusaMobileStatsWS_registerSectionVisualizationResponse response) {
                BlissLogger.i("Lusa", "Statistics: Section " + mSectionN + " registered as viewed");
            }

            @Override
            protected void onError(Exception e) {
                if (e instanceof SoapFaultException) {
                    if (numTries >= 0) {
                        final int retriesLeft = numTries - 1;
                        registerSectionViewed(mSectionN, retriesLeft);
                    }
                } else {
                    BlissLogger.e("Lusa", "Statistics: Section " + mSectionN + " not registered as viewed");
                }
            }
        });
    }

    /**
     * Registers a purchase through NetManager rather than the SOAP client, building the request
     * body from the purchase data and the cached device details.
     */
    public void registerNewSubscription(final long purchaseTime, final String productID, final String transactionID, final int numTries) {
        if (!isRegistered()) {
            registerDevice(NUM_TRIES);
        }

        Date date = new Date(purchaseTime);
        // Formats in the device's default time zone and locale; for example purchaseTime 0 on a
        // device set to UTC gives "1970-01-01 00:00:00".
        final String purchaseDateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);

        RegisterNewSubsLusa registerNewSubsLusa = new RegisterNewSubsLusa();
        registerNewSubsLusa.deviceOS = getDeviceOS();
        registerNewSubsLusa.deviceType = getDeviceType();
        registerNewSubsLusa.disableAutoRenew = 0;
        registerNewSubsLusa.guid = guid;
        registerNewSubsLusa.originalPurchaseDate = purchaseDateString;
        // The original and current purchase dates are both set to the same formatted purchase
        // time.
        registerNewSubsLusa.purchaseDate = purchaseDateString;
        registerNewSubsLusa.productID = productID;
        registerNewSubsLusa.transactionID = transactionID;

        // Volley callbacks: success is logged, and the error listener takes no action.
        NetManager.registerNewSubscription("Lusa", registerNewSubsLusa, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                BlissLogger.i("Lusa", "Register New Subscription Done");
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Sends an ad campaign hit with the cached guid, OS and type; unlike the other event methods
     * it does not check or trigger device registration.
     */
    public void registerHitOnLusaAdCampaign(int campaignId, int slotId) {
        DeviceInfoForLusaAdCampaignHit deviceInfoForLusaAdCampaignHit = new DeviceInfoForLusaAdCampaignHit(campaignId, slotId, guid, deviceOS, deviceType);
        NetManager.sendHitOnLusaAdCampaign(deviceInfoForLusaAdCampaignHit);
    }

    /**
     * Sends the device details to the statistics server and, only when the server answers, stores
     * the guid locally as the registration marker. Failures are logged and not retried here.
     */
    private void registerDevice(final int numTries) {
        final String currentDateAsString = getCurrentDateAsString();
        final String subscriptionType = getSubscriptionType();

        // Checked again because several event methods can reach this point before an earlier
        // registration has answered; the check does not stop requests already in flight.
        if (!isRegistered()) {
            lusaMobileStatsWSAsync.registerClientInformation(guid, manufacturer, model, osVersion, clientVersion, buildVersion, currentDateAsString, subscriptionType, deviceType, deviceOS, lusaMobileStatsWSAsync.new registerClientInformationResultHandler() {

                @Override
                protected void onResult(LusaMobileStatsWS_registerClientInformationResponse result) {
                    // The marker is written only on success, so a failed registration leaves
                    // isRegistered false and the next event or ping tries again.
                    registerOnSharedPreferences();
                    BlissLogger.i("Lusa", "Statistics: Device registered on statistics");
                }

                @Override
                protected void onError(Exception e) {
                    BlissLogger.e("Lusa", "Statistics: Device not registered on statistics");
                }

            });
        }
    }

    /**
     * Fills the cached device fields once; the guid joins the OS resource string and the
     * installation ID with a hyphen, for example OS "X" and ID "abc" give "X-abc".
     */
    private void initAllVars() {
        final String guidPrefix = getDeviceOS() + "-";
        guid = guidPrefix + BlissDeviceUtils.getInstallationId(context);
        model = BlissDeviceUtils.getDeviceModel();
        manufacturer = BlissDeviceUtils.getDeviceManufacturer();
        osVersion = BlissDeviceUtils.getDeviceOSVersion();
        clientVersion = BlissDeviceUtils.getClientVersion(context);
        buildVersion = BlissDeviceUtils.getBuildVersion(context);
        deviceType = getDeviceType();
        deviceOS = getDeviceOS();
    }

    private String getSubscriptionType() {
        // Returns the premium label string when SubscriptionsManager reports an active
        // subscription, otherwise the free-with-ads label, both read from resources at call time.
        return SubscriptionsManager.getInstance().isSubscribed() ? context.getString(Subscriptions.Premium.getResValue()) : context.getString(Subscriptions.FreeWAds.getResValue());
    }

    public String getDeviceType() {
        return context.getResources().getString(R.string.deviceType);
    }

    public String getDeviceOS() {
        return context.getResources().getString(R.string.deviceOS);
    }

    /**
     * Checks if app was already registered with a valid guid.
     *
     * @return true if already registered / has a valid guid from previous session
     */
    public boolean isRegistered() {
        // True only when the stored marker string is present and not empty; a cleared marker
        // counts as unregistered.
        return sharedPreferencesManager.getStringPreference("") != null && !sharedPreferencesManager.getStringPreference("").equals("");
    }

    /**
     * Registers `key` for our guid, so that in future session we are able to know if the app was already registered.
     */
    public void registerOnSharedPreferences() {
        sharedPreferencesManager.saveStringToPreferences("", guid);
    }

    /**
     * Unregisters `key` for our guid, so that in future session we are able to know if the app isn't registered, forcing
     * re-registration.
     */
    public void unregisterDeviceOnSharedPreferences() {
        sharedPreferencesManager.saveStringToPreferences("", "");
    }

    private void setStartedTime() {
        Date date = new Date();
        sharedPreferencesManager.saveLongToPreferences("APP_STARTED", date.getTime());
    }

    private void setEndTime() {
        Date date = new Date();
        sharedPreferencesManager.saveLongToPreferences("APP_ENDED", date.getTime());
    }

    /**
     * Returns whole seconds between the saved start and end timestamps, or -1 when either one is
     * missing.
     */
    private long getTimeSpentOnApp() {
        Long startedTime = sharedPreferencesManager.getLongPreference("APP_STARTED");
        Long endedTime = sharedPreferencesManager.getLongPreference("APP_ENDED");

        if (startedTime == null || endedTime == null) {
            return -1;
        }

        // Integer division truncates, so a start at 1000000 ms and an end at 1095500 ms give 95
        // seconds; an end stored before a newer start gives a negative value.
        return (endedTime - startedTime) / 1000;
    }

    private String getCurrentDateAsString() {
        Date now = new Date();
        // Uses Date.toString, which yields a text form such as "Mon Jan 05 10:00:00 WET 2015" in
        // the default time zone rather than the yyyy-MM-dd pattern used for purchases.
        return now.toString();
    }
}
