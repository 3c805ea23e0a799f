package com.albeto.app.screens;

import c.k.a.D;
import c.k.a.K;
import c.k.a.l;
import c.k.a.y;
import c.k.a.z;

class ImageLoadCallback3 implements l {
   final EC_Home.ProductAdapter adapter;
   final EC_Home.Product product;
   final EC_Home.ProductAdapter.ProductViewHolder holder;
   ImageLoadCallback3(EC_Home.ProductAdapter adapter, EC_Home.Product product, EC_Home.ProductAdapter.ProductViewHolder holder) {
      this.adapter = adapter;
      this.product = product;
      this.holder = holder;
   }
   /**
    * Requests product.getImagePath() into holder.image again, with placeholder and progress
    * drawables, passing NO_CACHE for both cache option types.
    */
   @Override
   public void a() {
      K request = D.a(adapter.context).a(product.getImagePath());
      request.c();
      request.b();
      request.a(R.drawable.img_placeholder);
      request.b(R.drawable.progress_animation);
      request.a(z.NO_CACHE, new z[0]);
      request.a(y.NO_CACHE, new y[0]);
      request.a(holder.image);
   }

   @Override
   public void onSuccess() {

   }
}
