package alib.wordcommon.search;

import alib.wordcommon.R;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * Subclass that binds views, sets click listeners and creates the search client, then calls
 * initViews.
 */
public final class SearchDrawerFragment_ extends SearchDrawerFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

  private View rootView3;
  
  private final org.androidannotations.api.view.OnViewChangedNotifier injector = new org.androidannotations.api.view.OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    org.androidannotations.api.view.OnViewChangedNotifier previousHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(injector);
    // searchClient is created before super.onCreate because the base onCreate registers the
    // listener on it.
    injectDependencies(savedInstanceState);    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousHelper);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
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
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener((org.androidannotations.api.view.OnViewChangedListener) this);
    searchClient = BackgroundSearchClient.create(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Triggers view binding, which ends in initViews, only after the view exists.
    injector.notifyViewChanged((org.androidannotations.api.view.HasViews) this);
  }

  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews manager) {
    this.searchButton = manager.internalFindViewById(R.id.button_search);
    this.wordTab = manager.internalFindViewById(R.id.tab_word);
    this.wordTabText = manager.internalFindViewById(R.id.text_tab_word);
    this.meanTab = manager.internalFindViewById(R.id.tab_mean);
    this.meanTabText = manager.internalFindViewById(R.id.text_tab_mean);
    this.totalCountText = manager.internalFindViewById(R.id.text_search_total_count);
    this.moreResultsText = manager.internalFindViewById(R.id.text_result_more);
    this.searchInput = manager.internalFindViewById(R.id.view_auto_search);
    this.autoCompleteLayout = manager.internalFindViewById(R.id.layout_search_auto);
    this.resultLayout = manager.internalFindViewById(R.id.layout_search_result);
    this.emptyResultLayout = manager.internalFindViewById(R.id.layout_search_result_nothing);
    this.emptyResultText = manager.internalFindViewById(R.id.text_search_result_nothing);
    this.historyLayout = manager.internalFindViewById(R.id.layout_history);
    this.autoCompleteList = manager.internalFindViewById(R.id.list_search_auto);
    this.resultList = manager.internalFindViewById(R.id.list_search_result);
    this.historyList = manager.internalFindViewById(R.id.list_history);
    this.historyFooter = manager.internalFindViewById(R.id.footer_history);
    // These two buttons are bound only for their click listeners and are not kept as fields.
    View view_button_close = manager.internalFindViewById(R.id.button_close);
    View view_button_delete_all = manager.internalFindViewById(R.id.button_delete_all);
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
