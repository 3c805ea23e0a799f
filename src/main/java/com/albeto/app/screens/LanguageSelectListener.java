/*
 * Opens the Language_Selection screen from the drawer menu, starting it with the drawer's context.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class LanguageSelectListener implements View.OnClickListener {
	final DrawerMenuController host;

	LanguageSelectListener(DrawerMenuController menuController) {
		this.host = menuController;
	}

	public void onClick(View v) {
		Intent intent = new Intent(this.host.drawerContext, Language_Selection.class);
		this.host.drawerContext.startActivity(intent);
	}
}
