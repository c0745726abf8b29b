/*
 * Stand-in for Google Mobile Ads (an ad service that is not to be had here): it serves no ad.
 * Only the members that MySites and MySitesDrawable call.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * An interstitial that never loads: isLoaded() stays false and the listener is never called.
 */
public final class InterstitialAd {

    public InterstitialAd(final Context context) {
    }

    public void setAdUnitId(final String adUnitId) {
    }

    public void loadAd(final AdRequest request) {
    }

    public void setAdListener(final AdListener adListener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
