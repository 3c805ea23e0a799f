/*
 * Click handler for EC_Product_ByTypeV2 that leaves gridMode false, builds a new ProductAdapter
 * from the screen's context, products and that mode, and then calls applyLayoutMode on the screen.
 */
package com.albeto.app.screens;

import android.view.View;

class ProductByTypeClickListener
    implements android.view.View.OnClickListener
{

    final EC_Product_ByTypeV2 productByType;

    @Override
    public void onClick(View v)
    {
        if(productByType.gridMode)
            productByType.gridMode = false;
        productByType.productAdapter = productByType.new ProductAdapter(productByType.context, productByType.products, productByType.gridMode);
        productByType.applyLayoutMode();
    }

    ProductByTypeClickListener(EC_Product_ByTypeV2 screen)
    {
        productByType = screen;
    }
}
