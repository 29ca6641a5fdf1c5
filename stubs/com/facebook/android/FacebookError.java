/* Stand-in for the Facebook SDK (not rebuilt here): an error the service answered. */
package com.facebook.android;

public class FacebookError extends RuntimeException {
}
