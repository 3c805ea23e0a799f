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
      // The shown payment method name is matched against the method names, ignoring case. The
      // last match supplies its code; with no match "" is sent. The comment goes with it.
      String companyId = "", name = detail.paymentMethodView.getText().toString(), phone = detail.commentInput.getText().toString();
      for (int i = 0; i < detail.paymentMethods.size(); i++) {
         FO_Cart_Detail.PaymentMethodItem item = detail.paymentMethods.get(i);
         if (name.equalsIgnoreCase(item.getName()))
            companyId = item.getCode();

      }

      detail.new ConfirmCheckoutTask(detail.sessionId, companyId, phone).execute();

   }
}
