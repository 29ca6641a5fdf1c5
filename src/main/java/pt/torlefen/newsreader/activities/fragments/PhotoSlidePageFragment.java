/*
 * Shows one gallery photo as a zoomable network image inside a paged gallery. newInstance packs
 * the photo as a JSON string plus its page position into the arguments, onCreate checks them and
 * parses the JSON with Gson into a Photo, and onCreateView inflates the layout and wires the image
 * view. When the image finishes loading, the page marks itself loaded and asks the hosting
 * activity to start the slideshow counter if the slideshow is on and this page is current. A
 * confirmed single tap toggles the caption text through the activity's photo slide listener.
 * onAttach binds the activity as Callbacks, and onDetach swaps in a no-op implementation, cancels
 * any pending bitmap request and drops view references.
 */
package pt.torlefen.newsreader.activities.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.sylario.android.utils.BlissLogger;
import com.sylario.android.utils.BlissStringUtils;
import com.sylario.android.volley.views.INetworkImageViewCallback;
import com.google.gson.Gson;

import pt.torlefen.newsreader.R;
import pt.torlefen.newsreader.activities.GalleryActivity;
import pt.torlefen.newsreader.models.Photo;
import pt.torlefen.newsreader.net.NetManager;
import pt.torlefen.newsreader.utils.views.imageviewwithzoom.NetworkImageViewTouch;
import pt.torlefen.newsreader.utils.views.imageviewwithzoom.NetworkImageViewTouchBase;

public class PhotoSlidePageFragment extends Fragment implements ImageLoader.ImageListener {

    /**
     * Built in onCreate from the "photoData" JSON argument; it supplies the URL given to the image
     * view.
     */
    private Photo item;
    /**
     * Page index from the arguments, compared with the activity's current page before the
     * slideshow counter is started.
     */
    private Integer position;

    ProgressBar progressBar;
    NetworkImageViewTouch networkImageView;
    ImageLoader imageLoader;
    ImageLoader.ImageContainer mImageContainer;
    /**
     * Set to true by the image view's finish callback and never set back to false in this class;
     * exposed through isLoaded().
     */
    boolean isLoaded = false;

    double initialX, initialY;
    boolean isTapping;

    /**
     * The arguments must be set before the fragment is created, because onCreate rejects a missing
     * position or a missing or blank photo string. For example, newInstance(3, json) yields a page
     * whose position is 3.
     */
    public static PhotoSlidePageFragment newInstance(int p, String photoDataToString) {
        PhotoSlidePageFragment fragment = new PhotoSlidePageFragment();
        Bundle args = new Bundle();
        args.putString("photoData", photoDataToString);
        args.putInt("position", p);
        fragment.setArguments(args);
        return fragment;
    }

    public PhotoSlidePageFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getting our models from bundle
        if (getArguments() == null) {
            throwMissingArgError();
        }

        Bundle bundle = getArguments();

        if (!bundle.containsKey("photoData")) {
            throwMissingArgError();
        }

        String photoData = bundle.getString("photoData");

        if (!bundle.containsKey("position")) {
            throwMissingArgError();
        }

        position = bundle.getInt("position");

        if (BlissStringUtils.isStringBlank(photoData)) {
            throwMissingArgError();
        }

