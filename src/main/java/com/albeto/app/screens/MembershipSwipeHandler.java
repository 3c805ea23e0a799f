/*
 * Swipe handler for the membership list. A swiped group with isSelected set is left through a
 * background task and removed, and a snackbar offers to rejoin. Any other group is put back, and a
 * snackbar says it cannot be removed. Both snackbars get white text and a yellow action.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

class MembershipSwipeHandler extends SwipeDeleteCallback {

    final Membership_List membershipList;

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int position) {

        // The index into memberGroups comes from the holder's adapter position, not from the
        // second argument.
        int currentPosition = viewHolder.getAdapterPosition();
        DetailRecord groupItem = membershipList.memberGroups.get(currentPosition);

        // getPrice supplies the id passed to both the leave task and the rejoin action.
        final String groupId = groupItem.getPrice();

        final Snackbar snackbar;

        if (groupItem.isSelected()) {
            membershipList.new LeaveMembershipTask(groupId).execute();
            membershipList.memberGroupAdapter.removeItem(currentPosition);
            snackbar = Snackbar
                    .make(membershipList.mainFragment, membershipList.resources.getString(R.string.membership_removed), Snackbar.LENGTH_LONG);
            snackbar.setAction(membershipList.resources.getString(R.string.rejoin), new StringTaskClickListener(this, groupId));

        } else {
            // notifyItemChanged redraws the row, so the swiped item returns to its place.
            membershipList.memberGroupAdapter.notifyItemChanged(currentPosition);
            snackbar = Snackbar.make(membershipList.mainFragment, membershipList.resources.getString(R.string.unable_to_remove_membership_for)+ " " + groupItem.getCategory(), Snackbar.LENGTH_LONG);
        }

        View snackbarView = snackbar.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.setActionTextColor(Color.YELLOW);
        snackbar.show();
    }

    MembershipSwipeHandler(Membership_List mlist, Context context) {
        super(context);
        membershipList = mlist;

    }
}
