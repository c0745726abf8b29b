/*
 * Stand-in for Google Mobile Ads (an ad service that is not to be had here): it serves no ad.
 * Only the members that MySites and MySitesDrawable call.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
