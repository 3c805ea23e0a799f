/*
 * Button handler for a language selection dialog that cancels the dialog it belongs to when
 * pressed.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class DialogCancelListener6 implements DialogInterface.OnClickListener{
  final Language_Selection selection;
    
  DialogCancelListener6(Language_Selection selection){
    this.selection = selection;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
      dialog.cancel();
  }
}
