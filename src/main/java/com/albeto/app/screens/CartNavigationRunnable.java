/*
 * Runs the navigation chosen from a drawer menu entry by matching the entry's value string against
 * home, login, about or cs_cart. It reaches the entry, its context, its drawer and its localized
 * strings through the drawer listener it was built with. Each branch that starts a screen then
 * closes the drawer at the end edge. Values matching no branch do nothing.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.Toast;
import android.content.Context;

class CartNavigationRunnable implements Runnable {
    final DrawerSelectionListener owner;

    CartNavigationRunnable(DrawerSelectionListener menuItemClick){
        this.owner = menuItemClick;
    }

    @Override
    public void run() {
        if (owner.item.getValue().equals("home")) {
            Intent call2 = new Intent(owner.menu.context, Home_C3.class);
            // New-task and clear-top flags are added only when the context is already the home
            // screen. From any other screen the intent carries no flags.
            if (owner.menu.context instanceof Home_C3) {
                call2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            owner.menu.context.startActivity(call2);
            owner.menu.drawerLayout.closeDrawer(Gravity.END);

        } else if (owner.item.getValue().equals("login")) {
            Intent call2 = new Intent(owner.menu.context, LoginPage.class);
            owner.menu.context.startActivity(call2);
            owner.menu.drawerLayout.closeDrawer(Gravity.END);

        } else if (owner.item.getValue().equals("about")) {
            Intent call2 = new Intent(owner.menu.context, About_C3.class);
            // Same rule as for home: the flags are added only when the about screen is itself the
            // caller.
            if (owner.menu.context instanceof About_C3) {
                call2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            owner.menu.context.startActivity(call2);
            owner.menu.drawerLayout.closeDrawer(Gravity.END);

        } else if (owner.item.getValue().equals("cs_cart")) {

            // The country company id defaults to an empty string when nothing has been stored.
            SharedPreferences settings2_1 = owner.menu.context.getSharedPreferences("CountrySelection", Context.MODE_PRIVATE);
            String companyID = settings2_1.getString("company_id", "");

            SharedPreferences agentSettings =owner.menu.context.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            String agentName = agentSettings.getString("agent","null");

            // The app company id is written as "c3" before the enabled check, so it changes even
            // when the cart turns out to be disabled.
            SharedPreferences settings_1 = owner.menu.context.getSharedPreferences("AppCompanyID", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor_1 = settings_1.edit();
            editor_1.putString("COMPANY_ID", "c3");
            editor_1.apply();
            System.out.println(" fdsljsklgskgNOTTTTTTX "+companyID);
            if (owner.enabled) {
                // An empty id and the literal text "null" both count as no country chosen. For
                // example, a stored "null" opens country selection with from_page "splash" instead
                // of the cart home.
                if (!companyID.equals("") && !companyID.equals("null")) {
                    Intent switchCompanyIntent = new Intent(owner.menu.context, EC_Home.class);
                    switchCompanyIntent.putExtra("open_app", true);
                    switchCompanyIntent.putExtra("redirect_specific_page","");
                    switchCompanyIntent.putExtra("redirect_specific_page_id","");
                    if (owner.menu.context instanceof EC_Home){
                        switchCompanyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    owner.menu.context.startActivity(switchCompanyIntent);
                }else{
                    Intent switchCompanyIntent = new Intent(owner.menu.context,EC_CountrySelection.class);
                    switchCompanyIntent.putExtra("from_page","splash");
                    owner.menu.context.startActivity(switchCompanyIntent);
                }
                owner.menu.drawerLayout.closeDrawer(Gravity.END);
            } else {
                // When the owner is not enabled, only a short coming-soon toast appears and the
                // drawer stays open.
                Toast.makeText(owner.menu.context,
                        owner.menu.localizedResources.getString(R.string.coming_soon),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
