/*
 * Shows item content in a popup-style activity built on ItemDetailActivity, binding its views once
 * the layout is set. onCreate makes onViewChangedNotifier_ the current notifier, registers this
 * activity as its listener and creates learnLevelPanel, runs the parent's onCreate, restores the
 * old notifier, then sets the layout. Each setContentView overload notifies that notifier, which
 * calls onViewChanged to look up the title views and close button, wire the close handler and call
 * showContent.
 */
package alib.wordcommon.editedlist;

import alib.wordcommon.R;
import alib.wordcommon.search.ContextLearnLevelPanel;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ContentPopupActivity_
    extends ItemDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced, so that one can be put back once
        // super.onCreate finishes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_content_popup);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // The static register call attaches to whichever notifier is current, so it relies on
        // onCreate having swapped in onViewChangedNotifier_ first.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before super.onCreate runs, so the parent's onCreate already sees learnLevelPanel.
        learnLevelPanel = ContextLearnLevelPanel.create(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the parent installs the view means onViewChanged finds views from the
        // new layout; the other two overloads do the same.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup may return null if the layout lacks the id; only closeButton is
        // null-checked.
        titleLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_title));
        iconView = ((ImageView) hasViews.internalFindViewById(R.id.icon));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.title));
        closeButton = ((Button) hasViews.internalFindViewById(R.id.button_close));
        if (closeButton!= null) {
            closeButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ContentPopupActivity_.this.onCloseClicked();
                }

            }
            );
        }
        // showContent runs only after the four fields above have been assigned.
        showContent();
    }

}
