/*
 * Stand-in for the Google Play services check (a service of the device, not to be had here): the
 * services are reported as available unless the host sets another status. Only the members that
 * MySites calls.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /**
     * What the device reports: SUCCESS, or an error code that its host sets.
     */
    public static int estado = ConnectionResult.SUCCESS;

    public static int isGooglePlayServicesAvailable(final Context context) {
        return estado;
    }

    public static boolean isUserRecoverableError(final int errorCode) {
        return errorCode != ConnectionResult.SUCCESS;
    }

    public static Dialog getErrorDialog(final int errorCode, final Activity activity, final int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("Google Play services: " + errorCode).create();
    }
}
