/*
 * Carries out the action for a drawer menu entry whose key comes from item.target, with item.owner
 * supplying the context, the drawer and the tasks. Most keys open an activity and then close the
 * drawer on the END side. "logout" and "company" start background tasks instead, and the two cart
 * keys reach owner.openHome only when item.useCSCart is set. When the context already is the
 * target activity, NEW_TASK and CLEAR_TOP are added to the intent. An unknown key does nothing,
 * not even close the drawer.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.widget.Toast;

import androidx.core.view.GravityCompat;

class DrawerMenuRunnable implements Runnable {
    final DelayedCallbackListener item;

    DrawerMenuRunnable(DelayedCallbackListener item) {
        this.item = item;
    }

    @Override
    public void run() {
        // Keys are compared case-sensitively, so "Home" would match no branch and fall through
        // every test.
        if (item.target.getValue().equals("home")){
            Intent intent = new Intent(item.owner.context, Home_C3.class);
            // With CLEAR_TOP, if an instance of the target is already in the task, the activities
            // above it are cleared rather than another copy being stacked on top.
            if (item.owner.context instanceof Home_C3) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            item.owner.context.startActivity(intent);
            item.owner.drawerLayout.closeDrawer(GravityCompat.END);
        } else if (item.target.getValue().equals("dashboard")){
            Intent intent = new Intent(item.owner.context, DashboardV2.class);
            if (item.owner.context instanceof DashboardV2) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            item.owner.context.startActivity(intent);
            item.owner.drawerLayout.closeDrawer(GravityCompat.END); // GravityCompat.START: Left-side, GravityCompat.END: Right-side
        } else if (item.target.getValue().equals("logout")) {
            // LogoutTask is given the owner's context and an empty string, and the drawer closes
            // right away without waiting for the task.
            new LogoutTask(item.owner.context, "").execute();
            item.owner.drawerLayout.closeDrawer(GravityCompat.END);
        } else if (item.target.getValue().equals("profile")) {
            Intent intent = new Intent(item.owner.context, UserProfile_Activity.class);
            if (item.owner.context instanceof UserProfile_Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            item.owner.context.startActivity(intent);
            item.owner.drawerLayout.closeDrawer(GravityCompat.END);
        } else if (item.target.getValue().equals("membership")) {
            Intent intent = new Intent(item.owner.context, Membership_List.class);
            if (item.owner.context instanceof Membership_List) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            item.owner.context.startActivity(intent);
            item.owner.drawerLayout.closeDrawer(GravityCompat.END);
        } else if (item.target.getValue().equals("referral")) {
            Intent intent = new Intent(item.owner.context, Referral_List.class);
            if (item.owner.context instanceof Referral_List) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            item.owner.context.startActivity(intent);
            item.owner.drawerLayout.closeDrawer(GravityCompat.END);
        } else if (item.target.getValue().equals("company")) {
            // Company details are fetched by the owner's ProfileFetchTask instead of a screen
            // being opened here.
            item.owner.new ProfileFetchTask().execute();
            item.owner.drawerLayout.closeDrawer(GravityCompat.END);
        } else if (item.target.getValue().equals("about")) {
            Intent intent = new Intent(item.owner.context, About_C3.class);
            if (item.owner.context instanceof About_C3) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            item.owner.context.startActivity(intent);
            item.owner.drawerLayout.closeDrawer(GravityCompat.END);
        } else if (item.target.getValue().equals("cs_cart")) {
            // Both cart entries depend on item.useCSCart. When it is false, only a coming-soon toast
            // shows and the drawer is left as is.
            if (item.useCSCart) {
                item.owner.openHome("", "");
                item.owner.drawerLayout.closeDrawer(GravityCompat.END);
            } else {
                Toast.makeText(item.owner.context, item.owner.resources.getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
            }
        } else if (item.target.getValue().equals("cs_cart_order")) {
            if (item.useCSCart) {
                // The order entry passes "Dashboard_Mall" as the first openHome argument, where
                // the plain cart entry passes an empty string.
                item.owner.openHome("Dashboard_Mall", "");
                item.owner.drawerLayout.closeDrawer(GravityCompat.END);
            } else {
                Toast.makeText(item.owner.context, item.owner.resources.getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
