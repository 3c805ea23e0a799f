/*
 * Click handler that opens Register_Activity, building the Intent from the holder's context and
 * starting it from the Home_C3 the holder refers to.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class RegisterClickListener3 implements View.OnClickListener {
    final Home_C3.HomeRequestHolder host;

    RegisterClickListener3(Home_C3.HomeRequestHolder homeRequestHolder) {
        this.host = homeRequestHolder;
    }

    @Override
    public void onClick(View view) {
        this.host.home.startActivity(new Intent(this.host.context, Register_Activity.class));
    }
}
