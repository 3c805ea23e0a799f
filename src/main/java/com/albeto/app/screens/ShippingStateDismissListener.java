/*
 * Runs when the state picker dialog closes. It copies the checked option from the SelectableOption
 * into stateId and stateName on EC_ShippingProfile_Details and into stateField, then shows the
 * name in the text view.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;
import android.widget.TextView;

class ShippingStateDismissListener implements DialogInterface.OnDismissListener {
    final TextView stateHint;
    final SelectableOption stateList;
    final EC_ShippingProfile_Details details;
    final EC_ShippingProfile_Details.ProfileField stateField;

    ShippingStateDismissListener(EC_ShippingProfile_Details details, TextView stateHint, SelectableOption stateList, EC_ShippingProfile_Details.ProfileField stateField) {
        this.details = details;
        this.stateHint = stateHint;
        this.stateList = stateList;
        this.stateField = stateField;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.stateHint.setHint(this.details.resources.getString(R.string.set_state));
        // Both values are cleared first, so with nothing checked they end empty; stateField is
        // written only inside the loop and keeps its old value in that case.
        this.details.stateId = "";
        this.details.stateName = "";
        // If several are checked, the last one wins.
        for (int i = 0; i < this.stateList.getOptions().size(); i++) {
            CommentData state = this.stateList.getOptions().get(i);
            if (state.isSelected()) {
                this.details.stateId = state.getId();
                this.details.stateName = state.getName();
                this.stateField.setValue(this.details.stateId);
            }
        }
        // The text is replaced only when a state was found; otherwise the hint set above stays and
        // shows if the view has no text.
        if (this.details.stateName.length() > 0) {
            this.stateHint.setText(this.details.stateName);
        }
    }
}
