/*
 * When an autocomplete suggestion is picked in the order list, this hides the soft keyboard and
 * switches the search icon to the exit drawable.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class FoodOrderItemClickListener implements AdapterView.OnItemClickListener {
    final Food_Order_List orderListScreen;

    FoodOrderItemClickListener(Food_Order_List orderListScreen) {
        this.orderListScreen = orderListScreen;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The field text is read only for the console log; the clicked position and id are not
        // used.
        String searchText = orderListScreen.companyAutoComplete.getText().toString();
        System.out.println(" kfskfhksjfhksjfhkj " + searchText);
        InputMethodManager imm = ((InputMethodManager) orderListScreen.getSystemService(Context.INPUT_METHOD_SERVICE));
        // Flags 0 hides the keyboard unconditionally, using the window token of the autocomplete
        // field.
        imm.hideSoftInputFromWindow(orderListScreen.companyAutoComplete.getWindowToken(), 0);
        orderListScreen.searchImage.setImageResource(R.drawable.ic_exit);
    }
}
