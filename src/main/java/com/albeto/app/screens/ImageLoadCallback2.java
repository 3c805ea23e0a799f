package com.albeto.app.screens;

import c.k.a.D;
import c.k.a.K;
import c.k.a.l;
import c.k.a.y;
import c.k.a.z;

/**
 * Reloads a subcategory image into its holder's icon view when a() is called.
 */
class ImageLoadCallback2 implements l {
    final SubcategoryItem item;
    final EC_Category_Main.SubCategoryAdapter.SubCategoryViewHolder holder;
    final EC_Category_Main.SubCategoryAdapter adapter;
    ImageLoadCallback2(EC_Category_Main.SubCategoryAdapter subCategoryAdapter, SubcategoryItem subcategoryItem, EC_Category_Main.SubCategoryAdapter.SubCategoryViewHolder subCategoryViewHolder) {
        this.adapter = subCategoryAdapter;
        this.item = subcategoryItem;
        this.holder = subCategoryViewHolder;
    }

    // Load the image again without caching
    public void a() {
        // A new request is built from the adapter's context and the item's URL on every call, so
        // nothing is reused.
        K request = D.a(this.adapter.context).a(this.item.getImageUrl());
        request.c();
        request.b();
        request.a(R.drawable.img_placeholder);
        request.b(R.drawable.progress_animation);
        request.a(z.NO_CACHE, new z[0]);
        request.a(y.NO_CACHE, new y[0]);
        request.a(this.holder.iconView);
    }

    /**
     * Success needs no follow-up.
     */
    public void onSuccess() {
    }
}
