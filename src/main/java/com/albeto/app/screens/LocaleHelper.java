/*
 * Saves a chosen language code in the default shared preferences under a single key and applies it
 * to a Context's configuration. setLocale reads the saved code, falling back to its argument, and
 * passes it to updateLocale. updateLocale saves it again, sets the JVM default Locale and
 * localizes the resources: on API 24 and above it returns a new configuration context, and below
 * that it updates the resources in place and returns the same context.
 */
package com.albeto.app.screens;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LocaleHelper {

    /**
     * The argument counts only when nothing is saved yet; for example, with "ms" saved,
     * setLocale(c, "en") still applies "ms".
     */
    public static Context setLocale(Context c, String language) {
        return updateLocale(c, getPersistedLanguage(c, language));
    }

    public static Context updateLocale(Context c, String language) {
        // Saving comes first, so later setLocale and getLanguage calls see this language.
        persistLanguage(c, language);

        // update the language after the language is changed
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResourcesApi24(c, language);
        }

        return updateResourcesLegacy(c, language);
    }

    private static String getPersistedLanguage(Context c, String defaultLanguage) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
        return preferences.getString("Locale.Helper.Selected.Language", defaultLanguage);
    }

    private static void persistLanguage(Context c, String language) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(c);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Locale.Helper.Selected.Language", language);
        editor.apply();
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResourcesApi24(Context c, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Configuration configuration = c.getResources().getConfiguration();

        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);

        // The localized resources belong to the returned Context, so callers must use it and not
        // the original.
        return c.createConfigurationContext(configuration);
    }

    @SuppressWarnings("deprecation")
    private static Context updateResourcesLegacy(Context c, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = c.getResources();

        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;

        // setLayoutDirection exists only from API 17, so older devices keep their current layout
        // direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLayoutDirection(locale);
        }

        // updateConfiguration changes c's own resources, which is why c itself is returned.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return c;
    }

    /**
     * Returns the saved code, or the current default locale's language when none is saved; because
     * the update methods also set the default Locale, the two agree once a language has been
     * applied.
     */
    public static String getLanguage(Context c){
        return getPersistedLanguage(c, Locale.getDefault().getLanguage());
    }
}
