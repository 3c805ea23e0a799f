/*
 * Resets the dashboard on click by clearing the hotel search, member functions, hotels and
 * providers, restoring the default payment state, and then starting new service-provider and
 * profile tasks.
 */
package com.albeto.app.screens;

import android.view.View;

class DashboardResetListener implements View.OnClickListener {
	final Dashboard host;

	DashboardResetListener(Dashboard dashboard) {
		this.host = dashboard;
	}

	public void onClick(View v) {
		this.host.searchButton.setImageResource(R.drawable.ic_search_grey);
		this.host.hotelSearchView.setText("");
		this.host.memberFunctions.clear();
		// Each list is cleared before its adapter is notified, so the view redraws empty.
		this.host.functionAdapter.notifyDataSetChanged();
		this.host.hotelInfos.clear();
		this.host.contactLayout.setVisibility(View.GONE);
		this.host.showMyQr = true;
		this.host.paymentTitle = "C3";
		this.host.paymentCompanyId = "";
		this.host.resetPaymentState();
		this.host.providerItems.clear();
		this.host.thirdPartyAdapter.notifyDataSetChanged();
		(this.host.new ServiceProviderTask("")).execute(new String[0]);
		this.host.new ProfileTask(this.host.agent).execute(new String[0]);
	}
}
