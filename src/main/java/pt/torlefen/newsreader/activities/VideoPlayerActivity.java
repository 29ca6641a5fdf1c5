/*
 * Plays one video full-screen; the caller passes it as JSON in the "videoData" extra, which Gson
 * decodes into a DocumentVideo, and without it the activity finishes at once. initContent prepares
 * a progress dialog, may start an interstitial ad, then starts playback on Wi-Fi, on mobile data
 * only if allowed or after the user agrees in a dialog, and not at all with neither connection.
 * After the player is prepared, a background PlaybackStartedListener polls the playback position,
 * and once it passes zero dismissStuff, on the UI thread, shows the controls, cancels the poller
 * and closes the dialog. onResume records stats when the document differs from the last one
 * recorded, and cleanUp stops everything on back or destroy.
 */
package pt.torlefen.newsreader.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.MediaController;
import android.widget.VideoView;

import com.sylario.android.utils.BlissNetworkUtils;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.google.gson.Gson;

import pt.torlefen.newsreader.R;
import pt.torlefen.newsreader.activities.bases.LusaBaseActivity;
import pt.torlefen.newsreader.models.AdModel;
import pt.torlefen.newsreader.models.DocumentVideo;
import pt.torlefen.newsreader.net.ads.AdManager;
import pt.torlefen.newsreader.net.ads.AdProviderPriorityType;
import pt.torlefen.newsreader.utils.SharedPreferencesManager;
import pt.torlefen.newsreader.utils.StatsWsManager;

public class VideoPlayerActivity extends LusaBaseActivity implements AdListener{
  	
