/*
 * Starts adding a related product to the cart from a list row. When the product has product lines,
 * the cart's add-to-cart popup is shown with them. When it has none, an AddToCartTask is run at
 * once with values held on the cart.
 */
package com.albeto.app.screens;

import android.view.View;

class PreorderCheckoutListener implements View.OnClickListener {
    final FO_Cart.RelatedProductAdapter adapter;
    final OrderData product;

    PreorderCheckoutListener(FO_Cart.RelatedProductAdapter adapter, OrderData product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        // Both branches call getProductLines and getOptions, so neither of them may return null.
        System.out.println("Model_Option size: " + product.getProductLines().size());
        if (product.getProductLines().size() > 0) {
            System.out.println(
                    "The preorder size option: " + product.getOptions().size() +
                    " message: " + product.getReference());
            // The popup gets the product lines, order id, model time, customer name and phone from
            // the product. It gets the service type, seller id and customer id from the cart.
            adapter.cart.showAddToCartPopup(
                    adapter.cart.serviceType,
                    adapter.cart.sellerId,
                    adapter.cart.customerId,
                    product.getOrderId(),
                    product.getProductLines(),
                    product.getModelTime(),
                    product.getCustomerName(),
                    product.getPhone());
        } else {
            System.out.println(
                    "The preorder size no option: " + product.getOptions().size() +
                    " message: " + product.getReference());
            // This path skips the popup and uses the cart's session, booking date and time slot id, with
            // "1" as the final argument.
            adapter.cart.new AddToCartTask(
                    adapter.cart.sessionId,
                    adapter.cart.sellerId,
                    adapter.cart.customerId,
                    adapter.cart.serviceType,
                    adapter.cart.bookingDate,
                    adapter.cart.timeSlotId,
                    product.getOrderId(),
                    "1").execute();
        }
    }
}
