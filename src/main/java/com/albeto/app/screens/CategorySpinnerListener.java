package com.albeto.app.screens;

import android.view.View;
import android.widget.AdapterView;

class CategorySpinnerListener implements AdapterView.OnItemSelectedListener {
	final Home_C3 home;
   	
   	CategorySpinnerListener(Home_C3 activity) {
   		this.home = activity;
   	}
    
   	@Override
   	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {		
   		
   		// position indexes home.categories directly, so the spinner items must stay in that
   		// list's order. All spaces are removed from the stored id.
   		Home_C3.HomeCategory selectedCategory = home.categories.get(position);
   		home.selectedCategory = selectedCategory.getId();		
   		home.selectedCategory = home.selectedCategory.replace(" ", "");
   	}

   	@Override
   	public void onNothingSelected(AdapterView<?> parent) {
   		 
   	}
}
