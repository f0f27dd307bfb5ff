package alib.wordcommon.search;

import alib.wordcommon.R;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * Subclass that binds views, sets click listeners and creates the search client, then calls
 * initViews.
 */
public final class SearchDrawerFragment_ extends SearchDrawerFragment implements org.a.a.a.a_2, org.a.a.a.b_2 {

  private View rootView3;
  
  private final org.a.a.a.c_2 injector = new org.a.a.a.c_2();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    org.a.a.a.c_2 previousHelper = org.a.a.a.c_2.a(injector);
    // searchClient is created before super.onCreate because the base onCreate registers the
    // listener on it.
    injectDependencies(savedInstanceState);    super.onCreate(savedInstanceState);
    org.a.a.a.c_2.a(previousHelper);
  }

  @Override
  public <T extends View> T a(int id) {
    // Returns null once the view is destroyed, so lookups after onDestroyView yield null.
    return (rootView3 == null)?null:(T) rootView3.findViewById(id);
  }

  @Override
  public View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView3 = super.onCreateView(inflater, container, savedInstanceState);
    return rootView3;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops every view reference so the fragment does not hold the destroyed hierarchy.
    rootView3 = null;
    this.searchButton = null;
    this.wordTab = null;
    this.wordTabText = null;
    this.meanTab = null;
    this.meanTabText = null;
    this.totalCountText = null;
    this.moreResultsText = null;
    this.searchInput = null;
    this.autoCompleteLayout = null;
    this.resultLayout = null;
    this.emptyResultLayout = null;
    this.emptyResultText = null;
    this.historyLayout = null;
    this.autoCompleteList = null;
    this.resultList = null;
    this.historyList = null;
    this.historyFooter = null;
  }

  private void injectDependencies(Bundle bundle) {
    org.a.a.a.c_2.a((org.a.a.a.b_2) this);
    searchClient = BackgroundSearchClient.create(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Triggers view binding, which ends in initViews, only after the view exists.
    injector.a((org.a.a.a.a_2) this);
  }

  @Override
  public void a(org.a.a.a.a_2 manager) {
    this.searchButton = manager.a(R.id.button_search);
    this.wordTab = manager.a(R.id.tab_word);
    this.wordTabText = manager.a(R.id.text_tab_word);
    this.meanTab = manager.a(R.id.tab_mean);
    this.meanTabText = manager.a(R.id.text_tab_mean);
    this.totalCountText = manager.a(R.id.text_search_total_count);
    this.moreResultsText = manager.a(R.id.text_result_more);
    this.searchInput = manager.a(R.id.view_auto_search);
    this.autoCompleteLayout = manager.a(R.id.layout_search_auto);
    this.resultLayout = manager.a(R.id.layout_search_result);
    this.emptyResultLayout = manager.a(R.id.layout_search_result_nothing);
    this.emptyResultText = manager.a(R.id.text_search_result_nothing);
    this.historyLayout = manager.a(R.id.layout_history);
    this.autoCompleteList = manager.a(R.id.list_search_auto);
    this.resultList = manager.a(R.id.list_search_result);
    this.historyList = manager.a(R.id.list_history);
    this.historyFooter = manager.a(R.id.footer_history);
    // These two buttons are bound only for their click listeners and are not kept as fields.
    View view_button_close = manager.a(R.id.button_close);
    View view_button_delete_all = manager.a(R.id.button_delete_all);
    if (view_button_close != null) {
      view_button_close.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SearchDrawerFragment_.this.setLoadingVisible();
        }
      });
    }
    if (searchButton != null) {
      searchButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SearchDrawerFragment_.this.searchCurrentText();
        }
      });
    }
    if (wordTab != null) {
      wordTab.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SearchDrawerFragment_.this.selectWordMode();
        }
      });
    }
    if (meanTab != null) {
      meanTab.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SearchDrawerFragment_.this.selectMeanMode();
        }
      });
    }
    if (view_button_delete_all != null) {
      view_button_delete_all.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SearchDrawerFragment_.this.clearHistory();
        }
      });
    }
    // Runs last, after every field is assigned, since setup dereferences them without null checks.
    initViews();
  }

}
