/*
 * Holds the app-wide state for the news reader and drives its launch. It tracks which screens are
 * started, the connectivity state and the cached FeedData. The first load runs when billing setup
 * finishes, or when the splash screen starts after setup is done. That load sends an index request
 * and two ad list requests in parallel, and their callbacks call maybeLaunchApp, which hands the
 * feed to the splash or feed screen. A connectivity receiver lives from the first started activity
 * until nine seconds after the last one stops. Section reloads use a second set of flags and
 * report through ISectionReloadListener.
 */
package pt.torlefen.newsreader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.CountDownTimer;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.view.KeyEvent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.sylario.android.utils.BlissLogger;
import com.sylario.android.utils.BlissNetworkUtils;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.jraf.android.util.activitylifecyclecallbackscompat.ActivityLifecycleCallbacksAdapter;
import org.jraf.android.util.activitylifecyclecallbackscompat.ApplicationHelper;

import pt.torlefen.newsreader.activities.AllNewsFeedActivity;
import pt.torlefen.newsreader.activities.SplashActivity;
import pt.torlefen.newsreader.models.AdModel;
import pt.torlefen.newsreader.models.Index;
import pt.torlefen.newsreader.models.LusaAdModel;
import pt.torlefen.newsreader.net.NetManager;
import pt.torlefen.newsreader.net.ads.AdManager;
import pt.torlefen.newsreader.net.subscriptions.ISubscriptionManagerInitListener;
import pt.torlefen.newsreader.net.subscriptions.InAppBillingState;
import pt.torlefen.newsreader.net.subscriptions.SubscriptionManagerInitError;
import pt.torlefen.newsreader.net.subscriptions.SubscriptionsManager;
import pt.torlefen.newsreader.utils.FeedData;
import pt.torlefen.newsreader.utils.SharedPreferencesManager;
import pt.torlefen.newsreader.utils.StatsWsManager;

public class LusaApp extends MultiDexApplication {

    // Constants
    private static final int UNKOWN_STATE = 0;
    /**
     * Values of reloadedIndex: RELOADED after a section index response, NOT_RELOADED after its
     * error, and UNKOWN_STATE while waiting or after mayUpdateSectionFinished resets it.
     */
    private static final int RELOADED = 1;
    private static final int NOT_RELOADED = -1;

    /**
     * Request tag shared by the launch load, the section index reload and the cancel calls, so one
     * cancel stops all of them.
     */
    private static final String SPLASH_TAG = "Splash";

    /**
     * Set in onCreate; getInstance, getContext and getConnectivityState all read it.
     */
    private static LusaApp appInstance;

    /**
     * Starts Unknown and changes only in NetworkChangeReceiver; maybeLoadContent treats Unknown
     * the same as Offline.
     */
    private ConnectivityState connectivityState;

    /**
     * In-memory feed, replaced by load responses and written to SharedPreferencesManager at
     * several points, so it can differ from the saved copy between those writes.
     */
    private FeedData feedData;

    // Content related
    private int reloadedIndex;
    /**
     * These two are set true on success or error of the section reload ad requests, and both are
     * cleared by mayUpdateSectionFinished once it reports.
     */
    private boolean reloadedLusaAds;
    private boolean reloadedAds;
    /**
     * Launch load flags, reset at the start of each online load; the splash branch of
     * maybeLaunchApp needs all three to be true.
     */
    private boolean loadedIndex;
    private boolean loadedLusaAds;
    private boolean loadedAds;
    /**
     * True while a launch index request is outstanding, so a second maybeLoadContent call does not
     * start an overlapping load; cleared by the index callbacks and on app close.
     */
    private boolean loadingContent;
    private boolean shouldReload;

    // Activities
    private SplashActivity splashActivity;
    /**
     * Both screen references are set when the screen starts and nulled when it stops, so null
     * means the callbacks skip that screen.
     */
    private AllNewsFeedActivity allNewsFeedActivity;
    // Current activity
    private Activity currentActivity;
    // Check how many activities are active
    private int runningActivitiesCount;
    // Network change receiver
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * Replaced on every requestReloadOfSection call, so only the latest caller gets the result.
     */
    private ISectionReloadListener sectionReloadListener;

