/*
 * When the state picker dialog closes, the address form's state field and stored selection are
 * reset. The selected option's code and name are then copied back into the screen, and the field
 * shows the state name looked up for the selected country.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class StatePickerDismissListener implements DialogInterface.OnDismissListener {

    final EC_Cart_Address_Add activity;
    final SelectableOption statePicker;

    StatePickerDismissListener(EC_Cart_Address_Add ecCartAddressAdd, SelectableOption selectableOption) {
        activity = ecCartAddressAdd;
        statePicker = selectableOption;
    }

    public void onDismiss(DialogInterface dialogInterface) {
        // Because the reset happens first, dismissing with no option selected leaves the state
        // empty and shows the hint.
        activity.stateField.setHint(activity.resources.getString(R.string.set_state));
        activity.stateField.setText("");
        activity.selectedStateCode = "";
        activity.selectedStateName = "";
        // Every option is checked, so if several are selected the last one wins.
        for (int i = 0; i < statePicker.getOptions().size(); i++) {
            CommentData optionData = statePicker.getOptions().get(i);
            if (optionData.isSelected()) {
                activity.selectedStateCode = optionData.getName();
                activity.selectedStateName = optionData.getDescription();
                activity.stateField.setText(activity.getStateName(activity.selectedCountryCode, activity.selectedStateCode));
            }
        }
    }
}
