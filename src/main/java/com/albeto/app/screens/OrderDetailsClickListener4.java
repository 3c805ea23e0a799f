/*
 * On click, calls the order details screen's openMap once for each shipping rate option of each
 * shipping group, passing its price, rating and note.
 */
package com.albeto.app.screens;

import android.view.View;

class OrderDetailsClickListener4 implements View.OnClickListener {
    final EC_OrderDetails details;

    OrderDetailsClickListener4(EC_OrderDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        // With no groups, or a group without options, openMap is not called for them.
        if (details.shippingGroups.size() > 0) {
            for (int i = 0; i < details.shippingGroups.size(); i++) {
                ProductItem3 op = details.shippingGroups.get(i);
                if (op.getOptions().size() > 0) {
                    // Two groups with two options each give four openMap calls in a row, in list
                    // order.
                    for (int j = 0; j < op.getOptions().size(); j++) {
                        ShippingRateInfo details1 = op.getOptions().get(j);
                        details.openMap(
                                details1.getPrice(),
                                details1.getRating(),
                                details1.getNote()
                        );
                    }
                }
            }
        }
    }
}
