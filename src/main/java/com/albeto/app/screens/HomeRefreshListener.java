/*
 * Calls the home screen's refresh method whenever the attached view is clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class HomeRefreshListener implements View.OnClickListener {
	final Home_C3 host;

	HomeRefreshListener(Home_C3 home_C3) {
		this.host = home_C3;
	}

	public void onClick(View view) {
		this.host.refresh();
	}
}
