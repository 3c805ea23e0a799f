/*
 * Handles a row picked in FO_Home's category list by writing straight into the host activity's
 * fields and then reloading. The platform rows persist the choice in the "foodOrder" preferences,
 * then read it back with that platform's own session id. A missing session starts a SessionTask;
 * otherwise loadHome runs at once.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Depending on the selected category, either reloads the merchants, or switches
 * the platform to grocery or food and loads its home.
 */
class CategorySelectListener2 implements SelectionListener {
	final FO_Home.CategoryAdapter outer;
	final FO_Home.Category item;

	CategorySelectListener2(FO_Home.CategoryAdapter categoryAdapter, FO_Home.Category category) {
		outer = categoryAdapter;
		item = category;
	}

	@Override
	public void onSelected(int position) {
		// Names match case-insensitively and are tested in this order, so any name other than All,
		// grocery or food falls to the last branch.
		if (item.getCategoryName().equalsIgnoreCase("All")) {
			// The string "null", not Java null, marks "no category" for later requests.
			outer.activity.categoryId = "null";
			outer.activity.categoryName = "";
			outer.activity.reloadMerchants();
		} else if (item.getCategoryName().equalsIgnoreCase("grocery")) {

			SharedPreferences.Editor editor =
					outer.activity.getSharedPreferences(
							"foodOrder",
							Context.MODE_PRIVATE
					).edit();

			editor.putString(
					"platform",
					"grocery"
			);

			// apply() writes to disk later but updates the in-memory preferences at once, so the
			// read just below already sees the new platform.
			editor.apply();
			SharedPreferences ap = outer.activity.getSharedPreferences("foodOrder", Context.MODE_PRIVATE);
			outer.activity.platform = ap.getString("platform", "null");
			// Each platform keeps its own session key; a missing key reads as "null", which the
			// next check treats as no session.
			outer.activity.sessionId = ap.getString("session_id_grocery", "null");
			if (outer.activity.sessionId.equalsIgnoreCase("null")) {
				outer.activity.new SessionTask().execute();
			} else {
				outer.activity.loadHome();
			}
		} else if (item.getCategoryName().equalsIgnoreCase("food")) {

			SharedPreferences.Editor editor =
					outer.activity.getSharedPreferences(
							"foodOrder",
							Context.MODE_PRIVATE
					).edit();

			editor.putString(
					"platform",
					"food"
			);
			editor.apply();
			SharedPreferences apg = outer.activity.getSharedPreferences(
					"foodOrder",
					Context.MODE_PRIVATE
			);
			outer.activity.platform = apg.getString(
					"platform",
					"null"
			);
			outer.activity.sessionId = apg.getString(
					"session_id_food",
					"null"
			);
			if (outer.activity.sessionId.equalsIgnoreCase("null")) {

				outer.activity.new SessionTask().execute();

			} else {
				outer.activity.loadHome();
			}

		} else {
			// Only the id changes here: platform and categoryName keep their current values.
			outer.activity.categoryId = item.getCategoryId();
			outer.activity.reloadMerchants();
		}
	}

}
