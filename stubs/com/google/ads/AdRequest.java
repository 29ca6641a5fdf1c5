/* Stand-in for the AdMob SDK (not rebuilt here): a request with its keywords. */
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {

    public enum ErrorCode {
        NO_FILL, NETWORK_ERROR
    }

    private final Set<String> keywords = new HashSet<String>();

    public AdRequest addKeywords(Set<String> words) {
        keywords.addAll(words);
        return this;
    }
}