    /**
     * Reads through the singleton, so it throws NullPointerException if called before onCreate has
     * set the instance.
     */
    public static ConnectivityState getConnectivityState() {
        return getInstance().connectivityState;
    }

    public static LusaApp getInstance() {
        return appInstance;
    }

    private static void setInstance(LusaApp appInstance) {
        LusaApp.appInstance = appInstance;
    }

    /**
     * Same ordering rule: getInstance is null until onCreate runs, so this throws before then.
     */
    public static Context getContext() {
        return getInstance().getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Initialize Crashlytics
        Fabric.with(this, new Crashlytics());

        shouldReload = false;
        connectivityState = ConnectivityState.Unknown;

        // Instance of app is here
        setInstance(this);

        // Restores the feed saved by earlier runs, so the offline branch of maybeLoadContent can
        // still report that saved content exists.
        feedData = SharedPreferencesManager.getInstance().getFeedData();

        // With nothing saved, an empty feed is created and stored, so later code starts from a
        // non-null feed.
        if (feedData == null) {
            feedData = new FeedData(new Index());
            SharedPreferencesManager.getInstance().setFeedData(feedData);
        }

        // The listener starts the first content load with isAppRelaunch true once billing is
        // initialized, and false when it failed.
        SubscriptionsManager.initialize(this, subscriptionManagerInitListener);

        // Register activity lifecycle callbacks
        ApplicationHelper.registerActivityLifecycleCallbacks(this, lifecycleCallbacks);

        // Set Volley tag
        VolleyLog.setTag("Volley");

        Log.isLoggable("Volley", Log.VERBOSE);
    }

    public int getRunningActivitiesCount() {
        return this.runningActivitiesCount;
    }

    public void setRunningActivitiesCount(int count) {
        this.runningActivitiesCount = count;
    }

    /**
     * The billing setup result is one trigger for the launch load; the splash start hook is the
     * other, used when setup has already finished.
     */
    private ISubscriptionManagerInitListener subscriptionManagerInitListener = new ISubscriptionManagerInitListener() {

        @Override
        public void onInitFinish() {
            maybeLoadContent(SPLASH_TAG, true);
        }

        @Override
        public void onInitError(SubscriptionManagerInitError error) {
            maybeLoadContent(SPLASH_TAG, false);
        }
    };

    private ActivityLifecycleCallbacksAdapter lifecycleCallbacks = new ActivityLifecycleCallbacksAdapter() {

        // Opened logic runs when currentActivity is null, which holds on the first start and after
        // performAppClosedLogic. The screen hooks run before the count is incremented, so during
        // them runningActivitiesCount does not include this activity yet.
        @Override
        public void onActivityStarted(Activity activity) {
            // Perform app opened logic
            if (currentActivity == null)
                performAppOpenedLogic();

            if (activity instanceof SplashActivity) {
                performSplashActivityStartedLogic((SplashActivity) activity);
            } else if (activity instanceof AllNewsFeedActivity) {
                performAllNewsFeedActivityStartedLogic((AllNewsFeedActivity) activity);
            }
            currentActivity = activity;
            runningActivitiesCount++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (activity instanceof SplashActivity) {
                performSplashActivityStoppedLogic((SplashActivity) activity);
            } else if (activity instanceof AllNewsFeedActivity) {
                performAllNewsFeedActivityStoppedLogic((AllNewsFeedActivity) activity);
            }
            // Started minus stopped; zero means no screen is visible.
            runningActivitiesCount--;
            // Perform app ended logic
            if (runningActivitiesCount == 0) {
                // Closing waits 9000 ms and then re-checks the count, so a screen started in that
                // window keeps the session open. Example: backgrounded at 0 s and back at 5 s, the
                // count is 1 at 9 s and nothing closes. The 1000 ms ticks do nothing.
                new CountDownTimer(9000, 1000) {

                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        if (runningActivitiesCount == 0)
                            performAppClosedLogic();
                    }
                }.start();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }
    };

