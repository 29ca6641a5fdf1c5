package com.sylario.android.views.sectionedlist;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Wrapper for any listAdapter. Listen for ListAdapter and create list
 * with separated sections.
 * Adapter implementation for ListView control in android application.
 * Usage example:
 * SectionListAdapter sectionAdapter = new MySectionListAdapterImplementation(getLayoutInflater(), getListAdapter());
 * setListAdapter(sectionAdapter);
 * sectionAdapter.setOnItemClickListener(getListView().getOnItemClickListener());
 * getListView().setOnItemClickListener(sectionAdapter);
 */
public abstract class SectionListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, ListAdapter {

    // count of all view types
    private int viewTypeCount;

    // ListAdapter.
    private final ListAdapter linkedAdapter;

    // inflater for child adapters
    protected final LayoutInflater inflater;

    // map for saving section title and relative position index, for example a[5] = "My section", where title "My section" is on the line [5] (counting from zero).
    private final Map<Integer, String> sectionPositions = new LinkedHashMap<Integer, String>();

    // map for saving absolute line position and relative position in linkedListAdapter, where absolute line is position withcount of all list item (for example [5],[6],[7])
    // and relative position - position in ListAdapter (absolut position + section lines position).
    private final Map<Integer, Integer> itemPositions = new LinkedHashMap<Integer, Integer>();

    // section view in the top (if it first - make it invisible)
    private View transparentSectionView;

    // cash maps for hide section on the top.
    private final Map<View, String> currentViewSections = new HashMap<View, String>();

    // an implementation of new item click listener
    private AdapterView.OnItemClickListener linkedListener;


    // Standard constructor
    public SectionListAdapter (LayoutInflater inflater, ListAdapter original) {
        this.linkedAdapter = original;
        this.inflater = inflater;
        // The observer field is already set here: field initializers run before the constructor
        // body, even though it is declared below.
        linkedAdapter.registerDataSetObserver(dataSetObserver);
        // Builds the position maps at once, so counts and lookups are valid before the first data
        // change.
        updateSectionCache();

    }

