/*
 * Finds the launcher activity from the manifest's launch intent rather than by class name, and
 * starts it through Robolectric. Real time and looper time are then advanced together until it
 * finishes. The test checks several things: back was consumed, finishing came within 16 s of
 * looper uptime, and exactly one MainActivity start was recorded. It also checks that UMP consent
 * reads OBTAINED and that the splash views ended at their final animation values.
 */
package com.mivazo.airgun.airgunkalkulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import res.ViewIds;

/**
 * Starts the app as a launcher does: the splash plays, consent is asked, the app-open ad is shown
 * and MainActivity opens once.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherIntentPlaysSplashThenOpensMainActivityOnce() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException at once if the launcher component is not an
        // Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        long start = SystemClock.uptimeMillis();

        // A true return means the splash consumes back instead of letting the user leave
        // mid-sequence.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // The splash runs on real threads: let real and looper time pass together.
        for (int i = 0; i < 300 && !splash.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        assertTrue(splash.isFinishing());
        // Opened through the shown ad, before the 16 s fallback would have.
        assertTrue(SystemClock.uptimeMillis() - start < 16000);
        ShadowActivity shadow = shadowOf(splash);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // A second recorded start, for instance from both the ad and the fallback, would be
        // returned here and fail the test.
        assertNull(shadow.getNextStartedActivity());
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED,
                UserMessagingPlatform.getConsentInformation(splash).getConsentStatus());

        ImageView logo = splash.findViewById(ViewIds.splashLogo);
        // These are the animations' end values: image fully opaque, view alpha 1, scale 1 and a
        // rotation of 720 degrees, two full turns.
        assertEquals(255, logo.getImageAlpha());
        assertEquals(1f, logo.getAlpha(), 0.001f);
        assertEquals(1f, logo.getScaleX(), 0.001f);
        assertEquals(720f, logo.getRotation(), 0.001f);
        assertEquals(1f, splash.findViewById(ViewIds.splashText).getAlpha(), 0.001f);
    }
}
