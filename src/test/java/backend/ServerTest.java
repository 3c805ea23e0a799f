/*
 * Checks the account rules of the test backend over HTTP, as the app sends them. Sign-in must
 * refuse both a wrong password and an unknown user with the same generic error. A newly registered
 * account must be able to sign in, pass the agent check and read back its profile. The backend
 * runs as a class rule, so both tests share one store loaded from the seed data.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;

/** The core rules of the backend stand-in: sign-in checks the password; a new account can sign in. */
public class ServerTest {
    @ClassRule
    public static final Backend BACKEND = new Backend();

    private static final String ACCESS = "https://api.example/access";

    @Test
    public void loginWithWrongPasswordOrUnknownUserFails() throws Exception {
        // A wrong password and an unknown address must get the same reply, so the message never
        // shows which of the two was wrong.
        for (String body : new String[]{"&username=aina@mail.example&password=wrong-one",
                "&username=nobody@mail.example&password=aina12345"}) {
            JSONObject reply = new JSONObject(Backend.call(ACCESS + "?form=login&dev=1&lang=en", body));
            assertEquals("ERR", reply.getString("status"));
            assertEquals("Invalid email or password.", reply.getString("message"));
        }
    }

    @Test
    public void registeredAccountCanLogIn() throws Exception {
        // The nano-time stamp makes the address new on each run, so registration cannot clash with
        // a seed user or an account the other test left in the shared store.
        String email = "new" + System.nanoTime() + "@mail.example";
        // In form encoding an unescaped plus is a space: Siti+Noor arrives as two words, and +60
        // arrives with a space in front, which the profile check below expects to hold as just 60.
        JSONObject signUp = new JSONObject(Backend.call(ACCESS + "?form=register&lang=en",
                "&full_name=Siti+Noor&email=" + email + "&password=secret123&tel_no=111222333&country_code=+60"));
        assertEquals("OK", signUp.getString("status"));

        JSONObject login = new JSONObject(Backend.call(ACCESS + "?form=login", "&username=" + email + "&password=secret123"));
        assertEquals("OK", login.getString("status"));
        // The agent value from the login result is the key the next two calls send to name the
        // signed-in account.
        String agent = login.getJSONObject("result").getString("agent");
        assertFalse(agent.isEmpty());

        JSONObject check = new JSONObject(Backend.call("https://api.example/hotel?form=miscapps&action=checkagent", "&agent=" + agent));
        assertEquals("OK", check.getString("status"));
        JSONObject profile = new JSONObject(Backend.call(ACCESS + "?form=profileForm", "&agent=" + agent))
                .getJSONObject("result").getJSONObject("profile");
        assertEquals("Siti Noor", profile.getString("full_name"));
        assertEquals("60", profile.getString("country_code"));
    }
}
