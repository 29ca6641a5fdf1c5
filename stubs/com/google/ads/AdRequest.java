/* Stand-in for the AdMob SDK (not rebuilt here): a request with its keywords. */
package com.google.ads;

import java.util.Set;

public class AdRequest {

    public enum ErrorCode {
        NO_FILL
    }

    public AdRequest addKeywords(Set<String> words) {
        return this;
    }
}
