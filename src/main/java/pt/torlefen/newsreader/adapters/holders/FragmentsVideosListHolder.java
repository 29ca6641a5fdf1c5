/*
 * Plain container of public image, title and banner view references.
 */
package pt.torlefen.newsreader.adapters.holders;

import android.widget.ImageView;
import android.widget.TextView;

public class FragmentsVideosListHolder {
    public ImageView image;
    public TextView title;
    public ImageView premiumBanner;
}