	/**
	 * Set in onCreate before initContent; the rest of the activity assumes it is non-null.
	 */
	DocumentVideo video;
	VideoView mMovieView;
	PlaybackStartedListener mStartedListener;
	/**
	 * Stays null until the first onPrepared, and that null check makes start-and-poll happen only
	 * once.
	 */
	MediaController mediaController;
	private ProgressDialog progressDialog;
	private InterstitialAd interstitial;
	boolean hasInterstitial;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Window features must be requested before setContentView.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);  
	    setContentView(R.layout.lusa_video_player_activity);
	    
	    Intent callerIntent = getIntent();
	    if (callerIntent != null && callerIntent.hasExtra("videoData")) {
			String videoJsonValue = callerIntent.getStringExtra("videoData");
			Gson deserializer = new Gson();
			video = deserializer.fromJson(videoJsonValue, DocumentVideo.class);
	    } else {
			// Return right after finish so initContent never runs without a video.
			finish();
			return;
	    }
	    initContent();
    }
	
    /**
     * When the preference disallows the alert nothing happens, and playback does not start.
     */
    private void maybeShowNetworkAlert() {
  	  if (SharedPreferencesManager.getInstance().canShowMobileNetworkAlert()) {
  			View checkboxLayout = View.inflate(this, R.layout.checkbox_alert_text, null);	
  			
              final CheckBox checkBox = (CheckBox) checkboxLayout.findViewById(R.id.checkbox); 
  	        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
  	        builder.setTitle(R.string.alert_title);
  	        builder.setMessage(R.string.mobile_network_message_text)
              		.setView(checkboxLayout)
  	               .setCancelable(false)
  	               .setPositiveButton(R.string.pt_yes, new DialogInterface.OnClickListener() {
  	                   @Override
  	                   public void onClick(final DialogInterface dialog, final int id) {
  	                	  // Both buttons save the inverse of the checkbox, so checking it stops
  	                	  // the alert from appearing again.
  	                	  saveAlertShow(!checkBox.isChecked());
  	                	  initVideo();
  	                   }
  	               })
  	               .setNegativeButton(R.string.pt_no, new DialogInterface.OnClickListener() {
  	                   @Override
  	                   public void onClick(final DialogInterface dialog, final int id) {
  	                	  dialog.cancel();
  	                	  saveAlertShow(!checkBox.isChecked());
  	                	// Declining closes the player.
  	                	finishActivity();
  	                   }
  	       })
  	       .show();
  	    }
    }
    
    private void saveAlertShow(boolean showMobileNetwork) {
  	  SharedPreferencesManager.getInstance().setShowMobileNetworkAlert(showMobileNetwork);
    }
    
    @Override
    protected void onPause() {
    	
	    // Only pauses; onResume below shows the controls but does not restart playback.
	    if (mMovieView != null && mMovieView.isPlaying()) {
	    	mMovieView.pause();  
	    }
	    super.onPause();
    }

    @Override
    protected void onResume() {
	    super.onResume();
	    
	    SharedPreferencesManager prefs = SharedPreferencesManager.getInstance();
	    String section = prefs.getCurrentSection();
	    
	    // Prevents counting the same document again on each resume; both stats calls go out and
	    // then the id is stored.
	    if (prefs.getLastViewedDocument() != video.getDocId()) {
		    StatsWsManager.getInstance()
		    	.registerDocVisualization(
		    		new Long(video.getDocId()),
		    		new Long(video.getSubscriptionId()),
		    		video.getType(),
		    		section,
		    		StatsWsManager.NUM_TRIES
		    	);
		    StatsWsManager.getInstance()
		    	.registerVideoVisualization(new Long(video.getDocId()), new Long(video.getSubscriptionId()), StatsWsManager.NUM_TRIES);
		    prefs.setLastViewedDocument(video.getDocId());
	    }
	    
	    if (mediaController != null) {
        	// Shown only once the player has been prepared at least once.
        	mediaController.show();
        }

    }

    public void finishActivity(){
    	finish();
    }
    
    private void initContent() {
    	
    	progressDialog = new ProgressDialog(this);
    	progressDialog.setMessage("transferindo dados...");		
    	progressDialog.setTitle("Carregando Informação");
    	
    	progressDialog = new ProgressDialog(this);
    	progressDialog.setMessage(getString(R.string.progress_dialog_message));		
    	progressDialog.setTitle(getString(R.string.progress_dialog_title));
    	// Touching outside does not cancel, but back does, and the cancel listener then finishes
    	// the activity.
    	progressDialog.setCanceledOnTouchOutside(false);
    	progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
    		@Override
    		public void onCancel(final DialogInterface dialog) {
	    		finish();
    		}
		});
    	AdModel ads = AdManager.getInstance().getAdsVideo();
    	// Null means no video ad, and the video starts without one.
    	if(ads!=null)
    		setupInterstitial(ads);

    	mMovieView = (VideoView) findViewById(R.id.video_view);   	
    	
       // With neither Wi-Fi nor mobile data no branch runs and playback never starts.
       if(BlissNetworkUtils.isConnectedToWifi(this))
    	{
    		initVideo();

    	 } else if (BlissNetworkUtils.isConnectedToMobile(this)) {
    		if (SharedPreferencesManager.getInstance().canShowVideoInMobileNetwork()) {
    			initVideo();
    		}
    	    else
    	    {
    	    	maybeShowNetworkAlert();
    	    }
    	}
    }

	
	private void setupInterstitial(AdModel ads)
	{
	  AdProviderPriorityType providerPriorityType = AdManager.getInstance().getAdTypeToShow(ads);
	  // An unknown type falls back to AdMob; a Lusa type opens a separate activity, and any other
	  // type shows no ad.
	  if (providerPriorityType.equals(AdProviderPriorityType.AdMob) || providerPriorityType.equals(AdProviderPriorityType.UknownType)) {
	    showAdMob(ads);
	  }
    if (providerPriorityType.equals(AdProviderPriorityType.Lusa)) {
      showLusaAd(ads);
    }
	}
	
	private void showLusaAd(AdModel ads) {
	  // Opens only when an ad exists for the orientation named in resources, passing the ad id as
	  // "intersHTML".
	  if (AdManager.getInstance().getLusaAdByNameAndOrientation(ads, getString(R.string.orientation), false) != null) {
      Intent intent = new Intent(this, LusaInterstitialActivity.class);
      intent.putExtra("intersHTML", ads.getID());
      startActivity(intent);
    }
	}
	
	private void showAdMob(AdModel ads) {
	  interstitial = new InterstitialAd(this, ads.getAdProviderUnitID());
    AdManager manager = AdManager.getInstance();
    AdRequest request = manager.getAdRequest(ads.getAdProviderKeywords());
    interstitial.loadAd(request);
    // This activity is the listener, so onReceiveAd shows the interstitial once it loads.
    interstitial.setAdListener(this);
	}
	
	private void initVideo() {
		// The dialog stays up until the poller sees playback begin or the error listener closes
		// it.
		progressDialog.show();
		final Uri uri = Uri.parse(video.getVideoURL());
		mMovieView.setVideoURI(uri);
		// A new task each call, since an AsyncTask instance can be executed only once.
		mStartedListener = new PlaybackStartedListener();
		mMovieView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(final MediaPlayer mp) {
				if (mediaController == null) {
					mediaController = new MediaController(VideoPlayerActivity.this);
					mMovieView.setMediaController(mediaController);
					mediaController.setAnchorView(mMovieView);
					mMovieView.start();
					// Polling starts only after start(), so a zero position means playback has not
					// begun yet.
					mStartedListener.execute();
				}
			}
		});

		mMovieView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if (mStartedListener != null && mStartedListener.isRunning) {
					mStartedListener.cancel(true);
				}
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				// Returning false leaves the error to the VideoView's default handling.
				return false;
			}
		});
		
	}
	

	/**
	 * Runs from both onBackPressed and onDestroy; each step checks for null or state first, so it
	 * also works when playback never started.
	 */
	public void cleanUp() {
        if (mStartedListener != null && mStartedListener.isRunning()) {
        	mStartedListener.cancel(true);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
        	progressDialog.dismiss();
        }
        if (mMovieView != null) {
	        mMovieView.stopPlayback();
        }
        if (interstitial != null) {
	        // Detached so a late ad load no longer reaches onReceiveAd.
	        interstitial.setAdListener(null);
	    }
    }
    
    public void dismissStuff() {
    	// Called from the poller's background thread, so the view work is posted to the UI thread.
    	runOnUiThread(new Runnable() {
		@Override
		public void run() {
			try {
				mediaController.show();
				mStartedListener.cancel(true);
				progressDialog.dismiss();

			} catch (Exception e) {
			}
			}
		});
    }
    
    public void startVideo(View v) {
    	initVideo();
    }


    // Polls the playback position until the video starts, then dismisses the progress dialog
    class PlaybackStartedListener extends AsyncTask<Void, Void, Void> {

    	/**
    	 * True from onPreExecute until cancel or completion; read from both the UI and background
    	 * threads.
    	 */
    	private boolean isRunning;
        public void setRunningProperties(boolean isRunning){
                this.isRunning = isRunning;
        }

        @Override
        protected void onPreExecute() {
                super.onPreExecute();
                isRunning = true;
        }

        public boolean isRunning() {
                return isRunning;
        }

        @Override
        protected Void doInBackground(Void... params) {

    		do {
    			// Polls with no delay; dismissStuff may be posted several times before its
    			// cancel(true) takes effect and ends the loop.
    			if (!this.isCancelled() && isRunning) {
    				try {
    					int msec = mMovieView.getCurrentPosition();
    					if (isRunning && !this.isCancelled() && msec > 0) {
    						dismissStuff();
    					}
    				} catch (Exception e) {
    					// Any exception while reading the position ends the task without closing
    					// the dialog.
    					return null;
    				}
    			}
    		} while (!this.isCancelled());
    		return null;
        }


        @Override
        protected void onCancelled() {

                // Both onCancelled overloads clear the flag so isRunning is false however
                // cancellation is reported.
                isRunning = false;
                super.onCancelled();
                
        }
        
        @Override
		protected void onCancelled(Void result) {
                isRunning = false;
                super.onCancelled(result);
        }

        @Override
        protected void onPostExecute(Void result) {
                isRunning = false;
                super.onPostExecute(result);
        }


 }
    
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
	@Override
	protected void onDestroy() {
		cleanUp();
		super.onDestroy();
	}


	@Override
	public void onBackPressed() {
		// Cleanup runs here before finish, and onDestroy calls it again.
		cleanUp();
	    finish();
	}

	@Override
	public void onDismissScreen(Ad ad) {
		
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
			
	}

	@Override
	public void onLeaveApplication(Ad ad) {
	}

	@Override
	public void onPresentScreen(Ad ad) {	
	}
	@Override
	public void onReceiveAd(Ad ad) {
		Log.d("OK", "Received ad");
		// Only the interstitial created in showAdMob is shown.
		if (ad == interstitial) {
			interstitial.show();
		}		
	}
	
}
