/*
 * When the countdown ends, acts on a cart quantity edit. It reads the typed value and asks the
 * cart's getQuantityStatus for a status code. Then it either restores a valid number in the field
 * with a toast, or commits the number to the cart item and starts UpdateItemTask. State is shared
 * through the SearchDebounceWatcher: its holder keeps the last accepted quantity and the row's
 * views, and cartItem supplies step, minimum and maximum.
 */
package com.albeto.app.screens;

import android.os.CountDownTimer;
import android.widget.Toast;

import com.albeto.app.R;

class QuantityEditTimer extends CountDownTimer {
    final SearchDebounceWatcher watcher;

    QuantityEditTimer(SearchDebounceWatcher watcher, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.watcher = watcher;
    }

    /**
     * Intermediate ticks are ignored; all work happens in onFinish.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        String value = this.watcher.holder.quantityInput.getText().toString();
        // An empty field does nothing and leaves holder.quantity unchanged. parseInt throws
        // NumberFormatException for non-digit text or values beyond int range.
        if (value.length() > 0) {
            int quantity = Integer.parseInt(value);
            // Argument order is quantity, step, max, min.
            int status = this.watcher.adapter.cart.getQuantityStatus(quantity, this.watcher.cartItem.getQtyStep(), this.watcher.cartItem.getMaxQty(), this.watcher.cartItem.getMinQty());
            // Statuses 0 and 2 commit the typed value. Status 3 and any other value restore the
            // field instead.
            if (status != 0 && status != 2) {
                // With status 3, the toast appears only when the value is below the minimum. The
                // field is then reset to holder.quantity, raised first to the minimum if it was 0
                // and then to at least one step. Holder 0, min 2 and step 5 go 0, then 2, then 5.
                if (status == 3) {
                    if (quantity < this.watcher.cartItem.getMinQty()) {
                        String notice = this.watcher.adapter.cart.resources.getString(R.string.product_reached_minimum_qty, "" + this.watcher.cartItem.getMinQty());
                        Toast.makeText(this.watcher.adapter.cart.getApplicationContext(), notice, Toast.LENGTH_SHORT).show();
                    }
                    if (this.watcher.holder.quantity == 0) {
                        this.watcher.holder.quantity = this.watcher.cartItem.getMinQty();
                    }
                    if (this.watcher.holder.quantity < this.watcher.cartItem.getQtyStep()) {
                        this.watcher.holder.quantity = this.watcher.cartItem.getQtyStep();
                    }
                    this.watcher.holder.quantityInput.setText("" + this.watcher.holder.quantity);
                } else {
                    // Other statuses reset the field to the last accepted quantity with a generic
                    // notice. Status 1 first tries the typed value rounded down to a multiple of
                    // the step.
                    String notice = this.watcher.adapter.cart.resources.getString(R.string.unable_to_edit_product_qty);
                    int new_quantity = this.watcher.holder.quantity;
                    if (status == 1) {
                        // round down to a whole number of steps
                        int steps = quantity / this.watcher.cartItem.getQtyStep();
                        // Typed 7 with step 3 gives 2 steps, so 6. Typed 2 with step 3 gives 0
                        // steps and keeps the previous quantity.
                        if (steps > 0) {
                            new_quantity = this.watcher.cartItem.getQtyStep() * steps;
                        }
                        // A rounded value above the maximum falls back to the previous quantity.
                        // Typed 20 with step 5 and max 12 gives 20, so the field shows
                        // holder.quantity.
                        if (new_quantity > this.watcher.cartItem.getMaxQty()) {
                            new_quantity = this.watcher.holder.quantity;
                        }
                    }
                    // Only the field changes here. holder.quantity and the cart item keep their
                    // old values, and no update task runs.
                    this.watcher.holder.quantityInput.setText("" + new_quantity);
                    Toast.makeText(this.watcher.adapter.cart.getApplicationContext(), notice, Toast.LENGTH_SHORT).show();
                }
            } else {
                // The typed value is accepted into the holder before the maximum check.
                this.watcher.holder.quantity = quantity;
                int max_allowed = this.watcher.cartItem.getMaxQty();
                // Status 2 always shows the maximum notice. Clamping below happens only if the
                // value actually exceeds the maximum.
                if (status == 2) {
                    max_allowed = this.watcher.cartItem.getMaxQty();
                    String notice = this.watcher.adapter.cart.resources.getString(R.string.product_reached_maximum_qty, "" + this.watcher.cartItem.getMaxQty());
                    Toast.makeText(this.watcher.adapter.cart.getApplicationContext(), notice, Toast.LENGTH_SHORT).show();
                }
                // Typed 15 with max 10 sets 10 and rewrites the field. A value within range is
                // left in the field as typed.
                if (this.watcher.holder.quantity > max_allowed) {
                    this.watcher.holder.quantity = max_allowed;
                    this.watcher.holder.quantityInput.setText("" + this.watcher.holder.quantity);
                }
                // The possibly clamped quantity is stored on the item before the update task
                // starts. The plus and minus controls are then refreshed from the same value.
                this.watcher.cartItem.setQuantity(this.watcher.holder.quantity);
                this.watcher.adapter.cart.new UpdateItemTask(this.watcher.cartItem, null).execute(new String[0]);
                EC_Cart eC_Cart = this.watcher.adapter.cart;
                eC_Cart.updateQuantityButtons(this.watcher.holder.plusButton, this.watcher.holder.minusButton, this.watcher.holder.plusLayout, this.watcher.holder.minusLayout, this.watcher.holder.quantity, this.watcher.cartItem.getMaxQty(), this.watcher.cartItem.getMinQty(), this.watcher.cartItem.getQtyStep());
            }
        }
    }
}
