/*
 * Queries a remote search service for word or meaning matches and hands the decoded items to a
 * callback. search and searchMean differ only in the type number placed in the URL. requestSearch
 * URL-encodes the query, adds the app's package name and an optional page, and sends a GET through
 * AndroidNetworking. On a reply, parseResponse decodes the body with FieldCodec, reads the JSON
 * data array and count, and refills the shared results list that goes to the callback.
 */
package alib.wordcommon.search;

import alib.wordcommon.model.ProductData;
import alib.wordcommon.AppNavigator;
import alib.wordcommon.util.FieldCodec;

import com.androidnetworking.interfaces.StringRequestListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import lib.page.core.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchClient {
    public static interface SearchListener {

    }

    /**
     * One list serves every reply: parseResponse clears it, so a caller that keeps this reference
     * sees its contents change on the next reply.
     */
    private List<ProductData> results = new ArrayList<>();
    private SearchListener listener;

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    void search(String query, int page, SearchDrawerFragment.SearchResultCallback callback) {
        requestSearch(1, query, page, callback);
    }

    void searchMean(String query, int page, SearchDrawerFragment.SearchResultCallback callback) {
        requestSearch(2, query, page, callback);
    }

    // searchType 1 looks up words, 2 looks up meanings
    private void requestSearch(int searchType, String query, int page, final SearchDrawerFragment.SearchResultCallback callback) {
        String encodedQuery;
        try {
            encodedQuery = URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 encoding throws, the raw query goes into the URL unencoded.
            encodedQuery = query;
        }
        StringBuffer searchUrl = new StringBuffer();
        searchUrl.append("https://search.vocabulary.example/search/1.php?package=" + AppNavigator.getAppSettings().getPackageName() + "&type=" +  searchType + "&q=" + encodedQuery);
        // Page 0 or less adds no p parameter, as for the fragment's autocomplete requests; page 2
        // appends &p=2.
        if(page > 0) {
            searchUrl.append("&p=" + page);
        }
        com.androidnetworking.AndroidNetworking.get(searchUrl.toString()).setPriority(com.androidnetworking.common.Priority.MEDIUM)
                .build().getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // count is the server's total as read from the reply, not the number of
                        // items in this page.
                        int count = parseResponse(response);
                        callback.onSearchResults(count, results);
                    }

                    @Override
                    public void onError(com.androidnetworking.error.ANError anError) {
                        LogUtils.logError("querySearch error==>" + anError.getLocalizedMessage());
                        // A network failure reaches the callback only as onSearchError; the error
                        // detail is only logged.
                        callback.onSearchError();
                    }
                });
    }

    private int parseResponse(String response) {
        results.clear();
        // If parsing fails, the exception is printed and the method still returns. A missing data
        // array throws before count is read, so 0 is returned; a failure inside the loop keeps the
        // count already read and the items added so far.
        int count = 0;
        try {
            FieldCodec fieldCodec = new FieldCodec();
            // The trimmed body must be decoded by FieldCodec before it can be parsed as JSON; new
            // String uses the platform default charset.
            String responseText = new String(fieldCodec.decode(response.trim()));
            JSONObject jsonResponse = new JSONObject(responseText);
            JSONArray dataArray = jsonResponse.getJSONArray("data");
            count = jsonResponse.optInt("count", 0);
            int curCount = dataArray.length();
            if (curCount > 0) {
                for (int i = 0; i < curCount; i++) {
                    JSONObject dataArrayObject = dataArray.getJSONObject(i);
                    // Missing fields default to 0 for numbers and to an empty string for text, so
                    // an incomplete entry still yields a ProductData.
                    ProductData p = new ProductData(dataArrayObject.optInt("item_id"),
                            dataArrayObject.optString("category"),
                            dataArrayObject.optInt("item_type"),
                            dataArrayObject.optString("example"),
                            dataArrayObject.optString("concise"),
                            dataArrayObject.optString("word"));
                    results.add(p);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
}
