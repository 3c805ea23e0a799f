/*
 * Rejects typed or pasted text that contains surrogate chars, such as emoji.
 */
package com.albeto.app.screens;

import android.text.InputFilter;
import android.text.Spanned;

final class SurrogateInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence paramCharSequence, int paramInt1,
        int paramInt2, Spanned paramSpanned, int paramInt3, int paramInt4) {
        int i = paramInt1;
        while (i < paramInt2) {
            if (Character.getType(paramCharSequence.charAt(i)) == Character.SURROGATE) {
                // Returning "" drops the whole inserted range, e.g. "hi" followed by an emoji is
                // discarded entirely; null keeps the input unchanged.
                return "";
            }
            i += 1;
        }
        return null;
    }
}
