/*
 * Handles a tap on a menu option in a dialog on Home_C3.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class LoginRegisterDialogClickListener implements View.OnClickListener {
    final Home_C3 home;
    final Home_C3.MenuOption menuItem;
    final Dialog dialog;

    LoginRegisterDialogClickListener(Home_C3 home, Home_C3.MenuOption menuItem, Dialog dialog) {
        this.home = home;
        this.menuItem = menuItem;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the "login" and "register" actions open the account page, and the action string is
        // passed through; the dialog is dismissed for every option.
        if (menuItem.getAction().equals("login") || menuItem.getAction().equals("register")) {
            home.openAccountPage(menuItem.getAction());
        }
        dialog.dismiss();
    }
}
