/*
 * Callback through which MainMenuPageView reports the MenuType of a tapped item.
 */
package com.bellatia.calc.basic.ui.view;

import com.bellatia.calc.basic.ui.dday.MenuType;

/**
 * Told which calculator was tapped in the main menu page.
 */
public interface OnMainMenuListener {
    void onMenuItemSelected(MenuType menuType);
}
