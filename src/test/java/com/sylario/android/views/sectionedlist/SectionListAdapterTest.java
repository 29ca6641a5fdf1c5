/*
 * Checks that a section adapter wrapping an ArrayAdapter follows items added to the wrapped
 * adapter after the list is attached, and puts a section row before them. The anonymous subclass
 * makes each section row a plain TextView, so a section's title can be read straight off a child
 * view.
 */
package com.sylario.android.views.sectionedlist;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SectionListAdapterTest {

    private static SectionListItem item(String section) {
        SectionListItem item = new SectionListItem();
        item.section = section;
        return item;
    }

    @Test
    public void aListShowsTheWrappedAdaptersNewItemsUnderTheirSections() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayAdapter<SectionListItem> items = new ArrayAdapter<SectionListItem>(context, android.R.layout.simple_list_item_1);
        items.add(item("A"));
        SectionListAdapter sections = new SectionListAdapter(LayoutInflater.from(context), items) {
            protected View createNewSectionView() {
                return new TextView(context);
            }

            protected void setSectionText(String sectionTitle, View sectionView) {
                ((TextView) sectionView).setText(sectionTitle);
            }
        };
        ListView list = new ListView(context);
        list.setAdapter(sections);

        // Added after setAdapter, so the count is right only if the wrapper hears of the wrapped
        // adapter's change; the test expects two items in two sections to give four rows.
        items.add(item("B"));
        assertEquals(4, list.getCount());
        // Without an exact measure and a layout the ListView creates no child views, and
        // getChildAt would return null.
        list.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);

        // Index 2 is the third row, where the test expects B's section row to follow A's two rows.
        assertEquals("B", ((TextView) list.getChildAt(2)).getText().toString());
    }
}
