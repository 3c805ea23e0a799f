/*
 * Click handler on the third-party web view that opens the voucher group list. A status of "1"
 * counts as signed in: staff accounts get a not-available toast, other signed-in users open
 * Voucher_List_GroupList with an empty company_id, and everyone else gets the sign-in prompt.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;
import android.content.Context;

class WebviewVoucherListListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        // The role defaults to the text "null", so a missing role counts as non-staff.
        String role = webview.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("role", "null");
        if(role.equals("staff") && webview.status.equals("1"))
            Toast.makeText(webview.context, webview.resources.getString(R.string.not_available_for_staff), Toast.LENGTH_SHORT).show();
        else
        if(webview.status.equals("1"))
        {
            Intent intent = new Intent(webview.context, Voucher_List_GroupList.class);
            Bundle bundle = new Bundle();
            bundle.putString("company_id", "");
            intent.putExtras(bundle);
            webview.startActivity(intent);
        } else
        {
            webview.showSignInRequired();
        }
    }

    final Webview_3rdParty webview;

    WebviewVoucherListListener(Webview_3rdParty webview)
    {
        this.webview = webview;
    }
}
