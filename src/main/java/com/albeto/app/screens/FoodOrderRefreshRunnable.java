/*
 * Runnable that refreshes the order on the food order details screen each time it runs.
 */
package com.albeto.app.screens;

class FoodOrderRefreshRunnable implements Runnable {
    final Food_Order_Details screen;

    FoodOrderRefreshRunnable(final Food_Order_Details screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.refreshOrder();
    }
}
