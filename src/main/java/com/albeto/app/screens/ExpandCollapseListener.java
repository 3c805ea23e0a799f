/*
 * Toggles a room description between a collapsed form of at most three lines ending in an ellipsis
 * and the full text. The holder's expanded flag records the current state and flips on each click,
 * while seeMoreText switches between the localized see-more label with "..." appended and the
 * see-less label. Both branches turn newlines into <br> before HTML parsing, since HTML would
 * otherwise treat them as plain spaces.
 */
package com.albeto.app.screens;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

class ExpandCollapseListener implements View.OnClickListener {
    final HotelRoomListFragment.RoomAdapter adapter;
    final HotelRoomListFragment.RoomAdapter.RoomViewHolder holder;
    final HotelRoomListFragment.RoomItem item;
    ExpandCollapseListener(HotelRoomListFragment.RoomAdapter roomAdapter, HotelRoomListFragment.RoomAdapter.RoomViewHolder viewHolder, HotelRoomListFragment.RoomItem roomItem) {
        adapter = roomAdapter;
        holder = viewHolder;
        item = roomItem;
    }

    @Override
    public void onClick(View v) {
        if (holder.expanded) {
            String displayString = item.getDescription().replace("\n", "<br>");
            holder.descText.setMaxLines(3);
            holder.descText.setEllipsize(TextUtils.TruncateAt.END);
            holder.expanded = false;
            String seeMoreString = adapter.fragment.localizedResources.getString(R.string.travel_see_more) + "...";
            holder.seeMoreText.setText(seeMoreString);
            // From API 24 (N) fromHtml takes a mode flag; older releases use the one-argument form
            // and set plain text through toString, so styling is lost there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.descText.setText(Html.fromHtml(displayString, Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.descText.setText(Html.fromHtml(displayString).toString());
            }
        } else {
            String displayString = item.getDescription().replace("\n", "<br>");
            // Integer.MAX_VALUE lifts the line cap and a null ellipsize turns truncation off, so
            // the whole text shows.
            holder.descText.setMaxLines(Integer.MAX_VALUE);
            holder.descText.setEllipsize(null);
            holder.expanded = true;
            String seeMoreString = adapter.fragment.localizedResources.getString(R.string.travel_see_less);
            holder.seeMoreText.setText(seeMoreString);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.descText.setText(Html.fromHtml(displayString, Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.descText.setText(Html.fromHtml(displayString).toString());
            }
        }
    }
}
