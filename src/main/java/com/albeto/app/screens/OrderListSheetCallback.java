/*
 * Keeps the order list bottom sheet from being dragged by switching it back to expanded whenever a
 * drag starts.
 */
package com.albeto.app.screens;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class OrderListSheetCallback extends BottomSheetBehavior.BottomSheetCallback{
    final Food_Order_List orderList;
    OrderListSheetCallback(Food_Order_List orderList){
        this.orderList = orderList;
    }
    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        // Only the dragging state triggers this; settling, collapsed and other states are left as
        // they are.
        if (newState == BottomSheetBehavior.STATE_DRAGGING)
            orderList.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset){
    }
}
