/*
 * Shows a three-column grid of places loaded once per screen from the related-place API. onCreate
 * reads the request data and title from the extras and starts RelatedPlacesTask. That task builds
 * its query from the request data, the stored agent and the language, then refills the shared
 * places list on the main thread. PlaceGridAdapter binds each place's title and image; a tap opens
 * either another grid or Date_Selection with that place's request data.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The places related to one Date_Selection suggestion whose redirect is "searchlist", in a grid.
 * Extras: "related_places_json", the suggestion's request data, which filters the related-place
 * API as Date_Selection's own suggestions are filtered, and "page_title". A place that is itself a
 * "searchlist" opens another grid; any other opens Date_Selection with that place chosen, as the
 * home menu does.
 */
public class GridRelatedPlaces extends AppCompatActivity {

    Context context;
    /**
     * Stays "" when the extra is absent, and buildFilterQuery then receives the empty string.
     */
    String requestDataJson = "";
    /**
     * The adapter reads this list directly, and onPostExecute refills it in place.
     */
    ArrayList<JSONObject> places = new ArrayList<>();
    PlaceGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_related_places);
        context = this;

        // The extras can be missing, so the title and request data keep their empty defaults.
        Bundle bundle = getIntent().getExtras();
        String pageTitle = "";
        if (bundle != null) {
            requestDataJson = bundle.getString("related_places_json", "");
            pageTitle = bundle.getString("page_title", "");
        }
        ((TextView) findViewById(R.id.txtTitle)).setText(pageTitle);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView grid = findViewById(R.id.rv_places);
        // 3 columns.
        grid.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new PlaceGridAdapter();
        grid.setAdapter(adapter);

        // Started only from onCreate, so a recreated activity loads the grid again.
        new RelatedPlacesTask().execute();
    }

    /**
     * GET ?form=MiscApps&action=relatedPlace with the request data as filters, the agent when one
     * is stored and the chosen language.
     */
    public class RelatedPlacesTask extends AsyncTask<String, String, String> {
        ArrayList<JSONObject> found = new ArrayList<>();
        String errorMessage = "";
        String redirect = "";

        @Override
        protected String doInBackground(String... strings) {
            // The agent is the text "null" when none is stored; both "" and "null" leave the agent
            // out of the URL.
            String agent = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("agent", "null");
            // Defaults to "en", so "&lang=" is added unless the stored value is empty or "null".
            String language = getSharedPreferences("LanguageChoices", MODE_PRIVATE).getString("language", "en");
            // The filter query from the request data is appended straight after the action.
            String finalUrl = getResources().getString(R.string.app_url_api_hotel) + "?form=MiscApps&action=relatedPlace" + Date_Selection.buildFilterQuery(requestDataJson);
            if (!agent.equals("") && !agent.equals("null")) {
                finalUrl = finalUrl + "&agent=" + agent;
            }
            if (!language.isEmpty() && !language.equalsIgnoreCase("null")) {
                finalUrl = finalUrl + "&lang=" + language;
            }
            StringBuilder response = new StringBuilder();
            try {
                // Only spaces are escaped; the rest of the URL is sent exactly as built.
                HttpURLConnection con = (HttpURLConnection) new URL(finalUrl.replace(" ", "%20")).openConnection();
                try {
                    con.setRequestMethod("GET");
                    // getInputStream throws IOException on an error status, which lands in the
                    // catch below.
                    BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
                    try {
                        String line;
                        while ((line = in.readLine()) != null) {
                            response.append(line);
                        }
                    } finally {
                        in.close();
                    }
                } finally {
                    con.disconnect();
                }

                JSONObject root = new JSONObject(response.toString());
                // Any status other than OK reads result only when it is an object; get throws when
                // result is missing, and that becomes the shown error.
                if (root.getString("status").equals("OK")) {
                    JSONArray related = root.getJSONObject("result").getJSONArray("related_places");
                    for (int i = 0; i < related.length(); i++) {
                        found.add(related.getJSONObject(i));
                    }
                } else if (root.get("result") instanceof JSONObject) {
                    // redirect stays "" when the object has none.
                    redirect = root.getJSONObject("result").optString("redirect");
                }
            } catch (IOException | JSONException e) {
                // The body read so far follows the exception text, so a reply that is not JSON
                // appears in the dialog.
                errorMessage = e.getMessage() + response;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // An error shows a dialog and a "login" redirect runs the agent check; in every case
            // the grid below is still refreshed.
            if (!errorMessage.isEmpty()) {
                new AlertDialog.Builder(context).setMessage(errorMessage).setNegativeButton("OK", null).show();
            } else if (redirect.equals("login")) {
                new AgentChecker().check(context);
            }
            // Refilled even after an error, when found is empty, so any grid shown before is
            // cleared.
            places.clear();
            places.addAll(found);
            adapter.notifyDataSetChanged();
        }
    }

    public class PlaceGridAdapter extends RecyclerView.Adapter<PlaceGridAdapter.PlaceHolder> {

        public class PlaceHolder extends RecyclerView.ViewHolder {
            ImageView image;
            TextView title;

            public PlaceHolder(View v) {
                super(v);
                image = v.findViewById(R.id.img_place);
                title = v.findViewById(R.id.txtPlace);
            }
        }

        @Override
        public PlaceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PlaceHolder(LayoutInflater.from(context).inflate(R.layout.cv_related_place, parent, false));
        }

        @Override
        public void onBindViewHolder(PlaceHolder holder, int position) {
            // final so the click listener below can use it.
            final JSONObject place = places.get(position);
            holder.title.setText(place.optString("title"));
            // A place without img_url loads nothing, and cancelRequest stops a load begun for this
            // recycled view from later replacing the placeholder.
            if (!place.optString("img_url").isEmpty()) {
                RequestCreator image = Picasso.with(context).load(place.optString("img_url"));
                // fit sizes the image to the view and centerInside keeps all of it visible; a
                // failed load shows the progress drawable.
                image.fit();
                image.centerInside();
                image.placeholder(R.drawable.img_placeholder);
                image.error(R.drawable.progress_animation);
                image.into(holder.image);
            } else {
                Picasso.with(context).cancelRequest(holder.image);
                holder.image.setImageResource(R.drawable.img_placeholder);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // request_data may be absent, and every use below then falls back to "" or 0.
                    JSONObject requestData = place.optJSONObject("request_data");
                    Intent intent;
                    // A "searchlist" place opens another grid, with its nested request data as the
                    // filter.
                    if (place.optString("redirect").equals("searchlist")) {
                        intent = new Intent(context, GridRelatedPlaces.class);
                        intent.putExtra("related_places_json", requestData == null ? "" : requestData.toString());
                        intent.putExtra("page_title", place.optString("title"));
                    } else {
                        // chosen is true only for a non-zero latitude; for example 3.1 gives true,
                        // while no request data or latitude 0 gives false.
                        double latitude = requestData == null ? 0 : requestData.optDouble("latitude", 0);
                        intent = new Intent(context, Date_Selection.class);
                        intent.putExtra("chosen", latitude != 0);
                        intent.putExtra("latitude", latitude);
                        intent.putExtra("longitude", requestData == null ? 0 : requestData.optDouble("longitude", 0));
                        intent.putExtra("place", place.optString("title"));
                        intent.putExtra("request_data_json", requestData == null ? "" : requestData.toString());
                    }
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return places.size();
        }
    }
}
