/*
 * Reads the login form and either flags an empty field or starts the login task with the entered
 * username and password.
 */
package com.albeto.app.screens;

import android.view.View;

class LoginClickListener3 implements View.OnClickListener {
    final LoginPage loginPage;
    LoginClickListener3(LoginPage loginPage){
        this.loginPage = loginPage;
    }

    @Override
    public void onClick(View v) {
        loginPage.password = loginPage.passwordInput.getText().toString();
        loginPage.username = loginPage.usernameInput.getText().toString();
        // Only the username is trimmed. A password with spaces is sent as typed.
        loginPage.username = loginPage.username.trim();

        // When both fields are empty, only the username error is set. For example, username "  "
        // and password "" trims to "" and shows just the username error.
        if (loginPage.username.equals("") | loginPage.password.equals("")){
            if(loginPage.username.equals("")){
                loginPage.usernameInput.setError("Please fill in your username");
            }else{
                loginPage.passwordInput.setError("Please fill in your password");
            }
        }else {
            loginPage.new LoginTask(loginPage.username, loginPage.password).execute();
        }
    }
}
