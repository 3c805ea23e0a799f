/*
 * Click handler that opens Voucher_List_GroupList from the cart coupon screen. It passes a Bundle
 * with the voucher filter type cs_cart.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class CouponVoucherListListener implements View.OnClickListener{
    final EC_Cart_Coupon couponScreen;
     CouponVoucherListListener(EC_Cart_Coupon couponScreen){
        this.couponScreen=couponScreen;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(couponScreen.context, Voucher_List_GroupList.class);
        Bundle bundle = new Bundle();
        bundle.putString("voucherFilterType", "cs_cart");
        // company_id is put as an empty string, so the extra exists but carries no id.
        bundle.putString("company_id", "");
        intent.putExtras(bundle);
        couponScreen.startActivity(intent);
    }
}
