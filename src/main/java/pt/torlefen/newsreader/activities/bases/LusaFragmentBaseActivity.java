/*
 * Abstract base for screens with a left sliding side menu. onCreate inflates the subclass layout,
 * puts the menu layout behind it and sizes it, then fills the menu list from the feed data. When
 * that data is empty, it shows the no-connection alert and disables sliding instead. Several
 * checks (subscription, empty button text, connection alert, purchase status) all write the
 * subscribe area's visibility, so their order decides the result. Subclasses supply the layout and
 * the handler for menu taps; lifecycle callbacks also go to MainLifecycleDispatcher when
 * ApplicationHelper.PRE_ICS is set.
 */
package pt.torlefen.newsreader.activities.bases;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sylario.android.views.TextViewPlus;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import org.jraf.android.util.activitylifecyclecallbackscompat.ApplicationHelper;
import org.jraf.android.util.activitylifecyclecallbackscompat.MainLifecycleDispatcher;

import pt.torlefen.newsreader.R;
import pt.torlefen.newsreader.activities.SubscribeActivity;
import pt.torlefen.newsreader.adapters.SideMenuListAdapter;
import pt.torlefen.newsreader.net.subscriptions.SubscriptionsManager;
import pt.torlefen.newsreader.utils.FeedData;
import pt.torlefen.newsreader.utils.SharedPreferencesManager;

public abstract class LusaFragmentBaseActivity extends SlidingFragmentActivity {
  /**
   * Rebuilt on every setAndFillView call and null until that first runs, so
   * setMenuSelectedPosition must not be called earlier.
   */
  private SideMenuListAdapter slidingMenuListAdapter;
  private ListView slidingMenuListView;
  RelativeLayout mMenuLayout;
  LinearLayout slidingMenuSubscribeTextsArea;
  View noConnectionSlidingView;
  View noConnectionView;

  private TextViewPlus slidingMenuSubscribeButtonText;
  private TextViewPlus slidingMenuSubscriptionInviteText;

  protected abstract int getLayoutResID();
  protected abstract ProgressDialog getProgressBarDialog();
  /**
   * Called after a side-menu item is tapped and the menu toggled; this class always passes
   * doTranslation as false.
   */
  protected abstract void changeSlidingMenuOptionsRequest(int menuPosition, boolean doTranslation);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Views are looked up only after their layouts are set, and loadSlidingView needs
    // noConnectionView and the subscribe area found by setSlideMenu; otherwise it throws a
    // NullPointerException.
    setContentView(getLayoutResID());
    noConnectionView = findViewById(R.id.no_connection_alert);
    setSlideMenu();
    noConnectionSlidingView = findViewById(R.id.no_connection_sliding_alert);

