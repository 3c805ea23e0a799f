/*
 * Opens a subcategory picker, loading subcategories first when none are held.
 */
package com.albeto.app.screens;

import android.view.View;

class ProductListClickListener5 implements View.OnClickListener {

    final EC_Product_List activity;
    ProductListClickListener5(EC_Product_List activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // An empty list starts a new load task. A filled one opens the dialog at once without
        // reloading.
        if(activity.subcategories.size()==0) {
            activity.new SubcategoryLoadTask().execute(new String[0]);
        }else{
            activity.showSubcategoryDialog();

        }
    }
}
