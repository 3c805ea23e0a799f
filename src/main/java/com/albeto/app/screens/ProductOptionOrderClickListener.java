/*
 * Decides what happens when a product option row is tapped, based on string flags in its
 * OrderData. If getStatus() or getAmount() equals "1" (case ignored) and getCurrency() also equals
 * "1", it starts the screen's ProductScheduleLoadTask with the row's order details. A currency
 * other than "1" shows a not-available toast. When neither of the first two flags is "1", the
 * store's closed dialog is shown instead.
 */
package com.albeto.app.screens;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

class ProductOptionOrderClickListener implements View.OnClickListener {
    final FO_Product.ProductAdapter adapter;
    final OrderData optionSource;

    ProductOptionOrderClickListener(FO_Product.ProductAdapter adapter, OrderData optionSource) {
        this.adapter = adapter;
        this.optionSource = optionSource;
    }
    @Override
    public void onClick(View v) {
        // These prints read getProductLines() and the other fields before any branch runs, so
        // those getters must not return null or the click throws.
        System.out.println("Model_Option size: "+ optionSource.getProductLines().size());
        System.out.println("Model service: "+ optionSource.getStatus()+" Pickup: "+
                optionSource.getAmount());
        if((optionSource.getStatus().equalsIgnoreCase("1")) ||
                (optionSource.getAmount().equalsIgnoreCase("1"))){

            if(optionSource.getCurrency().equalsIgnoreCase("1")) {
                // Both branches clear isFirstLoad and deliveryEnabled before the task starts, and
                // they pass the same arguments except the mode label. The label is "option" when
                // there is at least one product line and "no" when the list is empty. For example,
                // status "0", amount "1" and currency "1" with two lines starts the task with
                // "option".
                if(optionSource.getProductLines().size() > 0) {
                    System.out.println("The preorder size option: "+ optionSource.getOptions().size()+" message: "+ optionSource.getReference());
                    adapter.outer.isFirstLoad = false;
                    adapter.outer.deliveryEnabled = false;
                    AsyncTask preorderTask =
                        adapter.outer.new ProductScheduleLoadTask(
                                adapter.currency, adapter.outer.customerId, optionSource.getOrderId(), optionSource.getProductLines(), optionSource.getTime(), optionSource.getCustomerName(), optionSource.getRemark(), optionSource.getLocation(), optionSource.getPhone(), "option", optionSource.getTitle(), optionSource.getOptions(), optionSource.getTotal()
                        );
                    preorderTask.execute(new String[0]);
                } else{
                    adapter.outer.isFirstLoad = false;
                    adapter.outer.deliveryEnabled = false;
                    System.out.println("The preorder size no option: "+ optionSource.getOptions().size()+" message: "+ optionSource.getReference());
                    adapter.outer.
                        new
                            ProductScheduleLoadTask(adapter.
                                currency, adapter.outer.
                                customerId, optionSource.
                                getOrderId(),
                            optionSource.getProductLines(),
                            optionSource.getTime(),
                            optionSource.getCustomerName(),
                            optionSource.getRemark(),
                            optionSource.getLocation(),
                            optionSource.getPhone(),
                            "no", optionSource.getTitle(),
                            optionSource.getOptions(),
                            optionSource.getTotal()).execute();
                }
            }else {
                Toast.makeText(adapter.outer.context, adapter.outer.getResources().getString(R.string.current_not_available), Toast.LENGTH_SHORT).show();
            }
        }else{
            adapter.outer.showClosedDialog(adapter.outer.resources.getString(R.string.stall_close), "store");
        }
    }
}
