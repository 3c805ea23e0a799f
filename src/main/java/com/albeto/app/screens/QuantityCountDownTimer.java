/*
 * Checks a typed product quantity when the timer ends and applies, clamps or rejects it. The
 * validity code from computeSelectionState decides whether details.quantity takes the new value or
 * the field text is reset. The plus and minus styling is refreshed afterwards.
 */
package com.albeto.app.screens;

import android.os.CountDownTimer;
import android.widget.Toast;

class QuantityCountDownTimer extends CountDownTimer {
    final SearchTextWatcher4 watcher;
    QuantityCountDownTimer(SearchTextWatcher4 watcher, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.watcher = watcher;
    }

    /**
     * Ticks do nothing. All work happens in onFinish, once the whole time has passed.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        String qtyStr  = watcher.searchText.getText().toString();
        // Empty text skips everything, including the style refresh.
        if(qtyStr.length()>0){
            // Text that is not a whole number in int range throws NumberFormatException.
            int newQty = Integer.parseInt(qtyStr);
            int newQtyValidity = watcher.details.computeSelectionState(newQty,watcher.details.qtyStep,watcher.details.maxQty, watcher.details.minQty);
            // 0: quantity accepted, 2: maximum reached, 3: minimum reached, 1: not a multiple of the increment
            if(newQtyValidity == 2 || newQtyValidity == 0){
                // Codes 0 and 2 both store the typed value first. Code 2 may then lower it below.
                watcher.details.quantity = newQty;
                int maxQty = watcher.details.maxQty;
                if(newQtyValidity == 2){
                    String err_msg = watcher.details.localeResources.getString(R.string.product_reached_maximum_qty,""+maxQty);
                    Toast.makeText(watcher.details.getApplicationContext(),err_msg,Toast.LENGTH_SHORT).show();
                }
                // For example, if code 2 comes with 12 typed and maxQty 10, quantity and field
                // text both become 10.
                if(watcher.details.quantity > maxQty){
                    watcher.details.quantity = maxQty;
                    watcher.searchText.setText(""+watcher.details.quantity);



                }
            }else if(newQtyValidity == 3){
                // The minimum appears only in the toast. The field goes back to the last accepted
                // quantity.
                int minQty = watcher.details.minQty;
                String err_msg = watcher.details.localeResources.getString(R.string.product_reached_minimum_qty,""+minQty);
                int currentQty = watcher.details.quantity;
                Toast.makeText(watcher.details.getApplicationContext(),err_msg,Toast.LENGTH_SHORT).show();
                watcher.searchText.setText(""+currentQty);
            }else{
                //edit quantity fail
                String err_msg = watcher.details.localeResources.getString(R.string.unable_to_edit_product_qty);
                // Starts from the last accepted quantity. The field shows this value for code 1
                // when no rounding applies and for any code other than 0, 2 and 3.
                int currentQty = watcher.details.quantity;
                // Rounds down to a multiple of the increment, e.g. increment 3 with 8 typed gives
                // 6. Typed values below one increment, or results above max, keep the old
                // quantity. Only the field text changes here, not details.quantity.
                if(newQtyValidity == 1){
                    int increment   = watcher.details.qtyStep;
                    // qtyStep must be non-zero here, or the division throws ArithmeticException.
                    int newStep     = newQty/increment;
                    if(newStep > 0){
                        currentQty      = newStep*increment;
                    }
                    System.out.println(" xxxxxxxxx B "+newStep);
                    System.out.println(" xxxxxxxxx C "+currentQty);
                    if(currentQty > watcher.details.maxQty){
                        currentQty  = watcher.details.quantity;
                    }


                }
                System.out.println(" xxxxxxxxx D "+currentQty);
                watcher.searchText.setText(""+currentQty);
            }
            // Buttons use details.quantity, which only codes 0 and 2 update.
            watcher.details.updateSelectionStyle(watcher.clearIcon,watcher.searchIcon,watcher.leftLayout,watcher.rightLayout ,watcher.details.quantity,watcher.details.maxQty, watcher.details.minQty,watcher.details.qtyStep);
        }
    }
}
