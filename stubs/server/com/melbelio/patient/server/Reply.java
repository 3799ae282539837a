// Part of the backend stand-in for tests and the start: replies, mostly the JSON envelope {"result","data","error"}.
package com.melbelio.patient.server;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class Reply {

    public final int status;
    public final String type;
    public final byte[] body;

    public Reply(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    /** {"result":"0","data":data} (no data when null); lists, maps and arrays become JSON arrays and objects. */
    public static Reply ok(Object data) {
        return ok(data, new Object[0]);
    }

    /** As ok(data), plus top-level keys given as name, value, name, value... (e.g. "imageid", 7). */
    public static Reply ok(Object data, Object... extra) {
        JSONObject o = envelope("0");
        try {
            if (data != null) {
                o.put("data", JSONObject.wrap(data));
            }
            for (int i = 0; i + 1 < extra.length; i += 2) {
                o.put((String) extra[i], JSONObject.wrap(extra[i + 1]));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json(o);
    }

    /** {"result":code,"error":error}. */
    public static Reply fail(String code, String error) {
        JSONObject o = envelope(code);
        try {
            o.put("error", error);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json(o);
    }

    public static Reply json(JSONObject o) {
        return text(HttpURLConnection.HTTP_OK, "application/json; charset=UTF-8", o.toString());
    }

    public static Reply html(String html) {
        return text(HttpURLConnection.HTTP_OK, "text/html; charset=UTF-8", html);
    }

    public static Reply bytes(String type, byte[] body) {
        return new Reply(HttpURLConnection.HTTP_OK, type, body);
    }

    public static Reply notFound() {
        return text(HttpURLConnection.HTTP_NOT_FOUND, "text/plain; charset=UTF-8", "not found");
    }

    private static Reply text(int status, String type, String text) {
        return new Reply(status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject envelope(String code) {
        try {
            return new JSONObject().put("result", code);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
