/*
 * Gathers every R.id the code looks up, so activities, fragments and tests share one set of names.
 * Each value is only an id. findViewById resolves it against the current view tree and gives null
 * where the view is absent. Menu item ids instead resolve through a Menu, not the view tree.
 */
package res;

import com.mivazo.airgun.airgunkalkulator.R;

/**
 * The ids of the views and menu items the code looks up.
 */
public final class ViewIds {
    /**
     * These converter ids match the test: typing into converterInput updates converterResult, and
     * converterDirectionButton flips every unit label.
     */
    public static final int converterAdContainer = R.id.converterAdContainer;
    public static final int converterDirectionButton = R.id.converterDirectionButton;
    public static final int converterInput = R.id.converterInput;
    public static final int converterResult = R.id.converterResult;
    /**
     * The test expects energyAdContainer to end up holding exactly one child, the banner AdView,
     * sized from the screen width.
     */
    public static final int energyAdContainer = R.id.energyAdContainer;
    public static final int energyModeLabel = R.id.energyModeLabel;
    public static final int energyResult = R.id.energyResult;
    public static final int energyUnitToggle = R.id.energyUnitToggle;
    public static final int energyVelocityInput = R.id.energyVelocityInput;
    public static final int energyVelocityLabel = R.id.energyVelocityLabel;
    public static final int energyWeightInput = R.id.energyWeightInput;
    public static final int energyWeightLabel = R.id.energyWeightLabel;
    /**
     * The unit radio buttons are found after switching to the converter page. Checking one clears
     * another, and their labels reverse with the direction.
     */
    public static final int feetPerSecondRadio = R.id.feetPerSecondRadio;
    public static final int feetRadio = R.id.feetRadio;
    public static final int footPoundsRadio = R.id.footPoundsRadio;
    public static final int grainsRadio = R.id.grainsRadio;
    public static final int inchesRadio = R.id.inchesRadio;
    /**
     * Look these up with menu.findItem or performIdentifierAction on the toolbar's menu.
     * findViewById will not find them.
     */
    public static final int menuContact = R.id.menuContact;
    public static final int menuExit = R.id.menuExit;
    public static final int menuFeedback = R.id.menuFeedback;
    public static final int menuMerenjeGrupe = R.id.menuMerenjeGrupe;
    public static final int menuMica = R.id.menuMica;
    public static final int menuMore = R.id.menuMore;
    public static final int menuMoreApps = R.id.menuMoreApps;
    public static final int menuRate = R.id.menuRate;
    public static final int menuShare = R.id.menuShare;
    public static final int menuWebsite = R.id.menuWebsite;
    public static final int milRadio = R.id.milRadio;
    public static final int rootLayout = R.id.rootLayout;
    /**
     * splashLogo and splashText belong to the launcher's splash screen, not to MainActivity.
     */
    public static final int splashLogo = R.id.splashLogo;
    public static final int splashText = R.id.splashText;
    /**
     * tabLayout, toolbar and viewPager make up MainActivity's frame, and the page layouts are
     * attached inside viewPager.
     */
    public static final int tabLayout = R.id.tabLayout;
    public static final int toolbar = R.id.toolbar;
    public static final int viewPager = R.id.viewPager;
    public static final int yardsRadio = R.id.yardsRadio;
}
