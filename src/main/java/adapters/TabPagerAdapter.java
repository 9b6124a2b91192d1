/*
 * Supplies ViewPager2 with the main screen's two pages. FragmentStateAdapter calls createFragment
 * whenever it needs a page it does not hold, so each call must return a new fragment.
 */
package adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.calculator.ui.EnergyFragment;
import app.calculator.ui.UnitConverterFragment;

/**
 * The main screen's two pages: the energy calculator (tabTitle1) and the unit converter
 * (tabTitle2).
 */
public class TabPagerAdapter extends FragmentStateAdapter {

    public TabPagerAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Position 0 gives the energy page. Every other position gives the converter, and
        // getItemCount limits that to position 1.
        if (position == 0) {
            return new EnergyFragment();
        }
        return new UnitConverterFragment();
    }

    @Override
    public int getItemCount() {
        // If this count grows without a new branch in createFragment, every extra page becomes
        // another converter.
        return 2;
    }
}
