/*
 * Plain container with two mirrored sets of title, date, image and banner references, suffixed L
 * and R, plus one wrapper View per side.
 */
package pt.torlefen.newsreader.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class FragmentsTextListHolderTabletLand {
    public TextView titleL;
    public TextView dateL;
    public ImageView imageL;
    public ImageView premiumBannerL;
    
    public TextView titleR;
    public TextView dateR;
    public ImageView imageR;
    public ImageView premiumBannerR;
    
    public View itemWrapperL;
    public View itemWrapperR;
}
