package com.albeto.app.screens;

class VendorImageCallback implements c.k.a.l {
    final EC_Message.ThreadAdapter threadAdapter;
    final EC_Message.MessageThread thread;
    final EC_Message.ThreadAdapter.ThreadViewHolder holder;

    VendorImageCallback(EC_Message.ThreadAdapter threadAdapter, EC_Message.MessageThread thread, EC_Message.ThreadAdapter.ThreadViewHolder holder) {
        this.threadAdapter = threadAdapter;
        this.thread = thread;
        this.holder = holder;
    }

    /**
     * Nothing happens on success; only a() issues the request.
     */
    @Override
    public void onSuccess() {
    }

    /**
     * Requests the thread's avatar URL with NO_CACHE for both option types, then binds the result
     * to holder.avatarView.
     */
    @Override
    public void a() {
        c.k.a.K rq = c.k.a.D.a(threadAdapter.context).a(thread.getAvatarUrl());
        rq.c();
        rq.b();
        rq.a(R.drawable.img_placeholder);
        rq.b(R.drawable.progress_animation);
        rq.a(c.k.a.z.NO_CACHE, new c.k.a.z[0]);
        rq.a(c.k.a.y.NO_CACHE, new c.k.a.y[0]);
        rq.a(holder.avatarView);
    }
}
