/*
 * Add button handler on the product detail screen. It checks quantity, store opening and
 * availability before choosing how to put the product in the cart. With a pre-order calendar it
 * opens a date picker or runs DailyOperationTask2; without one it runs DailyOperationTask
 * directly. Every path passes the same product fields from FO_Product_Detail, plus an option or no
 * flag that depends only on whether cartItems holds anything. A failed check ends in a toast or
 * the store-closed error dialog instead.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

class ProductDetailAddListener implements View.OnClickListener{
    final FO_Product_Detail detail;
    /**
     * Compared below with the text null, and passed to DailyOperationTask2 as the chosen value.
     */
    final String selection;
    /**
     * Compared with the screen's releasePeriod to decide whether the default calendar can skip the
     * picker.
     */
    final String fallback;
     ProductDetailAddListener(FO_Product_Detail detail,String selection,String fallback){
        this.detail=detail;
        this.selection=selection;
        this.fallback=fallback;
    }
    @Override
    public void onClick(View v) {
        // quantityPending is set on every click before any check, so it stays true even when the
        // click ends in a toast.
        detail.quantityPending=true;
        System.out.println("THe quantity: "+detail.txtQuantity.getText().toString());
        // The check compares text, so only a field reading exactly 0 is refused; an empty field
        // passes on.
        if(!(detail.txtQuantity.getText().toString().equalsIgnoreCase("0"))){
            // Delivery or pickup must be 1, otherwise the store-closed dialog is shown.
            if(detail.deliveryOption.equalsIgnoreCase("1")||detail.pickupOption.equalsIgnoreCase("1")){
                // availability must be 1, otherwise the current_not_available toast is shown.
                if(detail.availability.equalsIgnoreCase("1")) {
                    System.out.println("Calendar type: "+detail.preOrderCalendar);
                    // An empty preOrderCalendar takes the direct cart path at the bottom. A
                    // calendar value other than specific_date or default matches no branch and
                    // does nothing.
                    if(!"".equals(detail.preOrderCalendar)){
                        if(detail.preOrderCalendar.equalsIgnoreCase("specific_date")){

                            for(int con=0;con<detail.dateEntries.size();con++){
                                LabelHolder text_model=detail.dateEntries.get(con);
                                System.out.println("The date: "+text_model.getLabel());
                            }
                            System.out.println("The model_preOrders size: "+detail.dateEntries.size());

                            // With an empty dateEntries list no picker opens and the click ends
                            // here.
                            if(detail.dateEntries.size()>0) {
                                // The two calls differ only in the option/no argument. For
                                // example, cartItems of size 2 gives option, and size 0 gives no.
                                if (detail.cartItems.size() > 0) {
                                    detail.showDatePickerWithDates(detail.sellerId, detail.customerId, detail.productId, detail.cartItems, detail.featuredImage, detail.mainProductName, detail.currency2, detail.originalPrice, detail.schedulePlanId,"option", detail.preOrderCalendar, detail.releasePeriod,detail.dateEntries);
                                } else {
                                    detail.showDatePickerWithDates(detail.sellerId, detail.customerId, detail.productId, detail.cartItems, detail.featuredImage, detail.mainProductName, detail.currency2, detail.originalPrice, detail.schedulePlanId,"no", detail.preOrderCalendar, detail.releasePeriod,detail.dateEntries);
                                }
                            }
                        }else if(detail.preOrderCalendar.equalsIgnoreCase("default")){
                            // A selection equal to null in any letter case skips to the picker
                            // branch further down.
                            if(!selection.equalsIgnoreCase("null")){
                                // When fallback equals releasePeriod, DailyOperationTask2 runs
                                // with the held selection and no picker opens.
                                if(fallback.equalsIgnoreCase(detail.releasePeriod)){
                                    if(detail.cartItems.size()>0){
                                         detail.new DailyOperationTask2(detail.sellerId,detail.customerId,detail.productId,detail.cartItems,detail.featuredImage,detail.mainProductName,detail.currency2,detail.originalPrice,detail.schedulePlanId,"option",selection).execute();
                                    }else{
                                          detail.new DailyOperationTask2(detail.sellerId,detail.customerId,detail.productId,detail.cartItems,detail.featuredImage,detail.mainProductName,detail.currency2,detail.originalPrice,detail.schedulePlanId,"no",selection).execute();
                                    }
                                }else{

                                    // releasePeriod is saved under release_period in the Timing
                                    // preferences before the picker opens; apply writes it in the
                                    // background.
                                    SharedPreferences timer = detail.getSharedPreferences("Timing", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor timerEdit= timer.edit();
                                    timerEdit.putString("release_period",detail.releasePeriod);
                                    timerEdit.apply();
                                    if(detail.cartItems.size()>0){
                                        detail.showPreorderDatePicker(detail.sellerId,detail.customerId,detail.productId,detail.cartItems,detail.featuredImage,detail.mainProductName,detail.currency2,detail.originalPrice,detail.schedulePlanId,"option",detail.preOrderCalendar,detail.releasePeriod);
                                    }else{
                                        detail.showPreorderDatePicker(detail.sellerId
                                        ,detail.customerId,detail.productId,detail.cartItems,detail.featuredImage,detail.mainProductName,detail.currency2,detail.originalPrice,detail.schedulePlanId,"no",detail.preOrderCalendar,detail.releasePeriod);
                                    }
                                }
                            }else{
                                SharedPreferences timer = detail.getSharedPreferences("Timing", Context.MODE_PRIVATE);
                                SharedPreferences.Editor timerEdit= timer.edit();
                                timerEdit.putString("release_period",detail.releasePeriod);
                                timerEdit.apply();
                                // Only this null-selection branch also copies releasePeriod into
                                // pendingReleasePeriod.
                                detail.pendingReleasePeriod=detail.releasePeriod;
                                if(detail.cartItems.size()>0){
                                    detail.showPreorderDatePicker(detail.sellerId,detail.customerId,detail.productId,detail.cartItems,detail.featuredImage,detail.mainProductName,detail.currency2,detail.originalPrice,detail.schedulePlanId,"option",detail.preOrderCalendar,detail.releasePeriod);
                                }else{
                                    detail.showPreorderDatePicker(detail.sellerId,detail.customerId,detail.productId,detail.cartItems,detail.featuredImage,detail.mainProductName,detail.currency2,detail.originalPrice,detail.schedulePlanId,"no",detail.preOrderCalendar,detail.releasePeriod);
                                }
                            }
                        }
                    }else{
                        // This branch loads the cart directly, without a date picker, after
                        // turning off cartLayoutEnabled and cartBarEnabled.
                        if(detail.cartItems.size()>0){
                            detail.cartLayoutEnabled=false;
                            detail.cartBarEnabled=false;
                            System.out.println("Here 240");
                            // DailyOperationTask receives selectedDateSchedule, dateEntries and
                            // releasePeriod as they currently stand, since this path shows no
                            // picker.
                            detail.new DailyOperationTask(detail.sellerId,detail.customerId,detail.productId,detail.cartItems,detail.featuredImage,detail.mainProductName,detail.currency2,detail.originalPrice,detail.schedulePlanId,"option",detail.selectedDateSchedule,detail.dateEntries,detail.releasePeriod).execute();

                        }else{
                            detail.cartLayoutEnabled=false;
                            detail.cartBarEnabled=false;
                            System.out.println("Here 246");
                            detail.new DailyOperationTask(detail.sellerId,detail.customerId,detail.productId,detail.cartItems,detail.featuredImage,detail.mainProductName,detail.currency2,detail.originalPrice,detail.schedulePlanId,"no",detail.selectedDateSchedule,detail.dateEntries,detail.releasePeriod).execute();
                        }
                    }

                }else{

                    Toast.makeText(detail.context, detail.getResources().getString(R.string.current_not_available), Toast.LENGTH_SHORT).show();
                }
            }else{
                //show alert dialog
                detail.showErrorDialog(detail.resources.getString(R.string.stall_close),"store");
            }
        }else{
            // A zero quantity gets a short toast with fixed English text rather than a string
            // resource.
            Toast.makeText(detail.context, "Add a quantity first", Toast.LENGTH_SHORT).show();

        }
    }
}
