/*
 * Validates the product dialog before adding to the cart. It checks the quantity against zero, the
 * minimum and the step, then requires every enabled option to be answered. On a failure it shows a
 * short toast; otherwise it starts the add-to-cart task and closes the dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

class ProductAddToCartClickListener3 implements View.OnClickListener {
    final EC_Product_Details detailsScreen;
    final Dialog dialog;

    ProductAddToCartClickListener3(EC_Product_Details details, Dialog detailsDialog) {
        detailsScreen = details;
        dialog = detailsDialog;
    }

    @Override
    public void onClick(View view) {
        String message = "";
        boolean valid;
        // Only the first failing quantity rule sets the message. For example, quantity 2 with
        // minQty 1 and qtyStep 5 fails the step rule and reports 5.
        if (detailsScreen.quantity == 0) {
            valid = false;
            message = detailsScreen.localeResources.getString(R.string.insert_qty);
        } else if (detailsScreen.quantity < detailsScreen.minQty) {
            valid = false;
            message = detailsScreen.localeResources.getString(R.string.product_reached_minimum_qty, "" + detailsScreen.minQty);
        } else if (detailsScreen.quantity < detailsScreen.qtyStep) {
            valid = false;
            message = detailsScreen.localeResources.getString(R.string.product_reached_minimum_qty, "" + detailsScreen.qtyStep);
        } else {
            valid = true;
        }

        if (detailsScreen.optionItems.size() > 0) {
            for (int i = 0; i < detailsScreen.optionItems.size(); ++i) {
                CartItemData option = detailsScreen.optionItems.get(i);
                if (option.isEnabled()) {
                    boolean answered = false;
                    // Types S, R and C count as answered when at least one of their sub-items is
                    // selected.
                    if (option.getPhone().equals("S") || option.getPhone().equals("R") || option.getPhone().equals("C")) {
                        for (int j = 0; j < option.getItems().size(); ++j) {
                            if (option.getItems().get(j).isSelected()) {
                                answered = true;
                            }
                        }
                    }

                    if (option.getPhone().equals("I") || option.getPhone().equals("T")) {
                        answered = !option.getCode().isEmpty();
                    }

                    // An option failure overrides any quantity message, and the loop stops at the
                    // first unanswered option.
                    if (!answered) {
                        valid = false;
                        message = detailsScreen.localeResources.getString(R.string.please_check) + " " + option.getName();
                        break;
                    }
                }
            }
        }

        if (!valid) {
            Toast.makeText(detailsScreen.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            detailsScreen.new AddToCartTask(detailsScreen.quantity).execute(new String[0]);
            dialog.dismiss();
        }
    }
}
