/*
 * Runs a search drawer with two modes, word and meaning, and with panels for history, autocomplete
 * suggestions and full results. Typing more than one character sends a page-0 request whose reply
 * fills the suggestion list; shorter input shows history. The search key or button sends page 1 of
 * a full search, adds the query to history and shows results. Scrolling the result list to its end
 * fetches later pages while the total exceeds the loaded items. SearchDrawerFragment_ assigns the
 * view fields and searchClient before onCreate and initViews use them.
 */
package alib.wordcommon.search;

import alib.wordcommon.R;
import alib.wordcommon.AppNavigator;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.model.ProductData;
import alib.wordcommon.search.history.SearchHistory;
import alib.wordcommon.search.history.SearchHistoryAdapter;
import alib.wordcommon.search.history.WLLayoutFooterSearchHistory;
import alib.wordcommon.util.DisplayUtils;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import lib.page.core.ng.common.base.TextColorUtils;
import lib.page.core.app.util.FontUtils;
import lib.page.core.app.util.ToastUtils;

public class SearchDrawerFragment extends Fragment implements SearchClient.SearchListener {
    /**
     * SearchClient calls onSearchResults after a reply is parsed and onSearchError on a network
     * failure; count is the server total and results holds the items of one page.
     */
    interface SearchResultCallback {
        void onSearchResults(int count, List<ProductData> results);

        void onSearchError();
    }

    enum SearchMode {
        WORD,
        MEAN
    }

    /**
     * The view fields are package-private so SearchDrawerFragment_ can assign them once the view
     * exists and set them to null in onDestroyView.
     */
    ImageButton
            searchButton;

    RelativeLayout
            wordTab;
    TextView
            wordTabText;
    RelativeLayout
            meanTab;
    TextView
            meanTabText;

    TextView
            totalCountText;
    TextView
            moreResultsText;

    AutoCompleteView
            searchInput;

    LinearLayout
            autoCompleteLayout;
    LinearLayout
            resultLayout;
    LinearLayout
            emptyResultLayout;
    TextView
            emptyResultText;
    LinearLayout
            historyLayout;

    RecyclerView
            autoCompleteList;
    RecyclerView
            resultList;
    RecyclerView
            historyList;
    WLLayoutFooterSearchHistory
            historyFooter;

    private View rootView;

    private SearchResultAdapter autoCompleteAdapter;
    private SearchResultAdapter resultAdapter;
    private SearchHistoryAdapter historyAdapter;

    /**
     * Last query sent. Callbacks use it to build the no-result message, and scroll paging repeats
     * it for later pages.
     */
    private String query = "";
    /**
     * Server total for the current full search; it is compared with the loaded item count to
     * decide whether more pages exist.
     */
    private int totalCount = 0;
    /**
     * Page of the latest full search, or 0 before the first one, which keeps scroll paging off.
     */
    private int page = 0;
    /**
     * True from a scroll's next-page request until its results or error arrive, so further scroll
     * events send no second request meanwhile.
     */
    private boolean loadingPage = false;

