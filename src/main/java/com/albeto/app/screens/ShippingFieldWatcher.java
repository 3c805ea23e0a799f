/*
 * Copies text typed in a shipping profile field into the adapter's field model at this row's
 * position, but only when the field may be edited.
 */
package com.albeto.app.screens;

import android.text.Editable;
import android.text.TextWatcher;

class ShippingFieldWatcher implements TextWatcher {
    final EC_ShippingProfile_Details.ProfileFieldAdapter adapter;
    final EC_ShippingProfile_Details.ProfileField field;
    final int position;
    final EC_ShippingProfile_Details.ProfileFieldAdapter.FieldViewHolder viewHolder;

    ShippingFieldWatcher(EC_ShippingProfile_Details.ProfileFieldAdapter profileFieldAdapter, EC_ShippingProfile_Details.ProfileFieldAdapter.FieldViewHolder fieldViewHolder, EC_ShippingProfile_Details.ProfileField profileField, int position) {
        this.adapter = profileFieldAdapter;
        this.viewHolder = fieldViewHolder;
        this.field = profileField;
        this.position = position;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // The text is read from the holder's input, not from the charSequence argument, and
        // surrounding spaces are trimmed off.
        String value = this.viewHolder.longValueInput.getText().toString().trim();
        // Blank input is never stored, so deleting all text keeps the last non-blank value.
        // Whether the field may be edited depends on its type and on whether any states are
        // selected.
        if (value.length() > 0 && this.adapter.outer.canEditField(this.field.getFieldType(), this.adapter.outer.hasStatesSelected())) {
            this.adapter.profileFields.get(this.position).setValue(value);
        }
    }

    /**
     * Only onTextChanged does any work; the other two callbacks are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
