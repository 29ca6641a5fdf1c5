/*
 * Plain container of public title, date, image and banner view references.
 */
package pt.torlefen.newsreader.adapters.holders;

import android.widget.ImageView;
import android.widget.TextView;

public class FragmentsTextListHolder {
    public TextView title;
    public TextView date;
    public ImageView image;
    public ImageView premiumBanner;
}
