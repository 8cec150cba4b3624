// Stand-in for the Smaato SDK's received banner: its status and, on an error, why.
package com.smaato.soma;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

public interface ReceivedBannerInterface {
    BannerStatus getStatus();

    int getErrorCode();

    String getErrorMessage();
}
