/*
 * Shows the splash layout and has two launch methods. Each starts AllNewsFeedActivity and then
 * finishes the splash, so Back does not return to it. launchWithError follows the same path and
 * does not pass its error on.
 */
package pt.torlefen.newsreader.activities;

import android.content.Intent;
import android.os.Bundle;

import pt.torlefen.newsreader.LaunchError;
import pt.torlefen.newsreader.R;
import pt.torlefen.newsreader.activities.bases.LusaBaseActivity;
import pt.torlefen.newsreader.utils.FeedData;

public class SplashActivity extends LusaBaseActivity {

    private static int SPLASH_TIME_OUT = 6;


    FeedData mIndexFeed;
    boolean adsLoaded;
    boolean lusaAdsLoaded;
    boolean launchingApp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing else happens on create; one of the launch methods has to be called to leave the
        // splash.
        setContentView(R.layout.lusa_splash);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
    public void launchWithError(LaunchError error) {
        Intent launchNewsReader = new Intent(SplashActivity.this, AllNewsFeedActivity.class);
        startActivity(launchNewsReader);
        finish();
    }

    public void maybeLaunchApp() {
            Intent launchNewsReader = new Intent(SplashActivity.this, AllNewsFeedActivity.class);
            startActivity(launchNewsReader);
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
