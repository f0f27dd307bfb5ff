/*
 * Fills a holder view with details for a word item, choosing the view from the current mode.
 * More-info mode uses WordInfoLayout, and grid or list conjugation mode uses CategoryDetailView.
 * Items that are not words, or any other mode, add nothing. Every exception is caught and printed,
 * including a ClassCastException when holder is not a LinearLayout.
 */
package alib.wordcommon.moreinfo;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.model.Item;
import alib.wordcommon.conjugation.CategoryDetailView;
import alib.wordcommon.moreinfo2.WordInfoLayout;
import lib.page.core.app.BaseApplication;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;


public class WordInfoView extends LinearLayout {


    public static void showWordInfo(Activity activity, CategoryItem item, View holder) {


        try {
            LinearLayout holderLayout = (LinearLayout)holder;

            // Conditions are tested in order, so more-info mode wins when more than one mode check
            // is true.
            if (item.item.getType() == Item.TYPE.WORD && AppNavigator.getAppSettings().isMoreInfoMode()) {

                WordInfoLayout wordInfoLayout = new WordInfoLayout(BaseApplication.getAppContext());

                wordInfoLayout.show(activity, holderLayout, item);

            } else if (item.item.getType() == Item.TYPE.WORD && AppNavigator.getAppSettings().isConjugationGridMode()) {
                CategoryDetailView view = new CategoryDetailView(BaseApplication.getAppContext());
                view.show(activity, holderLayout, item);
            } else if (item.item.getType() == Item.TYPE.WORD && AppNavigator.getAppSettings().isConjugationListMode()) {

                CategoryDetailView view = new CategoryDetailView(BaseApplication.getAppContext());
                view.show(activity, holderLayout, item);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    protected WordInfoView() {
        super(null);
    }


}
