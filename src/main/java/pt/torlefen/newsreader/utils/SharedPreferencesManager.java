/*
 * Keeps app settings in one SharedPreferences file and a feed snapshot in a private app file. A
 * single instance is created eagerly when the class loads, and its constructor opens the
 * preference file through LusaApp's context, so that context must exist before getInstance is
 * first called. Every typed save method writes through a synchronous commit, and typed getters
 * return a default, or null, when a key is absent. Feed data is cached in memory, written to disk
 * on a background task with Java serialization, and read back lazily. Static texts are stored as a
 * JSON string and parsed again on every read.
 */
package pt.torlefen.newsreader.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.sylario.android.utils.BlissLogger;
import com.sylario.android.utils.Stopwatch;
import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

import pt.torlefen.newsreader.LusaApp;
import pt.torlefen.newsreader.models.StaticTexts;

public class SharedPreferencesManager
{
	/**
	 * Created during class initialization, so the constructor runs exactly once and the static
	 * fields below are filled before any caller can reach getInstance.
	 */
	private static SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager();
	/**
	 * Static, but assigned only by the instance constructor; every method reads and writes through
	 * this one preference file.
	 */
	private static SharedPreferences sharedPreferences;
	private static Gson gson;
	/**
	 * In-memory copy of the feed. It stays null until a disk read succeeds or setFeedData is
	 * called, so getFeedData retries the disk read while it is null.
	 */
	private FeedData cachedFeedData;

	private SharedPreferencesManager()
	{
		// Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
		sharedPreferences = LusaApp.getContext().getSharedPreferences(PREFS_DEFAULT_NAME, 0);
		gson = new Gson();
	}

	private static final String PREFS_DEFAULT_NAME = "LusaPrefs";

	public static final String RELOAD_HOME_TAG = "reloadHome";
	public static final String SHOW_HOME_INTERSTITIAL_TAG = "StartupInterstitial";
	private static final String STATICTEXTS_TAG = "StaticTexts";
	public static final String FEEDDATA_TAG = "FeedData";
	public static final String ACCOUNT_DEVELOPER_PAYLOAD_TAG = "AccountDeveloperPayload";
	public static final String SUBSCRIPTION_EXPIRATION_DATE_TAG = "SubscriptionExpirationDate";


	//region Styling constants
	public static final String ARTICLE_TEXT_HEADLINE = "ArticleHeadline";
    public static final String ARTICLE_TEXT_TIMEELLAPSED = "ArticleTimePassed";
    public static final String ARTICLE_TEXT_BODY = "ArticleBody";
    private static final String ARTICLE_TEXT_CONTENT = "articleContentText";
    public static final String ARTICLE_TEXT_CAPTION = "ArticleCaption";
    private static final String IAP_STATUS = "iap_status";
    //endregion

    // The start of the application
    public static final String APP_STARTED = "APP_STARTED";

    //The end of the application
    public static final String APP_ENDED = "APP_ENDED";

	public static final String MOBILE_NETWORK_ALERT = "mobileNetworkAlert";
	public static final String SHOW_VIDEO_IN_MOBILE_NETWORK = "mobileNetworkVideo";
	private static final String CONTENT_UPDATED = "contentUpdated";
	public static final String LAST_DOCUMENT_VIEWED = "lastDocumentViewed";

	public static final String TIME_PASSED_SINCE_INIT_TIMER = "timePassedSinceStartOfTimer";
	public static final String TIME_PASSED_SINCE_INIT_LAST_PULL = "timePassedSinceStartOfTimerToPull";

	//region Preferences Tags

	//Current Section to show.
	public static final String CURR_SECTION = "currentSection";
	public static final String SUBSCRIBE_NOW_TEXT = "SubscribeNow";
	public static final String CONTENT_FOR_SUBSCRIBERS_TEXT = "ContentForSubscribers";

	public static final String PREMIUM_USERNAME = "PremiumUsername";
	public static final String PREMIUM_PASSWORD = "PremiumPassword";
	public static final String PREMIUM_FEED_URL = "PremiumFeedUrl";


	//endregion
	public static SharedPreferencesManager getInstance()
	{
		return sharedPreferencesManager;
	}

