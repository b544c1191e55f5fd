// Stand-in for the ad service's SDK (ads are not rebuilt): banner sizes, by height in dp.
package com.facebook.ads;

public class AdSize {
    /**
     * Only this size exists here; the SDK also offers BANNER_HEIGHT_90 and RECTANGLE_HEIGHT_250.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
