// Stand-in for the ad service's SDK (ads are not rebuilt): loading succeeds at once, and show()
// reports the ad displayed and then dismissed, as if the user closed it; a shown ad is used up.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private boolean loaded;
    private boolean invalidated;
    private InterstitialAdListener listener;

    /**
     * Ignores both arguments; the SDK's ad keeps the placement id to request its ad.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    /** Releases the ad: it is no longer loaded and tells its listener nothing more. */
    public void destroy() {
        loaded = false;
        listener = null;
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(LoadConfig config) {
        loaded = true;
        invalidated = false;
        listener = config == null ? null : config.listener;
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Here this turns true only after show(); the SDK's ad also reports true once a loaded ad
     * expires.
     */
    public boolean isAdInvalidated() {
        return invalidated;
    }

    public boolean show() {
        if (!loaded || invalidated) {
            return false;
        }
        invalidated = true;
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        }
        return true;
    }

    public static class LoadConfigBuilder {
        private InterstitialAdListener listener;

        public LoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return new LoadConfig(listener);
        }
    }

    public static class LoadConfig {
        final InterstitialAdListener listener;

        LoadConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }
}
