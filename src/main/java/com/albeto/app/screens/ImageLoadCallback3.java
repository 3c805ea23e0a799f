/*
 * Picasso callback for a home-screen product image. When the first load fails, onError starts a
 * second load of the same path that bypasses both the memory and network caches. That load is
 * fitted and center-cropped into the holder's image, with placeholder and error drawables. Success
 * needs no action.
 */
package com.albeto.app.screens;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.MemoryPolicy;

class ImageLoadCallback3 implements Callback {
   final EC_Home.ProductAdapter adapter;
   final EC_Home.Product product;
   final EC_Home.ProductAdapter.ProductViewHolder holder;
   ImageLoadCallback3(EC_Home.ProductAdapter adapter, EC_Home.Product product, EC_Home.ProductAdapter.ProductViewHolder holder) {
      this.adapter = adapter;
      this.product = product;
      this.holder = holder;
   }
   @Override
   public void onError() {
      RequestCreator request = Picasso.with(adapter.context).load(product.getImagePath());
      request.fit();
      request.centerCrop();
      request.placeholder(R.drawable.img_placeholder);
      request.error(R.drawable.progress_animation);
      request.memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[0]);
      request.networkPolicy(NetworkPolicy.NO_CACHE, new NetworkPolicy[0]);
      // The retry is started without a callback, so a second failure shows progress_animation and
      // does not retry again.
      request.into(holder.image);
   }

   @Override
   public void onSuccess() {

   }
}