        item = (new Gson()).fromJson(photoData, Photo.class);


    }

    /**
     * Logs the exception under this class's name and then throws it, which ends the caller,
     * usually onCreate.
     */
    private void throwMissingArgError() {
        IllegalStateException ex = new IllegalStateException("Missing arguments");
        BlissLogger.e(this.getClass().getName(), ex.getMessage(), ex);
        throw ex;
    }


    //inflating the gallery page content
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lusa_gallery_page_fragment, container, false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.marker_progress);
        networkImageView = (NetworkImageViewTouch) rootView.findViewById(R.id.network_image_view);

        isTapping = false;


        // Must run after the views are found and after onCreate has parsed item, because it
        // dereferences both.
        maybeAddNetworkImageViewListener();

        return rootView;

    }

    public void maybeAddNetworkImageViewListener() {


        /*
        attach a ImageView listener that gets info from the callback about loading it, and make our callback do the game of the slideshow.
         */
        networkImageView.setCallback(new INetworkImageViewCallback() {
            @Override
            public void onFinish() {
                isLoaded = true;
                // The counter starts only for the visible page while the slideshow is on; the
                // dummy callbacks return false for both checks, so a detached page never starts
                // it.
                if (mCallbacks.isSlideShowEnabled() && mCallbacks.isCurrentPage(position)) {
                    mCallbacks.startSlideShowCounter();
                }
                networkImageView.setMinScale(1.0f);
            }
        });

        // The request goes through the shared image loader from NetManager, and the URL comes from
        // the Photo parsed in onCreate.
        networkImageView.setImageUrl(item.getImageURLByScreenDensity(),
                NetManager.getImageLoader());
        networkImageView.setDisplayType(NetworkImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        networkImageView.setSingleTapListener(new NetworkImageViewTouch.OnImageViewTouchSingleTapListener() {
            @Override
            public void onSingleTapConfirmed() {

                GalleryActivity.PhotoSlideListener psl = mCallbacks.getPhotoSlideListener();
                boolean portrait = getResources().getBoolean(R.bool.isLandscape);
                // Toggling is skipped while the listener reports an animation, and also when the
                // boolean read from R.bool.isLandscape is false.
                if (!mCallbacks.getPhotoSlideListener().isAnimating() && portrait) {

                    // Flips the caption state, so a hidden caption is shown and a visible one is
                    // hidden.
                    if (psl.isTextHidden()) {
                        psl.setTextHidden(false);
                    } else {
                        psl.setTextHidden(true);
                    }
                }
            }
        });
    }

    /**
     * restore the view to be functional with what the viewpager wants on incoming views
     */
    public void setInitialDisplayType() {
        // The view is null before onCreateView and after onDetach, and in those cases the zoom
        // reset is skipped.
        if (networkImageView != null) {
            networkImageView.zoomTo(1f, 1f);
        }
    }

    /**
     * this method starts loading the image request, with this fragment as the listener
     */
    private void startLoading(String url) {
        // Responses are delivered to onResponse or onErrorResponse on this fragment, because it is
        // passed as the listener.
        imageLoader = NetManager.getImageLoader();
        imageLoader.get(url, this);
    }

    /**
     * binds the parent activity as the callbacks interface, consulted for decisions about the slideshow.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Attaching to an activity that lacks Callbacks fails at once instead of failing later on
        // the first callback.
        if (!(activity instanceof Callbacks)) {
            throw new IllegalStateException("Activity must implement PhotoSlidePageFragment.Callbacks");
        }

        mCallbacks = (Callbacks) activity;

    }

    @Override
    public void onDetach() {

        // Reset the active callbacks interface to the dummy implementation.
        mCallbacks = dummyCallbacks;

        //cancel a pending request for the bitmap
        if (mImageContainer != null) {
            // Cancels the request whose container was stored in onResponse, so no bitmap is
            // delivered to a detached page.
            mImageContainer.cancelRequest();
        }
        //destroy the drawing cache and remove the bitmap from the imageview
        if (networkImageView != null) {
            networkImageView.setImageDrawable(null);
            networkImageView.destroyDrawingCache();
            // Clearing the reference turns later calls to setInitialDisplayType into no-ops.
            networkImageView = null;
        }
        if (progressBar != null) {
            progressBar = null;
        }
        super.onDetach();
    }

    /**
     * @return if the fullscreen image is already loaded or not
     */
    public boolean isLoaded() {
        return isLoaded;
    }

    /**
     * A dummy implementation, for the null case
     */
    Callbacks dummyCallbacks = new Callbacks() {


        @Override
        public void startSlideShowCounter() {

        }

        @Override
        public boolean isSlideShowEnabled() {
            return false;
        }

        @Override
        public void setSlideShowEnabled(boolean b, boolean enableInPrefs) {

        }

        @Override
        public boolean isCurrentPage(int position) {
            return false;
        }

        @Override
        public GalleryActivity.PhotoSlideListener getPhotoSlideListener() {
            return null;
        }
    };

    /**
     * Declared after dummyCallbacks, so that field is already initialized here; in the reverse
     * order mCallbacks would start out null.
     */
    Callbacks mCallbacks = dummyCallbacks;

    @Override
    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
        // Kept so that onDetach can cancel the request if the page goes away first.
        mImageContainer = imageContainer;
        if (imageContainer.getBitmap() != null && !BlissStringUtils.isStringBlank(NetManager.getImageCache().getDiskCacheFileURIString("W0#H0" + imageContainer.getRequestUrl()))) {
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }

    /**
     * Interface for activities to implement, so we can access the specific instance methods
     */
    public interface Callbacks {

        public void startSlideShowCounter();

        boolean isSlideShowEnabled();

        public void setSlideShowEnabled(boolean b, boolean enableInPrefs);

        boolean isCurrentPage(int position);

        GalleryActivity.PhotoSlideListener getPhotoSlideListener();
    }

}
