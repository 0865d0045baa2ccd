package quanoren.dassem.com.quanoren.utils;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Client for the FatSecret REST API. Every call is a GET signed with one-legged OAuth 1.0
 * (HMAC-SHA1, consumer key and secret only). The endpoint, key and secret come from the system
 * properties fatsecret.url, fatsecret.key and fatsecret.secret.
 */
public class FatSecretGet {

    /**
     * Used when fatsecret.url is unset. The same URL is both signed and requested, so the two
     * always match.
     */
    private static final String DEFAULT_URL = "https://platform.fatsecret.com/rest/server.api";
    /**
     * One shared generator makes every request's nonce.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Loads one food with its servings (method food.get).
     * @param id FatSecret food id
     * @return the "food" object, which holds "servings", or null on any failure
     */
    public JSONObject getFood(long id) {
        Map<String, String> params = new TreeMap<>();
        params.put("method", "food.get");
        params.put("food_id", String.valueOf(id));
        JSONObject response = request(params);
        // optJSONObject gives null when "food" is absent, so callers see null in that case too.
        return response == null ? null : response.optJSONObject("food");
    }

    /**
     * Suggests food names for the typed text (method foods.autocomplete).
     * @param expression typed text
     * @param maxResults maximum number of suggestions
     * @return the "suggestions" object, which holds a "suggestion" array, or null on any failure
     */
    public JSONObject getAutocomplete(String expression, int maxResults) {
        Map<String, String> params = new TreeMap<>();
        params.put("method", "foods.autocomplete");
        params.put("expression", expression);
        params.put("max_results", String.valueOf(maxResults));
        JSONObject response = request(params);
        return response == null ? null : response.optJSONObject("suggestions");
    }

    /**
     * Signs and sends a GET request with the given method params, and format=json.
     * @param methodParams the API method's params, "method" included
     * @return the parsed response, or null on a network, HTTP, JSON or API error
     */
    static JSONObject request(Map<String, String> methodParams) {
        // The properties are read on every call, so setting them later takes effect on the next
        // request.
        String url = System.getProperty("fatsecret.url", DEFAULT_URL);
        String key = System.getProperty("fatsecret.key", "");
        String secret = System.getProperty("fatsecret.secret", "");
        HttpURLConnection connection = null;
        try {
            // A copy, so the caller's map stays unchanged and the added OAuth params sort in with
            // the method params.
            Map<String, String> params = new TreeMap<>(methodParams);
            params.put("format", "json");
            params.put("oauth_consumer_key", key);
            params.put("oauth_signature_method", "HMAC-SHA1");
            // The timestamp is in whole seconds, e.g. 1234567 ms gives 1234.
            params.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // Up to 16 hex digits. Negative longs print unsigned, so no minus sign appears.
            params.put("oauth_nonce", Long.toHexString(RANDOM.nextLong()));
            params.put("oauth_version", "1.0");

            // The TreeMap keeps the params sorted by name, as the signature base string needs
            List<String> pairs = new ArrayList<>();
            for (Map.Entry<String, String> param : params.entrySet())
                pairs.add(encode(param.getKey()) + "=" + encode(param.getValue()));
            String query = String.join("&", pairs);

            // The query is encoded a second time here, turning its & and = into %26 and %3D inside
            // the base string.
            String baseString = "GET&" + encode(url) + "&" + encode(query);
            Mac mac = Mac.getInstance("HmacSHA1");
            // The signing key is the encoded secret plus "&", with nothing after it because
            // one-legged OAuth has no token secret.
            mac.init(new SecretKeySpec((encode(secret) + "&").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            // NO_WRAP keeps the Base64 text on one line, since a line break would land in the URL.
            String signature = Base64.encodeToString(
                    mac.doFinal(baseString.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);

            // The signature is appended after signing and encoded, because Base64 may contain +, /
            // and =.
            connection = (HttpURLConnection) new URL(url + "?" + query + "&oauth_signature="
                    + encode(signature)).openConnection();
            // 15 s to connect and 15 s per read. A timeout ends in the catch and yields null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 returns null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;

            StringBuilder body = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                // readLine drops the line breaks, which JSON parsing does not need.
                while ((line = reader.readLine()) != null)
                    body.append(line);
            }
            JSONObject response = new JSONObject(body.toString());
            // FatSecret reports errors with HTTP 200 and an "error" object
            if (response.has("error")) {
                System.err.println(response.optJSONObject("error"));
                return null;
            }
            return response;
        } catch (Exception e) {
            // Every failure, including signing and JSON parsing, prints its message and yields
            // null.
            System.err.println(e.getMessage());
            return null;
        } finally {
            // Runs on every path, the early returns included.
            if (connection != null)
                connection.disconnect();
        }
    }

    /**
     * Percent-encodes a value as RFC 3986 and OAuth 1.0 require.
     */
    private static String encode(String value) throws Exception {
        // URLEncoder does form encoding, and the replaces turn it into RFC 3986. For example, "a
        // b*~" becomes "a+b*%7E" and then "a%20b%2A~". A literal "+" in the input was already
        // "%2B", so it is not touched.
        return URLEncoder.encode(value, "UTF-8")
                .replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }
}