    /**
     * Chooses between word and meaning requests for both autocomplete and full search.
     */
    SearchMode searchMode = SearchMode.WORD;
    SearchHistory searchHistory;
    SearchClient searchClient;

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String input = searchInput.getText().toString().trim();
            // Empty or one-character input shows history; for example, "ab" starts a suggestion
            // request.
            if (!TextUtils.isEmpty(input) && input.length() > 1) {
                runSearch(input);
            } else {
                showHistory();
            }
        }
    };

    SearchResultCallback autoCompleteCallback = new SearchResultCallback() {
        @Override
        public void onSearchResults(int count, List<ProductData> results) {
            // count is the server total, so suggestions show only when it is above 0. A reply that
            // fails to parse gives 0 and shows the no-result panel.
            if(count > 0) {
                showAutoComplete();
                autoCompleteAdapter.setItems(results, query);
            } else {
                showResults(true);
                showNoResult(query);
            }
        }

        @Override
        public void onSearchError() {
            ToastUtils.show(R.string.send_report_error, Toast.LENGTH_SHORT);
        }
    };

    SearchResultCallback resultCallback = new SearchResultCallback() {
        @Override
        public void onSearchResults(int count, List<ProductData> results) {
            // Cleared before anything else, so a later scroll can ask for the next page even after
            // an empty reply.
            loadingPage = false;
            totalCount = count;
            if (totalCount > 0) {
                showResults(false);
                totalCountText.setText(getString(R.string.search_total_result_count, count));
                // Page 1 replaces the list and later pages append to it. For example, with a total
                // of 45 and 20 items per page, page 1 leaves 25 more and page 2 adds its items
                // after the first 20.
                if (page == 1) {
                    resultAdapter.setItems(results, query);
                } else {
                    resultAdapter.appendItems(results);
                }
                updateMoreCount();
            } else {
                showResults(true);
                showNoResult(query);
            }
            // Hidden after every full-search reply, including when it has no results.
            hideKeyboard();
        }

        @Override
        public void onSearchError() {
            loadingPage = false;
            ToastUtils.show(R.string.send_report_error, Toast.LENGTH_SHORT);
        }

        private void updateMoreCount() {
            // remain is the total minus the items shown; for example, 45 - 40 = 5 shows "5 more",
            // and 0 or below hides the label.
            int remain = totalCount - resultAdapter.getItemCount();
            moreResultsText.setText(remain + " more");
            if (remain > 0) {
                moreResultsText.setVisibility(View.VISIBLE);
            } else {
                moreResultsText.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // searchClient must already be set; SearchDrawerFragment_ assigns it in injectDependencies
        // before calling this onCreate.
        initSearchClient();
    }

    private void initSearchClient() {
        searchClient.setListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_drawer, container, false);
        return rootView;
    }

    /**
     * Needs the view fields bound; SearchDrawerFragment_ calls it at the end of onViewChanged.
     */
    public void initViews() {
        // Created first because setupHistory passes it to the adapter and to the loader.
        searchHistory = new SearchHistory();

        initFonts();
        setupSearchInput();
        setupResultList();
        setupHistory();
    }

    private void initFonts() {
        FontUtils.applyFont(wordTabText, "font/Quicksand-Bold.ttf");
        FontUtils.applyFont(meanTabText, "font/Quicksand-Bold.ttf");
        TextColorUtils.applyTextColors(wordTabText, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK);
        TextColorUtils.applyTextColors(meanTabText, Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK);
    }

    private void setupSearchInput() {
        searchInput.addTextChangedListener(searchTextWatcher);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // The keyboard's search key runs page 1 of a full search and records the
                        // query in history.
                        search(searchInput.getText().toString().trim(), true, 1);
                        hideKeyboard();
                        handled = true;
                        break;
                }
                return handled;
            }
        });

        // instanceof is false for a null view, so the adapter is only created when the list
        // exists.
        if (autoCompleteList instanceof RecyclerView) {
            autoCompleteAdapter = new SearchResultAdapter(this);
            autoCompleteList.setAdapter(autoCompleteAdapter);
        }
    }

    private void setupResultList() {
        if (resultList instanceof RecyclerView) {
            resultAdapter = new SearchResultAdapter(this);
            resultList.setAdapter(resultAdapter);
        }

        // The scroll listener needs API 23; on older devices scrolling does not load more pages.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            resultList.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // load the next page once the list has been scrolled to its end
                    if (resultList.canScrollVertically(-1) && !resultList.canScrollVertically(1)) {
                        int itemCount = resultAdapter.getItemCount();
                        // page >= 1 blocks paging before any full search; ++page advances before
                        // the request is sent, and only once until that page has arrived.
                        if (totalCount > itemCount && page >= 1 && !loadingPage) {
                            loadingPage = true;
                            // Repeats the stored query in the current mode with addToHistory
                            // false, so paging adds no history entries.
                            search(query, false, ++page);
                        }
                    }
                }
            });
        }
    }

    private void setupHistory() {
        if (historyList instanceof RecyclerView) {
            // Starts with a null cursor; the loader callback supplies the history cursor, at once
            // when the loader already has it.
            historyAdapter = new SearchHistoryAdapter(getActivity(), null, this, searchHistory);
            historyList.setAdapter(historyAdapter);
        }
        initHistoryLoader();

        // The footer is set up with the host activity after the list and loader are in place.
        historyFooter.init(getActivity());
    }

    private void initHistoryLoader() {
        // 1001 is the loader id of the search history cursor
        getActivity().getSupportLoaderManager().initLoader(1001, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
                return searchHistory.createLoader();
            }

            @Override
            public void onLoadFinished(android.support.v4.content.Loader<Cursor> loader, Cursor data) {
                // Each cursor that finishes loading replaces the adapter's cursor, so the history
                // list follows changes to the stored history.
                historyAdapter.changeCursor(data);
            }

            @Override
            public void onLoaderReset(android.support.v4.content.Loader<Cursor> loader) {
                // Drops the adapter's cursor when the loader resets.
                historyAdapter.changeCursor(null);
            }
        });
    }

    void closeDrawer() {
        AppNavigator.setDrawerOpen(false);
    }

    void clearHistory() {
        searchHistory.clearAll();
    }

    void searchCurrentText() {
        search(searchInput.getText().toString().trim(), true, 1);
    }

    void selectWordMode() {
        switchMode(SearchMode.WORD);
    }

    void selectMeanMode() {
        switchMode(SearchMode.MEAN);
    }

    public void resetSearchMode() {
        switchMode(SearchMode.WORD);
    }

    /**
     * Clearing the input also fires the TextWatcher, whose empty-input branch shows history. The
     * tabs and the explicit showHistory then leave history visible in the new mode.
     */
    public void switchMode(SearchMode mode) {
        searchInput.setText("");
        updateModeTabs(mode);
        showHistory();
    }

    private void updateModeTabs(SearchMode mode) {
        searchMode = mode;
        if (searchMode == SearchMode.WORD) {
            wordTab.setSelected(true);
            meanTab.setSelected(false);
        } else {
            wordTab.setSelected(false);
            meanTab.setSelected(true);
        }
    }

    public SearchMode getSearchMode() {
        return searchMode;
    }

    /**
     * nothing set to true shows the empty-result panel and false shows the result list; either way
     * history and suggestions are hidden.
     */
    private void showResults(boolean nothing) {
        if(nothing) {
            resultLayout.setVisibility(View.GONE);
            emptyResultLayout.setVisibility(View.VISIBLE);
        } else {
            resultLayout.setVisibility(View.VISIBLE);
            emptyResultLayout.setVisibility(View.GONE);
        }
        historyLayout.setVisibility(View.GONE);
        autoCompleteLayout.setVisibility(View.GONE);
    }

    private void showHistory() {
        resultLayout.setVisibility(View.GONE);
        emptyResultLayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.VISIBLE);
        autoCompleteLayout.setVisibility(View.GONE);
    }

    private void showAutoComplete() {
        resultLayout.setVisibility(View.GONE);
        emptyResultLayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        autoCompleteLayout.setVisibility(View.VISIBLE);
    }

    private void showNoResult(String query) {
        int highlightColor = ThemeResources.getAccentColor();
        // Highlights the stored query field, not the parameter; both callers pass that same field,
        // so the two match.
        SpannableString spannableString = DisplayUtils.highlightText(getString(R.string.search_no_result_with_word, query), new String[] { this.query }, emptyResultText.getCurrentTextColor(), highlightColor, false);
        emptyResultText.setText(spannableString);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focus = getActivity().getCurrentFocus();
        // With no focused view there is no window token, so the keyboard is left as it is.
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void runSearch(String input) {
        // query is set before the request so the reply's no-result message uses this input. Page 0
        // leaves the page parameter out of the URL.
        query = input;
        if(input.length() > 0) {
            if (searchMode == SearchMode.WORD) {
                searchClient.search(input, 0, autoCompleteCallback);
            }  else {
                searchClient.searchMean(input, 0, autoCompleteCallback);
            }
        }
    }

    /**
     * Full search in the current mode; resultCallback handles the reply.
     */
    public void search(String input, boolean addToHistory, int resultPage) {
        searchInternal(input, addToHistory, resultPage, false);
    }

    /**
     * hardCodedSearch set to true forces a word search whatever the mode; search always passes
     * false.
     */
    private void searchInternal(String input, boolean addToHistory, int resultPage, boolean hardCodedSearch) {
        // Empty input shows a hint and sends nothing, leaving query and page as they were.
        if (input.length() == 0) {
            ToastUtils.show(R.string.search_text_input_hint, Toast.LENGTH_SHORT);
            return;
        }

        query = input;
        // page is set before the reply arrives, so resultCallback decides between replace and
        // append using the page requested last.
        page = resultPage;
        if(addToHistory) {
            searchHistory.addQuery(input);
        }
        if (!hardCodedSearch && searchMode != SearchMode.WORD) {
            searchClient.searchMean(input, resultPage, resultCallback);
        } else {
            searchClient.search(input, resultPage, resultCallback);
        }
    }
}