    // observer for data change - update inner caches, then tell this adapter's own observers
    private final DataSetObserver dataSetObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            super.onChanged();
            updateSectionCache();
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            updateSectionCache();
            notifyDataSetInvalidated();
        }

    };

	/**
	 * Correct string comparison implementation (null is accepted)
     * @param left string for compare
     * @param right string for compare
	 */
    private boolean isTheSame(String left, String right) {

        if (left == null) {
            return right == null;
        }

        else {
            return left.equals(right);
        }
    }

    // synchronized update all caches. Used data changed or constructor
    private synchronized void updateSectionCache() {

        sectionPositions.clear();
        itemPositions.clear();

        // One extra view type is reserved for section rows. It is always the last index,
        // viewTypeCount - 1.
        viewTypeCount = linkedAdapter.getViewTypeCount() + 1;

        int count = linkedAdapter.getCount();
        int lastPosition = 0;
        String lastSection = null;

        // Every item of the wrapped adapter must be a SectionListItem, or the cast throws. Items
        // must come grouped by section: a section that reappears after another one gets a second
        // header. Leading items whose section is null get no header, because null matches the
        // initial lastSection.
        for (int i = 0; i < count; i++) {

            SectionListItem item = (SectionListItem) linkedAdapter.getItem(i);

            // Example: sections A, A, B give sectionPositions {0: A, 3: B} and itemPositions {1:
            // 0, 2: 1, 4: 2}, five rows in all.
            if (!isTheSame(lastSection, item.section)) {
                sectionPositions.put(lastPosition, item.section);
                lastSection = item.section;
                lastPosition++;
            }

            itemPositions.put(lastPosition, i);
            lastPosition++;
        }

    }

    @Override
    public synchronized int getCount() {
        // Header rows plus item rows, which equals the largest row position plus one.
        return sectionPositions.size() + itemPositions.size();
    }

    @Override
    public synchronized Object getItem(int position) {
        return isSection(position) ? sectionPositions.get(position) : linkedAdapter.getItem(getLinkedPosition(position));
    }

    /**
     * Section checking in the list. Returns true if item is section
     * @param position position of item in the list
     * @return true if its section
     */
    public synchronized boolean isSection(int position) {

        return sectionPositions.containsKey(position);
    }

    /**
     * Get section name by position
     * @param position
     * @return section anme
     */
    public synchronized String getSectionName(int position) {
        return isSection(position) ? sectionPositions.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // A header's id is its title's hash, so it can coincide with an id from the wrapped
        // adapter.
        return isSection(position) ? sectionPositions.get(position).hashCode() : linkedAdapter.getItemId(getLinkedPosition(position));
    }

    protected Integer getLinkedPosition(int rawPosition) {
        // Only meaningful for item rows; a header position gives null.
        return itemPositions.get(rawPosition);
    }

    @Override
    public int getItemViewType(int rawPosition) {

        return isSection(rawPosition) ? viewTypeCount - 1 : linkedAdapter.getItemViewType(getLinkedPosition(rawPosition));
    }

	private View getSectionView(View convertView, String section) {

        if (convertView == null) {
            convertView = createNewSectionView();
        }
		setSectionText(section, convertView);
        // Remembers which recycled view currently shows which section, so the header at the top
        // can be hidden later.
        replaceSectionViewsInMaps(section, convertView);

        return convertView;
	}

    // cache section (for row visibility on the top)
    protected synchronized void replaceSectionViewsInMaps(String section, View convertView) {

        if (currentViewSections.containsKey(convertView)) {
            currentViewSections.remove(convertView);
		}

        currentViewSections.put(convertView, section);
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		return isSection(position) ? getSectionView(convertView, sectionPositions.get(position))
                : linkedAdapter.getView(getLinkedPosition(position), convertView, parent);
	}

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public boolean hasStableIds() {
        return linkedAdapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        // Headers exist only when there are items, so the wrapped adapter alone decides emptiness.
        return linkedAdapter.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return linkedAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers count as enabled, so clicks on them reach onItemClick and sectionClicked.
        return isSection(position) || linkedAdapter.isEnabled(getLinkedPosition(position));
    }

	/**
	 * make section TO INVISIBLE if first in list
	 * @param firstVisiblePosition the visible position
	 */
    public void makeSectionInvisibleIfFirstInList(int firstVisiblePosition) {

        // currentSection is null unless firstVisiblePosition is a header row. In that case no view
        // matches and every cached header becomes visible.
        String currentSection = getSectionName(firstVisiblePosition);
        boolean isFistVisibleItemReached = false;

		// Only one matching view is hidden, and which one depends on HashMap iteration order.
		for (Map.Entry<View, String> viewSection : currentViewSections.entrySet()) {
			if (viewSection.getValue().equals(currentSection) && !isFistVisibleItemReached) {
				isFistVisibleItemReached = true;
                viewSection.getKey().setVisibility(View.INVISIBLE);
            }

			else {
				viewSection.getKey().setVisibility(View.VISIBLE);
			}
		}

        List<Map.Entry<Integer, String>> sectionPositionsList = new ArrayList<Map.Entry<Integer, String>>(sectionPositions.entrySet());

        // Sorted by position, largest first, so the first entry at or before firstVisiblePosition
        // is the closest header above it.
        Collections.sort(sectionPositionsList, new Comparator<Map.Entry<Integer, String>>() {
            @Override
            public int compare(Map.Entry<Integer, String> entry, Map.Entry<Integer, String> entry1) {
                return entry1.getKey().compareTo(entry.getKey());
            }
        });

        // Needs at least one section, or get(0) throws. If no header lies at or before the
        // position, the largest one stays chosen. Example: with headers at 0 and 3 and
        // firstVisiblePosition 4, the order is [3, 0] and section 3 is picked.
        Map.Entry<Integer, String> nextSection = sectionPositionsList.get(0);

        for (int i = 0; i < sectionPositionsList.size(); i++) {

            if (sectionPositionsList.get(i).getKey() <= firstVisiblePosition) {
                nextSection = sectionPositionsList.get(i);
                break;
            }
        }

        setSectionText(nextSection.getValue(), getTransparentSectionView());

    }

    /**
     * return section view in the top
     * @return section view
     */
    public synchronized View getTransparentSectionView() {

        // Created once on demand and reused. It is never put in currentViewSections, so the hiding
        // pass never touches it.
        if (transparentSectionView == null) {
            transparentSectionView = createNewSectionView();
        }

        return transparentSectionView;
    }

    /**
     * Create a new row formatted like a section.
     *
     * MUST be implemented in child adapter
     */
    protected abstract View createNewSectionView();

    /**
     * Set the title of the section view object.
     * MUST be implemented in child adapter
     *
     * @param sectionView
     *            the section view object to set text into.
     * @param sectionTitle
     *            the section title to be put into the section view object.
     */
    protected abstract void setSectionText(String sectionTitle, View sectionView);


    // Section click listener
    protected void sectionClicked(String title) {}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (isSection(position)) {
            sectionClicked(getSectionName(position));
        }

        else {
            if (linkedListener != null) {
                // The listener receives the wrapped adapter's position, not the row position; the
                // id is passed unchanged.
                linkedListener.onItemClick(parent, view, this.getLinkedPosition(position), id);
			}
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener implementation) {
        linkedListener = implementation;
    }
}
