package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Plays the video fixed at construction; the position argument is not used.
 */
class VideoPlayListener implements SelectionListener {
    final TravelVideoFragment.VideoAdapter task;
    final TravelVideoFragment.VideoItem item;

    VideoPlayListener(TravelVideoFragment.VideoAdapter task, TravelVideoFragment.VideoItem item) {
        this.task = task;
        this.item = item;
    }

    @Override
    public void onSelected(int position) {

        boolean playVideo = true;
        // A URL found in missingUrls by exact match blocks playback and shows a toast instead.
        for (int i = 0; i < task.fragment.missingUrls.size(); i++) {

            if (task.fragment.missingUrls.get(i).equals(item.getUrl())) {
                playVideo = false;
            }
        }
        if (playVideo) {
            task.fragment.playVideo(item.getUrl(), true, item.getVideoId());

            // Resets the header for the new video: description hidden, see-more label restored,
            // and both thumb icons neutral until the like status returns.
            task.fragment.descriptionText.setVisibility(View.GONE);
            task.fragment.seeMoreText.setText(task.fragment.resources.getString(R.string.travel_see_more) + "...");
            task.fragment.loadingMore = false;
            task.fragment.titleText.setText(item.getTitle());
            task.fragment.descriptionText.setText(item.getDescription());
            task.fragment.dislikeCounter.setText(item.getTotalDislike());
            task.fragment.likeCounter.setText(item.getTotalLike());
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

                task.fragment.publishText.setText(task.fragment.resources.getString(R.string.travel_publish) + " " + date1 + " " + month + " " + year);

            } catch (ParseException e) {
                e.printStackTrace();
                task.fragment.publishText.setText("");
            }
            String views = TravelVideoFragment.formatCount ( item.getTotalView());
            task.fragment.viewsText.setText(views + " " + task.fragment.resources.getString(R.string.travel_view));

            task.fragment.featuredVideoId = item.getVideoId();
            task.fragment.likeButton.setImageResource(R.drawable.ic_thumbs_up);
            task.fragment.dislikeButton.setImageResource(R.drawable.ic_thumbs_down);

            // Like status is fetched only when loginStatus is exactly "1".
            if (task.fragment.loginStatus.equals(("1"))) {
                task.fragment.new VideoDetailsTask(item.getVideoId()).execute();
            }
        } else {
            Toast.makeText(task.fragment.getActivity().getApplicationContext(), task.fragment.resources.getString(R.string.unable_to_play_this_video), Toast.LENGTH_LONG).show();
        }



    }
}
