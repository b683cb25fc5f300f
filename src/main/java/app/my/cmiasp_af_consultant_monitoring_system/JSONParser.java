/*
 * Builds a URL-encoded query from the name/value pairs, appends it to the URL for any method but
 * POST, or writes it as a form body for POST, then reads the whole reply as UTF-8 and parses it as
 * one JSON object. Each IOException or JSONException is logged and turned into null, so callers
 * must test for null.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

import android.util.Log;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Sends one request to the monitoring server and reads its answer as a JSON object. For GET the
 * params go in the query string, for POST in a form body. Returns null when the request or the
 * answer fails.
 */
public class JSONParser {

    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            StringBuilder query = new StringBuilder();
            for (NameValuePair param : params) {
                // The separator goes only between pairs: [(a, 1), (b, "x y")] becomes a=1&b=x+y,
                // since URLEncoder writes a space as a plus.
                if (query.length() > 0) query.append('&');
                query.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            // The match is case-sensitive: a lowercase "post" takes the query-string path, and
            // setRequestMethod then rejects it with a ProtocolException, which ends as a null
            // result.
            boolean post = method.equals("POST");
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    post || query.length() == 0 ? url : url + "?" + query).openConnection();
            connection.setRequestMethod(method);
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream os = connection.getOutputStream()) {
                    os.write(query.toString().getBytes("UTF-8"));
                }
            }
            StringBuilder body = new StringBuilder();
            // HttpURLConnection throws here for an error status such as 404 or 500, so an error
            // reply yields null rather than a parsed body.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) body.append(line).append('\n');
            } finally {
                connection.disconnect();
            }
            return new JSONObject(body.toString());
        } catch (IOException | JSONException e) {
            Log.e("JSON Parser", "Request to " + url + " failed: " + e);
            return null;
        }
    }
}