    private void performSplashActivityStoppedLogic(SplashActivity splashActivity) {
        this.splashActivity = null;
    }

    private void performAllNewsFeedActivityStoppedLogic(AllNewsFeedActivity allNewsFeedActivity) {
        this.allNewsFeedActivity = null;
    }

    /**
     * Begins a session: registers the connectivity receiver, reports the start to the stats
     * service and clears the section reload state.
     */
    private void performAppOpenedLogic() {
        BlissLogger.d("Lusa", "App Open");

        registerNetworkChangeReceiver();

        StatsWsManager statsWsManager = StatsWsManager.getInstance();
        BlissLogger.d("Lusa", "StatsWSManager get instance...");
        statsWsManager.registerAppStarted(StatsWsManager.NUM_TRIES);
        // Drops any section reload result left from the previous session.
        reloadedIndex = UNKOWN_STATE;
    }

    /**
     * Ends a session; nulling currentActivity lets the next started activity run
     * performAppOpenedLogic again.
     */
    private void performAppClosedLogic() {
        currentActivity = null;

        BlissLogger.d("Lusa", "App Close");

        // Only SPLASH_TAG requests are cancelled. Section reload ad requests use the tag "Lusa".
        // A cancelled load never answers, so the next open may load again.
        NetManager.cancelRequests(SPLASH_TAG);
        loadingContent = false;

        StatsWsManager.getInstance().registerAppEnded(StatsWsManager.NUM_TRIES);

        // Connectivity updates stop here, and connectivityState keeps its last value until the
        // receiver is registered on the next open.
        unregisterNetworkChangeReceiver();
    }

    private void performSplashActivityStartedLogic(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;

        // Only start loading once in-app billing is initialized or has failed
        if (SubscriptionsManager.getInstance().getInAppBillingState().equals(InAppBillingState.Initialized) || SubscriptionsManager.getInstance().getInAppBillingState().equals(InAppBillingState.Error)) {
            // Passing false when not connected keeps the saved feed intact while the offline error
            // is reported.
            if (BlissNetworkUtils.isConnected(getContext()))
                maybeLoadContent(SPLASH_TAG, true);
            else
                maybeLoadContent(SPLASH_TAG, false);
        }
    }

    private void performAllNewsFeedActivityStartedLogic(AllNewsFeedActivity allNewsFeedActivity) {
        this.allNewsFeedActivity = allNewsFeedActivity;
    }

