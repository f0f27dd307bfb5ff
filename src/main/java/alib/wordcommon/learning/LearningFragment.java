/*
 * Runs the learning screen. In onCreate it hands itself to its seven collaborators: launch
 * counter, card screen, presenter, level controller, word view, talk view and item controller. It
 * then drives them through the fragment lifecycle. Each resume restarts a one-second clock
 * refresh, reloads the saved lists and category, reapplies themes and display settings, and loads
 * the current item. Pause stops the refresh and releases the launch-counter session. The current
 * item is kept here for the collaborators, and the item controller does the actual loading.
 */
package alib.wordcommon.learning;

import alib.wordcommon.AppNavigator;
import alib.wordcommon.CategorySettings;
import alib.wordcommon.R;
import alib.wordcommon.WordCategoryPresenter;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.setting.SettingPrefs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Timer;
import java.util.TimerTask;

import lib.page.core.app.PreferenceUtils;

public class LearningFragment extends Fragment implements LearningLaunchCounter.LaunchCountListener {
    private CategoryItem currentItem; // 현재 문항
    /**
     * COVER is the mode chosen when the navigator reports the "board" study mode; STUDY is the
     * starting value.
     */
    enum LearningMode {STUDY, COVER};

    public LearningScreen cardManager;// 카드매니저
    LearningPresenter presenter;
    LearningLevelController levelController;
    TalkContentView talkView;
    LearningMode mode = LearningMode.STUDY;

    LearningView wordView;
    LearningLaunchCounter launchCounter;
    WordLearningController itemController;
    private Timer refreshTimer;
    private View rootView;

    /**
     * The returned subclass assigns every collaborator field in its own onCreate before it calls
     * this class's onCreate. This class never assigns them itself.
     */
    public static LearningFragment newInstance() {
        return new LearningFragment_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // registerListeners dereferences all seven collaborators, so they must already be set when
        // this line runs.
        registerListeners();
    }

    private void registerListeners() {
        launchCounter.setListener(this);
        cardManager.attachFragment(this);
        presenter.attachFragment(this);
        levelController.attachFragment(this);
        wordView.setFragment(this);
        talkView.attachFragment(this);
        itemController.attachFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_learning, container, false);
        return rootView;
    }

    /**
     * The presenter's views and the level buttons are bound before the card screen starts and the
     * word and talk views restart. The subclass calls this each time a new view is created.
     */
    public void reloadData() {
        presenter.bindViews();
        levelController.bindLevelButtons();
        cardManager.start();      // 카드매니저
        wordView.reset();
        talkView.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // startPolling cancels any earlier timer first, so repeated resumes leave only one clock
        // refresh running.
        startPolling();

        // The saved lists and category are loaded again on each resume.
        launchCounter.loadBookmarkItems();
        launchCounter.loadWrongItems();
        launchCounter.restoreCurrentCategory();

        // The card category is cleared inside restoreState before loadItem(CURRENT) loads the item
        // again.
        restoreState(); //onResume() 발생시
        loadItem(WordCategoryPresenter.Direction.CURRENT);

        itemController.resumeLearning();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPolling();

        // The session released here is set up again by the list and category loads on the next
        // resume.
        launchCounter.releaseSession();
    }

    @Override
    public void onStop() {
        super.onStop();

    }
    //=====================================================================================================
    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    //=====================================================================================================
    private void restoreState() {
        applyThemes();

        boolean showActionbar = PreferenceUtils.getBoolean(CategorySettings.showActionbarKey, true);
        cardManager.setActionbarShown(showActionbar);

        wordView.setFontSizes();
        talkView.applyFontSizes();

        cardManager.clearCategory();	    // 카드 초기화
        wordView.adjustLetterSpacing();
    }


    public CategoryItem getCurrentItem() {
        return currentItem;
    }

    void setCurrentItem(CategoryItem currentItem) {
        this.currentItem = currentItem;
    }
    public void loadItem(WordCategoryPresenter.Direction dir) {
        itemController.loadItem(dir);
    }

    public void loadFromStore(WordCategoryPresenter.Direction dir) {
        itemController.loadFromStore(dir);
    }

    void loadFromLevelList(WordCategoryPresenter.Direction dir) {
        itemController.loadFromLevelList(dir);
    }

    /**
     * Category 5 is the value saved when the user picks categories in the picker. Random order
     * overrides it: category 5 with random order on returns false.
     */
    public boolean isCategoryMode() {
        return !SettingPrefs.isRandomOrder() && CategorySettings.getCurrentCategory() == 5;
    }

    LearningMode getMode() {
        return mode;
    }

    /**
     * Only "board" increments the launch count, and it does so on every call. Any other mode
     * string leaves mode as it was, but the card screen still receives the mode, bookmark,
     * category and content-type updates.
     */
    void loadMode() {
        if("study".equals(AppNavigator.getStudyMode())) {
            mode = LearningMode.STUDY;
        } else if ("board".equals(AppNavigator.getStudyMode())) {
            mode = LearningMode.COVER;
            launchCounter.incrementLaunchCount();
        }
        cardManager.onModeChanged(mode);
        cardManager.updateBookmark(currentItem);
        cardManager.onCategoryShown(currentItem);
        cardManager.updateContentTypeViews();
    }


    private void applyThemes() {
        presenter.applyTheme();
        levelController.updateStyle();
        cardManager.applyTheme();
        wordView.applyTheme();
        talkView.applyTheme();
    }

    /**
     * Makes one first attempt plus up to 3 retries, four calls in total, then hides the clock. A
     * failure inside hideClock is swallowed so the timer thread survives.
     */
    private void refreshWithRetry() {
        int retries = 0;
        while(true) {
            try {
                presenter.updateClock();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                retries++;
            }
            boolean giveup = retries > 3;
            if (giveup) {
                try { presenter.hideClock(); } catch (Exception e2) { }
                return;
            }
        }
    }

    private void startPolling() {
        stopPolling();
        refreshTimer = new Timer();
        // The first run comes after 50 ms and later runs every 1000 ms on the timer's thread. Each
        // run posts refresh to the UI thread, so refreshWithRetry and its presenter calls execute
        // there.
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(() -> refresh());
            }

            private void refresh() {
                refreshWithRetry();
            }
        }, 50, 1000);
    }

    private void stopPolling() {
        // cancel stops future runs and purge drops the cancelled task. The field is left set, so
        // stopping again simply cancels again.
        if(refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
        }
    }
}
