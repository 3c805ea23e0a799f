/*
 * Keeps one SurrogateInputFilter in a static field so every caller shares that single instance.
 */
package com.albeto.app.screens;

import android.text.InputFilter;

public class InputFilterHolder {
    public static InputFilter filter = new SurrogateInputFilter();
}
