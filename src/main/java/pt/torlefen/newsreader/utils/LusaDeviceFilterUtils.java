package pt.torlefen.newsreader.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import pt.torlefen.newsreader.LusaApp;
import pt.torlefen.newsreader.R;

public class LusaDeviceFilterUtils {
  /**
   * TODO: Get a better criteria
   */
  public static boolean maybeLowResolutionOfImages (Context context) {
    DisplayMetrics displayMetrics = LusaApp.getContext().getResources().getDisplayMetrics();
    // Any density below xhdpi (320 dpi) counts as low resolution.
    return displayMetrics.densityDpi < DisplayMetrics.DENSITY_XHIGH;
  }

  /**
   * Returns true if the current device is an TMN A18.
   */
  public static boolean isA18Device(Context context) {
    String modelA18 = context.getString(R.string.TMN_A18_MODEL);
    // Exact, case-sensitive match of Build.MODEL against the model string resource.
    return Build.MODEL.equals(modelA18);
  }
}
