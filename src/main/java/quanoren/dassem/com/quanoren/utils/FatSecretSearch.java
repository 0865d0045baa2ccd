package quanoren.dassem.com.quanoren.utils;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Searches the FatSecret food database by name (method foods.search). Signing and sending are
 * done by FatSecretGet.
 */
public class FatSecretSearch {

    /**
     * Page size, so each page holds at most 20 foods.
     */
    private static final int MAX_RESULTS = 20;

    /**
     * Searches foods whose names match the text.
     * @param searchFood text to search for
     * @param page 0-based page of results
     * @return the "foods" object, which holds a "food" array, or null on any failure
     */
    public JSONObject searchFood(String searchFood, int page) {
        Map<String, String> params = new TreeMap<>();
        params.put("method", "foods.search");
        params.put("search_expression", searchFood);
        // With 20 per page, page 2 skips 40 results and starts at the 41st.
        params.put("page_number", String.valueOf(page));
        params.put("max_results", String.valueOf(MAX_RESULTS));
        // Uses the same properties and signing as FatSecretGet's own calls.
        JSONObject response = FatSecretGet.request(params);
        return response == null ? null : response.optJSONObject("foods");
    }
}
