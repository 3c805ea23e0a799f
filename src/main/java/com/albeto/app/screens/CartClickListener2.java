/*
 * On click, opens FO_Cart with frompage set to "seller_details", unless the product page's
 * cartEmpty flag is set; then it shows the empty_cart text in the page's close dialog instead.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class CartClickListener2 implements View.OnClickListener{
  final FO_Product_wPage page;
    
  CartClickListener2(FO_Product_wPage page){
    this.page = page;
  }
  
  @Override
  public void onClick(View view) {
    if(page.cartEmpty){
      page.showCloseDialog(page.resources.getString(R.string.empty_cart), "cart");
    }else{
      Intent intent = new Intent(page.context, FO_Cart.class);
      intent.putExtra("frompage", "seller_details");
      page.startActivity(intent);     
    }
  } 
}
