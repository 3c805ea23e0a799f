/*
 * Shows a swipeable full-screen pager over the image URLs passed in the intent, starting at the
 * given position, with a row of thumbnails built from the thumbnail URLs. Each thumbnail gets a
 * click listener carrying its index. The back and exit buttons get their own listeners. The
 * adapter reads the imageUrls field each time it is asked, so that field must hold the intent's
 * list before setAdapter runs, which onCreate ensures.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Full-screen pager over review images with a row of tappable thumbnails below. The launching
 * intent supplies "image_url", "thumbnail_url", "title", "date" and "position".
 */
public class SliderImage_Activity extends AppCompatActivity {
    Context context;
    ViewPager viewPager;
    private LinearLayout container;
    /**
     * Empty at construction; onCreate replaces both lists with the intent's lists.
     */
    ArrayList<String> imageUrls = new ArrayList<>();
    ArrayList<String> thumbnailUrls = new ArrayList<>();

    public class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Read live from the outer field, so the page count matches the list onCreate loaded.
            return imageUrls.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a fragment built from the URL at the same index.
            return SliderImage_Travel_Owner.OwnerImageFragment.newInstance(imageUrls.get(position));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_slider);

        context = this;
        Intent intent = getIntent();
        // The pager uses image_url and the thumbnails use thumbnail_url; the two lists are read
        // separately.
        imageUrls = intent.getStringArrayListExtra("image_url");
        thumbnailUrls = intent.getStringArrayListExtra("thumbnail_url");
        Bundle extras = intent.getExtras();

        viewPager = findViewById(R.id.view_pager);
        container = findViewById(R.id.container);
        ((TextView) findViewById(R.id.txttitle)).setText(extras.getString("title"));
        ((TextView) findViewById(R.id.txtdate)).setText(extras.getString("date"));

        viewPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager()));
        // The page is selected after the adapter is set, so the position refers to the loaded
        // list.
        viewPager.setCurrentItem(extras.getInt("position"));

        // Thumbnail index i goes to the listener, so a tap reports the same index the pager uses
        // when the two lists are in the same order.
        for (int i = 0; i < thumbnailUrls.size(); ++i) {
            View view = getLayoutInflater().inflate(R.layout.imageslider_item_image, null);
            ImageView img = view.findViewById(R.id.img_thumb);
            img.setOnClickListener(new SliderPageClickListener(this, i));
            com.squareup.picasso.RequestCreator b = com.squareup.picasso.Picasso.with(this).load(thumbnailUrls.get(i));
            // fit waits for the ImageView's size, and centerCrop fills it. The placeholder shows
            // while loading, and the error drawable shows if loading fails.
            b.fit();
            b.centerCrop();
            b.placeholder(R.drawable.img_placeholder);
            b.error(R.drawable.progress_animation);
            b.into(img);
            container.addView(view);
        }

        findViewById(R.id.btnBack).setOnClickListener(new SliderCloseListener(this));
        findViewById(R.id.btnExit).setOnClickListener(new OpenHomeClickListener2(this));
    }
}
