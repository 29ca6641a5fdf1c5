/* Stand-in for the AdMob SDK (not rebuilt here): banner sizes. */
package com.google.ads;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
