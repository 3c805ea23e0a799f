/*
 * Order button on Webview_3rdParty. When status is "1", it loads orderUrl into the page's WebView,
 * or shows not_available if the URL is empty; any other status calls showSignInRequired.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class ThirdPartyWebClickListener implements View.OnClickListener {
    final Webview_3rdParty page;
    ThirdPartyWebClickListener(Webview_3rdParty page){this.page = page;}

    @Override
    public void onClick(View v) {
        if (page.status.equals("1")){

            // orderUrl must be non-null here, since isEmpty is called on it.
            if(!page.orderUrl.isEmpty()){
                page.webView.loadUrl(page.orderUrl);
            } else {
                Toast.makeText(page.context, page.resources.getString(R.string.not_available), Toast.LENGTH_SHORT).show();
            }

        } else {
            page.showSignInRequired();
        }
    }
}
