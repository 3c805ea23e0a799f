/*
 * Handles a selection coming from FO_Product_wPage.CategoryAdapter: string flags on the OrderData
 * decide whether to schedule the order, report it unavailable, or show a closed-stall dialog.
 * Scheduling runs a ScheduleLoadTask on the adapter's outer page, which receives the order's
 * fields through its constructor.
 */
package com.albeto.app.screens;

import android.widget.Toast;

class OptionsResultCallback implements SelectionListener {
    final OrderData order;
    final FO_Product_wPage.CategoryAdapter owner;

    OptionsResultCallback(FO_Product_wPage.CategoryAdapter productPageOwner, OrderData orderData) {
        this.owner =productPageOwner;
        this.order =orderData;
    }

    @Override
    public void onSelected(int position) {
        System.out.println("Model_Option size: " + this.order.getProductLines().size());
        System.out.println("Model service: " + this.order.getStatus() + " Pickup: " + this.order.getAmount());
        // Passes when getStatus() or getAmount() equals "1", ignoring case; "0" with "1" passes,
        // while "0" with "0" shows the stall_close dialog.
        if (this.order.getStatus().equalsIgnoreCase("1") || this.order.getAmount().equalsIgnoreCase("1")) {
            if (this.order.getCurrency().equalsIgnoreCase("1")) {
                // Both branches clear checkoutEnabled and deliveryEnabled before starting the
                // task, and they pass identical arguments except the mode: "option" when
                // getProductLines() has entries, "no" when it is empty.
                if (this.order.getProductLines().size() > 0) {
                    System.out.println("The preorder size option: " + this.order.getOptions().size() + " message: " + this.order.getReference());
                    this.owner.outer.checkoutEnabled = false;
                    this.owner.outer.deliveryEnabled = false;
                    this.owner.outer.new ScheduleLoadTask(this.owner.outer.sellerId, this.owner.outer.customerId, this.order.getOrderId(), this.order.getProductLines(), this.order.getTime(), this.order.getCustomerName(), this.order.getRemark(), this.order.getLocation(), this.order.getPhone(), "option", this.order.getTitle(), this.order.getOptions(), this.order.getTotal()).execute(new String[0]);
                } else {
                    this.owner.outer.checkoutEnabled = false;
                    this.owner.outer.deliveryEnabled = false;
                    System.out.println("The preorder size no option: " + this.order.getOptions().size() + " message: " + this.order.getReference());
                    this.owner.outer.new ScheduleLoadTask(this.owner.outer.sellerId, this.owner.outer.customerId, this.order.getOrderId(), this.order.getProductLines(), this.order.getTime(), this.order.getCustomerName(), this.order.getRemark(), this.order.getLocation(), this.order.getPhone(), "no", this.order.getTitle(), this.order.getOptions(), this.order.getTotal()).execute(new String[0]);
                }
            } else {
                // Reached when the first check passes but getCurrency() is not "1".
                Toast.makeText(this.owner.outer.context, this.owner.outer.getResources().getString(R.string.current_not_available), Toast.LENGTH_SHORT).show();
            }
        } else {
            this.owner.outer.showCloseDialog(this.owner.outer.resources.getString(R.string.stall_close), "store");
        }
    }
}
