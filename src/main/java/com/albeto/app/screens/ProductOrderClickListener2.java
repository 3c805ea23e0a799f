/*
 * Click handler for a recommended item that checks the item's flags before starting an order task.
 * If status or amount is "1" and currency is also "1", it disables the cart layout and bar and
 * runs a DailyOperationTask with the item's details. The task is marked "option" when the item has
 * product lines and "no" otherwise. If currency is not "1", a not-available toast is shown. If the
 * first check fails, the stall-closed dialog is shown.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class ProductOrderClickListener2 implements View.OnClickListener {
    final FO_Product_Detail.RecommendedAdapter owner;
    final OrderData product;

    ProductOrderClickListener2(FO_Product_Detail.RecommendedAdapter recommendedAdapter, OrderData orderData) {
        this.owner = recommendedAdapter;
        this.product = orderData;
    }

    @Override
    public void onClick(View view) {

        System.out.println("Model_Option size: " + product.getProductLines().size());
        System.out.println("Model service: " + product.getStatus() + " Pickup: " + product.getAmount());

        // Either flag equal to "1", ignoring case, lets the order continue; only when both differ
        // does the closed-store dialog appear. For example, status "0" with amount "1" passes.
        if (product.getStatus().equalsIgnoreCase("1") ||
                product.getAmount().equalsIgnoreCase("1")) {

            if (product.getCurrency().equalsIgnoreCase("1")) {

                // A non-empty product line list selects the "option" task mode and an empty list
                // sends "no". Both branches pass the same other arguments.
                if (product.getProductLines().size() > 0) {

                    System.out.println("The preorder size no option 887: " + product.getTotal());

                    // Both cart flags are cleared before the task starts, in either branch.
                    owner.outer.cartLayoutEnabled = false;
                    owner.outer.cartBarEnabled = false;

                    owner.outer.new DailyOperationTask(
                            owner.outer.sellerId,
                            owner.outer.customerId,
                            product.getOrderId(),
                            product.getProductLines(),
                            product.getTime(),
                            product.getCustomerName(),
                            product.getRemark(),
                            product.getLocation(),
                            product.getPhone(),
                            "option",
                            product.getTitle(),
                            product.getOptions(),
                            product.getTotal()
                    ).execute();

                } else {

                    owner.outer.cartLayoutEnabled = false;
                    owner.outer.cartBarEnabled = false;

                    System.out.println("The preorder size no option 895: " + product.getTotal());

                    owner.outer.new DailyOperationTask(
                            owner.outer.sellerId,
                            owner.outer.customerId,
                            product.getOrderId(),
                            product.getProductLines(),
                            product.getTime(),
                            product.getCustomerName(),
                            product.getRemark(),
                            product.getLocation(),
                            product.getPhone(),
                            "no",
                            product.getTitle(),
                            product.getOptions(),
                            product.getTotal()
                    ).execute();
                }

            } else {

                // Shown when the item passes the open check but its currency is not "1".
                Toast.makeText(
                        owner.outer.context,
                        owner.outer.getResources().getString(R.string.current_not_available),
                        Toast.LENGTH_SHORT
                ).show();
            }

        } else {

            owner.outer.showErrorDialog(
                    owner.outer.resources.getString(R.string.stall_close),
                    "store"
            );
        }
    }
}
