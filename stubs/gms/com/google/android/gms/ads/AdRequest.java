/*
 * Stand-in for Google Mobile Ads (an ad service that is not to be had here): it serves no ad.
 * Only the members that MySites and MySitesDrawable call.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
