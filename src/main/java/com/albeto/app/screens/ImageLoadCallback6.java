package com.albeto.app.screens;

/**
 * Retries the flag image for one language into one view holder's image view.
 */
class ImageLoadCallback6 implements c.k.a.l {
	final EC_CountrySelect_Language.LanguageAdapter adapter;
	final EC_CountrySelect_Language.Language host;
	final EC_CountrySelect_Language.LanguageAdapter.LanguageViewHolder holder;

	ImageLoadCallback6(EC_CountrySelect_Language.LanguageAdapter adapter, EC_CountrySelect_Language.Language language, EC_CountrySelect_Language.LanguageAdapter.LanguageViewHolder viewHolder) {
		this.adapter = adapter;
		this.host = language;
		this.holder = viewHolder;
	}

	// Loads the flag again with memory and network caching turned off
	public void a() {
		c.k.a.K request = c.k.a.D.a(this.adapter.context).a(this.host.getFlagUrl());
		request.c();
		request.b();
		request.a(R.drawable.img_placeholder);
		request.b(R.drawable.progress_animation);
		request.a(c.k.a.z.NO_CACHE, new c.k.a.z[0]);
		request.a(c.k.a.y.NO_CACHE, new c.k.a.y[0]);
		request.a(this.holder.flagImage);
	}

	/**
	 * No further work is done after a successful load.
	 */
	public void onSuccess() {
	}
}
