/*
 * Click handler that dismisses the voucherDialog of the FO_Cart_Detail screen it was constructed
 * with.
 */
package com.albeto.app.screens;

import android.view.View;

class CartDetailDismissListener
    implements android.view.View.OnClickListener
{

    final FO_Cart_Detail cartDetail;

    @Override
    public void onClick(View v)
    {
        cartDetail.voucherDialog.dismiss();

    }

    CartDetailDismissListener(FO_Cart_Detail detail)
    {
        cartDetail = detail;
    }
}
