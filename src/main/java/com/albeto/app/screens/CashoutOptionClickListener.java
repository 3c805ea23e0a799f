/*
 * Row click handler for the cashout option list shown in a dialog: it marks the tapped option as
 * the only selected one, refreshes the list and closes the dialog. Each instance is bound to one
 * row's adapter, holder, position and item.
 */
package com.albeto.app.screens;

import android.view.View;

class CashoutOptionClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        // A holder already marked selected skips the update, so tapping the current choice only
        // redraws the list and dismisses.
        if(!cashoutHolder.selected)
        {
            adapter.selectedPosition = position;
            cashoutOption.setSelected(true);
            cashoutHolder.selected = true;
            // Clears every item's flag and then sets only the one at position, leaving one
            // selected item; e.g. tapping position 2 of 4 leaves items 0, 1 and 3 false and item 2
            // true.
            for(int i = 0; i < adapter.items.size(); i++)
            {
                Referral_Cashout_Add.CountryItem cashoutoption = adapter.items.get(i);
                cashoutoption.setSelected(false);
                if(i == position)
                    cashoutoption.setSelected(true);
            }

        }
        adapter.notifyDataSetChanged();
        adapter.dialog.dismiss();
    }

    final Referral_Cashout_Add.CashoutAdapter adapter;
    final Referral_Cashout_Add.CashoutAdapter.CashoutItemHolder cashoutHolder;
    final int position;
    final Referral_Cashout_Add.CountryItem cashoutOption;

    CashoutOptionClickListener(Referral_Cashout_Add.CashoutAdapter cashoutadapter, Referral_Cashout_Add.CashoutAdapter.CashoutItemHolder cashoutitemholder, int position, Referral_Cashout_Add.CountryItem cashoutoption)
    {
        adapter = cashoutadapter;
        cashoutHolder = cashoutitemholder;
        this.position = position;
        cashoutOption = cashoutoption;
    }
}
