// Stand-in for the AdMob SDK's full-screen interstitial. A load completes later on the main
// looper; the ad stays loaded until show(), which reports it opened and then closed.
// No network is asked, so the ad unit id is accepted and left unused.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {}

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        if (adListener != null) {
            adListener.onAdOpened();
            // This closes at once, where the SDK closes only when the user dismisses the ad.
            adListener.onAdClosed();
        }
    }
}
