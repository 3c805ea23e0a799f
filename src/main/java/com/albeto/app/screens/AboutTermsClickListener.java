/*
 * Opens the terms screen from the about screen when a terms URL is set, passing the URL and a
 * title built from the terms string and companyName as extras; otherwise it shows a short
 * not-available toast.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class AboutTermsClickListener implements View.OnClickListener {
	final About_C3 activity;

	AboutTermsClickListener(About_C3 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// isEmpty needs termsConditionsUrl to be non-null; an empty string goes to the toast
		// branch.
		if (!activity.termsConditionsUrl.isEmpty()) {

			// The title is the terms text and companyName joined by a single space.
			String title = activity.resources.getString(R.string.terms_and_conditions_of_use) + " " + activity.companyName;

			Intent intent = new Intent(activity.context, Terms_Activity.class);

			intent.putExtra("terms_conditions", activity.termsConditionsUrl);

			intent.putExtra("title", title);

			activity.startActivity(intent);

		} else {

			Toast.makeText(activity.context,
					activity.resources.getString(R.string.not_available),
					Toast.LENGTH_SHORT).show();

		}
	}
}
