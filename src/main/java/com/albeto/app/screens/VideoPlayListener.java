/*
 * Makes a tapped entry of TravelVideoFragment's video list the featured video. The item's URL is
 * first checked against the fragment's missingUrls; a match only shows a toast. Otherwise it
 * starts playback, collapses the description, fills title, description, counters, publish date and
 * view count from the item, stores the item's video id as featuredVideoId, resets both thumb
 * icons, and starts VideoDetailsTask when loginStatus is "1". Every field it writes belongs to the
 * fragment, reached through the adapter.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class VideoPlayListener implements SelectionListener {
    final TravelVideoFragment.VideoAdapter adapter;
    final TravelVideoFragment.VideoItem item;

    VideoPlayListener(TravelVideoFragment.VideoAdapter adapter, TravelVideoFragment.VideoItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onSelected(int position) {

        boolean playVideo = true;
        // The scan does not stop at a match, but the flag only ever moves to false, so any single
        // match blocks playback.
        for (int i = 0; i < adapter.fragment.missingUrls.size(); i++) {

            if (adapter.fragment.missingUrls.get(i).equals(item.getUrl())) {
                playVideo = false;
            }
        }
        if (playVideo) {
            adapter.fragment.playVideo(item.getUrl(), true, item.getVideoId());

            // The description is hidden, the see-more label reset and loadingMore cleared, so the
            // new video starts with its description collapsed.
            adapter.fragment.descriptionText.setVisibility(View.GONE);
            adapter.fragment.seeMoreText.setText(adapter.fragment.resources.getString(R.string.travel_see_more) + "...");
            adapter.fragment.loadingMore = false;
            adapter.fragment.titleText.setText(item.getTitle());
            adapter.fragment.descriptionText.setText(item.getDescription());
            adapter.fragment.dislikeCounter.setText(item.getTotalDislike());
            adapter.fragment.likeCounter.setText(item.getTotalLike());
            Calendar mCalendar = Calendar.getInstance();
            Calendar cal = Calendar.getInstance();
            // Expects "yyyy-MM-dd HH:mm:ss" with US names. If parsing fails, the publish line
            // is cleared.
            DateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

            String inputString2 = item.getDateInsert();
            Date date;
            try {
                date =  myFormat.parse(inputString2);
                String day = new SimpleDateFormat("EEE",Locale.US ).format(date);
                String date1 = new SimpleDateFormat("dd",Locale.US ).format(date);
                String year = new SimpleDateFormat("yyyy",Locale.US ).format(date);
                String month = new SimpleDateFormat("MMM",Locale.US ).format(date);
                String month2 = new SimpleDateFormat("MM",Locale.US ).format(date);

                // Shows the two-digit day, the US three-letter month and the four-digit year, in
                // that order, after the travel_publish text.
                adapter.fragment.publishText.setText(adapter.fragment.resources.getString(R.string.travel_publish) + " " + date1 + " " + month + " " + year);

            } catch (ParseException e) {
                e.printStackTrace();
                adapter.fragment.publishText.setText("");
            }
            String views = TravelVideoFragment.formatCount ( item.getTotalView());
            adapter.fragment.viewsText.setText(views + " " + adapter.fragment.resources.getString(R.string.travel_view));

            adapter.fragment.featuredVideoId = item.getVideoId();
            adapter.fragment.likeButton.setImageResource(R.drawable.ic_thumbs_up);
            adapter.fragment.dislikeButton.setImageResource(R.drawable.ic_thumbs_down);

            // Details are requested only when loginStatus equals "1" exactly.
            if (adapter.fragment.loginStatus.equals(("1"))) {
                adapter.fragment.new VideoDetailsTask(item.getVideoId()).execute();
            }
        } else {
            // Reached when the URL is in missingUrls; nothing else on screen changes.
            Toast.makeText(adapter.fragment.getActivity().getApplicationContext(), adapter.fragment.resources.getString(R.string.unable_to_play_this_video), Toast.LENGTH_LONG).show();
        }



    }
}
