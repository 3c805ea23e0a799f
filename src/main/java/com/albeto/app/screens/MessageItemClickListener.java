package com.albeto.app.screens;

import android.content.Intent;

class MessageItemClickListener implements android.view.View.OnClickListener {
    final EC_Message.ThreadAdapter adapter;
    final EC_Message.MessageThread item;

    MessageItemClickListener(EC_Message.ThreadAdapter adapter, EC_Message.MessageThread item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(android.view.View v) {
        // The thread id travels under "thread_id". The names go along so the details screen
        // receives them with the id.
        Intent intent = new Intent(this.adapter.outer.activityContext, EC_MessageDetails.class);
        intent.putExtra("thread_id", this.item.getThreadId());
        intent.putExtra("firstname", this.item.getFirstName());
        intent.putExtra("lastname", this.item.getLastName());
        this.adapter.outer.startActivity(intent);
    }
}
