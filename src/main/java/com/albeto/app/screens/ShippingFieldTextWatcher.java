/*
 * Keeps a shipping profile field's value in step with its text box. On each text change it reads
 * and trims the holder's input. The value is stored on the ProfileField at this position only when
 * it is non-empty and the outer screen's canEditField allows this field type, given whether states
 * are selected. beforeTextChanged and afterTextChanged do nothing.
 */
package com.albeto.app.screens;

import android.text.Editable;
import android.text.TextWatcher;

class ShippingFieldTextWatcher implements TextWatcher {
    final EC_ShippingProfile_Details.ProfileFieldAdapter adapter;
    final EC_ShippingProfile_Details.ProfileFieldAdapter.FieldViewHolder holder;
    final EC_ShippingProfile_Details.ProfileField field;
    final int position;

    ShippingFieldTextWatcher(EC_ShippingProfile_Details.ProfileFieldAdapter adapter, EC_ShippingProfile_Details.ProfileFieldAdapter.FieldViewHolder holder, EC_ShippingProfile_Details.ProfileField field, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.field = field;
        this.position = position;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // This method is intentionally left blank.
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole input rather than the change range; trimming means "  Main St " is
        // stored as "Main St".
        String fieldValue = holder.valueInput.getText().toString().trim();
        // Empty or all-space input is not stored, so clearing the box leaves the last non-empty
        // value in the field; the edit check runs on every keystroke.
        if (fieldValue.length() > 0 && adapter.outer.canEditField(field.getFieldType(), adapter.outer.hasStatesSelected())) {
            // Writes through the adapter's list at the position captured at construction, not
            // through the field reference.
            adapter.profileFields.get(position).setValue(fieldValue);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This method is intentionally left blank.
    }
}