    // Method that loads the content and check if it's possible to launch app -> LOADING...
    private void maybeLoadContent(String tag, boolean isAppRelaunch) {
        BlissLogger.d("Lusa", "maybeLoadContent: Starting...");
        // Any state other than Online, including the initial Unknown, takes this branch: no
        // request is sent, and only the splash screen gets an error.
        if (!connectivityState.equals(ConnectivityState.Online)) {
            BlissLogger.d("Lusa", "maybeLoadContent: Connection offline...");
            // NoInternetConnection when there is nothing to show, CouldntRefreshIndex when a saved
            // feed exists.
            if (feedData.isEmpty()) {
                // App never ran before or somthing -> App has nothing to show
                BlissLogger.d("Lusa", "maybeLoadContent: Feed is not empty...");
                launchWithError(LaunchError.NoInternetConnection);
            } else {
                // App has something to show
                BlissLogger.d("Lusa", "maybeLoadContent: Having some feed...");

                if (isAppRelaunch) {
                    BlissLogger.d("Lusa", "maybeLoadContent: Is on app relaunch...");
                    // On relaunch the saved feed's data is cleared before the error is reported.
                    feedData.cleanAllData();
                }

                BlissLogger.d("Lusa", "maybeLoadContent: Could not refresh...");

                launchWithError(LaunchError.CouldntRefreshIndex);
            }
            // Online -> Start loading stuff
        } else if (!loadingContent) {

            // Flags are reset before the three requests go out in parallel; the splash screen can
            // launch only after all three have answered.
            loadingContent = true;
            loadedIndex = false;
            loadedAds = false;
            loadedLusaAds = false;

            if (allNewsFeedActivity != null) {
                allNewsFeedActivity.showProgressDialog();
            }

            // On relaunch the request gets a new empty feed, which is also saved.
            if (isAppRelaunch) {
                FeedData newFeedData = new FeedData(new Index());

                SharedPreferencesManager.getInstance().setFeedData(newFeedData);

                feedData = newFeedData;
            }

            final String finalTag = tag;

            // Requests section position 0; the response feed replaces the current one before
            // maybeLaunchApp runs.
            NetManager.requestIndexWithSectionPosition(tag, 0, feedData, new Response.Listener<FeedData>() {
                @Override
                public void onResponse(FeedData feedData) {
                    loadedIndex = true;
                    loadingContent = false;
                    LusaApp.this.feedData = feedData;
                    maybeLaunchApp();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On error the splash screen gets ErrorLoadingContent and maybeLaunchApp is
                    // not called from here, but a later ad callback still calls it with
                    // loadedIndex true.
                    BlissLogger.d("Lusa", "I'm here.");
                    loadedIndex = true;
                    loadingContent = false;

                    launchWithError(LaunchError.ErrorLoadingContent);
                    BlissLogger.d("Lusa", "Error: " + error.getMessage());
                }
            });

            // The ad list results are not kept by this class; only the completion flags matter
            // here.
            AdManager.getInstance().loadGeneralAdList(finalTag, new Response.Listener<ArrayList<AdModel>>() {
                @Override
                public void onResponse(ArrayList<AdModel> result) {
                    loadedAds = true;
                    maybeLaunchApp();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Set the flag to true even on error
                    loadedAds = true;
                    maybeLaunchApp();
                }
            });

            AdManager.getInstance().loadLusaAdList(finalTag, new Response.Listener<ArrayList<LusaAdModel>>() {
                @Override
                public void onResponse(ArrayList<LusaAdModel> lusaAdsList) {
                    loadedLusaAds = true;
                    maybeLaunchApp();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Set the flag to true even on error
                    loadedLusaAds = true;
                    maybeLaunchApp();
                }
            });
        }
    }

    /**
     * Does nothing when the splash screen is not started, so errors raised while only the feed
     * screen is shown are dropped.
     */
    private void launchWithError(LaunchError error) {
        if (splashActivity != null) {
            BlissLogger.d("Lusa", "Error launching app: " + error);
            splashActivity.launchWithError(error);
        }
    }

    /**
     * Decides who gets the loaded feed. The splash branch needs a non-empty feed and all three
     * flags. It saves the feed, makes the first section current, turns on the home interstitial
     * for non-subscribers and launches. Otherwise a started feed screen gets the feed on every
     * call.
     */
    private void maybeLaunchApp() {
        // Split behavior
        SharedPreferencesManager pManager = SharedPreferencesManager.getInstance();

        if (splashActivity != null && !feedData.isEmpty() && loadedIndex && loadedAds && loadedLusaAds) {
            pManager.setFeedData(feedData);
            pManager.setCurrentSection(feedData.getAllSections().get(0));
            pManager.setShowInterstitialInHome(!SubscriptionsManager.getInstance().isSubscribed());
            // The launch itself also needs a started activity.
            if (runningActivitiesCount > 0)
                splashActivity.maybeLaunchApp();
        } else if (allNewsFeedActivity != null) {
            if (!feedData.isEmpty()) {
                pManager.setFeedData(feedData);
                // Keeps the user's section when it is still in the new feed, otherwise falls back
                // to the first. Example: a current section at index 3 of the new list gives
                // updateSection(3).
                if (feedData.getAllSections().contains(pManager.getCurrentSection())) {
                    allNewsFeedActivity.loadSlidingView();
                    allNewsFeedActivity.updateSection(feedData.getAllSections().indexOf(pManager.getCurrentSection()));
                } else {
                    pManager.setCurrentSection(feedData.getAllSections().get(0));
                    allNewsFeedActivity.loadSlidingView();
                    allNewsFeedActivity.updateSection(0);
                }
            }
            // Runs even when the feed is empty.
            allNewsFeedActivity.reloadSubscriptionUI();
        }
    }

