// Stand-in for the ad service's SDK (ads are not rebuilt): a banner is a grey strip of the
// size's height, shown once loadAd() is called and gone after destroy().
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
        setVisibility(GONE);
    }

    /**
     * Requests nothing, unlike the SDK's AdView, which loads an ad for its placement id.
     */
    public void loadAd() {
        setBackgroundColor(0xFFDDDDDD);
        setVisibility(VISIBLE);
    }

    public void destroy() {
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(adSize.heightDp * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), height);
    }
}
