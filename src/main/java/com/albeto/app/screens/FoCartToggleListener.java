/*
 * Click handler that toggles the cart adapter's shared enabled flag and shows or hides the clicked
 * row's edit layout to match.
 */
package com.albeto.app.screens;

import android.view.View;

class FoCartToggleListener implements View.OnClickListener{
    final FO_Cart.CartItemAdapter.CartItemViewHolder holder;
    final FO_Cart.CartItemAdapter adapter;
     FoCartToggleListener(FO_Cart.CartItemAdapter adapter, FO_Cart.CartItemAdapter.CartItemViewHolder viewHolder){
        this.adapter=adapter;
        this.holder=viewHolder;
    }
    @Override
    public void onClick(View v) {
        // enabled belongs to the whole adapter, not to one row. Turning it off shows this row's
        // editor, and the next click on any row turns it back on and hides that row's editor.
        if(adapter.enabled){
            adapter.enabled = false;
            holder.editLayout.setVisibility(View.VISIBLE);
        }else{
            adapter.enabled = true;
            holder.editLayout.setVisibility(View.GONE);
        }
    }
}
