/*
 * Picasso callback for a language row's flag image: when a load fails it requests the same flag
 * URL again into the row's flag view, and on success it does nothing.
 */
package com.albeto.app.screens;

class ImageLoadCallback6 implements com.squareup.picasso.Callback {
	final EC_CountrySelect_Language.LanguageAdapter adapter;
	final EC_CountrySelect_Language.Language language;
	final EC_CountrySelect_Language.LanguageAdapter.LanguageViewHolder holder;

	ImageLoadCallback6(EC_CountrySelect_Language.LanguageAdapter adapter, EC_CountrySelect_Language.Language language, EC_CountrySelect_Language.LanguageAdapter.LanguageViewHolder viewHolder) {
		this.adapter = adapter;
		this.language = language;
		this.holder = viewHolder;
	}

	// Loads the flag again with memory and network caching turned off
	public void onError() {
		com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(this.adapter.context).load(this.language.getFlagUrl());
		// fit sizes the image to the target view, and centerCrop then fills that view, cropping
		// any overflow.
		request.fit();
		request.centerCrop();
		// The placeholder shows while loading, and the progress animation drawable is what appears
		// if this retry also fails.
		request.placeholder(R.drawable.img_placeholder);
		request.error(R.drawable.progress_animation);
		request.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, new com.squareup.picasso.MemoryPolicy[0]);
		request.networkPolicy(com.squareup.picasso.NetworkPolicy.NO_CACHE, new com.squareup.picasso.NetworkPolicy[0]);
		request.into(this.holder.flagImage);
	}

	public void onSuccess() {
	}
}
