package com.albeto.app.screens;

import android.view.View;
import android.widget.AdapterView;

class CategorySpinnerListener implements AdapterView.OnItemSelectedListener {
	final Home_C3 home;
   	
   	CategorySpinnerListener(Home_C3 activity) {
   		this.home = activity;
   	}
    
   	@Override
   	public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {		
   		
   		// Position i indexes home.categories directly, so the spinner items must stay in that
   		// list's order. All spaces are removed from the stored id.
   		Home_C3.HomeCategory selectedCategory = home.categories.get(i);
   		home.selectedCategory = selectedCategory.getId();		
   		home.selectedCategory = home.selectedCategory.replace(" ", "");
   	}

   	@Override
   	public void onNothingSelected(AdapterView<?> parent) {
   		 
   	}
}
