// Stands in for the FatSecret REST server (https://platform.fatsecret.com/rest/server.api), which
// can't be reached here. It answers foods.search, food.get and foods.autocomplete in FatSecret's
// JSON form from the foods in foods.json, and checks each request's OAuth 1.0 HMAC-SHA1 signature.
package standin.fatsecret;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Local FatSecret REST server on 127.0.0.1. Every answer is HTTP 200 with a JSON body; errors
 * come as {"error":{"code":N,"message":"..."}}, as FatSecret sends them.
 */
public class FatSecretServer {

    private static final String PATH = "/rest/server.api";

    private final String consumerKey;
    private final String consumerSecret;
    private final JsonArray foods;
    private HttpServer server;

    public FatSecretServer(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
        try (Reader reader = new InputStreamReader(
                FatSecretServer.class.getResourceAsStream("foods.json"), StandardCharsets.UTF_8)) {
            this.foods = JsonParser.parseReader(reader).getAsJsonArray();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read foods.json", e);
        }
    }

    /**
     * Starts the server on a free port.
     * @return the endpoint URL, http://127.0.0.1:port/rest/server.api
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PATH, this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject body;
        try {
            body = answer(exchange);
        } catch (RuntimeException | GeneralSecurityException e) {
            body = error(1, "An unknown error occurred: " + e.getMessage());
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(HttpExchange exchange) throws IOException, GeneralSecurityException {
        // Decoded query params in their order; the map keeps the first value of each name
        List<String[]> params = new ArrayList<>();
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty())
                    continue;
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                params.add(new String[]{name, value});
                query.putIfAbsent(name, value);
            }
        }

        // Only the consumer key, signature method and signature are checked; oauth_timestamp and
        // oauth_nonce are never read, whereas FatSecret rejects an expired timestamp or a reused
        // nonce.
        String key = query.getOrDefault("oauth_consumer_key", "");
        if (!key.equals(consumerKey))
            return error(5, "Invalid consumer key: '" + key + "'");
        if (!"HMAC-SHA1".equals(query.get("oauth_signature_method")))
            return error(4, "Invalid signature method: '" + query.get("oauth_signature_method") + "'");

        // Rebuilds the base string from the URL the client saw and every param but the signature
        List<String[]> encoded = new ArrayList<>();
        for (String[] param : params)
            if (!param[0].equals("oauth_signature"))
                encoded.add(new String[]{encode(param[0]), encode(param[1])});
        encoded.sort(Comparator.<String[], String>comparing(p -> p[0]).thenComparing(p -> p[1]));
        List<String> pairs = new ArrayList<>();
        for (String[] param : encoded)
            pairs.add(param[0] + "=" + param[1]);
        String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getRawPath();
        String baseString = exchange.getRequestMethod() + "&" + encode(url) + "&" + encode(String.join("&", pairs));
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec((encode(consumerSecret) + "&").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String expected = Base64.getEncoder().encodeToString(mac.doFinal(baseString.getBytes(StandardCharsets.UTF_8)));
        String signature = query.getOrDefault("oauth_signature", "");
        if (!MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), signature.getBytes(StandardCharsets.UTF_8)))
            return error(8, "Invalid signature: oauth_signature '" + signature + "'");

        String method = query.get("method");
        if (method == null)
            return error(101, "Missing required parameter: method");
        switch (method) {
            case "foods.search":
                return search(query);
            case "food.get":
                return get(query);
            case "foods.autocomplete":
                return autocomplete(query);
            default:
                return error(13, "Invalid method: '" + method + "'");
        }
    }

    private JsonObject search(Map<String, String> query) {
        String expression = query.getOrDefault("search_expression", "").toLowerCase(Locale.ROOT);
        int page = Integer.parseInt(query.getOrDefault("page_number", "0"));
        // max_results is used as given with no upper bound, whereas FatSecret allows at most 50
        // results per page.
        int max = Integer.parseInt(query.getOrDefault("max_results", "20"));
        List<JsonObject> matches = new ArrayList<>();
        for (JsonElement element : foods) {
            JsonObject food = element.getAsJsonObject();
            if (food.get("food_name").getAsString().toLowerCase(Locale.ROOT).contains(expression))
                matches.add(food);
        }
        JsonArray found = new JsonArray();
        for (int i = page * max; i >= 0 && i < matches.size() && i < (page + 1) * max; i++) {
            JsonObject food = matches.get(i);
            JsonObject serving = food.getAsJsonArray("servings").get(0).getAsJsonObject();
            JsonObject item = summary(food);
            item.addProperty("food_description", "Per " + serving.get("serving_description").getAsString()
                    + " - Calories: " + serving.get("calories").getAsString()
                    + "kcal | Fat: " + grams(serving, "fat") + "g | Carbs: " + grams(serving, "carbohydrate")
                    + "g | Protein: " + grams(serving, "protein") + "g");
            found.add(item);
        }
        // Like FatSecret, a page without results has no "food" member, and a single result is an
        // object, not a one-element list
        JsonObject result = new JsonObject();
        if (found.size() > 0)
            result.add("food", found.size() == 1 ? found.get(0) : found);
        result.addProperty("max_results", String.valueOf(max));
        result.addProperty("page_number", String.valueOf(page));
        result.addProperty("total_results", String.valueOf(matches.size()));
        return wrap("foods", result);
    }

    private JsonObject get(Map<String, String> query) {
        String id = query.get("food_id");
        if (id == null)
            return error(101, "Missing required parameter: food_id");
        for (JsonElement element : foods) {
            JsonObject food = element.getAsJsonObject();
            if (food.get("food_id").getAsString().equals(id)) {
                JsonArray list = food.getAsJsonArray("servings");
                // FatSecret sends a single serving as an object, not a one-element list
                JsonObject servings = new JsonObject();
                servings.add("serving", list.size() == 1 ? list.get(0).deepCopy() : list.deepCopy());
                JsonObject result = summary(food);
                result.add("servings", servings);
                return wrap("food", result);
            }
        }
        return error(106, "Invalid ID: food_id '" + id + "'");
    }

    private JsonObject autocomplete(Map<String, String> query) {
        String expression = query.getOrDefault("expression", "").toLowerCase(Locale.ROOT);
        int max = Integer.parseInt(query.getOrDefault("max_results", "4"));
        JsonArray suggestions = new JsonArray();
        for (JsonElement element : foods) {
            String name = element.getAsJsonObject().get("food_name").getAsString().toLowerCase(Locale.ROOT);
            if (name.contains(expression) && suggestions.size() < max)
                suggestions.add(name);
        }
        JsonObject result = new JsonObject();
        // A single suggestion is a string, not a one-element list
        result.add("suggestion", suggestions.size() == 1 ? suggestions.get(0) : suggestions);
        return wrap("suggestions", result);
    }

    /**
     * The food's id, name, type and url, without its servings.
     */
    private static JsonObject summary(JsonObject food) {
        JsonObject item = new JsonObject();
        for (String name : new String[]{"food_id", "food_name", "food_type", "food_url"})
            item.add(name, food.get(name));
        return item;
    }

    private static String grams(JsonObject serving, String name) {
        return String.format(Locale.US, "%.2f", Double.parseDouble(serving.get(name).getAsString()));
    }

    private static JsonObject wrap(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        return wrap("error", error);
    }

    private static String decode(String value) throws UnsupportedEncodingException {
        return URLDecoder.decode(value, "UTF-8");
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }
}
