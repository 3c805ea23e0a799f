/*
 * Opens the write-review screen from an order list row with a fixed bundle: the same PID, a
 * SEARCH_INT of 1 and a POST_TYPE of "parent", whichever row is tapped.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ReviewWriteClickListener implements View.OnClickListener {
    final Food_Order_List.OrderListAdapter owner;

    ReviewWriteClickListener(Food_Order_List.OrderListAdapter orderListAdapter){
        this.owner = orderListAdapter;
    }

    @Override
    public void onClick(View view) {
        Intent reviewIntent = new Intent(owner.outer.context, Travel_Write_Review.class);
        Bundle bundle = new Bundle();
        bundle.putString("PID", "37085");
        bundle.putInt("SEARCH_INT",1);
        bundle.putString("POST_TYPE","parent");
        reviewIntent.putExtras(bundle);
        owner.outer.startActivity(reviewIntent);
    }
}
