/*
 * Shows a place's photos in two grids: owner albums parsed from the travel JSON and review images
 * parsed from the hotel JSON. onCreate reads both JSON strings from the arguments. onCreateView
 * loads theme and language preferences, builds localized Resources, finds the views and calls
 * loadGallery when travel JSON is present. loadGallery fills albums, binds them to a two-column
 * grid, then starts ReviewLoadTask, which parses reviews in the background, downloads each review
 * image to measure it and binds a three-column staggered grid when done. The empty layout stays
 * visible only when both lists end up empty.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelPhotoFragment extends Fragment {

    /**
     * Defaults to empty so that onCreateView skips loadGallery when no arguments were set.
     */
    String travelJson = "";
    /**
     * Parsed by ReviewLoadTask in the background; it is null only when there were no arguments,
     * and in that case loadGallery never runs.
     */
    String hotelJson;
    String placeName;
    RecyclerView ownerRecycler;
    RecyclerView userRecycler;
    /**
     * Owner albums, cleared and refilled by loadGallery and shown through OwnerAlbumAdapter.
     */
    ArrayList<OwnerAlbum> albums = new ArrayList<>();
    /**
     * Review images filled by ReviewLoadTask in the background and read by ReviewImageAdapter
     * after onPostExecute.
     */
    ArrayList<ReviewEntry> reviews = new ArrayList<>();
    /**
     * Collects each review image path; ReviewLoadTask appends to it without clearing, unlike
     * reviews.
     */
    ArrayList<String> imageUrls = new ArrayList<>();
    ArrayList<String> descriptions = new ArrayList<>();
    TextView messageView;
    LinearLayout emptyLayout;
    /**
     * The theme strings here are read from AppColorTheme in onCreateView, each defaulting to the
     * string "null".
     */
    String toolbarColor;
    String primaryColor;
    String secondaryColor;
    String buttonColor;
    String titleColor;
    String iconColor;
    String navTopColor;
    String dashboardColor;
    String logo;
    String tertiaryColor;
    /**
     * Read from the same preferences, with a default of 0.
     */
    int transparency;
    String pageTitle;
    String language;
    /**
     * Context returned by LocaleHelper.updateLocale for the stored language; resources is taken
     * from it and used for the no-result text.
     */
    Context themedContext;
    Resources resources;

    public TravelPhotoFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the three strings under the keys that onCreate reads back; as fragment arguments they
     * are kept when the fragment is recreated.
     */
    public static TravelPhotoFragment newInstance(String param1, String param2, String param3) {
        TravelPhotoFragment fragment = new TravelPhotoFragment();
        Bundle args = new Bundle();
        args.putString("JSONTRAVELDETAILS",param1);
        args.putString("JSON_HOTELDETAILS",param2);
        args.putString("PLACE_NAME", param3);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Parses travelJson into albums and binds them. It must run after onCreateView has found
     * emptyLayout, messageView and ownerRecycler. A missing key or malformed JSON is caught, which
     * keeps the albums added before the failure, and binding and the review task still run.
     */
    public void loadGallery() {
        try {
            JSONObject jsonObject = new JSONObject(travelJson);
            // Cleared first so that a repeated call does not duplicate albums.
            albums.clear();
            pageTitle = jsonObject.getString("ctitle");
            JSONArray array = jsonObject.getJSONArray("gallery");
            // An empty gallery shows the no-result message for now; onPostExecute decides again
            // once the reviews are known.
            if (array.length() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                messageView.setText(resources.getString(R.string.no_result));
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
            for (int i = 0; i <array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                OwnerAlbum album = new OwnerAlbum();
                String folderTitle = object.getString("folder_title");
                String folderName = object.getString("folder_name");
                String folderImage = object.getString("folder_img");
                ArrayList<String> images = new ArrayList<>();
                JSONArray imageArray = object.getJSONArray("img");
                for (int imageIndex= 0; imageIndex <imageArray.length(); imageIndex++) {
                    images.add(imageArray.getString(imageIndex));
                }
                album.setImage(folderImage);
                album.setName(folderName);
                album.setTitle(folderTitle);
                album.setImages(images);
                albums.add(album);
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }
        // Bound after the try block so the grid is set even when parsing stopped part-way.
        OwnerAlbumAdapter adapter = new OwnerAlbumAdapter(getActivity(), albums);
        ownerRecycler.setAdapter(adapter);
        // Two columns; OwnerAlbumHolder sizes each image to about half of the stored screen width.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),2);
        ownerRecycler.setLayoutManager(layoutManager);
        // Started only after albums is filled, because onPostExecute checks albums.size() for the
        // empty state.
        ReviewLoadTask task = new ReviewLoadTask();
        task.execute();
    }

    /**
     * Binds each OwnerAlbum to a card that shows its first image and its title; a click on the
     * card goes to a SliderImageClickListener built for that album.
     */
    public class OwnerAlbumAdapter extends RecyclerView.Adapter<OwnerAlbumAdapter.OwnerAlbumHolder> {
        final TravelPhotoFragment photoFragment = TravelPhotoFragment.this;
        Context context;
        ArrayList<OwnerAlbum> albums;

        public OwnerAlbumAdapter(Context context, ArrayList<OwnerAlbum> albums) {
            this.context=context;
            this.albums = albums;
        }

        @Override
        public void onBindViewHolder(OwnerAlbumHolder holder, int position) {
            OwnerAlbum album = albums.get(position);
            // Uses the first entry of the album's img array rather than folder_img, so each album
            // needs at least one image.
            com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(getActivity()).load(album.getImages().get(0));
            // fit with centerCrop scales the image to fill the ImageView's measured size and crops
            // the overflow.
            request.fit();
            request.centerCrop();
            request.placeholder(R.drawable.img_placeholder);
            request.into(holder.image);
            holder.name.setText(album.getTitle());
            // The listener is replaced on every bind, so a recycled holder reports clicks for the
            // album it currently shows.
            holder.setListener(new SliderImageClickListener(this, album));

        }

        @Override
        public int getItemCount() {
            return albums.size();
        }

        @Override
        public OwnerAlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.cardview_travel_owner_album,parent,false);
            return new OwnerAlbumHolder(view);
        }

        public class OwnerAlbumHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView image;
            TextView name;
            SelectionListener listener;

            public OwnerAlbumHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.img_item);
                name = itemView.findViewById(R.id.txtName);

                 // The width comes from the ScreenResolution preferences and defaults to 700 px
                 // when it is absent.
                 SharedPreferences sharedPreferences=context.getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
        int displayWidth = sharedPreferences.getInt("Width",700);
        ViewGroup.LayoutParams params = image.getLayoutParams();
        // Integer division happens before scaling: for a width of 700, 700/2 = 350, giving 322 px
        // wide and 245 px high; 701 gives the same result.
        params.width = (int) (displayWidth/2 * 0.92) ;
        params.height = (int) (displayWidth/2 * 0.7) ;
       image.setAdjustViewBounds(true);
        image.setLayoutParams(params);
                // The whole card is clickable; onClick passes the layout position to the listener
                // that onBindViewHolder sets.
                itemView.setOnClickListener(this);
            }

            public void setListener(SelectionListener listener) {
                this.listener = listener;
            }

            @Override
            public void onClick(View view) {
                listener.onSelected(getLayoutPosition());

            }
        }
    }

    /**
     * Parses review_details from hotelJson on a background thread, then binds the review grid on
     * the main thread.
     */
    public class ReviewLoadTask extends AsyncTask<String, String, String> {
        /**
         * Set to true when an image download throws an IOException; the entry is still added with
         * its fallback size.
         */
        boolean loadFailed = false;

        @Override
        protected String doInBackground(String... strings) {
            try {

                JSONObject masterObject = new JSONObject(hotelJson);
                JSONObject object = masterObject.getJSONObject("review_details");
                // Reviews are stored as an object keyed "0" to count-1 rather than as an array, so
                // count drives the loop and each key is built from the index.
                int count = object.getInt("count");
                // Cleared before refilling so that a rerun does not duplicate entries.
                reviews.clear();
                for (int i = 0; i< count; i++) {
                    JSONObject innerObject = object.getJSONObject(i + "");
                    String firstName = innerObject.getString("firstname");
                    String imageUrl = innerObject.getString("image_url");
                    ArrayList<String> urls = new ArrayList<>();
                    // The strings "null" and "none" both mean no images, so no ReviewEntry is made
                    // for that review; any other value is read again as an array.
                    if (imageUrl.equals("null")) {
                        urls.add("null");
                    } else if (imageUrl.equals("none")) {
                        urls.add("null");
                    } else {

                        JSONArray array = innerObject.getJSONArray("image_url");
                        for (int innerIndex = 0; innerIndex < array.length(); innerIndex++) {
                            String imgStr = array.getString(innerIndex);
                            ReviewEntry entry = new ReviewEntry();
                            imageUrls.add(imgStr);
                            // The fallback of 40 wide by 100 high is kept only if the URL cannot
                            // be built. Once it is built, the size becomes 80 by 150 until a
                            // successful decode replaces it with the real pixel size.
                            int height = 100;
                            int width = 40;
                            try {
                                // The stored image path is relative and is appended to this base.
                                URL url = new URL("https://storage.example" + imgStr);
                                height = 150;
                                width = 80;
                                try {
                                    // Download the image to read its real size
                                    InputStream in = url.openConnection().getInputStream();
                                    try {
                                        // decodeStream returns null for data it cannot decode, and
                                        // in that case the current fallback size stays.
                                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                                        if (bitmap != null) {
                                            width = bitmap.getWidth();
                                            height = bitmap.getHeight();
                                        }
                                    } finally {
                                        in.close();
                                    }
                                } catch (IOException e) {
                                    loadFailed = true;
                                    e.printStackTrace();
                                }

                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            // Each image of a review appends the same description text to
                            // descriptions, while the entry itself carries firstname as its
                            // description.
                            String cname = innerObject.getString("description");
                            descriptions.add(cname);
                            entry.setHeight(height);
                            entry.setWidth(width);
                            entry.setImageUrl(imgStr);
                            entry.setDescription(firstName);
                            reviews.add(entry);
                            urls.add(imgStr);
                        }
                    }
                    // thumbnail_url follows the same "null"/"none" rule as image_url.
                    String thumbnail = innerObject.getString("thumbnail_url");

                    ArrayList<String> urls2 = new ArrayList<>();
                    if (thumbnail.equals("null")) {
                        urls2.add("null");
                    } else if (thumbnail.equals("none")) {
                        urls2.add("null");
                    } else {
                        JSONArray array = innerObject.getJSONArray("thumbnail_url");
                        for (int innerIndex = 0; innerIndex< array.length(); innerIndex++) {
                            urls2.add(array.getString(innerIndex));
                        }

                    }
                }

            } catch (JSONException e) {
                // A JSON error stops parsing, and the reviews added so far are still shown by
                // onPostExecute.
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            ReviewImageAdapter adapter = new ReviewImageAdapter(getActivity(), reviews);
            userRecycler.setAdapter(adapter);
            // Three columns, each a third of the screen wide, with heights taken from each image's
            // aspect ratio, so rows may differ in height.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);
            userRecycler.setLayoutManager(layoutManager);
            // Hides the empty layout if either list has items, overriding the choice loadGallery
            // made from the gallery alone.
            if (reviews.size() == 0 && albums.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One review image: its relative path, its pixel size from the download (or the fallback), and
     * the reviewer's first name as its description.
     */
    public class ReviewEntry {
        String imageUrl;
        int width;
        int height;
        String description;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getHeight() {
            return height;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getWidth() {
            return width;
        }
    }

    /**
     * One gallery folder: folder_title as title, folder_name as name, folder_img as image and the
     * img paths as images.
     */
    public class OwnerAlbum {
        String title;
        String name;
        String image;
        ArrayList<String> images;

        public String getTitle() {
            return title;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public ArrayList<String> getImages() {
            return images;
        }

        public void setImages(ArrayList<String> images) {
            this.images = images;
        }
    }

    /**
     * Shows each ReviewEntry as an image a third of the stored screen width wide with its aspect
     * ratio kept, and opens the slider at that position when the image is clicked.
     */
    public class ReviewImageAdapter extends RecyclerView.Adapter<ReviewImageAdapter.ReviewImageHolder>{
        Context context;
        final TravelPhotoFragment fragment = TravelPhotoFragment.this;
        ArrayList<ReviewEntry> reviews;

        public ReviewImageAdapter(Context context, ArrayList<ReviewEntry> reviews) {
            this.context = context;
            this.reviews= reviews;
        }

        @Override
        public void onBindViewHolder(ReviewImageHolder holder, int position) {
            ReviewEntry entry = reviews.get(position);
            SharedPreferences sharedPreferences=context.getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
            // Same ScreenResolution width as the album cards, defaulting to 700 px.
            int displayWidth = sharedPreferences.getInt("Width",700);
            ViewGroup.LayoutParams params = holder.image.getLayoutParams();

            // With a width of 700 each column is 233 px, and an 80x150 entry then gets 233*150/80,
            // truncated to 436 px high.
            params.width = displayWidth/3 ;
            // Keep the image's aspect ratio
            params.height =  (int)(params.width*((double)entry.getHeight()/(double)entry.getWidth())) ;
            System.out.println("dfjsfsiwref "+ params.width + " "+ params.height);
            holder.image.setLayoutParams(params);
            // The same base prefix used when measuring is put in front of the stored path.
            com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(getActivity()).load("https://storage.example"+entry.getImageUrl());
            request.fit();
            request.centerCrop();
            request.placeholder(R.drawable.img_placeholder);
            request.into(holder.image);
            holder.image.setAdjustViewBounds(true);
            // A new listener with the current position is set on every bind, so a recycled view
            // opens the right image.
            holder.image.setOnClickListener(new SliderImageOpenListener(this, position));

        }

        @Override
        public int getItemCount() {
            return reviews.size();
        }

        @Override
        public ReviewImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.cardview_travel_user_image, parent, false);
            return new ReviewImageHolder(view);

        }

        public class ReviewImageHolder extends RecyclerView.ViewHolder {

            ImageView image;


            public ReviewImageHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.image_review);
            }
        }
    }

    /**
     * Copies the arguments into fields; travelJson and hotelJson default to empty when their keys
     * are missing, and placeName to null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            travelJson = getArguments().getString("JSONTRAVELDETAILS","");
            hotelJson =  getArguments().getString("JSON_HOTELDETAILS","");
            placeName = getArguments().getString("PLACE_NAME");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The theme values are read again each time the view is created.
        SharedPreferences sharedPrefs = getActivity().getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primaryColor = sharedPrefs.getString("primary", "null");
        secondaryColor = sharedPrefs.getString("secondary", "null");
        tertiaryColor = sharedPrefs.getString("tertiary", "null");
        buttonColor = sharedPrefs.getString("button", "null");
        titleColor = sharedPrefs.getString("title", "null");
        dashboardColor = sharedPrefs.getString("dashboard", "null");
        navTopColor = sharedPrefs.getString("nav_top", "null");
        logo = sharedPrefs.getString("logo", "null");
        iconColor = sharedPrefs.getString("icon", "null");
        toolbarColor = sharedPrefs.getString("toolbar", "null");
        transparency = sharedPrefs.getInt("transparent", 0);
        SharedPreferences languagePrefs = getActivity().getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
        language = languagePrefs.getString("language", "en");

        LocaleHelper.getLanguage(getActivity()).equalsIgnoreCase(language);

        // Strings are looked up through this context so that they follow the stored language
        // choice, which defaults to "en".
        themedContext = LocaleHelper.updateLocale(getActivity(),language);
        resources = themedContext.getResources();

        View view = inflater.inflate(R.layout.travel_details_photo_frag, container, false);
        ownerRecycler = view.findViewById(R.id.rv_owner);
        userRecycler = view.findViewById(R.id.rv_user);
        emptyLayout = view.findViewById(R.id.no_item_layout);
        messageView = view.findViewById(R.id.txtMessage);
        // Set up front so the empty layout has text even when loadGallery is skipped.
        messageView.setText(resources.getString(R.string.no_result));
        // The views must be found before loadGallery, which writes to them; with no travel JSON
        // nothing loads and the empty layout keeps its visibility from the layout file.
        if (!travelJson.equals("")) {
            loadGallery();
        }
        return view;
    }
}
