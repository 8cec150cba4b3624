// Stand-in for the Smaato SDK's banner view. No ad network is reached: a load completes later on
// the main looper, as the SDK's does, and hands each listener added by then a received banner.
package com.smaato.soma;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends View implements AdDownloaderInterface {
    private final AdSettings adSettings = new AdSettings();
    private final List<AdListenerInterface> adListeners = new ArrayList<>();

    public BannerView(Context context) {
        super(context);
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public void addAdListener(AdListenerInterface listener) {
        adListeners.add(listener);
    }

    public void asyncLoadNewBanner() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ReceivedBannerInterface banner = new ReceivedBannerInterface() {
                @Override
                public BannerStatus getStatus() {
                    // This always hands over a successful banner, though the SDK's loads can also
                    // report ERROR.
                    return BannerStatus.SUCCESS;
                }

                @Override
                public int getErrorCode() {
                    return 0;
                }

                @Override
                public String getErrorMessage() {
                    return null;
                }
            };
            for (AdListenerInterface listener : adListeners) listener.onReceiveAd(this, banner);
        });
    }
}
