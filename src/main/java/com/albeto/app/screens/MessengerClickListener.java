package com.albeto.app.screens;

class MessengerClickListener implements android.view.View.OnClickListener {
    final Dashboard dashboard;

    MessengerClickListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(android.view.View v) {
        int hotelCount = this.dashboard.hotelInfos.size();
        // With exactly one hotel, its Facebook name opens a Messenger thread directly, so get(0) is in
        // range. Zero or several hotels show the contact chooser instead.
        if (hotelCount == 1) {
            this.dashboard.facebookId = this.dashboard.hotelInfos.get(0).getFacebook();
            android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("https://www.messenger.com/t/" + this.dashboard.facebookId));
            this.dashboard.startActivity(intent);
            return;
        }
        this.dashboard.showContactDialog("fb");
    }
}
