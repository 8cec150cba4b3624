/*
 * Hosts the libGDX game full screen with an AdMob banner and a Smaato banner stacked bottom-centre
 * over it, and serves AdControl requests. onCreate builds the layout, starts loading both banners
 * and an AdMob interstitial, and registers listeners that set a per-provider flag once a banner
 * loads. Game code calls showAds with 0, 1 or 2, which only queues a message on the handler. The
 * handler then changes views on its looper's thread: it hides both banners, shows at most one
 * loaded banner chosen at random, or shows the interstitial if one is ready.
 */
package com.zalsarix.airfieldmania;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerView;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.bannerutilities.constant.BannerStatus;

import java.util.Random;

public class AndroidLauncher extends AndroidApplication implements AdControl {
	protected AdView adView;
	InterstitialAd admobInterstitial;
	BannerView smaatoadView;
	/**
	 * Set to true by the load listeners and read by SHOW_ADS; no shown code resets the AdMob or
	 * Smaato flag.
	 */
	boolean admobHasAd = false;
	boolean SmaatoHasAd = false;
	boolean amazonHasAd = false;
	boolean facebookHasAd = false;
	
	/**
	 * These codes must match the integers game code passes to showAds.
	 */
	private final int SHOW_INTERSTITIAL = 	2;
	private final int SHOW_ADS = 	1;
	private final int HIDE_ADS = 	0;
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		RelativeLayout layout = new RelativeLayout(this);
		// Window features must be requested before setContentView, which runs further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags( WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// initializeForView returns the game view instead of making it the content view, so it can
		// share the layout with the ad views.
		View gameView = initializeForView(new MyGdxGame(this), config);

		//  -----------------admob banner ads  
	    adView = new AdView(this);
	    adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("Your Test Device ID").build();
	    adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

			}

			@Override
			public void onAdLeftApplication() {

			}

			@Override
			public void onAdOpened() {

			}

			@Override
			public void onAdLoaded() {
				Gdx.app.log("admob", "onAdLoaded!");
				// Only a successful load sets the flag, so after a failure SHOW_ADS falls back to
				// Smaato.
				admobHasAd = true;
			}
		});
		// The game view is added first, so the banners added later draw on top of it.
		layout.addView(gameView);
		layout.setPadding(0,1,0,0);
		RelativeLayout.LayoutParams adParams =
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addView(adView, adParams);
		// -----------------------End admob banner ads

		//  -----------------admob Interstitial ads

		admobInterstitial = new InterstitialAd(this);
		admobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
		// Reloading on close keeps a fresh interstitial ready for the next SHOW_INTERSTITIAL.
		admobInterstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewAdmobInterstitial();
			}
		});
		requestNewAdmobInterstitial();

		//  -----------------smaato banner ads
		smaatoadView = new BannerView(this);
		smaatoadView.getAdSettings().setPublisherId( 1100000468L );
		smaatoadView.getAdSettings().setAdspaceId( 130001777L );
		smaatoadView.getAdSettings().setAdDimension( AdDimension.DEFAULT );
		smaatoadView.asyncLoadNewBanner();
		int smaatoWidth, smaatoHeight;
		try {
			// The SDK's reported size is only logged, and any exception here is swallowed.
			smaatoWidth = smaatoadView.getAdSettings().getBannerWidth();
			smaatoHeight = smaatoadView.getAdSettings().getBannerHeight();
			Log.w("smaato", "width:" + smaatoWidth + " - height:" + smaatoHeight);
		} catch (Exception e) { }

		float density  = getResources().getDisplayMetrics().density;
		// These pixel sizes replace the values read above: 320x50 dp scaled by density, so a
		// density of 1.5 gives 480x75 px after the int cast truncates.
		smaatoWidth  = (int)(320 * density);
		smaatoHeight = (int)(50 * density);

		RelativeLayout.LayoutParams adParamsSmaato =
				new RelativeLayout.LayoutParams(
						smaatoWidth,		// This value is width in pixels,
						smaatoHeight);  // This value is height in pixels.
		adParamsSmaato.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adParamsSmaato.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addView(smaatoadView, adParamsSmaato);
		setContentView(layout);
		// Smaato stays hidden until SHOW_ADS picks it, while the AdMob banner keeps its default
		// visibility until the first message.
		smaatoadView.setVisibility(View.GONE);
		smaatoadView.addAdListener( new AdListenerInterface(){
			@Override
			public void onReceiveAd( AdDownloaderInterface adDownloader, ReceivedBannerInterface receivedBanner )
			{
				// On error the error code is used as the log tag and SmaatoHasAd stays false.
				if( receivedBanner.getStatus() == BannerStatus.ERROR )
				{
					Log.w("" + receivedBanner.getErrorCode(), ""+receivedBanner.getErrorMessage());
				}
				else
				{
					Log.w("smaato", "AdLoaded!");
					SmaatoHasAd = true;
				}
			}
		} );
		//-----------End smaato banner ads

	}

	private void requestNewAdmobInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();

		admobInterstitial.loadAd(adRequest);
	}

	// Android specific ad code
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Random generator = new Random();
			int randNumber;
			switch (msg.what) {
				case HIDE_ADS:
					adView.setVisibility(View.GONE);
					smaatoadView.setVisibility(View.GONE);
					Gdx.app.log("ads Message", "hide");
					break;
				case SHOW_ADS:
					// nextInt(100) gives 0 to 99, so each provider is preferred half the time.
					randNumber = generator.nextInt(100);
					Gdx.app.log("showAds", "amazon:" + amazonHasAd + " smaato:" + SmaatoHasAd + " admob:" + admobHasAd + " Facebook:" + facebookHasAd + " rand:" + randNumber);
					// Both banners are hidden first, so at most one is visible afterwards. For
					// example, with rand 30, AdMob not loaded and Smaato loaded, Smaato is shown;
					// with neither loaded, both stay hidden.
					adView.setVisibility(View.GONE);
					smaatoadView.setVisibility(View.GONE);
					if (randNumber < 50) {
						if (admobHasAd) adView.setVisibility(View.VISIBLE);
						else if (SmaatoHasAd) smaatoadView.setVisibility(View.VISIBLE);
					} else {
						if (SmaatoHasAd) smaatoadView.setVisibility(View.VISIBLE);
						else if (admobHasAd) adView.setVisibility(View.VISIBLE);
					}
					break;
				case SHOW_INTERSTITIAL:
					// If no interstitial has loaded, nothing is shown and the request is dropped.
					if(admobInterstitial.isLoaded()){
						Gdx.app.log("Interstitial","1");
						admobInterstitial.show();
					}

					Gdx.app.log("Interstitial","End");
					break;
			}
		}
	};

	@Override
	public void showAds(int show) {
		if (show==HIDE_ADS) {
			handler.sendEmptyMessage(HIDE_ADS);
		}
		else if (show == SHOW_ADS) {
			handler.sendEmptyMessage(SHOW_ADS);
		}
		else if(show==SHOW_INTERSTITIAL) {
			handler.sendEmptyMessage(SHOW_INTERSTITIAL);
		}
	}
	//end android specifc ad code
}
