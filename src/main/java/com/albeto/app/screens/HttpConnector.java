package com.albeto.app.screens;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens a GET connection for the review fragments' guide requests. Returns the connected
 * HttpURLConnection, or a String starting with "Error" when the connection cannot be made.
 */
class HttpConnector {

    static Object openConnection(String url) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod("GET");
            con.connect();
            return con;
        } catch (IOException e) {
            return "Error " + e.getMessage();
        }
    }
}
