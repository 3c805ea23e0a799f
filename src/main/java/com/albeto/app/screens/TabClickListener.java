/*
 * On click, marks the second of four tab buttons selected and the other three unselected through
 * Home_C3.setTabSelected, then starts a CategoryLoadTask that is given the result list and message
 * view.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

class TabClickListener implements View.OnClickListener{
  final Home_C3 home;
  final RecyclerView resultList;
  final TextView messageText;
  final Button tab1;
  final Button tab2;
  final Button tab3;
  final Button tab4;
    
  TabClickListener(Home_C3 home, Button tab1, Button tab2, Button tab3, Button tab4, RecyclerView resultList, TextView messageText){
    this.home =  home;
    this.tab1 = tab1;
    this.tab2 = tab2;
    this.tab3 = tab3;
    this.tab4 = tab4;
    this.resultList = resultList;
    this.messageText = messageText;
  }
  
  @Override
  public void onClick(View view){          
    home.setTabSelected(false, tab1);
    home.setTabSelected(true, tab2);
    home.setTabSelected(false, tab3);
    home.setTabSelected(false, tab4);
    
    String spCurrentLang = "english";
    
    // The language argument is the fixed text "english" rather than the stored language choice.
    home.new CategoryLoadTask(spCurrentLang, resultList, messageText).execute();
  }
}