	/**
	 * commit writes to disk before returning, so the calling thread blocks for the write; the same
	 * holds for the other save methods.
	 */
	public void saveStringToPreferences(String key, String v)
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, v);
		editor.commit();
	}

	/**
	 * v is unboxed for putFloat, so a null argument throws NullPointerException.
	 */
	public void saveFloatToPreferences(String key, Float v)
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat(key, v);
		editor.commit();
	}

	/**
	 * @param key of the preference
	 * @return null if the preference doesn't exist.
	 */
	public String getStringPreference(String key)
	{
		// The contains check is what lets callers tell an absent key (null) from a stored value.
		if(sharedPreferences.contains(key))
		{
			return sharedPreferences.getString(key,"");
		}
		return null;
	}

	public void saveIntToPreferences(String key, int v)
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, v);
		editor.commit();
	}

	/**
	 * Returns -1 when the key is absent, so a stored -1 looks the same as "never set". For
	 * example, getLastViewedDocument returns -1 before any document is recorded.
	 */
	public int getIntPreference(String key)
	{
		return sharedPreferences.getInt(key, -1);
	}

	public void setContentUpdated(boolean updated)
	{
		saveBooleanToPreferences(CONTENT_UPDATED, updated);
	}

	/**
	 * False when the flag was never written.
	 */
	public boolean wasContentUpdated()
	{
		return getBooleanPreference(CONTENT_UPDATED);
	}

	public int getLastViewedDocument()
	{
		return getIntPreference(LAST_DOCUMENT_VIEWED);
	}

	public void setLastViewedDocument(int documentId)
	{
		saveIntToPreferences(LAST_DOCUMENT_VIEWED, documentId);
	}

	/**
	 * -1 when absent, so the text-size getters below return -1 to mean that no size has been
	 * saved.
	 */
	public float getFloatPreference(String key)
	{
		return sharedPreferences.getFloat(key, -1);
	}

	public float getHeadLineTextSize()
	{
		return getFloatPreference(ARTICLE_TEXT_HEADLINE);
	}

	public void setHeadlineTextSize(float px)
	{
		// getInstance() is this same object, so this equals calling saveFloatToPreferences
		// directly.
		getInstance().saveFloatToPreferences(ARTICLE_TEXT_HEADLINE, px);
	}

	public float getTimeEllapsedTextSize()
	{
		return getFloatPreference(ARTICLE_TEXT_TIMEELLAPSED);
	}

	public void setTimeEllapsedTextSize(float px)
	{
		getInstance().saveFloatToPreferences(ARTICLE_TEXT_TIMEELLAPSED, px);
	}

	public float getArticleContentTextSize()
	{
		return getFloatPreference(ARTICLE_TEXT_CONTENT);
	}

	public void setArticleContentTextSize(float px)
	{
		getInstance().saveFloatToPreferences(ARTICLE_TEXT_CONTENT, px);
	}

	public float getBodyTextSize()
	{
		return getFloatPreference(ARTICLE_TEXT_BODY);
	}

	public void setBodyTextSize(float px)
	{
		getInstance().saveFloatToPreferences(ARTICLE_TEXT_BODY, px);
	}

    public boolean isIAPWorking()
    {
        return getBooleanPreference(IAP_STATUS);
    }

    public void setIAPStatus(boolean status)
    {
        getInstance().saveBooleanToPreferences(IAP_STATUS, status);
    }

	public float getCaptionTextSize()
	{
		return getFloatPreference(ARTICLE_TEXT_CAPTION);
	}

	public void setCaptionTextSize(float px)
	{
		getInstance().saveFloatToPreferences(ARTICLE_TEXT_CAPTION, px);
	}




	/**
	 * v is unboxed for putLong, so null throws NullPointerException.
	 */
	public void saveLongToPreferences(String key, Long v)
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(key, v);
		editor.commit();
	}

	/**
	 * @param key of the preference
	 * @return null if the preference doesn't exist.
	 */
	public Long getLongPreference(String key)
	{
		if(sharedPreferences.contains(key))
		{
			// Returns the stored value, which can be -1 when setSubscriptionExpirationDate was
			// given null; null means the key was never written.
			return sharedPreferences.getLong(key,-1);
		}
		return null;
	}

	public void saveBooleanToPreferences(String key, boolean v)
	{
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, v);
		editor.commit();
	}

	public boolean getBooleanPreference(String key)
	{
		return sharedPreferences.getBoolean(key,false);
	}

	/**
	 * @return null if the preference doesn't exist.
	 */
	public String getCurrentSection()
	{
		if(sharedPreferences.contains(CURR_SECTION))
		{
			return sharedPreferences.getString(CURR_SECTION,"");
		}
		return null;
	}

	public void setCurrentSection(String section)
	{
		saveStringToPreferences(CURR_SECTION, section);
	}

	/**
	 * Returns an empty string when unset, unlike getCurrentSection and getAccountDeveloperPayload,
	 * which return null.
	 */
	public String getPremiumFeedUrl()
	{
		return sharedPreferences.getString(PREMIUM_FEED_URL,"");
	}

	public void setPremiumFeedUrl(String url)
	{
		saveStringToPreferences(PREMIUM_FEED_URL, url);
	}

	public String getPremiumUsername()
	{
		return sharedPreferences.getString(PREMIUM_USERNAME,"");
	}

	public void setPremiumUsername(String username)
	{
		saveStringToPreferences(PREMIUM_USERNAME, username);
	}

	public String getPremiumPassword()
	{
		return sharedPreferences.getString(PREMIUM_PASSWORD,"");
	}

	public void setPremiumPassword(String password)
	{
		saveStringToPreferences(PREMIUM_PASSWORD, password);
	}

	public String getAccountDeveloperPayload()
	{
		if(sharedPreferences.contains(ACCOUNT_DEVELOPER_PAYLOAD_TAG))
		{
			return sharedPreferences.getString(ACCOUNT_DEVELOPER_PAYLOAD_TAG,"");
		}
		return null;
	}

	public void setAccountDeveloperPayload(String accountDeveloperPayload)
	{
		saveStringToPreferences(ACCOUNT_DEVELOPER_PAYLOAD_TAG, accountDeveloperPayload);
	}

	public Date getSubscriptionExpirationDate()
	{
		Long timeInMillis = getLongPreference(SUBSCRIPTION_EXPIRATION_DATE_TAG);
		// Both cases mean "no subscription": null when never stored, -1 after
		// setSubscriptionExpirationDate(null). For example, a stored 0 gives new Date(0), while -1
		// gives null.
		if(timeInMillis == null || timeInMillis == -1)
		{
			return null;
		}

		Date date = new Date(timeInMillis);
		return date;
	}

	/**
	 * @param date null to set back to default no subscription value
	 */
	public void setSubscriptionExpirationDate(Date date)
	{
		// -1 is the sentinel that getSubscriptionExpirationDate maps back to null.
		Long dateTime = -1l;
		if(date != null)
		{
			dateTime = date.getTime();
		}

		saveLongToPreferences(SUBSCRIPTION_EXPIRATION_DATE_TAG, dateTime);
	}


	public FeedData getFeedData()
	{
		// If the disk read fails it returns null, the cache stays null, and the next call reads
		// the file again.
		if(cachedFeedData == null)
		{
			cachedFeedData = getFeedData(LusaApp.getContext());
		}

		return cachedFeedData;
	}

	public void setFeedData(final FeedData feedData)
	{
		// The cache is updated before the background write starts, so getFeedData returns the new
		// value at once, even though the file may still hold older data.
		cachedFeedData = feedData;


		// This method returns before the file is written, and the serialization time is logged
		// once the write finishes.
		new AsyncTask()
		{
			@Override protected Object doInBackground(Object[] objects)
			{
				Stopwatch stopwatch = new Stopwatch();
				stopwatch.start();

				saveFeedDataToDisk(feedData, LusaApp.getContext());

				stopwatch.stop();
				BlissLogger.d("NewsReader", "Took " + stopwatch.getElapsed() + " to serialize FeedData.");
				return null;
			}
		}.execute();
	}

	private StaticTexts getStaticTexts()
	{
		String json = getStringPreference(STATICTEXTS_TAG);
		// getStringPreference gives null when nothing is stored, and Gson returns null for a null
		// string, so callers must handle a null result.
		return gson.fromJson(json, StaticTexts.class);
	}




	/**
	 * Synchronized on the instance together with saveFeedDataToDisk, so a read never overlaps a
	 * background write. A missing file throws FileNotFoundException, which is caught as an
	 * IOException. Any read or class failure yields null.
	 */
	private synchronized FeedData getFeedData(Context context)
	{
		FeedData feedData = null;
		try (FileInputStream fileInputStream = context.openFileInput(FEEDDATA_TAG))
		{
			ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
			// The cast needs the stored object to be a FeedData written by saveFeedDataToDisk.
			feedData = (FeedData) objectInputStream.readObject();
			// Closing the object stream also closes the file stream; try-with-resources then
			// closes it again without harm.
			objectInputStream.close();
		}
		catch( IOException e)
		{
			e.printStackTrace();
		}
		catch(ClassNotFoundException e) {
			e.printStackTrace();
		}

		return feedData;
	}


	private synchronized void saveFeedDataToDisk(FeedData feedData, Context context)
	{
		// Mode 0 (MODE_PRIVATE) replaces the existing file instead of appending to it, so the file
		// holds only the latest snapshot.
		try (FileOutputStream fileOutputStream = context.openFileOutput(FEEDDATA_TAG, 0))
		{
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
			// FeedData and everything it references must be Serializable, or an IOException is
			// thrown and only logged.
			objectOutputStream.writeObject(feedData);
			objectOutputStream.close();
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}

	}


	public void setStaticTexts(StaticTexts staticTexts)
	{
		// Stored as JSON text under STATICTEXTS_TAG; getStaticTexts parses it back on every text
		// getter call.
		String toSave = gson.toJson(staticTexts);
		saveStringToPreferences(STATICTEXTS_TAG, toSave);
	}

	public void setShowInterstitialInHome(boolean v)
	{
		saveBooleanToPreferences(SHOW_HOME_INTERSTITIAL_TAG, v);
	}

	public boolean hasToShowIntertitialInHome()
	{
		return getBooleanPreference(SHOW_HOME_INTERSTITIAL_TAG);
	}

	public boolean isReloadHome()
	{
		return getBooleanPreference(RELOAD_HOME_TAG);
	}

	public void setReloadHome(boolean reload)
	{
		saveBooleanToPreferences(RELOAD_HOME_TAG, reload);
	}


	public void setShowVideoInMobileNetwork(boolean v)
	{
		saveBooleanToPreferences(SHOW_VIDEO_IN_MOBILE_NETWORK, v);
	}

	public boolean canShowVideoInMobileNetwork()
	{
		return getBooleanPreference(SHOW_VIDEO_IN_MOBILE_NETWORK);
	}

	public void setShowMobileNetworkAlert(boolean v)
	{
		saveBooleanToPreferences(MOBILE_NETWORK_ALERT, v);
	}

	public boolean canShowMobileNetworkAlert()
	{
		// Defaults to true, unlike the other boolean getters, so the alert shows until it is
		// turned off explicitly.
		return sharedPreferences.getBoolean(MOBILE_NETWORK_ALERT, true);
	}

	//region subscriptions Methods
	public String getFaqText()
	{
		// Each getter here parses the JSON again and returns "" when no texts were saved. A field
		// missing from the stored JSON is left null by Gson, so the result can still be null.
		StaticTexts staticTexts = getStaticTexts();
		if(staticTexts == null)
		{
			return "";
		}

		return staticTexts.faq;
	}

	public String getSubscriptionAdvantagesText()
	{
		StaticTexts staticTexts = getStaticTexts();
		if(staticTexts == null)
		{
			return "";
		}

		return staticTexts.subscriptionAdvantages;
	}

	public String getPremiumContentText()
	{
		StaticTexts staticTexts = getStaticTexts();
		if(staticTexts == null)
		{
			return "";
		}

		return staticTexts.premiumContentText;
	}

	public String getSubscribeNowText()
	{
		StaticTexts staticTexts = getStaticTexts();
		if(staticTexts == null)
		{
			return "";
		}

		return staticTexts.subscribeNowText;
	}

	public String getSubscribeNowButtonText()
	{
		StaticTexts staticTexts = getStaticTexts();
		if(staticTexts == null)
		{
			return "";
		}

		return staticTexts.subscribeNowButton;
	}

	public String getAlreadyHasSubscription()
	{
		StaticTexts staticTexts = getStaticTexts();
		if(staticTexts == null)
		{
			return "";
		}

		return staticTexts.alreadyHasSubscription;
	}

	public String getSubscriptionHeaderText()
	{
		StaticTexts staticTexts = getStaticTexts();
		if(staticTexts == null)
		{
			return "";
		}

		return staticTexts.subscriptionHeader;
	}

	public String getSubscriptionInviteText()
	{
		StaticTexts staticTexts = getStaticTexts();
		if(staticTexts == null)
		{
			return "";
		}

		return staticTexts.subscriptionInvite;
	}
	//endregion

	

	public Long getTimePassedSinceInitTime()
	{
		// Null when never stored, because getLongPreference checks contains.
		return getLongPreference(TIME_PASSED_SINCE_INIT_TIMER);
	}

	public void setTimePassedSinceInitTimer(long time)
	{
		getInstance().saveLongToPreferences(TIME_PASSED_SINCE_INIT_TIMER, time);
	}

	public Long getTimePassedSinceInitLastPull()
	{
		return getLongPreference(TIME_PASSED_SINCE_INIT_LAST_PULL);
	}

	/**
	 * Stored as a long; getTimePassedSinceInitLastPull returns null until this has been called
	 * once.
	 */
	public void setTimePassedSinceInitTLastPull(long lastPull)
	{
		getInstance().saveLongToPreferences(TIME_PASSED_SINCE_INIT_LAST_PULL, lastPull);
	}
}
