/*
 * Click listener for the home screen whose onClick does nothing.
 */
package com.albeto.app.screens;

import android.view.View;

class HomeEmptyClickListener implements View.OnClickListener {
	final Home_C3 host;

	HomeEmptyClickListener(Home_C3 home_C3) {
		this.host = home_C3;
	}

	public void onClick(View view) {
	}
}
