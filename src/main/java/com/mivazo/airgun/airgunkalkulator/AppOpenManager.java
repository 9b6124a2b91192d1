package com.mivazo.airgun.airgunkalkulator;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleObserver;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Loads and shows one app-open ad for the splash activity, and falls back to MainActivity when
 * loading fails or takes too long.
 */
public class AppOpenManager implements LifecycleObserver {
    /**
     * Runs on the main looper. AnimacijaActivity.openMainActivity clears it, which cancels the
     * fallback below.
     */
    public Handler handler;
    private AppOpenAd appOpenAd = null;
    private final AnimacijaActivity activity;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Also set by openMainActivity to block any later showing.
     */
    public boolean isShowingAd = false;
    public boolean adFailed = false;


    public AppOpenManager(AnimacijaActivity startupActivity) {
        this.handler = new Handler(Looper.getMainLooper());
        this.activity = startupActivity;
    }

    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Load an ad.
     */
    public void loadAd() {
        // With an ad already held, no second request and no second fallback timer is started.
        if (isAdLoaded()) {
            return;
        }

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                adFailed = true;
                activity.waitAndNavigate(); // Greska u ucitavanju reklame pa samo pocni proveravati kad mozes otvoriti glavu aktivnost.
            }

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                activity.showAdWhenReady(); // Obavesti AnimacijaActivity da je reklama spremna
            }
        };

        AdRequest request = new AdRequest.Builder()
                .setHttpTimeoutMillis(15000) 
                .build();


        AppOpenAd.load(
                activity, AD_UNIT_ID, request,
                loadCallback);

        // If no ad is loaded after 16 s (1 s past the 15 s request timeout), go straight to
        // MainActivity.
        handler.postDelayed(new Runnable() {
            // Ako reklama nije ucitana za 16 s, otvori glavnu aktivnost.
            public void run() {

                try {
                    if (!isAdLoaded() ) {
                    activity.openMainActivity();
                    }
                } catch (Exception e) {
                }
            }
        }, 16000);



    }

    public boolean isAdLoaded() {
        return appOpenAd != null;
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        // Does nothing while an ad is showing, after openMainActivity has set the flag, or without
        // a loaded ad.
        if (!isShowingAd && isAdLoaded()) {

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Dismiss the full screen content and continue with the program flow.
                            appOpenAd = null;
                            isShowingAd = false;
                            // The ad reference is cleared first, so this ad cannot be shown a
                            // second time.
                            activity.waitAndNavigate(); // Sad mozes da gledas sta je hteo, kad si vec video reklamu.
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            adFailed = true;
                            activity.waitAndNavigate(); // Greska u prikazivanju reklame pa samo pocni proveravati kad mozes otvoriti glavu aktivnost.
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };

            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(activity);
        }
    }


}
