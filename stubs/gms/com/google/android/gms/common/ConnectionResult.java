/*
 * Stand-in for the Google Play services check (a service of the device, not to be had here): the
 * services are always reported as available. Only the members that MySites calls.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
