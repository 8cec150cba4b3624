/*
 * Callback taking one integer ad command, implemented by the Android launcher.
 */
package com.zalsarix.airfieldmania;

public interface AdControl {
    public void showAds(int show);
}
