package com.albeto.app.screens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import backend.Backend;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the app's tests: the backend stand-in runs, from its seed data at each test, and screens are
 * driven as a user would, with the main looper and the app's background tasks left to run until what the
 * test waits for has happened.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Rule
    public final Backend backend = new Backend();

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts a screen with the Intent its real starter sends, and lets its start-up tasks run. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent.setClass(context(), screen)).setup().get();
        settle();
        return activity;
    }

    /** Runs the looper and background tasks until the condition holds (at most 15 s). */
    protected static boolean waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Lets what is running now finish: the looper goes idle and stays idle for a moment. */
    protected static void settle() {
        long[] idleSince = {System.currentTimeMillis()};
        waitFor(() -> {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                idleSince[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - idleSince[0] > 400;
        });
    }

    /** The next screen the activity started, waiting for it. */
    protected static Intent next(Activity activity) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        settle();
    }

    /** Taps the day as the user does: turns the calendar to its month and taps its cell (cells of other months ignore a tap). */
    protected static void tap(MaterialCalendarView calendar, Calendar day) {
        calendar.setCurrentDate(day);
        settle();
        for (View cell : calendar.getTouchables()) {
            if (cell instanceof CheckedTextView && ((TextView) cell).getText().toString().equals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)))) {
                cell.performClick();
            }
        }
        settle();
    }

    /** What the stand-in stored, or null. */
    protected static JSONObject stored(String collection, String key, String value) {
        try {
            String json = Backend.find(collection, key, value);
            return json == null ? null : new JSONObject(json);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs in as LoginPage does on success: the agent key the backend gives and the login status. */
    protected static String signIn(String email, String password) throws Exception {
        JSONObject reply = new JSONObject(Backend.call(context().getString(R.string.app_url_api_hotelaccess) + "?form=login&dev=1",
                "&username=" + email + "&password=" + password));
        String agent = reply.getJSONObject("result").getString("agent");
        context().getSharedPreferences("LoginItemUser", 0).edit().putString("agent", agent).putString("fromfb", "no").commit();
        new LoginPage().saveLoginValue(context(), "status", "1");
        return agent;
    }
}
