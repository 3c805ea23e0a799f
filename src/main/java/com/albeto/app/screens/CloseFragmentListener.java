/*
 * Click handler that ends the held Food_Order_Frag through its finish method.
 */
package com.albeto.app.screens;

import android.view.View;

class CloseFragmentListener implements View.OnClickListener {
        final Food_Order_Frag fragment;

        CloseFragmentListener(Food_Order_Frag fragment) {
            this.fragment = fragment;
        }

        public void onClick(View v) {
            fragment.finish();
        }
    }
