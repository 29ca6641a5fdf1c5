/*
 * Plain container with two mirrored sets of title, photo-count text, image and banner references,
 * suffixed L and R, plus one wrapper View for each side.
 */
package pt.torlefen.newsreader.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class FragmentsPhotoListHolderTabletLand {
    public TextView titleL;
    public TextView numberOfPhotosTextL;
    public ImageView imageL;
    public ImageView premiumBannerL;
    
    public TextView titleR;
    public TextView numberOfPhotosTextR;
    public ImageView imageR;
    public ImageView premiumBannerR;

    public View itemWrapperL;
    public View itemWrapperR;
}
