/*
 * Re-exports the app's R.string ids under the names the code reads, keeping every R.string
 * reference in one place. Each field is an int resource id, not text. Callers must resolve it
 * through a Context or Resources, for example with getString.
 */
package res;

import com.mivazo.airgun.airgunkalkulator.R;

/**
 * The app's string resources, under the names the code reads.
 */
public final class CalcStrings {
    public static final int contactInfo = R.string.contactInfo;
    public static final int contactTitle = R.string.contactTitle;
    public static final int feedbackUri = R.string.feedbackUri;
    public static final int micaInstall = R.string.micaInstall;
    public static final int micaOpen = R.string.micaOpen;
    public static final int modeImperial = R.string.modeImperial;
    public static final int modeMetric = R.string.modeMetric;
    /**
     * rateTitle, rateMessage, rateNow and rateLater sit together and appear to make up one prompt,
     * so check the others when one wording changes.
     */
    public static final int rateLater = R.string.rateLater;
    public static final int rateMessage = R.string.rateMessage;
    public static final int rateNow = R.string.rateNow;
    public static final int rateTitle = R.string.rateTitle;
    public static final int shareChooserTitle = R.string.shareChooserTitle;
    public static final int shareText = R.string.shareText;
    /**
     * tabTitle1 and tabTitle2 label the pages at positions 0 and 1, which TabPagerAdapter fills
     * with the energy page and the converter in that order.
     */
    public static final int tabTitle1 = R.string.tabTitle1;
    public static final int tabTitle2 = R.string.tabTitle2;
    public static final int updateDownloaded = R.string.updateDownloaded;
    public static final int updateRestart = R.string.updateRestart;
    public static final int updateStarted = R.string.updateStarted;
    public static final int velocityImperial = R.string.velocityImperial;
    public static final int velocityMetric = R.string.velocityMetric;
    public static final int websiteUrl = R.string.websiteUrl;
    public static final int weightImperial = R.string.weightImperial;
    public static final int weightMetric = R.string.weightMetric;
}
