package com.albeto.app.screens;

import android.os.CountDownTimer;
import android.widget.Toast;

/**
 * onTick is empty. Only onFinish acts, reading whatever is in the field when the timer ends.
 */
class QuantityCountDownTimer extends CountDownTimer {
    final SearchTextWatcher4 watcher;
    QuantityCountDownTimer(SearchTextWatcher4 watcher0, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        watcher = watcher0;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        String qtyStr  = watcher.searchText.getText().toString();
        // Empty text changes nothing and skips the button refresh.
        if(qtyStr.length()>0){
            int newQty = Integer.parseInt(qtyStr);
            int newQtyValidity = watcher.details.checkQuantity(newQty,watcher.details.qtyIncrement,watcher.details.maxQty, watcher.details.minQty);
            // 0: quantity accepted, 2: maximum reached, 3: minimum reached, 1: not a multiple of the increment
            if(newQtyValidity == 2 || newQtyValidity == 0){
                watcher.details.currentQty = newQty;
                int maxQty = watcher.details.maxQty;
                if(newQtyValidity == 2){
                    String err_msg = watcher.details.resources.getString(R.string.product_reached_maximum_qty,""+maxQty);
                    Toast.makeText(watcher.details.getApplicationContext(),err_msg,Toast.LENGTH_SHORT).show();
                }
                // Clamps to the maximum, e.g. max 10 with 12 typed gives 10.
                if(watcher.details.currentQty > maxQty){
                    watcher.details.currentQty = maxQty;
                    watcher.searchText.setText(""+watcher.details.currentQty);



                }
            }else if(newQtyValidity == 3){
                // On the minimum code the field falls back to the last accepted quantity.
                int minQty = watcher.details.minQty;
                String err_msg = watcher.details.resources.getString(R.string.product_reached_minimum_qty,""+minQty);
                int currentQty = watcher.details.currentQty;
                Toast.makeText(watcher.details.getApplicationContext(),err_msg,Toast.LENGTH_SHORT).show();
                watcher.searchText.setText(""+currentQty);
            }else{
                //edit quantity fail
                String err_msg = watcher.details.resources.getString(R.string.unable_to_edit_product_qty);
                int currentQty = watcher.details.currentQty;
                // Rounds down to a multiple of the increment, e.g. increment 3 with 8 typed gives
                // 6. Typed values below one increment, or results above max, keep the old
                // quantity. Only the field text changes here, not currentQty.
                if(newQtyValidity == 1){
                    int increment   = watcher.details.qtyIncrement;
                    int newStep     = newQty/increment;
                    if(newStep > 0){
                        currentQty      = newStep*increment;
                    }
                    System.out.println(" xxxxxxxxx B "+newStep);
                    System.out.println(" xxxxxxxxx C "+currentQty);
                    if(currentQty > watcher.details.maxQty){
                        currentQty  = watcher.details.currentQty;
                    }


                }
                System.out.println(" xxxxxxxxx D "+currentQty);
                watcher.searchText.setText(""+currentQty);
            }
            // Buttons use details.currentQty, which only codes 0 and 2 update.
            watcher.details.updateQuantityButtons(watcher.clearIcon,watcher.searchIcon,watcher.leftLayout,watcher.rightLayout ,watcher.details.currentQty,watcher.details.maxQty, watcher.details.minQty,watcher.details.qtyIncrement);
        }
    }
}
