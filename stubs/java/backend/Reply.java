/*
 * Part of the stand-in backend (see Server): the reply to one call.
 */
package backend;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app API answers {"status":"OK"|"ERR","message":...,"result":...}; the app reads message
 * and result with getString in both cases, so both are always sent. Other servers (the store
 * API) answer plain JSON: {@link #json}.
 */
public final class Reply {
    public final int code;
    public final String type;
    public final String body;

    private Reply(int code, String type, String body) {
        this.code = code;
        this.type = type;
        this.body = body;
    }

    public static Reply of(int code, String type, String body) {
        return new Reply(code, type, body);
    }

    /** Plain JSON, a JSONObject or JSONArray. */
    public static Reply json(Object value) {
        return of(200, "application/json; charset=utf-8", String.valueOf(value));
    }

    /** result may be a JSONObject, JSONArray or string; null sends "". */
    public static Reply ok(String message, Object result) {
        return envelope("OK", message, result);
    }

    public static Reply err(String message, Object result) {
        return envelope("ERR", message, result);
    }

    /** An agent the server doesn't know: the app logs out and goes to the login page. */
    public static Reply login() {
        return err("Your session has expired. Please log in again.", Store.obj("redirect", "login"));
    }

    public static Reply envelope(String status, String message, Object result) {
        try {
            return json(new JSONObject().put("status", status).put("message", message)
                    .put("result", result == null ? "" : result));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public Reply status(int newCode) {
        return of(newCode, type, body);
    }
}
