/*
 * Drives the app's launch path end to end: each test starts Splashscreen from the package's
 * launcher intent. One test checks the settings the splash writes to shared preferences, and the
 * other follows its handover to Home_C3 and checks that screen's drawer. Opening activities,
 * reading the next started intent and polling come from the AppTest helpers.
 */
package com.albeto.app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.junit.Test;

/** The app's start: the launcher intent opens Splashscreen, which stores the settings and lands on Home_C3. */
public class StartTest extends AppTest {

    /**
     * Uses the launcher intent that the package manager resolves, so the test starts the same
     * activity the device's launcher would.
     */
    private static Splashscreen launch() {
        return open(Splashscreen.class, context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()));
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    private static SharedPreferences prefs(String name) {
        return context().getSharedPreferences(name, 0);
    }

    @Test
    public void splashStoresTheCompanySettingsAndTheDefaults() {
        launch();
        // Waits until use_cs_cart exists before reading any value, so the reads below don't race
        // the splash's writes.
        assertTrue(waitFor(() -> prefs("AppColorTheme").contains("use_cs_cart")));
        assertTrue(prefs("AppColorTheme").getBoolean("use_cs_cart", false));
        assertEquals("3", prefs("AppCompanyID").getString("COMPANY_ID", null));
        assertEquals("en", prefs("LanguageChoices").getString("language", null));
        assertTrue(prefs("ScreenResolution").getInt("Width", 0) > 0);
    }

    @Test
    public void aGuestLandsOnHomeWithTheGuestMenu() {
        // next returns the intent the splash started; it is checked for Home_C3 and then used to
        // open that screen.
        Intent home = next(launch());
        assertEquals(Home_C3.class.getName(), home.getComponent().getClassName());
        Home_C3 screen = open(Home_C3.class, home);
        RecyclerView drawer = screen.findViewById(R.id.rv_drawer);
        // Without a sign-in, the drawer's row count must equal the length of the NotSignInItem
        // array.
        assertEquals(Arrays.asList(context().getResources().getStringArray(R.array.NotSignInItem)).size(), drawer.getAdapter().getItemCount());
    }
}
