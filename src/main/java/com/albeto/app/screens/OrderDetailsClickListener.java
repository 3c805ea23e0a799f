/*
 * Click handler that calls openComm on the EC_OrderDetails screen it holds, whichever view was
 * clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class OrderDetailsClickListener implements View.OnClickListener
{
    final EC_OrderDetails orderDetails;

    @Override
    public void onClick(View v)
    {
        orderDetails.openComm();
    }

    OrderDetailsClickListener(EC_OrderDetails details)
    {
        orderDetails = details;
    }
}
