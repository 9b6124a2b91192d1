/*
 * Names the single R.menu id, main_menu, that the code inflates.
 */
package res;

import com.mivazo.airgun.airgunkalkulator.R;

/**
 * The app's menus.
 */
public final class MenuIds {
    public static final int mainMenu = R.menu.main_menu;
}
