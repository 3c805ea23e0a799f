/*
 * Callback for a chosen list item, given the item's position.
 */
package com.albeto.app.screens;

public interface SelectionListener {
    public void onSelected(int position);
}
