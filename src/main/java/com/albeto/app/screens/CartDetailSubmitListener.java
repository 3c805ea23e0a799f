package com.albeto.app.screens;

import android.view.View;

class CartDetailSubmitListener implements View.OnClickListener {
   final FO_Cart_Detail detail;
   CartDetailSubmitListener(FO_Cart_Detail detail) {
      this.detail = detail;
   }
   @Override
   public void onClick(View v) {
      System.out.println("Click liao 140");
      // The typed name is matched against item names, ignoring case. The last match supplies
      // companyId; with no match "" is sent.
      String companyId = "", name = detail.nameText.getText().toString(), phone = detail.phoneText.getText().toString();
      for (int i = 0; i < detail.items.size(); i++) {
         FO_Cart_Detail.CartItem item = detail.items.get(i);
         if (name.equalsIgnoreCase(item.getName()))
            companyId = item.getId();

      }

      detail.new SubmitTask(detail.context, companyId, phone).execute();
   }
}