    private void registerNetworkChangeReceiver() {
        // The null check makes repeat calls a no-op, so one receiver is registered at a time.
        if (networkChangeReceiver == null) {
            networkChangeReceiver = new NetworkChangeReceiver();
            this.registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    private void unregisterNetworkChangeReceiver() {
        if (networkChangeReceiver != null) {
            // The finally block nulls the field even when unregistering throws, so the next open
            // registers a new receiver.
            try {
                this.unregisterReceiver(networkChangeReceiver);
            } catch (Exception e) {
                BlissLogger.e("Lusa", "Error unregistering network change receiver.", e);
            } finally {
                networkChangeReceiver = null;
            }
        }
    }

    private class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BlissLogger.d("Lusa", "NetworkChgangeReceiver: On receive...");
            // Only a change of state acts, so repeated broadcasts with the same result do nothing.
            ConnectivityState previousState = connectivityState;

            if (BlissNetworkUtils.isInternetAvailable(context)) {
                BlissLogger.d("Lusa", "NetworkChangeReceiver: Online");
                connectivityState = ConnectivityState.Online;
            } else {
                BlissLogger.d("Lusa", "NetworkChangeReceiver: Offline");
                connectivityState = ConnectivityState.Offline;
            }

            BlissLogger.d("Lusa", "Previous: " + previousState + " Current: " + connectivityState);

            if (!connectivityState.equals(previousState)) {

                SubscriptionsManager.getInstance().connectivityStateChanged(connectivityState);

                // The feed screen is refreshed only on a change to Online after billing setup has
                // finished; the splash screen is not touched here.
                if (connectivityState.equals(ConnectivityState.Online) && (SubscriptionsManager.getInstance().getInAppBillingState().equals(InAppBillingState.Initialized) || SubscriptionsManager.getInstance().getInAppBillingState().equals(InAppBillingState.Error))) {
                    BlissLogger.d("Lusa", "IAB initialized | IAB Error");

                    SharedPreferencesManager pManager = SharedPreferencesManager.getInstance();

                    if (allNewsFeedActivity != null) {

                        BlissLogger.d("Lusa", "All news feed activity is not null...");

                        // With no saved sections a full relaunch load runs; otherwise only the
                        // current section is reloaded.
                        if (pManager.getFeedData() == null || pManager.getFeedData().getAllSections().size() <= 0)
                            maybeLoadContent(SPLASH_TAG, true);
                        else {
                            // indexOf gives -1 when the current section is missing; Math.max turns
                            // that into 0, the first section.
                            allNewsFeedActivity.loadSection(Math.max(0, feedData.getAllSections().indexOf(pManager.getCurrentSection())));
                        }
                    }
                }
            }
        }
    };

    /**
     * Clean all data
     */
    public void subscriptionExpired() {
        // Acts only while the feed screen is started: it cancels SPLASH_TAG requests, clears the
        // reload home flag and runs a relaunch load from an empty feed.
        SharedPreferencesManager pManager = SharedPreferencesManager.getInstance();

        if (allNewsFeedActivity != null) {
            NetManager.cancelRequests(SPLASH_TAG);
            pManager.setReloadHome(false);

            maybeLoadContent(SPLASH_TAG, true);
        }
    }

