/*
 * Builds the side menu rows from the sections of the text category, read once from the shared feed
 * data when the adapter is created. getView reuses row views through a holder kept in the view
 * tag. It then paints the row at the selected position with the highlight colors and every other
 * row with the normal ones. Bottom dividers are hidden on the selected row and on the row just
 * above it, so no divider touches the highlight. Callers move the highlight with
 * setSelectedPosition, which redraws the list only when the value changes.
 */
package pt.torlefen.newsreader.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sylario.android.views.TextViewPlus;

import java.util.List;

import pt.torlefen.newsreader.R;
import pt.torlefen.newsreader.adapters.holders.SideMenuListHolder;
import pt.torlefen.newsreader.models.Categories;
import pt.torlefen.newsreader.models.Section;
import pt.torlefen.newsreader.utils.FeedData;
import pt.torlefen.newsreader.utils.SharedPreferencesManager;

public class SideMenuListAdapter extends BaseAdapter {

	private Context context;
	private List<Section> values;
	/**
	 * Starts at 0, so the first section is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = 0;
	private SharedPreferencesManager sharedPreferencesManager;
	private FeedData feedData;
	int selectedBackground;
	int unselectedBackground;
	int textSelectedColor;
	int textUnselectedColor;

	public SideMenuListAdapter(Context context) {
		super();
		
		// Pointers
		this.context = context;
		
		// Data
		sharedPreferencesManager = SharedPreferencesManager.getInstance();
		this.feedData = sharedPreferencesManager.getFeedData();
		// No method of this class reassigns values, so the section list stays as it was at
		// construction.
		values = feedData.getAllSectionsFromCategory(context.getString(Categories.Text.getResValue()));
		
		// Colors are resolved once here so getView can apply them without a resource lookup per
		// row.
		selectedBackground = context.getResources().getColor(R.color.lusa_news);
		unselectedBackground = context.getResources().getColor(R.color.lusa_menu_unselected_background);
		textSelectedColor = context.getResources().getColor(R.color.lusa_white);
		textUnselectedColor = context.getResources().getColor(R.color.lusa_sliding_menu_text_normal);
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public Object getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SideMenuListHolder holder = null;
		
		// A null convertView means no recycled row is available; otherwise the holder stored in
		// the tag saves the findViewById calls.
		if (convertView == null) {
			holder = new SideMenuListHolder();
			
			convertView = LayoutInflater.from(this.context).inflate(R.layout.lusa_menu_item, parent, false);
			holder.text = (TextViewPlus) convertView.findViewById(R.id.sliding_menu_listView_item);
			holder.dividerBottom = convertView.findViewById(R.id.sliding_menu_listView_divider_bottom);
			
			convertView.setTag(holder);
		} else {
			holder = (SideMenuListHolder) convertView.getTag();
		}

		// The name is set on every bind because a recycled row still shows the text of the section
		// it last displayed.
		holder.text.setText(values.get(position).getName());

		
		// Change necessary items
		if (position == this.getSelectedPosition()) {
			convertView.setSelected(true);
			convertView.setBackgroundColor(selectedBackground);
			holder.text.setTextColor(textSelectedColor);

			hideDivider(holder);
			
		} else {
			// Example: with row 3 selected, row 2 hides its divider and rows 0, 1, 4 and later
			// show theirs; with row 0 selected nothing matches -1, so every other row shows its
			// divider.
			if (position == (this.getSelectedPosition() - 1)) {
				// The item right above the selected position, the divider must be hidden
				hideDivider(holder);
				
			} else {
				showDivider(holder);
			}
			// Background and text color are set on every unselected row because a recycled view
			// may last have been the selected one.
			convertView.setBackgroundColor(unselectedBackground);
			holder.text.setTextColor(textUnselectedColor);
		}
		
		return convertView;
	}

	/**
	 *  Hides the divider at the bottom
	 * @param holder
	 */
	private void hideDivider(SideMenuListHolder holder) {
		if (holder.dividerBottom.getVisibility() != View.GONE) {
			holder.dividerBottom.setVisibility(View.GONE);
		}
	}
	
	/**
	 *  Shows the divider at the bottom
	 * @param holder
	 */
	private void showDivider(SideMenuListHolder holder) {
		if (holder.dividerBottom.getVisibility() != View.VISIBLE) {
			holder.dividerBottom.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 ** Getters and Setters
	 **/
	
	/**
	 * Position should be the position of the "selected" category
	 * @return
	 */
	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		// Only notifies of new data if the selected item has indeed changed
		if (selectedPosition != this.selectedPosition) {
			this.selectedPosition = selectedPosition;
			notifyDataSetChanged();
		}
	}

}
