/*
 * Stand-in for Google Mobile Ads (an ad service that is not to be had here): it serves no ad.
 * Only the members that MySites and MySitesDrawable call.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain view that holds the banner's place in a layout.
 */
public class AdView extends View {

    public AdView(final Context context) {
        super(context);
    }

    public AdView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(final AdRequest request) {
    }
}
