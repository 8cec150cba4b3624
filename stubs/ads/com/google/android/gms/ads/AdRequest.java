// Stand-in for the AdMob SDK's AdRequest: what a load asks for. The stand-in's loads take no
// options, so the test devices are accepted and left unused.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    private AdRequest() {}

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
