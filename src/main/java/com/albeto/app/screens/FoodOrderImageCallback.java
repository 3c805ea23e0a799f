package com.albeto.app.screens;

import c.k.a.D;
import c.k.a.K;
import c.k.a.y;
import c.k.a.z;

class FoodOrderImageCallback implements c.k.a.l {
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
    public void a() {
        // The loader's source is order.getTime(), with the context taken from the owning order
        // list.
        K creator = D.a(owner.orderList.context).a(order.getTime());
        creator.c();
        creator.b();
        creator.a(R.drawable.img_placeholder);
        creator.b(R.drawable.progress_animation);
        creator.a(z.NO_CACHE, new z[0]);
        creator.a(y.NO_CACHE, new y[0]);
        // Uses the same placeholder, progress and NO_CACHE settings as the other list image
        // callbacks.
        creator.a(viewHolder.companyImage);
    }
}
