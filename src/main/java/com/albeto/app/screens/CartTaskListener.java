package com.albeto.app.screens;

import android.view.View;

class CartTaskListener implements View.OnClickListener {
    final FO_Cart.CartGroupHolder cartSection;
    final CartQuery query;

    CartTaskListener(FO_Cart.CartGroupHolder item, CartQuery fnQuery) {
        cartSection = item;
        query = fnQuery;
    }

    /**
     * getQuery() is read on every click, so each new CartTask uses the query's current value
     * rather than the value it had at construction.
     */
    @Override
    public void onClick(View view) {
        cartSection.activity.new CartTask(query.getQuery()).execute();
    }
}
