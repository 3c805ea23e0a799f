/*
 * Decides what happens when a product is tapped. It checks three flag strings on the order data
 * and starts a schedule load on the product screen only when all of them allow it. A closed store
 * shows a dialog and an unavailable item shows a toast; otherwise isFirstLoad and deliveryEnabled
 * are cleared before the load task runs.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class ProductOrderClickListener implements View.OnClickListener {
    final FO_Product.ProductAdapter adapter;
    final OrderData optionSet;

    ProductOrderClickListener(FO_Product.ProductAdapter adapter,
                              OrderData optionSet) {
        this.adapter = adapter;
        this.optionSet = optionSet;
    }

    @Override
    public void onClick(final View v) {
        System.out.println("Model_Option size: " + optionSet.getProductLines().size());
        System.out.println("Model service: " + optionSet.getStatus() + " Pickup: " + optionSet.getAmount());
        // If status or amount equals 1, ignoring case, the click goes through; if neither does,
        // the stall closed dialog appears.
        if (optionSet.getStatus().equalsIgnoreCase("1") || optionSet.getAmount().equalsIgnoreCase("1")) {
            // Currency must also be 1, otherwise the not available toast is shown.
            if (optionSet.getCurrency().equalsIgnoreCase("1")) {
                // The two branches pass the same arguments except the mode string: option when
                // there are product lines, no when the list is empty.
                if (optionSet.getProductLines().size() > 0) {
                    System.out.println("The preorder size option: " + optionSet.getOptions().size() + " message: " + optionSet.getReference());
                    // Both flags are cleared before the task starts, in each branch.
                    adapter.outer.isFirstLoad = false;
                    adapter.outer.deliveryEnabled = false;
                    adapter.outer.new ProductScheduleLoadTask(adapter.currency,
                            adapter.outer.customerId,
                            optionSet.getOrderId(), optionSet.getProductLines(), optionSet.getTime(), optionSet.getCustomerName(),
                            optionSet.getRemark(), optionSet.getLocation(), optionSet.getPhone(), "option", optionSet.getTitle(),
                            optionSet.getOptions(), optionSet.getTotal()).execute();
                } else {
                    adapter.outer.isFirstLoad = false;
                    adapter.outer.deliveryEnabled = false;
                    System.out.println("The preorder size no option: " + optionSet.getOptions().size() + " message: " + optionSet.getReference());
                    adapter.outer.new ProductScheduleLoadTask(adapter.currency,
                            adapter.outer.customerId, optionSet.getOrderId(), optionSet.getProductLines(), optionSet.getTime(),
                            optionSet.getCustomerName(), optionSet.getRemark(), optionSet.getLocation(), optionSet.getPhone(), "no",
                            optionSet.getTitle(), optionSet.getOptions(), optionSet.getTotal()).execute();
                }
            } else {
                Toast.makeText(adapter.outer.context, adapter.outer.getResources().getString(R.string.current_not_available), Toast.LENGTH_SHORT).show();
            }
        } else {
            adapter.outer.showClosedDialog(adapter.outer.resources.getString(R.string.stall_close), "store");
        }
    }
}
