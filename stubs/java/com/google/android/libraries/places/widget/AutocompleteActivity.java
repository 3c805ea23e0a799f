// Stand-in for the Google Places SDK's autocomplete screen. A search field and a list: each change of the
// text asks the Places web service (maps.googleapis.com place/autocomplete, with the key given to
// Places.initialize) for predictions; picking one fetches its details (place/details) and returns the Place.
// A test may instead hand in the place to answer with (handPlace). Failures answer RESULT_ERROR.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class AutocompleteActivity extends Activity {

    public static final int RESULT_ERROR = 2;
    static final String SERVICE = "https://maps.googleapis.com/maps/api/place/";

    private static Place handed;

    private final List<String> placeIds = new ArrayList<>();
    private ArrayAdapter<String> descriptions;
    private int query;

    /** For tests: the next autocomplete screen answers with this place at once. */
    public static synchronized void handPlace(Place place) {
        handed = place;
    }

    private static synchronized Place takeHanded() {
        Place place = handed;
        handed = null;
        return place;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A handed place is taken and cleared, so only the next opening answers with it, and it
        // answers before any layout is built; the SDK's own screen has no such test hook.
        Place place = takeHanded();
        if (place != null) {
            setResult(RESULT_OK, Autocomplete.toIntent(place));
            finish();
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(this);
        search.setHint("Search");
        search.setSingleLine(true);
        ListView list = new ListView(this);
        descriptions = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(descriptions);
        layout.addView(search);
        layout.addView(list);
        setContentView(layout);

        search.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                predict(s.toString().trim());
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> choose(placeIds.get(position)));
    }

    private void predict(final String input) {
        final int mine = ++query;
        if (input.isEmpty()) {
            show(mine, new ArrayList<String>(), new ArrayList<String>());
            return;
        }
        new Thread(() -> {
            try {
                // Of the caller's intent, only the country extra is read here, while the SDK's
                // screen also applies filters such as location bias and type filter.
                String country = getIntent().getStringExtra(Autocomplete.COUNTRY);
                JSONObject json = get(SERVICE + "autocomplete/json?input=" + URLEncoder.encode(input, "UTF-8")
                        + (country == null ? "" : "&components=country:" + country) + "&key=" + Places.key());
                JSONArray predictions = json.optJSONArray("predictions");
                List<String> ids = new ArrayList<>(), texts = new ArrayList<>();
                for (int i = 0; predictions != null && i < predictions.length(); i++) {
                    JSONObject p = predictions.getJSONObject(i);
                    ids.add(p.getString("place_id"));
                    texts.add(p.optString("description"));
                }
                show(mine, ids, texts);
            } catch (Exception e) {
                fail(e);
            }
        }).start();
    }

    private void show(final int mine, final List<String> ids, final List<String> texts) {
        runOnUiThread(() -> {
            if (mine != query) return;
            placeIds.clear();
            placeIds.addAll(ids);
            descriptions.clear();
            descriptions.addAll(texts);
        });
    }

    private void choose(final String placeId) {
        new Thread(() -> {
            try {
                JSONObject result = get(SERVICE + "details/json?placeid=" + URLEncoder.encode(placeId, "UTF-8")
                        + "&key=" + Places.key()).getJSONObject("result");
                JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
                // Only the id, name, address and location are filled, whichever fields the caller
                // asked for; the SDK returns the Place with exactly the requested fields.
                final Place place = new Place(result.optString("place_id", placeId), result.optString("name"),
                        result.optString("formatted_address"), new LatLng(location.getDouble("lat"), location.getDouble("lng")));
                runOnUiThread(() -> {
                    setResult(RESULT_OK, Autocomplete.toIntent(place));
                    finish();
                });
            } catch (Exception e) {
                fail(e);
            }
        }).start();
    }

    private void fail(final Exception e) {
        runOnUiThread(() -> {
            // A failure returns its message as a string under Autocomplete.ERROR, where the SDK
            // returns a Status. A failed lookup while typing also ends the whole screen.
            setResult(RESULT_ERROR, new android.content.Intent().putExtra(Autocomplete.ERROR, String.valueOf(e.getMessage())));
            finish();
        });
    }

    private static JSONObject get(String url) throws Exception {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            String status = json.optString("status", "OK");
            if (!status.equals("OK") && !status.equals("ZERO_RESULTS")) throw new IllegalStateException(status);
            return json;
        } finally {
            connection.disconnect();
        }
    }
}
