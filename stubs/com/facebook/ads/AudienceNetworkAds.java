// Stand-in for the ad service's SDK (ads are not rebuilt): there is no service to start, so
// initialising does nothing.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
