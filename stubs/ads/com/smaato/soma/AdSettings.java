// Stand-in for the Smaato SDK's ad settings: the banner's size. No network is asked, so the
// publisher and ad space ids are accepted and left unused.
package com.smaato.soma;

public class AdSettings {
    private AdDimension adDimension = AdDimension.DEFAULT;

    public void setPublisherId(long publisherId) {}

    public void setAdspaceId(long adspaceId) {}

    public void setAdDimension(AdDimension adDimension) {
        this.adDimension = adDimension;
    }

    public int getBannerWidth() {
        return adDimension.width;
    }

    public int getBannerHeight() {
        return adDimension.height;
    }
}
