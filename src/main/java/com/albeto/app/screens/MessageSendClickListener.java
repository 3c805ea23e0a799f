/*
 * Opens the message compose screen for the current thread, passing the thread id and the detail
 * screen's first and last name as extras.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class MessageSendClickListener implements View.OnClickListener {
    final EC_MessageDetails detailsActivity;

    MessageSendClickListener(EC_MessageDetails detailsActivity) {
        this.detailsActivity = detailsActivity;
    }

    @Override
    public void onClick(View v) {
        Intent sendIntent = new Intent(detailsActivity.context,
                EC_Message_Send.class);
        // These extra keys must match the ones the compose screen reads, or it receives no values.
        sendIntent.putExtra("thread_id", detailsActivity.threadId);
        sendIntent.putExtra("firstname", detailsActivity.firstName);
        sendIntent.putExtra("lastname", detailsActivity.lastName);
        detailsActivity.startActivity(sendIntent);
    }
}
