/*
 * Shows a hotel's facilities as a two-column grid of images with names. newInstance stores the
 * hotel JSON in the arguments, onCreate copies it to json, and onCreateView finds the views, loads
 * the localized resources and calls parseFacilities. parseFacilities rebuilds items from that JSON
 * and attaches a new FacilityAdapter. The adapter loads each image with Picasso and sizes every
 * cell from a screen width saved in preferences.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelFacilitiesFragment extends Fragment{
    String json;
    RecyclerView facilitiesList;
    TextView messageText;
    LinearLayout noItemLayout;
    String language;
  Context localizedContext;
 Resources resources;
 
    ArrayList<FacilityItem> items = new ArrayList<FacilityItem>();
    
  /**
   * Arguments are kept when the fragment is recreated, so the JSON travels in the Bundle rather
   * than in a field.
   */
  public static HotelFacilitiesFragment newInstance(String JSON) {
        
        HotelFacilitiesFragment fragment = new HotelFacilitiesFragment();
        Bundle args = new Bundle();        
        args.putString("JSON_HOTELDETAILS", JSON);
        
        fragment.setArguments(args);
        return fragment;
  }
    
    /**
     * Reads json, facilitiesList, messageText, noItemLayout and resources, so it must run after
     * onCreateView has set them.
     */
    public void parseFacilities(){
        try {            
            JSONObject jObj = new JSONObject(json);
            
            JSONArray arr1 = null;
            
            // The array comes from "result" when that key exists and from "facility" otherwise; if
            // the chosen key holds no array, JSONException jumps to the catch before items is
            // cleared.
            if (jObj.has("result")) {
              arr1 = jObj.getJSONArray("result");
            }
            else
            {
              arr1 = jObj.getJSONArray("facility");
            }           
           
            // Cleared before refilling so a second call does not duplicate entries.
            items.clear();
            for (int i = 0; i < arr1.length(); i++) {  
                JSONObject obj = arr1.getJSONObject(i);  
                FacilityItem item = new FacilityItem();    
                
                // Each entry needs both feature_img and name; a missing key throws, ending the
                // loop and keeping only the entries added before it.
                String featureImg = obj.getString("feature_img");
                String name = obj.getString("name");
                
                item.setImageUrl(featureImg);
                item.setName(name);
                items.add(item);
            }
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // Runs even after a parse error, so the grid shows whatever entries were parsed.
        FacilityAdapter adapter = new FacilityAdapter(getActivity(), items);
        facilitiesList.setAdapter(adapter);
        facilitiesList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // An empty array or a failure before the first entry leaves items empty and shows the
        // no-item panel.
        if(items.size() == 0){
          
          // Shows the same no_facilities text set in onCreateView.
          messageText.setText(resources.getString(R.string.no_facilities));
          noItemLayout.setVisibility(View.VISIBLE);
        }else{
      noItemLayout.setVisibility(View.GONE);
    }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            json = getArguments().getString("JSON_HOTELDETAILS");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment       
        
        View rootView = inflater.inflate(R.layout.hotel_details_facilities_frag, container, false);
        
        facilitiesList = rootView.findViewById(R.id.rv_facilities);        
        messageText = rootView.findViewById(R.id.txtMessage);   
        noItemLayout = rootView.findViewById(R.id.no_item_layout);
        
        // The language defaults to "en" when none is stored; resources comes from a context
        // updated to that locale, so the message text follows it.
        SharedPreferences prefsLang = getActivity().getSharedPreferences("LanguageChoices",Context.MODE_PRIVATE);  
    language = prefsLang.getString("language", "en");
    LocaleHelper.getLanguage(getActivity()).equalsIgnoreCase(language);
    localizedContext = LocaleHelper.updateLocale(getActivity(), language); 
    resources = localizedContext.getResources();
    
    messageText.setText(resources.getString(R.string.no_facilities));
        
        parseFacilities();
                
        return rootView;
    }
    
    public class FacilityAdapter extends RecyclerView.Adapter<FacilityAdapter.FacilityViewHolder> {
        
        ArrayList<FacilityItem> items;
        Context context;
        
        public FacilityAdapter(Context context, ArrayList<FacilityItem> items){
            this.context = context;
            this.items = items;
            
        }

        @Override
        public void onBindViewHolder(FacilityViewHolder viewHolder, int position) {
            FacilityItem item = items.get(position);            
            // Only spaces are escaped: "img/pool area.png" becomes "img/pool%20area.png", and
            // other characters pass through unchanged.
            String imageuri = item.getImageUrl().replace(" ", "%20");    
      System.out.println(" jfhskjfhksjhfksfs " + imageuri);
            // fit and centerCrop scale the image to the ImageView's bounds; the placeholder shows
            // while loading and progress_animation if the load fails.
            com.squareup.picasso.RequestCreator requestCreator = com.squareup.picasso.Picasso.with(getActivity()).load(imageuri);
            requestCreator.fit();        
            requestCreator.centerCrop();      
            requestCreator.placeholder(R.drawable.img_placeholder);
            requestCreator.error(R.drawable.progress_animation);
            requestCreator.into(viewHolder.image);
            
            viewHolder.nameText.setText(item.getName());   
            
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public FacilityViewHolder onCreateViewHolder(ViewGroup parent,
                int viewType) {              
                View v = LayoutInflater.from(context).inflate(R.layout.cardview_hotel_details_facilities, parent, false);
                return new FacilityViewHolder(v);

        }
        
        /**
         * Each holder makes its image square at 60% of half the saved screen width, matching the
         * two-column grid.
         */
        public class FacilityViewHolder extends RecyclerView.ViewHolder {
          ImageView image;
        TextView nameText;   
        
      public FacilityViewHolder(View itemView) {
                super(itemView);  
                
                image = itemView.findViewById(R.id.img_item);                
                nameText = itemView.findViewById(R.id.txtName);
                
                SharedPreferences prefs = context.getSharedPreferences("ScreenResolution", Context.MODE_PRIVATE);
          // 700 is used when no width was saved.
          int width = prefs.getInt("Width", 700);   
          
          ViewGroup.LayoutParams params = image.getLayoutParams();
          // The integer halving comes first: width 700 gives 350 and then 210 px, and width 701
          // also halves to 350, so it gives 210 too.
          int imageWidth = (int) ((width / 2) * 0.6);
          params.width = imageWidth;
          params.height = imageWidth;  
          
          image.setAdjustViewBounds(true);
          image.setLayoutParams(params);        
                   
            }            
        }
        
    }
    
    /**
     * Holds one facility's image URL and name; parseFacilities fills it and the adapter reads it.
     */
    public class FacilityItem {

        String imageUrl;
        String name;
        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }
        
        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setName(String name) {
            this.name = name;
        }
        
    }
}
