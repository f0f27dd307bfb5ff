/*
 * Binds the edited-list screen's views and buttons on top of EditedListActivity. onCreate makes
 * onViewChangedNotifier_ current, registers this activity with it, runs the parent's onCreate,
 * puts the earlier notifier back and then sets activity_edited_list. Every setContentView overload
 * tells onViewChangedNotifier_ that the view changed. onViewChanged then fills the layout fields,
 * attaches handlers to four buttons (delete all, close, edit, ok) and calls setupViews.
 * Registration must happen while the notifier is current, which is why it sits between the two
 * replaceNotifier calls.
 */
package alib.wordcommon.editedlist;

import alib.wordcommon.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class EditedListActivity_
    extends EditedListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The displaced notifier is kept so it can be restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the old notifier is back, yet onViewChanged still fires because
        // the overridden setContentView calls onViewChangedNotifier_ directly.
        setContentView(R.layout.activity_edited_list);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives the listener view lookup through this activity; ids absent from the current layout
        // yield null.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super.setContentView lets onViewChanged see the views just installed.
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
        // The close button is the layout's button_cancel: it closes the screen; button_ok leaves
        // edit mode.
        backgroundLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.bg_edited_content_list));
        headerLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.header));
        deleteAllButton = ((ImageButton) hasViews.internalFindViewById(R.id.button_delete_all));
        iconView = ((ImageView) hasViews.internalFindViewById(R.id.icon_header));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.title_header));
        emptyView = ((LinearLayout) hasViews.internalFindViewById(R.id.item_no_item));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.list_content));
        editBar = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_buttons));
        closeButton = ((Button) hasViews.internalFindViewById(R.id.button_cancel));
        editButton = ((Button) hasViews.internalFindViewById(R.id.button_edit));
        okButton = ((Button) hasViews.internalFindViewById(R.id.button_ok));
        // Each handler is attached only if its button was found, so a layout without one of these
        // ids leaves that action unbound instead of failing.
        if (deleteAllButton!= null) {
            deleteAllButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditedListActivity_.this.onDeleteAllClicked();
                }

            }
            );
        }
        if (closeButton!= null) {
            closeButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditedListActivity_.this.closeScreen();
                }

            }
            );
        }
        if (editButton!= null) {
            editButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditedListActivity_.this.enterEditMode();
                }

            }
            );
        }
        if (okButton!= null) {
            okButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EditedListActivity_.this.exitEditMode();
                }

            }
            );
        }
        // setupViews runs last, once every field above has been assigned, some possibly null.
        setupViews();
    }

}
