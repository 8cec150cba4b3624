// Stand-in for the Smaato SDK's ad downloader, the source a received banner is reported from.
package com.smaato.soma;

public interface AdDownloaderInterface {
}
