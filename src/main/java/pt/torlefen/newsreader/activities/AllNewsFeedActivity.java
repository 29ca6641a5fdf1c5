/*
 * Shows the news feed as a ViewPager of text, photo and video pages, with matching tabs either on
 * screen or in the action bar on landscape tablets. Sections are reloaded through LusaApp, either
 * when the user pulls to refresh or when a countdown runs out. That countdown is 10 minutes for
 * subscribers and 30 minutes for others. A pull is only acted on once a separate 2-minute gate
 * timer has finished. Both timers store their wall-clock end times in SharedPreferencesManager
 * during onPause, and onResume restarts them from those times. The activity also drives the home
 * interstitial ad, the preferences dialog, the no-video alert and the subscribe button.
 */
package pt.torlefen.newsreader.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sylario.android.utils.BlissDeviceUtils;
import com.sylario.android.utils.BlissLogger;
import com.sylario.android.views.TextViewPlus;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

import pt.torlefen.newsreader.ISectionReloadListener;
import pt.torlefen.newsreader.LusaApp;
import pt.torlefen.newsreader.R;
import pt.torlefen.newsreader.activities.bases.LusaFragmentBaseActivity;
import pt.torlefen.newsreader.adapters.MainViewPagerAdapter;
import pt.torlefen.newsreader.callbacks.PullToRefreshCallback;
import pt.torlefen.newsreader.custom.views.TabWrapperView;
import pt.torlefen.newsreader.models.AdModel;
import pt.torlefen.newsreader.models.LusaAdModel;
import pt.torlefen.newsreader.models.Categories;
import pt.torlefen.newsreader.net.NetManager;
import pt.torlefen.newsreader.net.ads.AdManager;
import pt.torlefen.newsreader.net.ads.AdProviderPriorityType;
import pt.torlefen.newsreader.net.subscriptions.SubscriptionsManager;
import pt.torlefen.newsreader.utils.FeedData;
import pt.torlefen.newsreader.utils.SharedPreferencesManager;
import pt.torlefen.newsreader.utils.StatsWsManager;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.AbsBlissHeaderTransformer;
import uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.NPullToRefreshAttacher;
import uk.co.senab.actionbarpulltorefresh.library.BlissDefaultHeaderTransformer;
import uk.co.senab.actionbarpulltorefresh.library.BlissPullToRefreshAttacher;
import uk.co.senab.actionbarpulltorefresh.library.BlissPullToRefreshLayout;

/**
 * The three interfaces bring in three kinds of callbacks. The AdListener methods handle the home
 * interstitial. attachCallBack lets each pull-to-refresh layout join this activity's single
 * attacher. onRefreshStarted receives the user's pull.
 */
