/*
 * Supplies a ViewPager's pages by mapping each position to a Categories value and returning a
 * text, photo or video list fragment, each created lazily and then kept for the adapter's life.
 * instantiateItem looks up a fragment by a tag built from the pager's view id and the position. If
 * the fragment manager already holds one, it is reattached; otherwise the one from getItem is
 * added. All adds and attaches collect in one shared transaction, which finishUpdate commits at
 * once. The same tags let setCurrentSectionAndFeedData and scrollNotVisibleToTop reach the
 * fragments at positions 0, 1 and 2, and setPrimaryItem keeps only the current page's menu
 * visible.
 */
package pt.torlefen.newsreader.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import pt.torlefen.newsreader.activities.fragments.PhotoListFragment;
import pt.torlefen.newsreader.activities.fragments.TextListFragment;
import pt.torlefen.newsreader.activities.fragments.VideoListFragment;
import pt.torlefen.newsreader.models.Categories;
import pt.torlefen.newsreader.utils.FeedData;
import pt.torlefen.newsreader.utils.SharedPreferencesManager;

public class MainViewPagerAdapter extends FragmentPagerAdapter {
	private SharedPreferencesManager sharedPreferencesManager;	
	private FeedData fData;
	private String section;
	private PhotoListFragment photoListFragment;
	private TextListFragment textListFragment;
	private VideoListFragment videoListFragment;
	/**
	 * The page whose options menu is shown; instantiateItem hides the menu of any other fragment
	 * it attaches or adds.
	 */
	private Fragment mCurrentPrimaryItem = null;
	/**
	 * Opened lazily by the first instantiateItem of an update pass and shared by later calls until
	 * finishUpdate commits it and sets it back to null.
	 */
	private FragmentTransaction mCurTransaction = null;
	FragmentManager mFragmentManager;
	
	public MainViewPagerAdapter(FragmentManager fm) {
		super(fm);
		mFragmentManager = fm;
        this.sharedPreferencesManager = SharedPreferencesManager.getInstance();

		fData = sharedPreferencesManager.getFeedData();
		section = sharedPreferencesManager.getCurrentSection();
	}

	private TextListFragment getTextListFragment() {
		if (textListFragment == null) {
			textListFragment = new TextListFragment();
		}
		return textListFragment;
	}

	private PhotoListFragment getPhotoListFragment() {
		if (photoListFragment == null) {
			photoListFragment = new PhotoListFragment();
		}
		return photoListFragment;
	}

	private VideoListFragment getVideoListFragment() {
		if (videoListFragment == null) {
			videoListFragment = new VideoListFragment();
		}
		return videoListFragment;
	}

	@Override
	public Fragment getItem(int position) {
		// Any value that is not Text, Photo or Video falls to default, so getItem returns null for
		// that position.
		Categories cat = Categories.fromValue(position);

		ListFragment f = null;
		switch (cat) {
		case Text:
            f = getTextListFragment();
			break;
		case Photo:
            f = getPhotoListFragment();
			break;
		case Video:
            f = getVideoListFragment();
			break;
		default:
			break;
		}
		
		return f;
	}

	@Override
	public int getCount() {
		return Categories.size();
	}
	
	public void setCurrentSectionAndFeedData(ViewPager pager) {
		// The casts assume position 0 holds a TextListFragment, 1 a PhotoListFragment and 2 a
		// VideoListFragment; a position with no fragment added under its tag yields null and is
		// skipped.
		TextListFragment textFragment = (TextListFragment) findFragmentByPosition(0, pager);
		if (textFragment != null) {
			textFragment.setCurrentSectionAndFeedData();
		}
		
		PhotoListFragment photoFragment= (PhotoListFragment) findFragmentByPosition(1, pager);
		if (photoFragment != null) {
			photoFragment.setCurrentSectionAndFeedData();
		}
		
		VideoListFragment videoFragment = (VideoListFragment) findFragmentByPosition(2, pager);
		if (videoFragment != null) {
			videoFragment.setCurrentSectionAndFeedData();
		}
	}

    /**
     * Calls scrollTop on every one of the three fragments that is found, using the same tag lookup
     * and casts as setCurrentSectionAndFeedData.
     */
    public void scrollNotVisibleToTop(ViewPager pager){
        TextListFragment textFragment = (TextListFragment) findFragmentByPosition(0, pager);
        if (textFragment != null) {
            textFragment.scrollTop();
        }

        PhotoListFragment photoFragment= (PhotoListFragment) findFragmentByPosition(1, pager);
        if (photoFragment != null) {
            photoFragment.scrollTop();
        }

        VideoListFragment videoFragment = (VideoListFragment) findFragmentByPosition(2, pager);
        if (videoFragment != null) {
            videoFragment.scrollTop();
        }
    }
	
    public Fragment findFragmentByPosition(int position, ViewPager pager) {
    	// Uses the same makeFragmentName as instantiateItem, so it finds only fragments added for
    	// a pager with this view id.
    	return this.mFragmentManager.findFragmentByTag(makeFragmentName(pager.getId(), position));
    	
    }

    @Override
    public Object instantiateItem(View container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        Fragment fragment;
    	//If we already have this item instantiated, there is nothing
        //to do.  This can happen when we are restoring the entire pager
        //from its saved state, where the fragment manager has already
        //taken care of restoring the fragments we previously had instantiated.
         
		String name = makeFragmentName(container.getId(), position);
		// A hit here means the fragment manager already restored or kept this page, so it is only
		// reattached rather than built again.
		fragment = mFragmentManager.findFragmentByTag(name);
		if (fragment != null) {
			mCurTransaction.attach(fragment);
		} else {
			fragment = getItem(position);
			// The new fragment is tagged with the same name, so later lookups and restores find
			// it.
			mCurTransaction.add(container.getId(), fragment, makeFragmentName(container.getId(), position));
		}
		// Non-primary pages start with their menu hidden; setPrimaryItem turns it on when the page
		// becomes current.
		if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
        }

        return fragment;
    }

    @Override
    public void finishUpdate(View container) {
        // Commits what instantiateItem added to this adapter's transaction.
        if (mCurTransaction != null) {
            // Commits synchronously, so the fragments are attached by the time finishUpdate
            // returns, and it does not throw if the host state is already saved.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public void setPrimaryItem(View container, int position, Object object) {
        Fragment fragment = (Fragment)object;
        // Repeated calls with the same fragment change nothing; on a switch the old page's menu is
        // hidden before the new one is shown.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    private static String makeFragmentName(int viewId, int index) {
        // For example, view id 42 and index 1 give "android:switcher:42:1".
        return "android:switcher:" + viewId + ":" + index;
    }
}
