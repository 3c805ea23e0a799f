/*
 * Builds the localized drawer menu and styles its language and food-preference fields. init stores
 * the context, the two lists, the login flag and the drawer, then calls loadPreferences. That
 * method reads the language and cart settings from shared preferences, derives localized
 * resources, and fills the menu through loadSignedInItems when the flag is "1" or loadGuestItems
 * otherwise. Both loaders rely on resources and useCsCart, which loadPreferences sets first, so
 * init must run before any other call.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DrawerMenuController {
    RecyclerView drawerList;
    RecyclerView additionalList;
    Context languageContext;
    Resources resources;
    Context drawerContext;
    String languageCode;
    String signedInFlag;
    ArrayList<KeyValue> items = new ArrayList<>();
    DrawerLayout drawer;
    /**
     * Read from AppColorTheme; selects the SignInItem and NotSignInItem arrays when true and their
     * NoCSCart variants when false.
     */
    boolean useCsCart;

    public void init(Context context, RecyclerView drawerRecyclerView, RecyclerView additionalDrawerRecyclerView, String loginFlag, DrawerLayout drawerLayout) {
        this.drawerContext = context;
        this.drawerList = drawerRecyclerView;
        this.additionalList = additionalDrawerRecyclerView;
        // loginFlag must not be null, since loadPreferences calls equals on it.
        this.signedInFlag = loginFlag;
        this.drawer = drawerLayout;
        // detect language
        loadPreferences();
    }

    public void loadPreferences() {
        String language;
        SharedPreferences languagePrefs = drawerContext.getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        languageCode = languagePrefs.getString("language", "en");
        language = languagePrefs.getString("language_name", "");
        String halalSelection = drawerContext.getSharedPreferences("ChosenTravelSearch", Context.MODE_PRIVATE).getString("advopt", "All");

        if(LocaleHelper.getLanguage(drawerContext).equalsIgnoreCase(languageCode)) {
        } else {
        }
        // Item labels come from this locale-adjusted context's resources, so the drawer follows
        // the saved language code, which defaults to "en".
        languageContext = LocaleHelper.updateLocale(drawerContext, languageCode);
        resources = languageContext.getResources();
        SharedPreferences prefs = drawerContext.getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        useCsCart = prefs.getBoolean("use_cs_cart", false);

        if (signedInFlag.equals("1")) {
            loadSignedInItems();
        } else {
            loadGuestItems();
        }

        TextView languageTxt = drawer.findViewById(R.id.txtLanguage);
        LinearLayout languageLayout = drawer.findViewById(R.id.layouttxtLanguage);
        // The label shows the saved language_name, or empty text when none is stored.
        languageTxt.setText(language);
        languageTxt.setTextColor(drawerContext.getResources().getColor(R.color.black));
        System.out.println("Halal name: " + halalSelection);

        TextView halalTxt = drawer.findViewById(R.id.txtHalal);
        LinearLayout halalLayout = drawer.findViewById(R.id.layouttxtHalal);
        halalTxt.setText("Food Prefer");
        halalTxt.setTextColor(drawerContext.getResources().getColor(R.color.black));

        // One rounded white rectangle with a 2px black stroke serves as the background for both
        // the language and food-preference layouts.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(15);
        gd.setColor(drawerContext.getResources().getColor(R.color.white));

        gd.setStroke(2, drawerContext.getResources().getColor(R.color.black));
        languageLayout.setBackgroundDrawable(gd);
        halalLayout.setBackgroundDrawable(gd);
        languageTxt.setOnClickListener(new LanguageSelectListener(this));
        halalTxt.setOnClickListener(new HalalSelectionClickListener(this));
    }

    /**
     * Rebuilds items from two parallel string arrays, pairing the name and id at the same index;
     * the id array must be at least as long as the name array. Clearing first keeps repeated calls
     * from duplicating entries.
     */
    public void loadSignedInItems() {
        items.clear();
        List<String> itemNames;
        List<String> itemIds;

        if(!useCsCart){
            itemNames = Arrays.asList(resources.getStringArray(R.array.SignInItemNoCSCart));
            itemIds = Arrays.asList(resources.getStringArray(R.array.SignInItemIDNoCSCart));
        } else {
            itemNames = Arrays.asList(resources.getStringArray(R.array.SignInItem));
            itemIds = Arrays.asList(resources.getStringArray(R.array.SignInItemID));
        }
        for (int i = 0; i < itemNames.size(); i++) {
            KeyValue item = new KeyValue();
            item.setKey(itemNames.get(i));
            item.setValue(itemIds.get(i));

            // The role is re-read on every pass. Staff users lose the membership and referral
            // entries; any other role, including the "null" default, loses the company entry. For
            // example a staff user keeps company but not referral.
            if(drawerContext.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("role", "null").equals("staff")) {
                if (itemIds.get(i).equals("membership") || itemIds.get(i).equals("referral")) {
                } else {
                    items.add(item);
                }
            } else {
                if(itemIds.get(i).equals("company")) {
                } else {
                    items.add(item);
                }
            }
        }

        // Signed-in menus use DrawerAdapter, while guest menus use DrawerMenuAdapter.
        DrawerAdapter adapter = new DrawerAdapter(drawerContext, items, drawer, drawerList, additionalList);
        drawerList.setAdapter(adapter);
        drawerList.setLayoutManager(new LinearLayoutManager(drawerContext));
    }

    /**
     * Same parallel-array pairing as loadSignedInItems, using the NotSignIn arrays and with no
     * role check.
     */
    public void loadGuestItems() {
        items.clear();
        List<String> itemNames;
        List<String> itemIds;

        if(!useCsCart){
            itemNames = Arrays.asList(resources.getStringArray(R.array.NotSignInItemNoCSCart));
            itemIds = Arrays.asList(resources.getStringArray(R.array.NotSignInItemIDNoCSCart));
        } else {
            itemNames = Arrays.asList(resources.getStringArray(R.array.NotSignInItem));
            itemIds = Arrays.asList(resources.getStringArray(R.array.NotSignInItemID));
        }

        for (int i = 0; i < itemNames.size(); i++) {
            KeyValue item = new KeyValue();

            // The distance menu item is left out for guests
            if(itemIds.get(i).equals("distance_mode")) {
            } else {
                item.setKey(itemNames.get(i));
                item.setValue(itemIds.get(i));
                items.add(item);
            }
        }

        DrawerMenuAdapter adapter = new DrawerMenuAdapter(drawerContext, items, drawer, drawerList, additionalList);
        drawerList.setAdapter(adapter);
        drawerList.setLayoutManager(new LinearLayoutManager(drawerContext));
    }
}
