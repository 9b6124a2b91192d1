/*
 * Drives MainActivity under Robolectric through its tabs, both calculator pages, the banner, the
 * toolbar menu, the rating prompt and a flexible in-app update. The helpers start the activity and
 * idle the main looper so posted work runs. Others type into fields, read the preference file the
 * app writes, and search views by text. The expected values, such as 5.000 J for 1 g at 100 m/s,
 * pin both the formulas and the three-decimal formatting. A change to either needs these numbers
 * updated.
 */
package com.mivazo.airgun.airgunkalkulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() runs create through resume and the first layout. The extra second of looper time
     * lets tasks the activity posted during startup run before a test inspects it.
     */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        return activity;
    }

    /**
     * Looper time is simulated: idleFor moves the clock forward and runs every task due within it,
     * with no real waiting.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Results are asserted straight after this call without idling, which shows the pages
     * recompute as soon as the text changes.
     */
    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * Opens the file that default SharedPreferences use, the package name plus "_preferences", so
     * the test reads and writes the same values as the app.
     */
    private static SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Selects through the TabLayout as a tap would, then idles so ViewPager2 can finish the change
     * and attach the page's fragment.
     */
    private static void selectTab(MainActivity activity, int position) {
        TabLayout tabs = activity.findViewById(ViewIds.tabLayout);
        tabs.getTabAt(position).select();
        idle(1000);
    }

    private static boolean keyboardShown(Activity activity) {
        return shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
    }

    private static void showKeyboard(Activity activity, int id) {
        View field = activity.findViewById(id);
        field.requestFocus();
        // Robolectric reports the focused view only when told.
        shadowOf(activity).setCurrentFocus(field);
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(field, 0);
    }

    @Test
    public void mainScreenShowsTwoTabsAndSwitchingHidesTheKeyboard() {
        MainActivity activity = start();
        assertNotNull(activity.getSupportActionBar());
        TabLayout tabs = activity.findViewById(ViewIds.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Energy", tabs.getTabAt(0).getText());
        assertEquals("Converter", tabs.getTabAt(1).getText());
        assertEquals("Metric: energy in joules (J)", text(activity, ViewIds.energyModeLabel));
        assertEquals("Pellet weight (g)", text(activity, ViewIds.energyWeightLabel));
        assertEquals("Velocity (m/s)", text(activity, ViewIds.energyVelocityLabel));

        showKeyboard(activity, ViewIds.energyWeightInput);
        assertTrue(keyboardShown(activity));
        // The keyboard opened on the energy page must be gone after switching, and the pager must
        // report page 1.
        selectTab(activity, 1);
        assertEquals(1, ((ViewPager2) activity.findViewById(ViewIds.viewPager)).getCurrentItem());
        assertFalse(keyboardShown(activity));
        assertNotNull(activity.findViewById(ViewIds.converterInput));
    }

    @Test
    public void energyPageComputesMetricAndImperialAndShowsZeroOnBadInput() {
        MainActivity activity = start();
        // Empty fields count as zero, so a fresh page shows 0.000 rather than a blank or an error.
        assertEquals("0.000", text(activity, ViewIds.energyResult));
        type(activity, ViewIds.energyWeightInput, "1");
        type(activity, ViewIds.energyVelocityInput, "100");
        // Metric energy is half mass times velocity squared in SI: 0.5 × 0.001 kg × 100² = 5.000
        // J.
        assertEquals("5.000", text(activity, ViewIds.energyResult));

        activity.findViewById(ViewIds.energyUnitToggle).performClick();
        assertEquals("Pellet weight (grains)", text(activity, ViewIds.energyWeightLabel));
        assertEquals("Velocity (ft/s)", text(activity, ViewIds.energyVelocityLabel));
        assertEquals("Imperial: energy in foot-pounds (ft-lb)", text(activity, ViewIds.energyModeLabel));
        type(activity, ViewIds.energyWeightInput, "10");
        type(activity, ViewIds.energyVelocityInput, "1000");
        // In imperial mode the same fields take grains and ft/s: 10 gr at 1000 ft/s gives 22.201
        // ft-lb.
        assertEquals("22.201", text(activity, ViewIds.energyResult));

        activity.findViewById(ViewIds.energyUnitToggle).performClick();
        assertEquals("Pellet weight (g)", text(activity, ViewIds.energyWeightLabel));
        // Switching back keeps the typed 10 and 1000 but reads them as grams and m/s: 0.5 × 0.010
        // kg × 1000² = 5000.000 J.
        assertEquals("5000.000", text(activity, ViewIds.energyResult));
        type(activity, ViewIds.energyVelocityInput, "abc");
        // Text that does not parse falls back to 0.000 instead of raising an error.
        assertEquals("0.000", text(activity, ViewIds.energyResult));

        showKeyboard(activity, ViewIds.energyVelocityInput);
        ((EditText) activity.findViewById(ViewIds.energyVelocityInput)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(keyboardShown(activity));
    }

    @Test
    public void converterKeepsOneUnitCheckedAndFlipsDirection() {
        MainActivity activity = start();
        selectTab(activity, 1);
        RadioButton grains = activity.findViewById(ViewIds.grainsRadio);
        RadioButton footPounds = activity.findViewById(ViewIds.footPoundsRadio);
        assertEquals("gr -> g", grains.getText().toString());
        type(activity, ViewIds.converterInput, "10");
        // Grains to grams: 10 gr × about 0.0648 gives 0.648 g.
        assertEquals("0.648", text(activity, ViewIds.converterResult));

        footPounds.setChecked(true);
        // Checking ft-lb clears grains, so only one unit is ever selected. The result recomputes
        // from the same input: 10 ft-lb is 13.558 J.
        assertFalse(grains.isChecked());
        assertEquals("13.558", text(activity, ViewIds.converterResult));

        // Flipping the direction reverses every label and converts the same 10 back the other way:
        // 10 J is 7.376 ft-lb.
        activity.findViewById(ViewIds.converterDirectionButton).performClick();
        assertEquals("J -> ft/P", footPounds.getText().toString());
        assertEquals("MOA -> MRAD", text(activity, ViewIds.milRadio));
        assertEquals("7.376", text(activity, ViewIds.converterResult));
        grains.setChecked(true);
        assertFalse(footPounds.isChecked());
        type(activity, ViewIds.converterInput, "1");
        // Reverse grains: 1 g is 15.432 gr. The next input, "x", again falls back to 0.000.
        assertEquals("15.432", text(activity, ViewIds.converterResult));
        type(activity, ViewIds.converterInput, "x");
        assertEquals("0.000", text(activity, ViewIds.converterResult));
    }

    @Test
    public void bannerIsSizedFromTheScreenWidthAndTurnsItsContainerOnceLoaded() {
        MainActivity activity = start();
        // The extra three seconds give the banner load time to run and the container's animation
        // time to end.
        idle(3000);
        LinearLayout container = activity.findViewById(ViewIds.energyAdContainer);
        assertEquals(1, container.getChildCount());
        View ad = container.getChildAt(0);
        assertTrue(ad instanceof AdView);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float dpWidth = metrics.widthPixels / metrics.density;
        // Width is the screen width in dp, cut to an int, then back to pixels. For example, 1080
        // px at density 2.625 is 411.43 dp, cut to 411, and measures round(411 × 2.625) = 1079 px.
        assertEquals(Math.round((int) dpWidth * metrics.density), ad.getMeasuredWidth());
        // Height is width in dp divided by 3.2, rounded, then scaled. With the same screen, 411.43
        // / 3.2 = 128.57 rounds to 129 dp, giving round(129 × 2.625) = 339 px.
        assertEquals(Math.round(Math.round(dpWidth / 3.2f) * metrics.density), ad.getMeasuredHeight());
        // A 360-degree turn looks unchanged on screen. The test checks that the container's
        // rotation ran to its end once the ad loaded.
        assertEquals(360f, container.getRotation(), 0.001f);
    }

    @Test
    public void menuRelabelsMicaAndSharesAndFallsBackToTheWebStore() {
        MainActivity activity = start();
        Toolbar toolbar = activity.findViewById(ViewIds.toolbar);
        Menu menu = toolbar.getMenu();
        // The mica title is read after a toolbar click, both before and after the package is
        // installed, so the label reflects whether that package is present at the time.
        toolbar.performClick();
        assertEquals("Install the board game", menu.findItem(ViewIds.menuMica).getTitle().toString());
        PackageInfo mica = new PackageInfo();
        mica.packageName = "com.mivazo.igre.mica";
        mica.applicationInfo = new ApplicationInfo();
        mica.applicationInfo.packageName = mica.packageName;
        // installPackage makes Robolectric's package manager report the package as installed from
        // now on.
        shadowOf(activity.getPackageManager()).installPackage(mica);
        toolbar.performClick();
        assertEquals("Open the board game", menu.findItem(ViewIds.menuMica).getTitle().toString());

        ShadowActivity shadow = shadowOf(activity);
        menu.performIdentifierAction(ViewIds.menuShare, 0);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Airgun Calculator", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text must end with a store details link for this app's own package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + activity.getPackageName()));

        // No store app: the market link fails and the web page opens instead.
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.mivazo.airgun.merenjegrupe");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With checkActivities on, startActivity throws for any intent nothing resolves. The
        // market link therefore fails, and only the https link, registered to the fake browser,
        // can open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu.performIdentifierAction(ViewIds.menuMerenjeGrupe, 0);
        assertEquals(web, shadow.getNextStartedActivity().getData());

        menu.performIdentifierAction(ViewIds.menuContact, 0);
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        URLSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), URLSpan.class);
        assertEquals(3, links.length);
        // The contact message must carry three links, the third being a tel: link.
        assertEquals("tel:+15550100200", links[2].getURL());
    }

    @Test
    public void ratingPromptSkipsFirstLaunchAsksOnAnotherDayAndStopsOnceRated() {
        Activity first = start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // poslednje_otvaranje stores only the day of the month as two digits. Any stored value
        // that differs from today's counts as another day.
        String today = new SimpleDateFormat("dd", Locale.US).format(new Date());
        assertEquals(today, prefs().getString("poslednje_otvaranje", null));
        first.finish();

        // "00" never matches a real day, so the next start is treated as a new day and the prompt
        // appears.
        prefs().edit().putString("poslednje_otvaranje", "00").commit();
        Activity second = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The prompt cannot be dismissed by back or by tapping outside, so the user must pick a
        // button.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("market://details?id=" + second.getPackageName(),
                shadowOf(second).getNextStartedActivity().getDataString());
        assertTrue(prefs().getBoolean("ocenjena_app", false));

        // ShadowAlertDialog keeps the latest dialog across activities. It is reset so that a null
        // afterwards means the third start showed none.
        ShadowAlertDialog.reset();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void acceptedFlexibleUpdateOffersRestartOnceDownloaded() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle(1000);
        List<InstallStateUpdatedListener> listeners = new ArrayList<>();
        // Records each register and unregister call, so the test can later see the activity
        // release its listener on destroy.
        FakeAppUpdateManager fake = new FakeAppUpdateManager(activity) {
            @Override
            public void registerListener(InstallStateUpdatedListener listener) {
                listeners.add(listener);
                super.registerListener(listener);
            }

            @Override
            public void unregisterListener(InstallStateUpdatedListener listener) {
                listeners.remove(listener);
                super.unregisterListener(listener);
            }
        };
        fake.setUpdateAvailable(15, AppUpdateType.FLEXIBLE);
        // The fake is set directly on the field after startup, so only code that reads
        // appUpdateManager at call time uses it.
        activity.appUpdateManager = fake;
        // startInAppUpdate is private and is reached by reflection. It is called with the fake's
        // AppUpdateInfo for version 15 with a flexible update available.
        Method startInAppUpdate = MainActivity.class.getDeclaredMethod("startInAppUpdate", AppUpdateInfo.class);
        startInAppUpdate.setAccessible(true);
        startInAppUpdate.invoke(activity, fake.getAppUpdateInfo().getResult());
        assertTrue(fake.isConfirmationDialogVisible());

        // The store would answer through updateLauncher: send the request and accept it.
        Field launcherField = MainActivity.class.getDeclaredField("updateLauncher");
        launcherField.setAccessible(true);
        ActivityResultLauncher<IntentSenderRequest> launcher = (ActivityResultLauncher<IntentSenderRequest>) launcherField.get(activity);
        // Any IntentSenderRequest serves here. It only gives Robolectric a request code that the
        // simulated result below answers.
        launcher.launch(new IntentSenderRequest.Builder(PendingIntent.getActivity(activity, 0,
                new Intent(), PendingIntent.FLAG_IMMUTABLE)).build());
        fake.userAcceptsUpdate();
        // RESULT_OK from the store is taken as acceptance, which shows the "Downloading the
        // update…" toast.
        shadowOf(activity).callOnActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, null);
        assertEquals("Downloading the update…", ShadowToast.getTextOfLatestToast());

        fake.downloadStarts();
        fake.downloadCompletes();
        // Once the fake reports the download complete and the looper runs, the message and its
        // Restart button must appear in the window.
        idle(1000);
        View root = activity.getWindow().getDecorView();
        assertNotNull(findText(root, "An update has just been downloaded."));
        Button restart = (Button) findText(root, "Restart");
        restart.performClick();
        // Restart completes the update, which the fake shows as its install splash.
        assertTrue(fake.isInstallSplashScreenVisible());

        // Closing the screen lets go of the listener that holds it.
        assertEquals(1, listeners.size());
        controller.destroy();
        assertTrue(listeners.isEmpty());
    }

    /**
     * Searches the view tree depth-first and returns the first TextView, Button included, whose
     * text equals the given string exactly. contentEquals compares styled text by content. Gives
     * null if no view matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
