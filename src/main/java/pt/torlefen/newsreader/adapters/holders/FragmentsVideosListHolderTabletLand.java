/*
 * Plain container with two mirrored sets of image, title and banner references, suffixed L and R,
 * plus a wrapper View per side.
 */
package pt.torlefen.newsreader.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class FragmentsVideosListHolderTabletLand {
    public ImageView imageL;
    public TextView titleL;
    public ImageView premiumBannerL;
    
    public ImageView imageR;
    public TextView titleR;
    public ImageView premiumBannerR;
    
    public View itemWrapperL;
    public View itemWrapperR;
}
