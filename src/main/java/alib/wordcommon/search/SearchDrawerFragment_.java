/*
 * Wires SearchDrawerFragment to the AndroidAnnotations view API: it creates the background search
 * client, binds every view field by id and attaches click handlers. During onCreate it swaps in
 * its own OnViewChangedNotifier so that it registers itself with that notifier. onViewCreated then
 * has the notifier call onViewChanged, which looks up views in the layout returned by
 * onCreateView, sets listeners and calls initViews. onDestroyView sets the content view and every
 * view field to null.
 */
package alib.wordcommon.search;

import alib.wordcommon.R;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public final class SearchDrawerFragment_ extends SearchDrawerFragment implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

  /**
   * Root from onCreateView; internalFindViewById returns null while it is null.
   */
  private View contentView;
  
  private final org.androidannotations.api.view.OnViewChangedNotifier viewChangedNotifier = new org.androidannotations.api.view.OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The previous notifier is restored right after super.onCreate, so the registration in
    // injectDependencies goes only to this fragment's notifier.
    org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
    // injectDependencies runs first so searchClient exists when SearchDrawerFragment.onCreate sets
    // its listener.
    injectDependencies(savedInstanceState);    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (contentView == null)?null:contentView.findViewById(id);
  }

  @Override
  public View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView = super.onCreateView(inflater, container, savedInstanceState);
    return contentView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing these after super lets the destroyed view hierarchy be released while the fragment
    // instance lives on.
    contentView = null;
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
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    // BackgroundSearchClient runs both search calls on a background thread; the host activity is
    // its context.
    searchClient = BackgroundSearchClient.create(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Makes the notifier call onViewChanged with this fragment as the source of views.
    viewChangedNotifier.notifyViewChanged(this);
  }

  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
    this.searchButton = hasViews.internalFindViewById(R.id.button_search);
    this.wordTab = hasViews.internalFindViewById(R.id.tab_word);
    this.wordTabText = hasViews.internalFindViewById(R.id.text_tab_word);
    this.meanTab = hasViews.internalFindViewById(R.id.tab_mean);
    this.meanTabText = hasViews.internalFindViewById(R.id.text_tab_mean);
    this.totalCountText = hasViews.internalFindViewById(R.id.text_search_total_count);
    this.moreResultsText = hasViews.internalFindViewById(R.id.text_result_more);
    this.searchInput = hasViews.internalFindViewById(R.id.view_auto_search);
    this.autoCompleteLayout = hasViews.internalFindViewById(R.id.layout_search_auto);
    this.resultLayout = hasViews.internalFindViewById(R.id.layout_search_result);
    this.emptyResultLayout = hasViews.internalFindViewById(R.id.layout_search_result_nothing);
    this.emptyResultText = hasViews.internalFindViewById(R.id.text_search_result_nothing);
    this.historyLayout = hasViews.internalFindViewById(R.id.layout_history);
    this.autoCompleteList = hasViews.internalFindViewById(R.id.list_search_auto);
    this.resultList = hasViews.internalFindViewById(R.id.list_search_result);
    this.historyList = hasViews.internalFindViewById(R.id.list_history);
    this.historyFooter = hasViews.internalFindViewById(R.id.footer_history);
    // The close and delete-all buttons are needed only for their click handlers, so they are not
    // kept in fields.
    View view_button_close = hasViews.internalFindViewById(R.id.button_close);
    View view_button_delete_all = hasViews.internalFindViewById(R.id.button_delete_all);
    // A listener is set only when the layout has that view; a missing id leaves that action
    // unwired.
    if (view_button_close != null) {
      view_button_close.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          SearchDrawerFragment_.this.closeDrawer();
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
    // Runs last, once every field is bound, because initViews and its setup steps use these views.
    initViews();
  }

}
