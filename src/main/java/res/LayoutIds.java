/*
 * Gives the four R.layout ids the code inflates under field names, so layout references go through
 * this class rather than R.
 */
package res;

import com.mivazo.airgun.airgunkalkulator.R;

/**
 * The app's layouts.
 */
public final class LayoutIds {
    public static final int activityAnimacija = R.layout.activity_animacija;
    public static final int activityMain = R.layout.activity_main;
    public static final int converterFragment = R.layout.converter_fragment;
    public static final int energyFragment = R.layout.energy_fragment;
}
