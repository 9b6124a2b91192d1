/*
 * Names the two R.drawable ids the code uses, so no other class refers to R.drawable.
 */
package res;

import com.mivazo.airgun.airgunkalkulator.R;

/**
 * The app's drawable resources.
 */
public final class DrawableIds {
    public static final int contactIcon = R.drawable.contact_icon;
    public static final int rateIcon = R.drawable.rate_icon;
}
