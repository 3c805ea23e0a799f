/*
 * Applies a home-screen category choice by matching the category name case-insensitively. "All"
 * clears the seller category and store name and reloads merchants. "grocery" and "food" store the
 * platform in the foodOrder preferences and read back that platform's session id; with no stored
 * session a UserProfileTask runs, otherwise the screen resets and reloads. Any other name filters
 * merchants by the category's id.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.content.SharedPreferences;

class HomeCategoryClickListener implements SelectionListener {

    final FO_Homev2.CategoryAdapter owner;
    final FO_Homev2.CategoryModel category;

    HomeCategoryClickListener(FO_Homev2.CategoryAdapter owner, FO_Homev2.CategoryModel category) {
        this.owner = owner;
        this.category = category;
    }

    @Override
    public void onSelected(int position) {
        if (category.getName().equalsIgnoreCase("All")) {
            owner.screen.sellerCategoryId = "";
            owner.screen.storeName = "";
            owner.screen.reloadMerchants();
        } else if (category.getName().equalsIgnoreCase("grocery")) {
            SharedPreferences.Editor editor = owner.screen.getSharedPreferences("foodOrder", Context.MODE_PRIVATE).edit();
            editor.putString("platform", "grocery");
            editor.apply();
            // apply writes to disk later but updates the in-memory preferences at once, so this
            // read already returns "grocery".
            SharedPreferences foodOrder = owner.screen.getSharedPreferences("foodOrder", Context.MODE_PRIVATE);
            owner.screen.platform = foodOrder.getString("platform", "null");
            owner.screen.sessionId = foodOrder.getString("session_id_grocery", "null");
            // The literal "null" default means no session has been stored for grocery yet.
            if(owner.screen.sessionId.equalsIgnoreCase("null")) {
                owner.screen.new UserProfileTask().execute();
            } else {
                owner.screen.resetAndReload();
            }
        } else if (category.getName().equalsIgnoreCase("food")) {
            SharedPreferences.Editor editor = owner.screen.getSharedPreferences("foodOrder", Context.MODE_PRIVATE).edit();
            editor.putString("platform", "food");
            editor.apply();
            SharedPreferences foodOrder = owner.screen.getSharedPreferences("foodOrder", Context.MODE_PRIVATE);
            owner.screen.platform = foodOrder.getString("platform", "null");
            // Food keeps its own session key, separate from grocery's.
            owner.screen.sessionId = foodOrder.getString("session_id_food", "null");
            if(owner.screen.sessionId.equalsIgnoreCase("null")) {
                owner.screen.new UserProfileTask().execute();
            } else {
                owner.screen.resetAndReload();
            }
        } else {
            owner.screen.sellerCategoryId = category.getCategoryId();
            owner.screen.reloadMerchants();
        }
    }
}
