package com.albeto.app.screens;

import android.view.View;

/**
 * Checkout tap for a related product in the cart.
 */
class PreorderCheckoutListener implements View.OnClickListener {
    final FO_Cart.RelatedProductAdapter section;
    final OrderData product;

    PreorderCheckoutListener(FO_Cart.RelatedProductAdapter section, OrderData product) {
        this.section = section;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        System.out.println("Model_Option size: " + product.getProductLines().size());
        // getProductLines must not be null. Products with lines open the add-to-cart popup with
        // those lines. Products without any lines are added at once by a background task.
        if (product.getProductLines().size() > 0) {
            System.out.println(
                    "The preorder size option: " + product.getOptions().size() +
                    " message: " + product.getReference());
            section.cart.showAddToCartPopup(
                    section.cart.serviceType,
                    section.cart.sellerId,
                    section.cart.customerId,
                    product.getOrderId(),
                    product.getProductLines(),
                    product.getModelTime(),
                    product.getCustomerName(),
                    product.getPhone());
        } else {
            System.out.println(
                    "The preorder size no option: " + product.getOptions().size() +
                    " message: " + product.getReference());
            // This path skips the popup and uses the cart's session, booking date and note, with
            // "1" as the final argument.
            section.cart.new AddToCartTask(
                    section.cart.sessionId,
                    section.cart.sellerId,
                    section.cart.customerId,
                    section.cart.serviceType,
                    section.cart.bookingDate,
                    section.cart.extraNote,
                    product.getOrderId(),
                    "1").execute();
        }
    }
}
