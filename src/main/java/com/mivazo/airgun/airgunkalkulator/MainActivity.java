/*
 * Runs the main screen: a ViewPager2 linked to a TabLayout, plus a toolbar menu that opens the
 * website, feedback, other apps' store pages, rating, sharing, a contact dialog and exit. onCreate
 * sets up preferences, may show a rating prompt and starts a flexible in-app update check through
 * Play Core. The update result reaches InstallUpdateListener through updateLauncher. That listener
 * uses appUpdateManager and showToast from here, and onDestroy unregisters the install listener it
 * registers. Several actions try a market: URI first and fall back to an https Play Store link
 * when it throws.
 */
package com.mivazo.airgun.airgunkalkulator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import adapters.TabPagerAdapter;

import res.CalcStrings;
import res.DrawableIds;
import res.LayoutIds;
import res.MenuIds;
import res.ViewIds;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class MainActivity extends AppCompatActivity {


    public static boolean firstLaunch = true;

    /**
     * Assigned in onCreate; showToast and showContactDialog build on it, so they must not run
     * earlier.
     */
    Context context;
    SharedPreferences prefs;
    private Menu optionsMenu;

    /**
     * Indexed directly by tab position in configureTab, so the pager must not have more pages than
     * this array has entries.
     */
    private static final int[] tabTitles = new int[]{
            CalcStrings.tabTitle1, CalcStrings.tabTitle2
    };

    // START AUTO UPDATE
    AppUpdateManager appUpdateManager = null;
    /**
     * Field initializers run in order, so this listener exists before registerForActivityResult
     * receives it. That registration happens at construction, before the activity starts.
     */
    private final InstallUpdateListener installUpdateListener = new InstallUpdateListener(this);
    private ActivityResultLauncher updateLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartIntentSenderForResult(),
                    installUpdateListener);


    // END AUTO UPDATE

    // Accepts phone number matches with at least six digits
    private final Linkify.MatchFilter phoneMatchFilter = new Linkify.MatchFilter() {
        // Counts only digits inside the matched span and accepts as soon as the sixth appears. For
        // example, "011 23" has five digits and returns false, while "011 234 5" returns true at
        // the '4'.
        @Override
        public boolean acceptMatch(CharSequence s, int start, int end) {
            int digitCount = 0;
            for (int i = start; i < end; i++) {
                if (Character.isDigit(s.charAt(i))) {
                    if (++digitCount >= 6) {
                        return true;
                    }
                }
            }
            return false;
        }
    };

    /**
     * InstallUpdateListener also uses appUpdateManager to register for install progress and
     * complete the update.
     */
    private void initAppUpdateManager() {
        // Creates an instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());

        // The query is asynchronous and only success is handled, so a failed query offers no
        // update.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> startInAppUpdate(appUpdateInfo));
    }

    private void showRatingDialogIfNeeded() {
        // OCENJIVANJE APLIKACIJE 

        if (prefs.getBoolean("ocenjena_app", false) == true) {
            // Ako je vec ocenjena aplikacija onda ne izvrsava onda opciju ovu
            return;
        }

        // Only the two-digit day of month is compared. A visit on the 5th followed by one on the
        // 5th of a later month counts as the same day and gives no prompt.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd", Locale.US);
        final String danasnjiDan = dateFormat.format(new Date());
        // Ask only when the day differs from the last recorded opening
        if (danasnjiDan.equals(prefs.getString("poslednje_otvaranje", danasnjiDan))) {
            prefs.edit().putString("poslednje_otvaranje", danasnjiDan).apply();
            return;
        }

        String poruka = getString(CalcStrings.rateMessage);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(CalcStrings.rateTitle))
                .setMessage(poruka)
                .setIcon(DrawableIds.rateIcon);

        builder.setPositiveButton(getString(CalcStrings.rateNow), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // If no app handles the market: URI, startActivity throws and the https store page
                // is opened instead.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                try {
                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (Exception e) { // ako nije u play prodavnici
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())); // ubaci link
                    startActivity(intent);
                }
               // Set after either link opens, so the check at the top ends the prompt for good.
               prefs.edit().putBoolean("ocenjena_app", true).apply();
                dialog.cancel();
            }
        });
        builder.setNeutralButton(getString(CalcStrings.rateLater), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Without saving today, the stored day would stay old and the prompt would come
                // back on every opening.
                prefs.edit().putString("poslednje_otvaranje", danasnjiDan).apply();
                dialog.cancel();
            }
        });


        // Not cancelable, so back or an outside tap cannot close it; the user must pick one of the
        // two buttons.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * A NameNotFoundException leaves the info null, which means false. API 33 and above use the
     * ApplicationInfoFlags overload, and older versions use the int overload.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(/* flags= */ 0));
            } else {
                applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return applicationInfo != null;
    }

    // START AUTO UPDATE

    private void startInAppUpdate(AppUpdateInfo appUpdateInfo) {
        // The update starts only when one is available and the flexible type is allowed. Its
        // result goes through updateLauncher to InstallUpdateListener.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                // Request the update and wait for the result.
                appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        updateLauncher,
                        AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build());
            }
        }
    }

    // END AUTO UPDATE

    private void configureTab(@NonNull TabLayout.Tab tab, int position) {
        tab.setText(getResources().getString(tabTitles[position]));
    }

    /**
     * Rotation goes to the absolute angle deg with an overshoot of tension 1.85, so the view
     * swings past the target and settles back.
     */
    public static void bounceView(View v, float deg, int ms) {
        v.bringToFront();
        ViewCompat.animate(v)
                .rotation(deg)
                .setInterpolator(new OvershootInterpolator(1.85f))
                .setDuration(ms)
                .start();
    }

    /**
     * Runs on each tab change, so a keyboard opened on one page does not stay over the next.
     * getCurrentFocus can be null, which the catches absorb. The two tries are separate so focus
     * is still cleared if hiding fails. HIDE_NOT_ALWAYS keeps a keyboard the user opened
     * explicitly.
     */
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            // Ne moze sakni tastaturu
        }
        try {
            this.getCurrentFocus().clearFocus();
        } catch (Exception e) {

        }


    }

    // Prikazuje dijalog sa kontakt informacijama.
    public void showContactDialog() {

        final String infoPoruka = getString(CalcStrings.contactInfo);
        final SpannableString poruka = new SpannableString(infoPoruka);
        Linkify.addLinks(poruka, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        // Phone matches pass through the six-digit filter, and the transform filter strips
        // formatting characters from the number placed after "tel:".
        Linkify.addLinks(poruka, Patterns.PHONE, "tel:", phoneMatchFilter, Linkify.sPhoneNumberTransformFilter);

        Dialog alertDialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(CalcStrings.contactTitle)).setMessage(poruka)
                .setIcon(DrawableIds.contactIcon);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        alertDialog = builder.create();
        // The message TextView exists only after show(), so its link color and LinkMovementMethod,
        // which makes the links tappable, are set afterwards. requireNonNull throws if the dialog
        // has no message view.
        alertDialog.show();
        ((TextView) Objects.requireNonNull(alertDialog.findViewById(android.R.id.message))).setLinkTextColor(Color.CYAN);
        ((TextView) Objects.requireNonNull(alertDialog.findViewById(android.R.id.message))).setMovementMethod(LinkMovementMethod.getInstance());


    }

    public void showToast(String poruka) {
        int duration = Toast.LENGTH_LONG;

        Toast toast = Toast.makeText(context, poruka, duration);
        toast.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // This matches the file name the default shared preferences use, so values written through
        // those preferences are read here too.
        prefs = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        setContentView(LayoutIds.activityMain);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        TabPagerAdapter adapter = new TabPagerAdapter(this);
        ViewPager2 pager = findViewById(ViewIds.viewPager);
        pager.setAdapter(adapter);
        TabLayout tabs = findViewById(ViewIds.tabLayout);
        // attach needs the adapter already set on the pager, which the line above does.
        new TabLayoutMediator(tabs, pager, (tab, position) -> configureTab(tab, position)).attach();

        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                hideKeyboard();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Tapping the toolbar opens the menuMore item. Before onCreateOptionsMenu
                    // runs, optionsMenu is null, and the exception is ignored.
                    optionsMenu.performIdentifierAction(ViewIds.menuMore, 0);
                } catch (Exception e) {

                }
            }
        });


        // Runs after prefs is assigned, which the prompt reads.
        showRatingDialogIfNeeded();
        initAppUpdateManager();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        getMenuInflater().inflate(MenuIds.mainMenu, menu);
        MenuCompat.setGroupDividerEnabled(menu,true);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Drops the install listener, which holds this activity.
        if (installUpdateListener.installStateUpdatedListener != null) {
            appUpdateManager.unregisterListener(installUpdateListener.installStateUpdatedListener);
        }
        super.onDestroy();
    }

    @Override
    public boolean onMenuOpened(int featureId, @NonNull Menu menu) {


        // Runs each time a menu opens, so the title shows whether the other package is installed
        // right now. Only direct items of the opened menu are checked.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);

            if (item.getItemId() == ViewIds.menuMica) {
                if (!isPackageInstalled("com.mivazo.igre.mica")) {
                    item.setTitle(CalcStrings.micaInstall);
                } else {
                    item.setTitle(CalcStrings.micaOpen);
                }
            }
        }

        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        //Kad se klikne na stavku
        String packageName;
        if (item.getItemId() == ViewIds.menuWebsite) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(CalcStrings.websiteUrl))));
            } catch (Exception e) {
            }
            return super.onOptionsItemSelected(item);
        }


        if (item.getItemId() == ViewIds.menuFeedback) {
            try {
                // The URI is made from the feedback resource, followed by the package name, a
                // fixed version number, and the device manufacturer, brand, model and API level,
                // joined by <br/> breaks. If no app opens it, the exception is caught and nothing
                // happens.
                String preklopni = getString(CalcStrings.feedbackUri) +
                        "com.mivazo.airgun.airgunkalkulator" +
                        "<br/>Verzija aplikacije: 14" +
                        "<br/>Proizvođač: " + Build.MANUFACTURER +
                        "<br/>Brend: " + Build.BRAND +
                        "<br/>Model: " + Build.MODEL +
                        "<br/>Api Level: " + Build.VERSION.SDK_INT;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(preklopni));
                startActivity(intent);
            } catch (Exception e) {
            }

            return super.onOptionsItemSelected(item);
        }

        if (item.getItemId() == ViewIds.menuMerenjeGrupe) {
            packageName = "com.mivazo.airgun.merenjegrupe";
            // Launches the package if installed; otherwise it opens its store page, market: first
            // and https as the fallback.
            if (isPackageInstalled(packageName)) {
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                startActivity(launchIntent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                try {
                    intent.setData(Uri.parse("market://details?id=" + packageName));
                    startActivity(intent);
                } catch (Exception e) { // ako nije u play prodavnici
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)); // ubaci link
                    startActivity(intent);
                }
            }
            return super.onOptionsItemSelected(item);
        }

        if (item.getItemId() == ViewIds.menuMoreApps) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            try {
                // When the market: search opens, the return inside the try skips the fallback.
                // Only when it throws does the code fall through to the web developer page.
                intent.setData(Uri.parse("market://search?q=pub:Example+Studio"));
                startActivity(intent);
                return super.onOptionsItemSelected(item);
            } catch (Exception e) {
            }
            intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
            startActivity(intent);
            return super.onOptionsItemSelected(item);

        }

        if (item.getItemId() == ViewIds.menuMica) {
            packageName = "com.mivazo.igre.mica";
            if (isPackageInstalled(packageName)) {
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                startActivity(launchIntent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                try {
                    intent.setData(Uri.parse("market://details?id=" + packageName));
                    startActivity(intent);
                } catch (Exception e) { // ako nije u play prodavnici
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)); // ubaci link
                    startActivity(intent);
                }
            }
            return super.onOptionsItemSelected(item);
        }

        // Uses the same market-then-https pattern as the rating prompt, but this path does not set
        // "ocenjena_app", so the prompt can still appear.
        if (item.getItemId() == ViewIds.menuRate) {
            Intent intentI = new Intent(Intent.ACTION_VIEW);
            try {
                intentI.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intentI);
                return super.onOptionsItemSelected(item);
            } catch (Exception e) {
            }
            String link = "https://play.google.com/store/apps/details?id=" + getPackageName(); // Prebacivanje na play prodavnicu
            intentI.setData(Uri.parse(link));
            startActivity(intentI);
            return super.onOptionsItemSelected(item);

        }

        if (item.getItemId() == ViewIds.menuShare) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The subject is the app label, and the text is a resource message followed by the
            // store link to this package, shown through a chooser.
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(getApplicationInfo().labelRes));
            String poruka = getString(CalcStrings.shareText) + " " + "https://play.google.com/store/apps/details?id=" + getPackageName();
            shareIntent.putExtra(Intent.EXTRA_TEXT, poruka);
            startActivity(Intent.createChooser(shareIntent, getString(CalcStrings.shareChooserTitle)));

            return super.onOptionsItemSelected(item);
        }

        if (item.getItemId() == ViewIds.menuContact) {
            showContactDialog();
            return super.onOptionsItemSelected(item);
        }

        if (item.getItemId() == ViewIds.menuExit) {
            finish();
            return super.onOptionsItemSelected(item);
        }

        return super.onOptionsItemSelected(item);
    }

}
