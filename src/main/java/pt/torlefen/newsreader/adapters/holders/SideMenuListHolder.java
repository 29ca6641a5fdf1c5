/*
 * Plain container of public TextViewPlus and divider View references.
 */
package pt.torlefen.newsreader.adapters.holders;

import android.view.View;

import com.sylario.android.views.TextViewPlus;

public class SideMenuListHolder {
    public TextViewPlus text;
    public View dividerBottom;
}
