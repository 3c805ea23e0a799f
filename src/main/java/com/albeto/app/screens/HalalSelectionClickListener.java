/*
 * Opens the Halal_Selection screen on tap, using the drawer controller's stored context.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class HalalSelectionClickListener implements View.OnClickListener {
    final DrawerMenuController controller; 

        HalalSelectionClickListener(DrawerMenuController controller) {
            this.controller = controller;
        }

        @Override
        public void onClick(View v) {
            // drawerContext must be set on the controller before the tap, because it both builds
            // the intent and starts it.
            Intent intent = new Intent(controller.drawerContext, Halal_Selection.class);
            controller.drawerContext.startActivity(intent);
        }
}