    /**
     * Sends three requests in parallel. The index request uses SPLASH_TAG and the ad lists use
     * "Lusa", so a cancel on SPLASH_TAG stops only the index request. mayUpdateSectionFinished
     * reports after all three have answered.
     */
    public void requestReloadOfSection(int position, ISectionReloadListener sectionReloadListener) {
        this.sectionReloadListener = sectionReloadListener;
        NetManager.requestIndexWithSectionPosition(SPLASH_TAG, position, feedData, new Response.Listener<FeedData>() {

            @Override
            public void onResponse(FeedData feedData) {
                SharedPreferencesManager.getInstance().setFeedData(LusaApp.this.feedData);
                LusaApp.this.feedData = feedData;
                reloadedIndex = RELOADED;
                mayUpdateSectionFinished();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BlissLogger.d("Lusa", "Error loading section: " + error.getMessage());

                reloadedIndex = NOT_RELOADED;
                mayUpdateSectionFinished();
            }
        });

        AdManager.getInstance().loadGeneralAdList("Lusa", new Response.Listener<ArrayList<AdModel>>() {
            @Override
            public void onResponse(ArrayList<AdModel> result) {
                reloadedAds = true;
                mayUpdateSectionFinished();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Set the flag to true even on error
                reloadedAds = true;
                mayUpdateSectionFinished();
            }
        });

        AdManager.getInstance().loadLusaAdList("Lusa", new Response.Listener<ArrayList<LusaAdModel>>() {
            @Override
            public void onResponse(ArrayList<LusaAdModel> lusaAdsList) {
                reloadedLusaAds = true;
                mayUpdateSectionFinished();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Set the flag to true even on error
                reloadedLusaAds = true;
                mayUpdateSectionFinished();
            }
        });
    }

    /**
     * Call the callback if and only if all of the network requests has been responded (SUCCESS or ERROR)
     */
    private void mayUpdateSectionFinished() {
        // Reports only when both ad flags are set and the index state is known, then resets all
        // three flags. Example: the ads answer first while reloadedIndex is UNKOWN_STATE, so
        // nothing happens; the index response then sets RELOADED and this call reports success.
        if (reloadedAds && reloadedLusaAds) {
            if (reloadedIndex == NOT_RELOADED) {
                // The listener gets a new VolleyError, not the one from the index request.
                sectionReloadListener.onSectionReloadedWithError(new VolleyError());
                reloadedAds = false;
                reloadedIndex = UNKOWN_STATE;
                reloadedLusaAds = false;
            }
            if (reloadedIndex == RELOADED) {
                sectionReloadListener.onSectionReloadedSuccessfuly(feedData);
                reloadedAds = false;
                reloadedIndex = UNKOWN_STATE;
                reloadedLusaAds = false;
            }
        }
    }

    /**
     * Sets the reload home flag before starting the feed screen, then finishes the calling
     * activity. FLAG_ACTIVITY_CLEAR_TOP reuses a feed screen already in the task and finishes the
     * activities above it.
     */
    public void relaunchHome(Activity context) {
        SharedPreferencesManager pManager = SharedPreferencesManager.getInstance();

        Intent intent = new Intent(context, AllNewsFeedActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        pManager.setReloadHome(true);
        context.startActivity(intent);
        context.finish();
    }

    public void clearStackAndRelaunchHome() {
        createAlertInformationDialog();
    }

    private void createAlertInformationDialog() {
        // Built on currentActivity, which is null after performAppClosedLogic, so this needs a
        // running session.
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        builder.setTitle(getString(R.string.lusa_attention_label));
        builder.setMessage(getString(R.string.lusa_subscription_has_expired));

        // Outside the splash screen, both the OK button and the back key relaunch home. The key
        // listener returns true for every key, so all keys are consumed.
        if (!(currentActivity instanceof SplashActivity)) {
            builder.setPositiveButton(getResources().getString(R.string.ok_message), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // currentActivity is read when the button is clicked, not when the dialog was
                    // built.
                    relaunchHome(currentActivity);
                    dialog.dismiss();
                }
            });

            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        relaunchHome(currentActivity);
                        dialog.dismiss();
                    }
                    return true;
                }
            });
        } else {
            // On the splash screen home is relaunched at once; the dialog is still built, without
            // buttons.
            relaunchHome(currentActivity);
        }
        AlertDialog alertDialog = builder.create();
        // Cancelling the dialog also relaunches home.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                relaunchHome(currentActivity);
                dialog.dismiss();
            }
        });

        // Shown only while some activity is started.
        if (runningActivitiesCount > 0)
            alertDialog.show();
    }
}
