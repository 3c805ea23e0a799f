/*
 * When the country picker closes, copies the chosen country into the shipping profile's draft
 * fields, the matching profile field and the label.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;
import android.widget.TextView;

class CountryDismissListener implements DialogInterface.OnDismissListener {
    final EC_ShippingProfile_Details outer;
    final EC_ShippingProfile_Details.ProfileField field;
    final TextView view;

    CountryDismissListener(EC_ShippingProfile_Details eC_ShippingProfile_Details, TextView view, EC_ShippingProfile_Details.ProfileField field) {
        outer = eC_ShippingProfile_Details;
        this.field = field;
        this.view = view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        view.setText(outer.resources.getString(R.string.set_country));
        // The drafts are cleared first. If no option is selected they stay empty and the label
        // keeps the set_country text. If several are selected, the last one in list order wins.
        outer.draftAddress = "";
        outer.draftName = "";
        for(int i=0;i<outer.countries.size();i++){
            SelectableOption option = outer.countries.get(i);
            if(option.isSelected()){
                outer.draftAddress = option.getCode();
                outer.draftName = option.getLabel();
                field.setValue(outer.draftAddress);
                outer.fieldAdapter.notifyDataSetChanged();
            }
        }

        if(outer.draftName.length() > 0)
            view.setText(outer.draftName);
    }

}
