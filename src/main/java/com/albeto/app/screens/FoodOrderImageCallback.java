/*
 * Picasso callback for a company row image that does nothing on success. On failure, it requests
 * the image again from order.getTime() with Picasso's memory and disk caches bypassed.
 */
package com.albeto.app.screens;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.MemoryPolicy;

class FoodOrderImageCallback implements com.squareup.picasso.Callback {
    final Food_Order_List.CompanyListAdapter owner;
    final CompanyOrder order;
    final Food_Order_List.CompanyListAdapter.CompanyViewHolder viewHolder;
    FoodOrderImageCallback(Food_Order_List.CompanyListAdapter owner,
                               CompanyOrder order,
                               Food_Order_List.CompanyListAdapter.CompanyViewHolder viewHolder){
        this.owner = owner;
        this.order = order;
        this.viewHolder = viewHolder;
    }
    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {
        // The retry is sized to the view with fit() and centerCrop(), shows img_placeholder while
        // loading and shows progress_animation if it fails again. into() gets no callback here, so
        // a second failure does not retry.
        RequestCreator creator = Picasso.with(owner.outer.context).load(order.getTime());
        creator.fit();
        creator.centerCrop();
        creator.placeholder(R.drawable.img_placeholder);
        creator.error(R.drawable.progress_animation);
        creator.memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[0]);
        creator.networkPolicy(NetworkPolicy.NO_CACHE, new NetworkPolicy[0]);
        creator.into(viewHolder.companyImage);
    }
}
