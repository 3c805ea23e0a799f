/*
 * Selection handler that opens SliderImage_Travel_Owner for one album, passing its images, the
 * album title and the fragment's pageTitle.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;

class SliderImageClickListener implements SelectionListener {
    final TravelPhotoFragment.OwnerAlbumAdapter adapter;
    final TravelPhotoFragment.OwnerAlbum data;
    SliderImageClickListener(TravelPhotoFragment.OwnerAlbumAdapter adapter, TravelPhotoFragment.OwnerAlbum data){
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onSelected(int position) {
        Intent intent = new Intent(adapter.photoFragment.getActivity(), SliderImage_Travel_Owner.class);
        // The same image list is sent as both image_url and thumbnail_url.
        intent.putStringArrayListExtra("image_url", data.getImages());
        intent.putStringArrayListExtra("thumbnail_url", data.getImages());
        Bundle bundle = new Bundle();
        bundle.putString("title", data.getTitle());
        bundle.putString("place_name", adapter.photoFragment.pageTitle);
        // position is always 0, so the viewer opens at the first image whichever row was tapped.
        bundle.putInt("position",0);
        intent.putExtras(bundle);
        adapter.photoFragment.startActivity(intent);
    }
}
