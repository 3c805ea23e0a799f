/*
 * Picasso callback for a message thread row that, when the first avatar load fails, loads the
 * thread's avatar URL again into the same view.
 */
package com.albeto.app.screens;

class VendorImageCallback implements com.squareup.picasso.Callback {
    final EC_Message.ThreadAdapter threadAdapter;
    final EC_Message.MessageThread thread;
    final EC_Message.ThreadAdapter.ThreadViewHolder holder;

    VendorImageCallback(EC_Message.ThreadAdapter threadAdapter, EC_Message.MessageThread thread, EC_Message.ThreadAdapter.ThreadViewHolder holder) {
        this.threadAdapter = threadAdapter;
        this.thread = thread;
        this.holder = holder;
    }

    /**
     * Nothing happens on success; only onError() issues the request.
     */
    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        // The retry bypasses memory and network caches, shows the placeholder while loading and
        // the progress drawable on failure; into is given no callback, so a second failure does
        // not re-enter onError.
        com.squareup.picasso.RequestCreator rq = com.squareup.picasso.Picasso.with(threadAdapter.context).load(thread.getAvatarUrl());
        rq.fit();
        rq.centerCrop();
        rq.placeholder(R.drawable.img_placeholder);
        rq.error(R.drawable.progress_animation);
        rq.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, new com.squareup.picasso.MemoryPolicy[0]);
        rq.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, new com.squareup.picasso.NetworkPolicy[0]);
        rq.into(holder.avatarView);
    }
}
