/*
 * Main study screen that shows either a learning or a quiz fragment and hosts a search drawer.
 * onCreate only records the static instance and starts the lock-screen service. The view-binding
 * subclass must set the layout fields and databaseInitializer and then call afterViews, which
 * themes the screen, may route to the first-run guide, adds the search drawer and starts the
 * database step. When that step reports ready, reloadItem runs on the UI thread and picks the
 * fragment from the study mode. onResume closes the drawer unless the last result asked otherwise,
 * reloads when the study mode has changed, and checks the PIN lock.
 */
package net.lannovik.ench;

import alib.wordcommon.BaseLockActivity;
import alib.wordcommon.DialogHelper;
import alib.wordcommon.MessageDialog;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.errorreport.EnvironmentReporter;
import alib.wordcommon.learning.LearningFragment;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.pinlock.PinLockManager;
import alib.wordcommon.quiz.QuizFragment;
import alib.wordcommon.search.ScrimInsetsFrameLayout;
import alib.wordcommon.search.SearchDrawerFragment;
import alib.wordcommon.search.SearchDrawerFragment_;
import alib.wordcommon.storage.PreferenceStore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.LinearLayout;

public class BaseMainActivity extends BaseLockActivity implements  DatabaseInitializer.DatabaseInitCallback {
    static final String TAG = "c";

    private LearningFragment learningFragment;
    private QuizFragment quizFragment;

    /**
     * Study mode seen at the last load; onResume compares it with the current mode to decide
     * whether to reload.
     */
    private String mode;

    protected DatabaseInitializer databaseInitializer;

    /**
     * Most recently created instance, which the database and dialog callbacks use to reach the
     * activity.
     */
    private static BaseMainActivity instance;

    /**
     * The subclass binds these layout views before afterViews runs; they stay null until then.
     */
    LinearLayout contentLayout;
    DrawerLayout drawerLayout;

    private SearchDrawerFragment searchDrawerFragment;
    ScrimInsetsFrameLayout drawerInset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;


