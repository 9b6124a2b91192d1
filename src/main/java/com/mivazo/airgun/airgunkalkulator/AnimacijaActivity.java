/*
 * Shows a splash screen that animates a logo and text while it gathers ad consent, loads an
 * app-open ad through AppOpenManager and then starts MainActivity. onCreate asks the User
 * Messaging Platform for the consent status, and every success or failure path ends in
 * appOpenManager.loadAd(). That call comes back here through showAdWhenReady when an ad loads, or
 * through waitAndNavigate when it fails. Both polling methods wait for animationFinished, which
 * the thread started in onAttachedToWindow sets about 4.6 s after it starts, so the ad and the
 * switch to MainActivity come only after the animation.
 */
package com.mivazo.airgun.airgunkalkulator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import res.LayoutIds;
import res.ViewIds;

public class AnimacijaActivity extends Activity {

    private AppOpenManager appOpenManager;
    private ConsentInformation consentInformation;
    private ConsentForm consentForm;

    /**
     * Written by the animation thread after its last pause. The two polling threads read it to
     * decide when to leave the splash or show the ad; volatile so they see the write.
     */
    private volatile boolean animationFinished = false;

    /**
     * While the status is REQUIRED, the form is shown, and each dismissal runs this method again
     * to reload it and recheck the status. The ad is loaded only once the status is no longer
     * REQUIRED. If the form fails to load, the ad is requested anyway.
     */
    public void requestConsent() {
        // Ask for consent to show ads
        UserMessagingPlatform.loadConsentForm(this, new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {

            @Override
            public void onConsentFormLoadSuccess(ConsentForm ConsForm) {
                consentForm = ConsForm;
                if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                    consentForm.show(AnimacijaActivity.this, new ConsentForm.OnConsentFormDismissedListener() {
                        @Override
                        public void onConsentFormDismissed(@Nullable FormError formError) {
                            requestConsent(); // opet
                        }
                    });
                } else {
                    // Consent is not required.
                    appOpenManager.loadAd();
                }
            }
        }, new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
            @Override
            public void onConsentFormLoadFailure(@NonNull FormError formError) {
                appOpenManager.loadAd();
            }
        });
    }

    /**
     * Sleeps before each check, so it waits at least one second even when the animation is already
     * over. It stops after ten checks, about 10 s; if the flag is still false by then, this thread
     * opens nothing. Navigation is posted to the UI thread because it starts an activity and
     * finishes this one.
     */
    public void waitAndNavigate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 10; i++) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    if (animationFinished) { // Provera ako je animacija zavrsena
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                openMainActivity();
                            }
                        });
                        break;
                    }
                }
            }
        }).start();
    }

    /**
     * Unlike waitAndNavigate, this checks before sleeping, so an ad that loads after the animation
     * has ended is shown at once. showAdIfAvailable does nothing if isShowingAd is set or no ad is
     * held.
     */
    public void showAdWhenReady() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 10; i++) {
                    if (animationFinished) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                appOpenManager.showAdIfAvailable();
                            }
                        });
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }).start();
    }

    /**
     * For the fade to be visible, the view must start with an alpha below 1.
     */
    public void fadeIn(View v, int ms) {
        v.bringToFront();
        ViewCompat.animate(v)
                .alpha(1f)
                .setDuration(ms)
                .start();
    }

    /**
     * Rotation goes to the absolute angle deg, not by that amount, while the scale grows to 1 and
     * slows toward the end. For example, deg 720 from a rotation of 0 gives two full turns.
     */
    public void spinIn(View v, float deg, int ms) {
        v.bringToFront();
        ViewCompat.animate(v)
                .rotation(deg)
                .scaleX(1)
                .scaleY(1)
                .setInterpolator(new DecelerateInterpolator(1.8f))
                .setDuration(ms)
                .start();
    }

    /**
     * Setting isShowingAd makes any later showAdIfAvailable call do nothing. Clearing the handler
     * drops AppOpenManager's pending 16 s timeout, so neither can act once this screen is leaving.
     * finish() removes the splash so it is not left behind MainActivity.
     */
    public void openMainActivity(){
        appOpenManager.isShowingAd = true;
        appOpenManager.handler.removeCallbacksAndMessages(null);
        Intent intent = new Intent(AnimacijaActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Timeline: after 100 ms the logo spins for 3000 ms; 2500 ms later the text starts a 2000
        // ms fade; 2000 ms after that the flag is set, about 4600 ms in all. Only the sleeps and
        // the lookups run on this thread, while view changes are posted to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reference to views from other thread
                ImageView logoMicelogic = findViewById(ViewIds.splashLogo);
                TextView textzarade = findViewById(ViewIds.splashText);

                // Pauza pre animacije
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Scale reaches 0 before alpha reaches 1, so the logo turns opaque while
                        // still invisible and only appears as spinIn grows it.
                        logoMicelogic.setScaleX(0); // inicijalna scale vrednost 0
                        logoMicelogic.setScaleY(0); // inicijalna scale vrednost 0
                        logoMicelogic.setAlpha(1f);
                        spinIn(logoMicelogic, 720, 3000);
                    }
                });

                // Pauza pre animacije
                try {
                    Thread.sleep(2500);
                } catch (InterruptedException e) {
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fadeIn(textzarade, 2000);
                    }
                });

                // Pauza pre animacije
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                }

                // Set only after the text fade has had its full 2000 ms.
                animationFinished = true; // Postavljanje zastavice kraja animacije
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ADS
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Must exist before the consent request below, because each of its callbacks ends in
        // loadAd on this manager.
        appOpenManager = new AppOpenManager(this);
        setContentView(LayoutIds.activityAnimacija);


        ConsentRequestParameters params;
        params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // Set tag for under age of consent. false means users are not under age of consent.
        consentInformation.requestConsentInfoUpdate(this, params,
                // The consent information state was updated.
                // You are now ready to check if a form is available.
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {

                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // Consent information state was updated.
                        if (consentInformation.isConsentFormAvailable()) {
                            // A form exists, so loading the ad is left to requestConsent.
                            requestConsent();
                        } else {
                            appOpenManager.loadAd();
                        }
                    }
                },
                // Handle the error.
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {

                    @Override
                    public void onConsentInfoUpdateFailure(@NonNull FormError formError) {
                        appOpenManager.loadAd();
                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Consuming the first BACK press keeps the splash open while consent, the ad and the
        // animation are pending. Repeat events from a held key, and all other keys, get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
