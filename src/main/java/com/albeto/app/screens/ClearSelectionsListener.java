/*
 * Click handler that marks every option in every product group as unavailable, then dismisses the
 * page's popup window.
 */
package com.albeto.app.screens;

import android.view.View;

import java.util.ArrayList;

class ClearSelectionsListener implements View.OnClickListener {

        final FO_Product_wPage page;
        final ArrayList groups;

        ClearSelectionsListener(FO_Product_wPage page, ArrayList groups) {
            this.page = page;
            this.groups = groups;
        }

        public void onClick(View v) {
            // Each element of groups is cast to ProductInfo2, so an element of another type throws
            // before the popup is dismissed.
            for (int c = 0; c < groups.size(); c++) {
                ProductInfo2 pinfoi = (ProductInfo2) groups.get(c);
                for (int d = 0; d < pinfoi.getOptions().size(); d++) {
                    ProductItem pitem = pinfoi.getOptions().get(d);
                    // Either branch leaves the option unavailable, so every option ends false
                    // whatever it held before; the item is written back at its own index.
                    if (pitem.available) {
                        pitem.setAvailable(false);
                        pinfoi.getOptions().set(d, pitem);
                    } else {
                        pitem.setAvailable(false);
                        pinfoi.getOptions().set(d, pitem);
                    }
                }
            }
            page.popupWindow.dismiss();
        }
    }