        AppBootstrap.startLockScreenService();

    }

    /**
     * Requires the layout fields and databaseInitializer to be set. The database step comes last,
     * so the drawer and theme are ready before an item is shown.
     */
    public void afterViews() {

        databaseInitializer.setListener(this);

        mode = AppBootstrap.getStudyMode();

        // While locked closed, the drawer can't be swiped open and opens only through
        // setDrawerOpen.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        applyTheme();
        // If the guide is still pending this calls finish(), but the rest of the method still
        // runs; only the ask-use dialog waits for the activity started after the guide.
        openGuideIfFirstStart();

        if (!isFinishing()) {
            showAskUseDialog();
        }
        initSearchDrawer();

        awaitDatabase();

    }

    /**
     * Runs the initializer on the calling thread. onReady may therefore arrive off the UI thread,
     * which is why the reload is posted to the UI thread.
     */
    void awaitDatabase() {
        databaseInitializer.runInitialization(new OnReadyListener() {
            @Override
            public void onReady() {
                instance.runOnUiThread(new Runnable() {
                    public void run() {
                        reloadItem();
                    }
                });
            }
        });
    }

    /**
     * Result of the last returned activity. onActivityResult runs before onResume and onPause
     * resets the value, so only the resume right after a result sees it.
     */
    private int activityResultCode = RESULT_CANCELED;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        activityResultCode = resultCode;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppBootstrap.setCurrentActivity(this);

        // A result code of 1020 leaves the drawer as it is; any other result closes it.
        if (activityResultCode != 1020) {
            setDrawerOpen(false);
        }

        // 다른 데서 학습모드가 바꼈을 경우를 체크해서, 만일 바뀌게 된다면 다시 Fragment를 로딩한다.
        if (mode != AppBootstrap.getStudyMode()) {
            mode = AppBootstrap.getStudyMode();

            reloadItem();
        }
        // The PIN check runs on every resume, after any reload.
        PinLockManager.attach(this).checkLock();
    }

    @Override
    protected void onPause() {
        super.onPause();

        activityResultCode = RESULT_CANCELED;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never leaves this screen; it only closes the search drawer
        // when the drawer is showing.
        if (searchDrawerFragment.isVisible()) {
            setDrawerOpen(false);
        }
    }

    private MessageDialog askUseDialog;
    private void showAskUseDialog() {
        // The dialog is shown only until the user accepts once; OK stores the flag so it doesn't
        // appear again.
        if (!PreferenceStore.isLockUsed()) {
            askUseDialog = new MessageDialog(this, R.string.dialog_ask_use_app, new MessageDialog.OnOkListener() {
                @Override
                public void onOk() {
                    PreferenceStore.setLockUsed(true);
                    askUseDialog.dismiss();
                }
            });
            askUseDialog.show();
        }
    }

    private void openGuideIfFirstStart() {
        if (PreferenceStore.isFirstGuide()) {
            AppBootstrap.openGuide(this);
            finish();
        }
    }

    /**
     * 테마에 따라 메인화면의 background color를 바꿔 준다.
     */
    public void applyTheme() {
        ThemeResources.applyActionBarStatusBar(this);

        if (ThemeResources.isDarkTheme()) {
            contentLayout.setBackgroundColor(getResources().getColor(R.color.ntheme_background_main_content_dark));
        } else {
            contentLayout.setBackgroundColor(getResources().getColor(R.color.ntheme_background_main_content_light));
        }
    }


    /**
     * learning fragment 를 보여준다.
     */
    private void showLearningFragment() {
        // Both fragments share one container under different tags, so showing one replaces
        // whatever is there and the other is then removed. commitAllowingStateLoss lets this run
        // even after the activity state has been saved.
        FragmentManager fragmentManager = getSupportFragmentManager();

        // 학습 모드 fragment를 container에 add
        learningFragment = (LearningFragment) fragmentManager.findFragmentByTag("fragment_container");
        // A fragment found by its tag, such as one restored with the activity, is reused instead
        // of creating a new one.
        if (learningFragment == null) {
            createLearningFragment();
            fragmentManager.beginTransaction().add(R.id.fragment_container, learningFragment, "fragment_container").commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().replace(R.id.fragment_container, learningFragment, "fragment_container").commitAllowingStateLoss();
        }

        if(quizFragment != null){
            fragmentManager.beginTransaction().remove(quizFragment).commitAllowingStateLoss();
        }
    }

    /**
     * quiz fragment 를 보여준다.
     */
    private void showQuizFragment() {
        // Works like showLearningFragment for the quiz fragment: it reuses the fragment by tag or
        // creates it, then removes the learning fragment.
        FragmentManager fragmentManager = getSupportFragmentManager();

        // quiz learning fragment를 container에 add
        quizFragment = (QuizFragment) fragmentManager.findFragmentByTag("fragment_container_quiz");

        if (quizFragment == null) {
            createQuizFragment();
            fragmentManager.beginTransaction().add(R.id.fragment_container, quizFragment, "fragment_container_quiz").commitAllowingStateLoss();

        } else {
            fragmentManager.beginTransaction().replace(R.id.fragment_container, quizFragment, "fragment_container_quiz").commitAllowingStateLoss();
        }
        if(learningFragment != null){
            fragmentManager.beginTransaction().remove(learningFragment).commitAllowingStateLoss();
        }
    }

    private void reloadItem() {
        showItem(null);
    }

    /**
     * A null item is replaced by the store's current item. If that is still null, a dialog lets
     * the user restart the main screen or simply close it.
     */
    private void showItem( CategoryItem item) {
        if (item == null) {
            // The cast requires the content store to be a CategoryProvider, which is what
            // AppBootstrap's provider creates.
            item = ((CategoryProvider) AppBootstrap.getContentStore()).ensureCurrentItem();
        }
        if (item != null) {
            // Any mode other than quiz, including null, shows the learning fragment.
            if ("quiz".equals(mode)) {
                showQuizFragment(); // quiz fragment childview를 추가
            } else {
                showLearningFragment(); // learning fragment childview를 추가
            }
            EnvironmentReporter.sendEnvironmentInfo(item);
        } else {
            DialogHelper.showDialog("", getResources().getString(R.string.des_fail_load_word), new DialogHelper.DialogCallback() {
                @Override
                public void onPositive() {
                    instance.finish();
                    AppBootstrap.openMainActivity(Application.getContext());
                }

                @Override
                public void onNegative() {
                    instance.finish();
                }
            });
        }
    }
    public void createLearningFragment() {
        learningFragment = LearningFragment.newInstance();
    }
    public void createQuizFragment() {
        quizFragment = QuizFragment.newInstance();
    }

    /**
     * Opening resets the search state first; closing acts only while the search fragment is
     * visible.
     */
    public void setDrawerOpen(boolean isOpen) {
        if (isOpen) {
            searchDrawerFragment.resetSearchMode();
            drawerLayout.setDrawerShadow(R.drawable.nav_shadow, Gravity.START);
            drawerLayout.openDrawer(drawerInset);
        } else if(searchDrawerFragment.isVisible()){
            drawerLayout.closeDrawers();
        }
    }

    /**
     * Runs within afterViews, which the subclass triggers from onCreate, so the fragment exists
     * before onResume and onBackPressed use it.
     */
    void initSearchDrawer() {
        //  drawer 하단 fragment에 search 메뉴 add
        searchDrawerFragment = new SearchDrawerFragment_();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().add(R.id.container_search, searchDrawerFragment).commitAllowingStateLoss();
    }

    /**
     * Called once the database step has finished, whether or not it succeeded.
     */
    interface OnReadyListener {
        void onReady();
    }
}