    loadSlidingView();
    if (ApplicationHelper.PRE_ICS) {
      MainLifecycleDispatcher.get().onActivityCreated(this, savedInstanceState);
    }
  }

  public void loadSlidingView(){
    // An empty feed means there is nothing to list, so the no-connection screen is shown instead;
    // that path still fills the menu itself.
    if (!getFeedData().isEmpty()) {
      setAndFillView();
    } else {
      showScreenNoConnectivity();
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    if (ApplicationHelper.PRE_ICS) {
      MainLifecycleDispatcher.get().onActivityStarted(this);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (ApplicationHelper.PRE_ICS) {
      MainLifecycleDispatcher.get().onActivityResumed(this);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (ApplicationHelper.PRE_ICS) {
      MainLifecycleDispatcher.get().onActivityStopped(this);
    }
  }

  @Override
  protected void onPause() {
    if (ApplicationHelper.PRE_ICS) {
      MainLifecycleDispatcher.get().onActivityPaused(this);
    }
    super.onPause();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {

    super.onConfigurationChanged(newConfig);
    // hideMenuIfSubscribed first makes the subscribe area visible, so the two hiding checks only
    // work if they come after it. The menu width is measured again because the dimension resource
    // can differ in the new configuration.
    hideMenuIfSubscribed();
    // The no-connection alert and an unavailable purchase system keep the subscribe area hidden.
    if (noConnectionView.getVisibility() == View.VISIBLE) {
      slidingMenuSubscribeTextsArea.setVisibility(View.GONE);
    }
    iapStatus();
    resetSlideMenuWidth();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (ApplicationHelper.PRE_ICS) {
      MainLifecycleDispatcher.get().onActivitySaveInstanceState(this, outState);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (ApplicationHelper.PRE_ICS) {
      MainLifecycleDispatcher.get().onActivityDestroyed(this);
    }
  }

  public void showScreenNoConnectivity(){
    // The visibility guard keeps repeated calls from rebuilding the adapter. The subscribe area is
    // hidden after setAndFillView because that call makes it visible again.
    if(noConnectionView.getVisibility() != View.VISIBLE) {
      noConnectionView.setVisibility(View.VISIBLE);
      setAndFillView();
      disableSlidingMenu();
      slidingMenuSubscribeTextsArea.setVisibility(View.GONE);
    }
  }

  public void iapStatus(){
    // Only hides the area; it never shows it again when purchases work.
    if(!SharedPreferencesManager.getInstance().isIAPWorking()) {
      slidingMenuSubscribeTextsArea.setVisibility(View.GONE);
    }
  }

  private void disableSlidingMenu(){
    getSlidingMenu().setSlidingEnabled(false);
  }

  private void enableSlidingMenu(){
    getSlidingMenu().setSlidingEnabled(true);
  }

  public void maybeHideScreenNoConnectivity(){
    // Turns sliding back on but leaves the subscribe area as it is, so the area stays hidden until
    // setAndFillView or hideMenuIfSubscribed shows it.
    if(noConnectionView.getVisibility() != View.GONE) {
      noConnectionView.setVisibility(View.GONE);
      enableSlidingMenu();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    final int itemId = item.getItemId();
    boolean result = true;
    // The action bar home button opens or closes the menu and consumes the event; other items go
    // to the superclass.
    switch (itemId) {
      case android.R.id.home:
        toggle();
        break;

      default:
        result = super.onOptionsItemSelected(item);
        break;
    }
    return result;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = true;
    switch (keyCode) {
      // The hardware menu key toggles the side menu and is reported as handled, so it never
      // reaches super.onKeyDown.
      case KeyEvent.KEYCODE_MENU:
        toggle();
        break;
      default:
        result = super.onKeyDown(keyCode, event);
        break;
    }
    return result;
  }


  private void setSlideMenu() {
    // TOUCHMODE_FULLSCREEN lets a swipe anywhere on the content open the menu. The subscribe area
    // is looked up after the behind view is set, because later methods expect it to be non-null.
    setBehindContentView(R.layout.lusa_menu);
    getSlidingMenu().setMode(SlidingMenu.LEFT);
    getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
    getSlidingMenu().setShadowDrawable(R.drawable.shadow_side_dithered);
    getSlidingMenu().setShadowWidthRes(R.dimen.bg_shadow_width);

    slidingMenuSubscribeTextsArea = (LinearLayout) findViewById(R.id.section2);

    resetSlideMenuWidth();
  }

  private void resetSlideMenuWidth() {
    // The menu layout is measured with an EXACTLY width spec, so its measured width normally
    // equals the dimension value, and that becomes the width of the behind view.
    int slidingMenuWidth = getSlidingMenuWidth();
    int menuLayoutWidthSpec = View.MeasureSpec.makeMeasureSpec(slidingMenuWidth, View.MeasureSpec.EXACTLY);
    int menuLayoutHeightSpec = View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, View.MeasureSpec.EXACTLY);
    RelativeLayout menuLayout = getMenuLayout();
    menuLayout.measure(menuLayoutWidthSpec, menuLayoutHeightSpec);
    getSlidingMenu().setBehindWidth(menuLayout.getMeasuredWidth());

  }

  private int getSlidingMenuWidth() {
    float slidingMenuWidthFloat = getResources().getDimension(R.dimen.sliding_menu_width);
    // getDimension returns pixels as a float, and adding 0.5 before the cast rounds to the nearest
    // value: 280.6 becomes 281 and 280.4 becomes 280.
    int slidingMenuWidth = (int)(slidingMenuWidthFloat + 0.5f);
    return slidingMenuWidth;
  }

  private RelativeLayout getMenuLayout() {
    if (mMenuLayout == null) {
      mMenuLayout = (RelativeLayout)findViewById(R.id.menu_layout);
    }
    return mMenuLayout;
  }

  protected void setAndFillView() {
    // A fresh adapter is made on each call, and the text views must be found before
    // reloadSubscriptionUI uses them.
    slidingMenuListAdapter = new SideMenuListAdapter(this);
    slidingMenuListView = (ListView) findViewById(R.id.sliding_menu_ListView);
    slidingMenuSubscribeTextsArea.setVisibility(View.VISIBLE);

    slidingMenuSubscribeButtonText = (TextViewPlus) findViewById(R.id.lusa_slidingmenu_subscribe_texts);
    slidingMenuSubscriptionInviteText = (TextViewPlus) findViewById(R.id.lusa_menu_subscription_invite_text);

    slidingMenuListView.setAdapter(slidingMenuListAdapter);

    String currentSection = SharedPreferencesManager.getInstance().getCurrentSection();

    reloadSubscriptionUI();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
      slidingMenuListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
    if (slidingMenuListView != null && slidingMenuListAdapter != null) {
      slidingMenuListView.invalidate();
      slidingMenuListAdapter.notifyDataSetChanged();
      // indexOf returns -1 when the saved section is not among the feed's sections, and that value
      // goes to the adapter unchanged.
      slidingMenuListAdapter.setSelectedPosition(getFeedData().getAllSections().indexOf(currentSection));
      slidingMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
          // The menu closes or opens before the subclass handles the tapped list position.
          toggle();
          changeSlidingMenuOptionsRequest(position, false);
        }
      });
    }
  }

  public void reloadSubscriptionUI(){
    SharedPreferencesManager sharedPreferences = SharedPreferencesManager.getInstance();

    // Needs setAndFillView to have run first, because that sets both text views.
    slidingMenuSubscriptionInviteText.setText(sharedPreferences.getSubscriptionInviteText());
    slidingMenuSubscribeButtonText.setText(sharedPreferences.getSubscribeNowText());
    hideMenuIfSubscribed();
  }

  private void hideMenuIfSubscribed() {
    // The area is shown first and then hidden if the user is subscribed or the subscribe button
    // text is empty, so each call undoes any earlier hiding.
    slidingMenuSubscribeTextsArea.setVisibility(View.VISIBLE);
    if(SubscriptionsManager.getInstance().isSubscribed() || slidingMenuSubscribeButtonText.getText().length() == 0){
      slidingMenuSubscribeTextsArea.setVisibility(View.GONE);
    }
  }

  public void setMenuSelectedPosition(int position) {
    slidingMenuListAdapter.setSelectedPosition(position);
  }

  protected FeedData getFeedData() {
    return SharedPreferencesManager.getInstance().getFeedData();
  }

  /**
   * These public View-taking methods have the signature Android requires for android:onClick
   * handlers; only dontPassClick uses the view.
   */
  public void toggleSlidingMenu (View v) {
    toggle();
  }

  public void launchSubscribe(View v) {
    startActivity(new Intent(this, SubscribeActivity.class));
  }

  public void launchNetworkConfig(View v) {
    startActivity(new Intent(Settings.ACTION_SETTINGS));
  }

  public void dontPassClick(View v){
    //This way we don't pass the onClick action forward
    v.requestFocus();
  }
}