public class AllNewsFeedActivity extends LusaFragmentBaseActivity implements AdListener, PullToRefreshCallback,
		BlissPullToRefreshAttacher.OnRefreshListener
{

	// Time until the app requests a new feed if the user is either subscribed or not
	private final static long subscribedTime = 600000; // 10mins
	/**
	 * getTimeToSubscribe picks between this value and subscribedTime. A subscriber gets a 600000
	 * ms auto-refresh cycle and anyone else gets 1800000 ms.
	 */
	private final static long nonSubscribeTime = 1800000; // 30mins
	// If there was a request being processed and there is another, when the first one
	// finishes, then it is allowed another request in 2 minutes because we don't want
	// the user to be able to be downloading feeds without stop.
	private final static long userRefreshTime = 120000; // 2mins

	/**
	 * Selectors for maybeStartOrRestartTimer. They only need to differ from each other: 0 picks
	 * the pull gate timer and 1 picks the auto-refresh cycle.
	 */
	private final int CYCLE_OF_ALLOW_PULL_TO_REFRESH = 0;
	private final int CYCLE_OF_AUTO_SUBSCRIBE_TIME = 1;

	private TextViewPlus currentSectionTextViewPlus;
	private ProgressDialog progressDialog;
	private AlertDialog preferences;
	private AlertDialog noVideoAlert;
	private TabWrapperView tabView;
	private View actionBarMain;
	private ImageView toggleMenuActionBarImage;
	private LinearLayout action_bar_subscribe_button;
	private CompoundButton checkBox;
	private TextViewPlus subscribeActionBarMultiColorForTabletButtonText;
	private TextViewPlus subscribeActionBarButtonText;
	private StatsWsManager statsWsManager;

	/**
	 * The auto-refresh cycle. When it finishes, it reloads the stored current section.
	 */
	private CountDownTimer countDownTimer;
	/**
	 * The pull gate. While it runs, canUpdateContent is false and a pull only shows the up-to-date
	 * toast.
	 */
	private CountDownTimer countDownTimerToAllowPull;
	private SharedPreferencesManager sharedPreferencesManager = SharedPreferencesManager.getInstance();
	private ViewPager mPager;
	/**
	 * True from onCreate until the first onResume, which takes the full-length timer branch and
	 * then clears it. Stored end times are therefore ignored on the first resume after creation.
	 */
	private boolean isStarting;
	/**
	 * Set by onRefreshStarted. When it is true, loadSection skips the progress dialog and
	 * maybeSetPulledToRefreshEnded completes the pull header.
	 */
	private boolean pulledToRefresh;
	/**
	 * Set to false every time the pull gate restarts, and set to true in its onFinish.
	 * onRefreshStarted only reloads while it is true.
	 */
	private boolean canUpdateContent;
	/**
	 * Marks a section-view stat that was held back in onCreate because a home interstitial was
	 * still pending. onResume records it once the interstitial flag is cleared.
	 */
	private boolean sectionViewAfterInterstitial;
	private InterstitialAd interstitial;
	/**
	 * Remaining milliseconds from the cycle timer's latest onTick. onPause adds this to the
	 * current time to store the cycle's end time.
	 */
	private long timeUntilRefreshNews;
	/**
	 * Remaining milliseconds from the pull gate's latest onTick. onPause saves it the same way as
	 * timeUntilRefreshNews.
	 */
	private long timeUntilEnablePulling;
	private NPullToRefreshAttacher mPullToRefreshAttacher;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Makes the first onResume start both timers at full length rather than resume them from
		// saved end times.
		isStarting = true;

		// This must run before setMPullBarColor, because that method reads the attacher's header
		// transformer and does nothing while the attacher is null.
		setupPullToRefreshProperties();

		// In landscape on a tablet, onCreateOptionsMenu turns the action bar's custom view into
		// the tab strip, so the tabs in the layout are hidden.
		if (!getResources().getBoolean(R.bool.isTabletLandscape))
		{
			tabView = (TabWrapperView) findViewById(R.id.lusa_tabs_layout);
			tabView.setSelectedTab(Categories.Text, true);
		}
		else
		{
			findViewById(R.id.lusa_tabs_layout).setVisibility(View.GONE);
		}

		setMPullBarColor(Categories.Text.getValue());

		statsWsManager = StatsWsManager.getInstance();

		// While a home interstitial is pending, the section view is not counted yet. The flag
		// below lets onResume count it after the ad is handled.
		if (!SharedPreferencesManager.getInstance().hasToShowIntertitialInHome())
		{
			String currentSection = sharedPreferencesManager.getCurrentSection();
			statsWsManager.registerSectionViewed(currentSection, StatsWsManager.NUM_TRIES);
		}
		else
		{
			sectionViewAfterInterstitial = true;
		}

		setupProgressDialog();

		setupPreferencesDialog();

		setupCantShowVideoDialog();

		mPager = (ViewPager) findViewById(R.id.lusa_view_pager);
		// The pager adapter is only created when a feed is already stored. Otherwise setupSection
		// creates it after the first successful load.
		if (!getFeedData().isEmpty())
		{
			initViewPager();
		}

		// Passing true skips the tablet check, so every device outside landscape-tablet mode gets
		// tab click listeners here.
		maybeSetTabletOnScreenTabsListeners(true);

		// If in-app purchases aren't working, informs the user and hides the subscribe button
		if (!SharedPreferencesManager.getInstance().isIAPWorking())
		{
			AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.setTitle("Sistema de Subscrições");
			dialog.setIcon(R.drawable.lusa_icon);
			dialog.setMessage("Não é possível aceder ao sistema de subscrições neste dispositivo. Pedimos desculpa pelo incómodo.\nPara mais informações contacte apoio@noticias.example");
			dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					action_bar_subscribe_button.setVisibility(View.INVISIBLE);
					iapStatus();
				}
			});
			// Skips showing the dialog when the activity is already finishing.
			if (!isFinishing())
			{
				dialog.show();
			}
		}
	}

	private void setupProgressDialog()
	{
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.progress_dialog_message));
		progressDialog.setTitle(getString(R.string.progress_dialog_title));
		// The user cannot cancel this dialog. It goes away through updateSection, the error path
		// of loadSection, hideProgressDialog or the pull-failure handling.
		progressDialog.setCancelable(false);
	}

	private void setupPreferencesDialog()
	{
		// The dialog is built once. The checkbox is kept in a field so the save button can read it
		// and showPreferences can reset it to the stored value before each display.
		View view = View.inflate(this, R.layout.preference_alert_text, null);

		checkBox = (CompoundButton) view.findViewById(R.id.checkbox);
		final TextViewPlus versionText = (TextViewPlus) view.findViewById(R.id.preferences_application_version);
		final TextViewPlus buildText = (TextViewPlus) view.findViewById(R.id.preferences_application_build);
		final TextViewPlus idText = (TextViewPlus) view.findViewById(R.id.preferences_application_id);

		boolean canShowVideoInMobileNetwork = SharedPreferencesManager.getInstance().canShowVideoInMobileNetwork();
		checkBox.setChecked(canShowVideoInMobileNetwork);
		versionText.setText(BlissDeviceUtils.getClientVersion(this));
		// Appending "" makes the argument a String, so setText treats it as text. A bare int would
		// select the resource-id overload.
		buildText.setText(BlissDeviceUtils.getBuildVersion(this) + "");
		idText.setText(BlissDeviceUtils.getInstallationId(this));

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.preference_title);
		builder.setView(view).setCancelable(true).setPositiveButton(R.string.pt_save, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id)
			{
				// Only the save button writes the setting. Dismissing the dialog any other way
				// leaves the stored value unchanged.
				SharedPreferencesManager.getInstance().setShowVideoInMobileNetwork(checkBox.isChecked());
			}
		});
		preferences = builder.create();
	}

	private void setupCantShowVideoDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.alert_title);
		builder.setMessage(R.string.no_video_mobile_message_text);
		builder.setNeutralButton(R.string.ok_message, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				noVideoAlert.dismiss();
			}
		});

		// showNoVideoAlert replaces this dialog's message before each display. The default message
		// only shows if it is displayed some other way.
		noVideoAlert = builder.create();
	}

	private void setupPullToRefreshProperties()
	{
		final int layoutId = R.layout.lusa_actionbar_pull_to_refresh_layout;

		BlissPullToRefreshAttacher.Options options = new BlissPullToRefreshAttacher.Options();
		options.headerLayout = layoutId;
		options.headerTransformer = new AbsBlissHeaderTransformer();

		// Every pull-to-refresh layout in the activity shares this one attacher (see
		// attachCallBack). The header uses the custom layout and the header transformer set in the
		// options.
		mPullToRefreshAttacher = NPullToRefreshAttacher.get(this, options);

		if (mPullToRefreshAttacher != null)
		{
			// The labels are set through a cast to BlissDefaultHeaderTransformer, so the
			// attacher's header transformer must be of that type.
			BlissDefaultHeaderTransformer tr = (BlissDefaultHeaderTransformer) mPullToRefreshAttacher
					.getHeaderTransformer();
			tr.setPullText(getString(R.string.lusa_pull_to_refresh_pull_label));
			tr.setRefreshingText(getString(R.string.lusa_pull_to_refresh_refreshing_label));
			tr.setReleaseText(getString(R.string.lusa_pull_to_refresh_release_label));
		}
		mPullToRefreshAttacher.setEnabled(true);
	}

	private void maybeSetTabletOnScreenTabsListeners(boolean isFirstCall)
	{
		// isFirstCall is true from onCreate and false from onConfigurationChanged, which has
		// already confirmed the device is a tablet. In both cases, listeners are only added when
		// the tabs live in the layout rather than in the action bar.
		if (isFirstCall || getResources().getBoolean(R.bool.isTablet))
		{
			if (!getResources().getBoolean(R.bool.isTabletLandscape))
			{
				addTabsListener();
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		sharedPreferencesManager.setLastViewedDocument(-1);

		// Back from the home interstitial: the section view left for after it is counted now.
		if (sectionViewAfterInterstitial && !sharedPreferencesManager.hasToShowIntertitialInHome())
		{
			sectionViewAfterInterstitial = false;
			statsWsManager.registerSectionViewed(sharedPreferencesManager.getCurrentSection(), StatsWsManager.NUM_TRIES);
		}

		// This is tried on every resume while the flag stays set. The flag is cleared in
		// onReceiveAd or when the in-house interstitial activity is launched, so a failed ad load
		// is retried on the next resume.
		if (SharedPreferencesManager.getInstance().hasToShowIntertitialInHome())
		{
			maybeShowInterstitial();
		}

		// A forced home reload shows the progress dialog, rebuilds the view, clears the flag,
		// restarts both timers at full length and requests section 0. The timer block below can
		// restart the timers again on the same resume.
		if (SharedPreferencesManager.getInstance().isReloadHome())
		{
			getProgressBarDialog().show();
			setAndFillView();
			sharedPreferencesManager.setReloadHome(false);
			LusaApp.getInstance().subscriptionExpired();

			maybeStartOrRestartTimer(getTimeToSubscribe(), CYCLE_OF_AUTO_SUBSCRIBE_TIME);
			maybeStartOrRestartTimer(userRefreshTime, CYCLE_OF_ALLOW_PULL_TO_REFRESH);
			changeSlidingMenuOptionsRequest(0, false);
		}

		// The stored values are wall-clock end times written by onPause. Example: paused at T with
		// 240000 ms left stores T+240000. Resuming at T+60000 restarts the cycle with 180000 ms.
		// Resuming at T+300000 restarts it with 0 ms, so it finishes and reloads at once.
		if (!getFeedData().isEmpty() && !isStarting)
		{
			// Retoma o timer de actualização com o tempo guardado no onPause
			Long timePassedSinceInitTime = sharedPreferencesManager.getTimePassedSinceInitTime();
			// A null Long means onPause never stored an end time, so the cycle starts at full
			// length.
			long currentTimeMillis = System.currentTimeMillis();
			if (timePassedSinceInitTime == null)
			{
				maybeStartOrRestartTimer(getTimeToSubscribe(), CYCLE_OF_AUTO_SUBSCRIBE_TIME);
			} else
			{
				// Se o tempo acabou na pause, a nova cycle começa já
				if (currentTimeMillis >= timePassedSinceInitTime)
				{
					// A 0 ms CountDownTimer goes straight to onFinish, so the overdue section
					// reload starts immediately.
					maybeStartOrRestartTimer(0, CYCLE_OF_AUTO_SUBSCRIBE_TIME);
				}
				else
				{
					// Se o tempo ainda não acabou na pause, a cycle continua com o tempo que faltava
					long timeTillfinish = timePassedSinceInitTime-currentTimeMillis;
					maybeStartOrRestartTimer(timeTillfinish, CYCLE_OF_AUTO_SUBSCRIBE_TIME);
				}
			}

			// Retoma o timer que disponibiliza o pull com o tempo guardado no onPause
			Long timePassedSinceInitLastPull = sharedPreferencesManager.getTimePassedSinceInitLastPull();
			long currentTimeMillisForPull = System.currentTimeMillis();
			if (timePassedSinceInitLastPull == null)
			{
				// Follows the same pattern as the cycle above. A 0 ms restart opens the pull gate
				// almost immediately, and a null value closes it for the full 120000 ms.
				maybeStartOrRestartTimer(userRefreshTime, CYCLE_OF_ALLOW_PULL_TO_REFRESH);
			} else
			{
				// Se o tempo acabou na pause, a nova cycle começa já
				if (currentTimeMillisForPull >= timePassedSinceInitLastPull)
				{
					maybeStartOrRestartTimer(0, CYCLE_OF_ALLOW_PULL_TO_REFRESH);
				}
				else
				{
					// Se o tempo ainda não acabou na pause, a cycle continua com o tempo que faltava
					long timeTillfinish = timePassedSinceInitLastPull-currentTimeMillisForPull;
					maybeStartOrRestartTimer(timeTillfinish, CYCLE_OF_ALLOW_PULL_TO_REFRESH);
				}
			}
		}
		else
		{
			// Primeira vez (ou sem feeds): inicia os timers do início
			isStarting = false;
			maybeStartOrRestartTimer(getTimeToSubscribe(), CYCLE_OF_AUTO_SUBSCRIBE_TIME);
			maybeStartOrRestartTimer(userRefreshTime, CYCLE_OF_ALLOW_PULL_TO_REFRESH);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Stops an interstitial that is still loading, so onReceiveAd does not show it while the
		// activity is paused.
		if (interstitial != null)
		{
			interstitial.stopLoading();
		}

		// End times are only saved when a feed exists, because onResume only reads them in that
		// case.
		if (!getFeedData().isEmpty())
		{
			// Set time when all timers end in millis
			long currentTimeMillisTimer = System.currentTimeMillis() + timeUntilRefreshNews;
			// End time = current time + the remaining milliseconds from the latest tick. Example:
			// a tick reports 300000 at wall time T, so T+300000 is stored.
			sharedPreferencesManager.setTimePassedSinceInitTimer(currentTimeMillisTimer);

			long currentTimeMillis = System.currentTimeMillis() + timeUntilEnablePulling;
			sharedPreferencesManager.setTimePassedSinceInitTLastPull(currentTimeMillis);
		}
		// The timers are cancelled so they don't fire in the background. onResume builds new
		// ones, from the saved end times when a feed is stored, else from their full lengths.
		countDownTimer.cancel();
		countDownTimerToAllowPull.cancel();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancels pending NetManager requests filed under this activity's class-name tag from
		// getRequestTag.
		NetManager.cancelRequests(getRequestTag());
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// On a tablet rotated to portrait, the tab strip in the layout is shown again and synced
		// to the pager's page. This relies on page index equaling the Categories value. In
		// landscape, the layout strip is hidden and the action bar takes over after
		// invalidateOptionsMenu.
		if (getResources().getBoolean(R.bool.isTablet))
		{
			if (!getResources().getBoolean(R.bool.isTabletLandscape))
			{
				tabView = (TabWrapperView) findViewById(R.id.lusa_tabs_layout);
				tabView.setSelectedTab(Categories.fromValue(mPager.getCurrentItem()), true);
				tabView.setVisibility(View.VISIBLE);
				maybeSetTabletOnScreenTabsListeners(false);
				setMPullBarColor(Categories.fromValue(mPager.getCurrentItem()).getValue());
			}
			else
			{
				tabView.setVisibility(View.GONE);
			}
		}

		// Rebuilds the action bar through onCreateOptionsMenu. That also re-finds the subscribe
		// button and the toggle image for the new configuration.
		invalidateOptionsMenu();

		// If in-app purchases aren't working, hide the subscribe button
		if (!SharedPreferencesManager.getInstance().isIAPWorking())
		{
			iapStatus();
			action_bar_subscribe_button.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.lusa_empty_menu, menu);
		ActionBar supportActionBar = getSupportActionBar();
		supportActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		supportActionBar.setDisplayShowTitleEnabled(false);
		supportActionBar.setDisplayShowHomeEnabled(false);
		supportActionBar.setDisplayUseLogoEnabled(false);
		supportActionBar.setDisplayShowCustomEnabled(true);

		// A new action bar view is inflated on every menu creation. currentSectionTextViewPlus and
		// actionBarMain always point at the latest one.
		actionBarMain = getLayoutInflater().inflate(R.layout.lusa_action_bar_main, null);

		currentSectionTextViewPlus = (TextViewPlus) actionBarMain.findViewById(R.id.lusa_action_bar_title);
		String currentSection = sharedPreferencesManager.getCurrentSection();
		currentSectionTextViewPlus.maybeSetText(currentSection);

		supportActionBar.setCustomView(actionBarMain, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

		// Remove toolbar content insets
		((Toolbar) (actionBarMain.getParent())).setContentInsetsAbsolute(0, 0);

		// In tablet landscape, the root of the action bar layout is itself a TabWrapperView. It
		// starts on Text and then moves to the pager's current page when the pager exists.
		if (getResources().getBoolean(R.bool.isTabletLandscape))
		{
			tabView = (TabWrapperView) actionBarMain;
			tabView.setSelectedTab(Categories.Text, true);
			if (mPager != null)
			{
				tabView.setSelectedTab(Categories.fromValue(mPager.getCurrentItem()));
			}
			addTabsListener();
		}

		// Set subscribe button in ActionBar
		action_bar_subscribe_button = (LinearLayout) findViewById(R.id.subscribe_bar_button);
		toggleMenuActionBarImage = (ImageView) findViewById(R.id.lusa_actionbar_menu_image);
		adjustSubscribeActionBarButton();
		maybeSetActionBarImageToggleMenuButton(!getFeedData().isEmpty());

		// If in-app purchases aren't working, hide the subscribe button
		if (!SharedPreferencesManager.getInstance().isIAPWorking())
		{
			iapStatus();
			action_bar_subscribe_button.setVisibility(View.INVISIBLE);
		}

		return true;
	}

	/**
	 * The image is enabled whenever the feed has data. With an empty feed, the caller's flag
	 * decides: true after a successful load and false after a failed one with nothing cached.
	 */
	public void maybeSetActionBarImageToggleMenuButton(boolean prevState)
	{
		if (toggleMenuActionBarImage != null)
		{
			if (!getFeedData().isEmpty())
			{
				toggleMenuActionBarImage.setEnabled(true);
			}
			else
			{
				toggleMenuActionBarImage.setEnabled(prevState);
			}
		}
	}

	/**
	 * Both helpers check isShowing first, so calling them repeatedly does no harm.
	 */
	public void showProgressDialog()
	{
		if (!getProgressBarDialog().isShowing())
		{
			getProgressBarDialog().show();
		}
	}

	public void hideProgressDialog()
	{
		if (getProgressBarDialog().isShowing())
		{
			getProgressBarDialog().dismiss();
		}
	}

	private void adjustSubscribeActionBarButton()
	{
		if (getResources().getBoolean(R.bool.isTabletLandscape))
		{
			subscribeActionBarMultiColorForTabletButtonText = (TextViewPlus) actionBarMain
					.findViewById(R.id.lusa_subscribe_multicolor_button_text_view);
			SharedPreferencesManager instance = SharedPreferencesManager.getInstance();
			subscribeActionBarMultiColorForTabletButtonText.setText(instance.getSubscribeNowText());

			// Hide Solicitar Subscrição
			hideSubscribeActionBarButtonIfSubscribedOrNoContent(subscribeActionBarMultiColorForTabletButtonText);
		}
		else
		{
			subscribeActionBarButtonText = (TextViewPlus) actionBarMain
					.findViewById(R.id.subscribe_bar_button_text);
			SharedPreferencesManager instance = SharedPreferencesManager.getInstance();
			subscribeActionBarButtonText.setText(instance.getSubscribeNowText());
			hideSubscribeActionBarButtonIfSubscribedOrNoContent(subscribeActionBarButtonText);
		}
	}

	/**
	 * The button is shown only to non-subscribers, and only when the subscribe text is not empty.
	 * INVISIBLE keeps the button's space in the action bar layout.
	 */
	private void hideSubscribeActionBarButtonIfSubscribedOrNoContent(TextViewPlus textViewPlus)
	{
		if (!SubscriptionsManager.getInstance().isSubscribed() && textViewPlus.getText().length() != 0)
		{
			action_bar_subscribe_button.setVisibility(View.VISIBLE);
		}
		else
		{
			action_bar_subscribe_button.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected int getLayoutResID()
	{
		return R.layout.lusa_news_feed_layout;
	}

	@Override
	protected FeedData getFeedData()
	{
		// Read from the preferences singleton on every call, so callers see the feed stored by the
		// latest reload.
		return SharedPreferencesManager.getInstance().getFeedData();
	}

	@Override
	protected void changeSlidingMenuOptionsRequest(final int position, boolean pulledToRefreshTheFeed)
	{
		// A user pull already shows the pull header, so the blocking progress dialog is skipped
		// for it.
		if (!pulledToRefreshTheFeed)
		{
			getProgressBarDialog().show();
		}

		loadSection(position);
	}

	public void loadSection(final int position)
	{
		// Show progress dialog unless the refresh came from pull to refresh
		if (progressDialog != null && !pulledToRefresh)
		{
			progressDialog.show();
		}

		// The request is asynchronous. Success shows the section through updateSection. On error,
		// cached content is shown when it exists, and otherwise the no-connection screen.
		LusaApp.getInstance().requestReloadOfSection(position, new ISectionReloadListener()
		{
			@Override
			public void onSectionReloadedSuccessfuly(FeedData feedData)
			{
				updateSection(position);
				maybeSetActionBarImageToggleMenuButton(true);
			}

			@Override
			public void onSectionReloadedWithError(VolleyError error)
			{
				// We already have feeds stored and that section has content cached
				if (!getFeedData().isEmpty() && getFeedData().hasThisSection(position))
				{
					if (getFeedData().hasThisSection(position))
					{
						updateSection(position);
						maybeSetActionBarImageToggleMenuButton(true);
					}
				}
				else // No cached content for this section
				{
					// With nothing stored there is no section to show, only the no-connection notice.
					if (!getFeedData().isEmpty())
					{
						updateSection(position);
					}
					showScreenNoConnectivity();
					maybeSetActionBarImageToggleMenuButton(false);
				}

				// Ends the pull UI and restarts the pull gate on every error path, then closes the
				// blocking dialog.
				maybeSetPulledToRefreshEnded();
				getProgressBarDialog().dismiss();
			}
		});

		// If in-app purchases aren't working, hide the subscribe button
		if (!SharedPreferencesManager.getInstance().isIAPWorking())
		{
			iapStatus();
			action_bar_subscribe_button.setVisibility(View.INVISIBLE);
		}
	}

	public void updateSection(int position)
	{
		if (sharedPreferencesManager.isReloadHome())
		{
			sharedPreferencesManager.setReloadHome(false);
		}

		// position must be a valid index into getAllSections, because its name is read by index.
		setupSection(getFeedData().getAllSections().get(position), position);
		maybeHideScreenNoConnectivity();
		maybeSetPulledToRefreshEnded();
		// Each successful display restarts both timers at full length. This pushes the next
		// auto-refresh a whole cycle away and keeps the pull gate closed for 2 minutes.
		maybeStartOrRestartTimer(getTimeToSubscribe(), CYCLE_OF_AUTO_SUBSCRIBE_TIME);
		maybeStartOrRestartTimer(userRefreshTime, CYCLE_OF_ALLOW_PULL_TO_REFRESH);
		getProgressBarDialog().dismiss();

		// If in-app purchases aren't working, hide the subscribe button
		if (!SharedPreferencesManager.getInstance().isIAPWorking())
		{
			iapStatus();
			action_bar_subscribe_button.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Completes the header only after a user pull. The gate restart always happens, which sets
	 * canUpdateContent back to false.
	 */
	private void maybeSetPulledToRefreshEnded()
	{
		// Update the PullToRefresh UI
		if (pulledToRefresh)
		{
			mPullToRefreshAttacher.setRefreshComplete();
		}
		maybeStartOrRestartTimer(userRefreshTime, CYCLE_OF_ALLOW_PULL_TO_REFRESH);
	}

	private void setupSection(String sectionName, final int position)
	{
		setMenuSelectedPosition(position);

		// The stat is recorded and the section is stored even before the action bar exists. The
		// remaining updates wait until onCreateOptionsMenu has set currentSectionTextViewPlus.
		statsWsManager.registerSectionViewed(sectionName, StatsWsManager.NUM_TRIES);
		// Store current section
		sharedPreferencesManager.setCurrentSection(sectionName);
		if (currentSectionTextViewPlus != null)
		{
			currentSectionTextViewPlus.maybeSetText(sectionName);

			// Show subscribe button for non subscriber
			adjustSubscribeActionBarButton();

			// Activate menu toggle
			maybeSetActionBarImageToggleMenuButton(!getFeedData().isEmpty());

			if (getFeedData().hasThisSection(position))
			{
				// The adapter may not exist yet if there was no feed when the activity was created
				if (mPager.getAdapter() == null)
				{
					initViewPager();
				}
				MainViewPagerAdapter pagerAdapter = (MainViewPagerAdapter) mPager.getAdapter();
				pagerAdapter.setCurrentSectionAndFeedData(mPager);
			}
		}
	}

	@Override
	protected ProgressDialog getProgressBarDialog()
	{
		return progressDialog;
	}

	/**
	 * setOverScrollMode first exists at API level 9, hence the version check.
	 */
	private void initViewPager()
	{
		// Disables ViewPager OverScroll Effect
		if (android.os.Build.VERSION.SDK_INT >= 9)
		{
			mPager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
		}

		FragmentManager fm = getSupportFragmentManager();

		ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageScrollStateChanged(int state)
			{
				// to prevent touching via viewpager while drawer is opening or already opened
				if (getSlidingMenu().isMenuShowing())
				{
					getSlidingMenu().toggle();
				}
				else
				{
					super.onPageScrollStateChanged(state);
				}
			}

			@Override
			public void onPageSelected(int position)
			{
				super.onPageSelected(position);

				// Sliding the menu is only enabled on the Text page, since the page index is
				// compared with the Categories value.
				if (position != Categories.Text.getValue())
				{
					getSlidingMenu().setSlidingEnabled(false);
				}
				else
				{
					getSlidingMenu().setSlidingEnabled(true);
				}

				// Update tabsView in the same time we are changing the viewPager
				if (tabView != null)
				{
					// Re-selects the tab only when it differs, which keeps the tab strip in step
					// with swipes.
					if (!tabView.getCurrentCategory().equals(Categories.fromValue(position)))
					{
						tabView.setSelectedTab(Categories.fromValue(position));
					}
				}

				setMPullBarColor(position);
				MainViewPagerAdapter pagerAdapter = (MainViewPagerAdapter) mPager.getAdapter();
				pagerAdapter.scrollNotVisibleToTop(mPager);
			}
		};

		mPager.setOnPageChangeListener(onPageChangeListener);
		MainViewPagerAdapter pagerAdapter = new MainViewPagerAdapter(fm);
		mPager.setAdapter(pagerAdapter);
	}

	/**
	 * The value is a page index that matches a Categories value. Unknown and any value outside
	 * Text, Photo and Video only log an error and leave the color unchanged.
	 */
	private void setMPullBarColor(int position)
	{
		if (mPullToRefreshAttacher != null)
		{
			BlissDefaultHeaderTransformer tr = (BlissDefaultHeaderTransformer) mPullToRefreshAttacher
					.getHeaderTransformer();
			if (position == Categories.Text.getValue())
			{
				tr.setProgressBarColor(getResources().getColor(R.color.lusa_pull_to_refresh_color_text));
			}
			else if (position == Categories.Photo.getValue())
			{
				tr.setProgressBarColor(getResources().getColor(R.color.lusa_pull_to_refresh_color_photo));
			}
			else if (position == Categories.Video.getValue())
			{
				tr.setProgressBarColor(getResources().getColor(R.color.lusa_pull_to_refresh_color_video));
			}
			else if (position == Categories.Unknown.getValue())
			{
				BlissLogger.e("Lusa", "Error setting color of actionBar-PullToRequest");
			}
			else
			{
				BlissLogger.e("Lusa", "Error setting color of actionBar-PullToRequest");
			}
		}
	}

	private void addTabsListener()
	{
		tabView.setTextTabOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				maybeChangeToTab(Categories.Text);
			}
		});

		tabView.setPhotosTabOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				maybeChangeToTab(Categories.Photo);
			}
		});

		tabView.setVideoTabOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				maybeChangeToTab(Categories.Video);
			}
		});
	}

	private void maybeChangeToTab(Categories tabClicked)
	{
		// A click on the tab already selected does nothing. The pager only moves when its adapter
		// has pages, but the tab selection changes either way.
		if (!tabView.getCurrentCategory().equals(tabClicked))
		{
			if (getFeedData() != null)
			{
				if (mPager.getAdapter() != null && mPager.getAdapter().getCount() > 0)
				{
					mPager.setCurrentItem(tabClicked.getValue());
				}
			}

			tabView.setSelectedTab(tabClicked);
		}
	}

	/*
	 * Interstitial logic
	 */
	private void maybeShowInterstitial()
	{
		// AdMob or unknown types load an InterstitialAd, which onReceiveAd shows and then clears
		// the flag. The in-house type clears the flag at once and opens LusaInterstitialActivity
		// with the ad's ID, but only when an ad for this orientation exists. Any other type leaves
		// the flag set.
		AdModel ad = AdManager.getInstance().getInterstitialAdsHomeScreen();

		if (ad != null)
		{
			AdProviderPriorityType adTypeToShow = AdManager.getInstance().getAdTypeToShow(ad);
			if (adTypeToShow.equals(AdProviderPriorityType.AdMob)
					|| adTypeToShow.equals(AdProviderPriorityType.UknownType))
			{
				interstitial = new InterstitialAd(this, ad.getAdProviderUnitID());
				interstitial.setAdListener(this);
				interstitial.loadAd(AdManager.getInstance().getAdRequest(ad.getAdProviderKeywords()));
			}

			if (adTypeToShow.equals(AdProviderPriorityType.Lusa))
			{
				LusaAdModel lusaAdByOrientation = AdManager.getInstance().getLusaAdByNameAndOrientation(ad,
						getString(R.string.orientation), false);
				if (lusaAdByOrientation != null)
				{
					SharedPreferencesManager.getInstance().setShowInterstitialInHome(false);
					Intent intent = new Intent(this, LusaInterstitialActivity.class);
					intent.putExtra("intersHTML", ad.getID());
					startActivity(intent);
				}
			}
		}
	}

	/** Setup Admob Ad */

	@Override
	public void onDismissScreen(Ad ad)
	{
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode)
	{
	}

	@Override
	public void onLeaveApplication(Ad ad)
	{
	}

	@Override
	public void onPresentScreen(Ad ad)
	{
	}

	@Override
	public void onReceiveAd(Ad ad)
	{
		// Clears the flag before showing, so the next onResume neither reloads the ad nor holds
		// back the section-view stat again.
		SharedPreferencesManager.getInstance().setShowInterstitialInHome(false);
		interstitial.show();
	}

	/*
	 * This makes this activity's layout one attacher with one layout
	 */
	@Override
	public void attachCallBack(BlissPullToRefreshLayout blissPullToRefreshLayout)
	{
		if (mPullToRefreshAttacher != null)
		{
			// Every registered layout shares the one attacher and reports its pulls to this
			// activity.
			blissPullToRefreshLayout.setPullToRefreshAttacher(mPullToRefreshAttacher, this);
		}
	}

	/*
	 * Implement listener to know when onRefresh starts
	 */
	@Override
	public void onRefreshStarted(View view)
	{
		// Example for the index below: with sections [A, B], a stored current section B gives 1,
		// and a stored C gives indexOf -1, which becomes 0.
		pulledToRefresh = true;
		if (canUpdateContent)
		{
			String currentSection = sharedPreferencesManager.getCurrentSection();
			// The index comes from the stored section name's position in the section list, or is
			// the first section when the name is no longer there. The same index is used later to
			// look up the section name in updateSection.
			changeSlidingMenuOptionsRequest(Math.max(0, getFeedData().getAllSections().indexOf(currentSection)), true);
		}
		else
		{
			// Set refreshComplete
			if (pulledToRefresh)
			{
				mPullToRefreshAttacher.setRefreshComplete();
			}
			Toast.makeText(this, getString(R.string.content_is_up_to_date_text), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Shows the preferences dialog for the user to change the settings.
	 */
	public void showPreferences(View view)
	{
		boolean canShowVideoInMobileNetwork = SharedPreferencesManager.getInstance()
				.canShowVideoInMobileNetwork();
		// Resets the checkbox from the stored value, so a toggle left unsaved from an earlier
		// display is not shown.
		checkBox.setChecked(canShowVideoInMobileNetwork);
		preferences.show();
	}

	public void showNoVideoAlert(String message)
	{
		noVideoAlert.setMessage(message);
		noVideoAlert.show();
	}

	/**
	 * Relaunches the activity for the newly received feeds
	 */
	private void relaunch(FeedData feedData)
	{
		// Stores the first section of the current feed as current, then starts a new instance of
		// this activity and finishes this one.
		Intent i = new Intent(this, AllNewsFeedActivity.class);
		sharedPreferencesManager.setCurrentSection(getFeedData().getAllSections().get(0));

		startActivity(i);
		finish();
	}

	protected String getRequestTag()
	{
		// Uses the runtime class name, so a subclass gets its own tag for cancellation in
		// onDestroy.
		return getClass().getName();
	}

	private void maybeStartOrRestartTimer(long finishTime, int timerToUpdate)
	{
		// The old timer is cancelled before a new one is created, so each cycle never has two live
		// timers. A selector other than the two constants does nothing.
		switch (timerToUpdate)
		{
			case CYCLE_OF_AUTO_SUBSCRIBE_TIME:
				if (countDownTimer != null)
				{
					countDownTimer.cancel();
				}

				initiateNewCycle(finishTime);
				break;
			case CYCLE_OF_ALLOW_PULL_TO_REFRESH:
				if (countDownTimerToAllowPull != null)
				{
					countDownTimerToAllowPull.cancel();
				}
				// Closes the gate at once. It reopens only in the new timer's onFinish.
				canUpdateContent = false;
				setPullToRefreshTimer(finishTime);
				break;
		}
	}

	private void setPullToRefreshTimer(long finishTime)
	{
		// Init a timer, each time it updates we set the timeUntilNextRequest so we can use in onPause
		countDownTimerToAllowPull = new CountDownTimer(finishTime, 1000)
		{
			public void onTick(long millisUntilFinished)
			{
				timeUntilEnablePulling = millisUntilFinished;
			}

			public void onFinish()
			{
				// The gate opens only when an attacher exists.
				if (mPullToRefreshAttacher != null)
				{
					canUpdateContent = true;
				}
			}
		}.start();
	}

	private long getTimeToSubscribe()
	{
		// Subscription status is read on every call, so a change takes effect at the next cycle
		// restart.
		return SubscriptionsManager.getInstance().isSubscribed() ? subscribedTime : nonSubscribeTime;
	}

	private void initiateNewCycle(long finishTime)
	{
		// Init a timer, each time it updates we set the timeUntilNextRequest so we can use in onPause
		countDownTimer = new CountDownTimer(finishTime, 1000)
		{
			public void onTick(long millisUntilFinished)
			{
				timeUntilRefreshNews = millisUntilFinished;
			}

			public void onFinish()
			{
				// The dialog is not shown while finishing, but the reload below still runs.
				if (!isFinishing())
				{
					getProgressBarDialog().show();
				}
				SharedPreferencesManager instance = SharedPreferencesManager.getInstance();
				// indexOf gives -1 when the stored current section is not among the feed's
				// sections; the first section is loaded then.
				int indexOf = Math.max(0, getFeedData().getAllSections().indexOf(instance.getCurrentSection()));
				// loadSection leads to updateSection on success or cached error, which starts a
				// new cycle. This is how the auto-refresh repeats.
				loadSection(indexOf);
			}
		}.start();
	}
}
