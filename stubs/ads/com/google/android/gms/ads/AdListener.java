// Stand-in for the AdMob SDK's AdListener, which no registry here serves: the callbacks an ad
// view or interstitial reports to, all empty until overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {}

    public void onAdFailedToLoad(int errorCode) {}

    public void onAdLeftApplication() {}

    public void onAdOpened() {}

    public void onAdLoaded() {}
}
