/*
 * Checks the shipping choices on EC_Cart_Shipping before submitting. It walks every package of
 * every cart item. Submission starts when at least one selected package either has no options or
 * has at least one active option; otherwise a toast shows the last message set.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class ShippingSubmitListener implements View.OnClickListener {
    final EC_Cart_Shipping shipping;

    ShippingSubmitListener(EC_Cart_Shipping shipping) {
        this.shipping = shipping;
    }

    @Override
    public void onClick(View v) {
        // Stays empty when no package is selected, so the toast then has no text.
        String noShippingMethodMessage = "";
        boolean passed = false;
        for (int i = 0; i < shipping.cartItems.size(); i++) {
            OrderInfo2 o = shipping.cartItems.get(i);
            for (int j = 0; j < o.getPackages().size(); j++) {
                ProductItem3 op = o.getPackages().get(j);
                if (op.isSelected()) {
                    if (op.getOptions().size() > 0) {
                        boolean stop = false;
                        for (int k = 0; k < op.getOptions().size(); k++) {
                            if (op.getOptions().get(k).isActive()) stop = true;
                        }
                        // A selected package with options but none active sets the choose-store
                        // message. That message is ignored if another package passes.
                        if (!stop) {
                            noShippingMethodMessage = shipping.localizedResources.getString(R.string.please_choose_store);
                        } else {
                            passed = true;
                        }
                    } else {
                        passed = true;
                    }
                }
            }
        }

        // One passing package is enough. Example: package A has options but none active, and
        // package B has no options; B passes, so the task runs.
        if (passed) {

            shipping.new ShippingSubmitTask().execute(new String[]{});

        } else {
            Toast.makeText(shipping.context, noShippingMethodMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
