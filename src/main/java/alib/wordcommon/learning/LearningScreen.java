/*
 * Holds the learning screen's views, which LearningScreenBinder assigns, and turns user actions
 * into fragment and activity calls. Both navigators forward previous, next and slide-unlock events
 * to showPrevious, showNext and onFinish, and each of these adds one to today's count when an item
 * is on screen. Study and cover mode differ in which navigator and level buttons are visible; in
 * cover mode a BottomSheetBehavior on the cover layout is sized to the space under the content and
 * swaps the controls as the sheet slides. attachFragment must come before start, because start
 * inflates the loading views and sets up the navigators with the fragment's activity.
 */
package alib.wordcommon.learning;

import alib.wordcommon.R;
import alib.wordcommon.AppNavigator;
import alib.wordcommon.CategorySettings;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.WLLayoutBubbleOnSlideOff;
import alib.wordcommon.WLLayoutLoading;
import alib.wordcommon.WordCategoryPresenter;
import alib.wordcommon.db.StudyRepository;
import alib.wordcommon.util.DisplayUtils;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.model.Item;
import alib.wordcommon.storage.BookmarkDatabase;
import alib.wordcommon.storage.CategoryItemStore;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import lib.page.core.app.PreferenceUtils;
import lib.page.core.app.util.ToastUtils;
import lib.page.core.widget.DeepScrollView;

public class LearningScreen {
    /**
     * Set from attachFragment; most methods here reach the activity, the current item and the
     * other controllers through it.
     */
    LearningFragment fragment;
    LinearLayout bgLayout;
    WLLayoutLoading loadingLayout;
    CoordinatorLayout contentContainer;

    /**
     * レベルボタン
     */
    LinearLayout levelButtons;

    /**
     * ページめくりナビゲーション
     */
    WLLayoutSlideMain studyNavigator;

    /**
     * カバーモードのページめくりナビゲーション
     */
    WLLayoutSlideMain coverNavigator;

    /**
     * 未読/既読ナビゲーションの上にある説明吹き出し
     */
    WLLayoutBubbleOnSlideOff bubbleSlideOff;

    /**
     * 詳細ページ
     */
    ConstraintLayout contentLayout;
    // 単語表示エリアのScrollView
    DeepScrollView contentScroll;
    // 単語詳細コンテンツスクロールエリア内container。表示コンテンツに応じてサブviewのvisibilityを変更する
    LinearLayout wordItemContainer, talkItemContainer;
    // アクションバーの切り替えボタン
    ImageButton simpleActionbarButton;

    /**
     * Selected state mirrors whether the current item is saved, and the button is hidden for the
     * favourite item of category 1.
     */
    ImageButton bookmarkButton;

    /**
     * カバーモード
     */
    RelativeLayout coverLayout;
    LinearLayout coverGuideLayout;
    ImageView triangleImage;
    RelativeLayout descriptionBubble;
    /**
     * Null until setupBottomSheet runs, which happens only on a switch to COVER mode;
     * setCoverHeight relies on that.
     */
    BottomSheetBehavior coverSheetBehavior;


    public void attachFragment(Fragment fragment) {
        // Throws ClassCastException for any fragment that is not a LearningFragment; getSession is
        // then called so the session field is set before the bookmark callback uses it directly.
        this.fragment = (LearningFragment) fragment;
        getSession();

    }

    public void start() {
        // Inflates the loading and bubble layouts before the navigators are set up.
        attachLoading();
        setupNavigators();
    }


    // ==========================================
    // region ボタンハンドラ
    // ------------------------------------------
    void onBookmarkClick(View view) {
        DisplayUtils.applyPressEffect(bookmarkButton);
        // getCurrentItem() must be non-null here, since its item is passed to the toggle.
        AppNavigator.toggleItemBookmark(fragment.getActivity(), fragment.getCurrentItem().item, new AppNavigator.ToggleCallback() {
            @Override
            public void onResult(boolean success, AppNavigator.ToggleResult result) {
                // Results other than ADDED or DELETED leave the button and toast untouched, but
                // the bookmark list is still reloaded below.
                if (result == AppNavigator.ToggleResult.ADDED) {
                    bookmarkButton.setSelected(true);
                    ToastUtils.show(R.string.bookmark_saved, Toast.LENGTH_SHORT);
                } else if (result == AppNavigator.ToggleResult.DELETED) {
                    bookmarkButton.setSelected(false);
                    ToastUtils.show(R.string.bookmark_delete, Toast.LENGTH_SHORT);
                }
                // Uses the field directly; attachFragment has already filled it through
                // getSession.
                session.loadBookmarkItems();
            }
        });
    }


    // トグルボタン
    void onToggleClick(View view) {
        // The stored flag defaults to true, so the first tap stores false and passes false to
        // setActionbarShown.
        boolean visible = PreferenceUtils.getBoolean(CategorySettings.showActionbarKey, true);
        PreferenceUtils.putBoolean(CategorySettings.showActionbarKey, !visible);
        setActionbarShown(!visible);
    }

    void setActionbarShown(boolean shown) {
        // The button is selected when the action bar is hidden.
        simpleActionbarButton.setSelected(!shown);
        // The presenter's function views follow the same flag, so hiding the action bar also hides
        // them.
        fragment.presenter.setFunctionsVisible(shown);
    }

    // endregion
    // ==========================================


    void setupNavigators() {
        // 未読/既読
        studyNavigator.setup(fragment.getActivity(), 1, new WLLayoutSlideMain.NavigatorListener() {
            @Override
            public void onPrevClicked() {
                showPrevious();
            }

            @Override
            public void onSlideUnlocked() {
                onFinish();
            }

            @Override
            public void onNextClicked() {
                showNext();
            }

            @Override
            public void onSlideChanged(boolean isCompleted) {
                // The bubble over the slide control is visible only while the slide is completed.
                if (isCompleted) {
                    bubbleSlideOff.setVisibility(View.VISIBLE);
                } else {
                    bubbleSlideOff.setVisibility(View.GONE);
                }
            }
        });

        // カバーモードのナビゲーション
        coverNavigator.setup(fragment.getActivity(), 2, new WLLayoutSlideMain.NavigatorListener() {
            @Override
            public void onPrevClicked() {
                showPrevious();
            }

            @Override
            public void onSlideUnlocked() {
                onFinish();
            }

            @Override
            public void onNextClicked() {
                showNext();
            }

            @Override
            public void onSlideChanged(boolean isCompleted) {
                if (isCompleted) {
                    bubbleSlideOff.setVisibility(View.VISIBLE);
                } else {
                    bubbleSlideOff.setVisibility(View.GONE);
                }
            }
        });
    }

    void onModeChanged(LearningFragment.LearningMode mode) {
        // Modes other than STUDY and COVER change no layout and only refresh today's count.
        if (mode == LearningFragment.LearningMode.STUDY) {
            showCoverMode(false);
        } else if (mode == LearningFragment.LearningMode.COVER) {
            showCoverMode(true);
            // Runs on every switch into COVER, creating the behaviour again and replacing its
            // callback.
            setupBottomSheet();
        }
        updateTodayCount();
    }

    // ==================================================================
    // region 画面の更新をするメソッド
    // ------------------------------------------------------------------

    // ==========================================
    // 前後の切り替え
    // ------------------------------------------

    /**
     * 前の項目を表示する
     */
    private void showPrevious() {
        // No increment when nothing is shown, so only leaving a displayed item counts toward
        // today's total.
        if (fragment.getCurrentItem() != null) {
            StudyRepository.getInstance().incrementTodayCount();
        }
        fragment.loadItem(WordCategoryPresenter.Direction.PRE);
    }

    /**
     * 次の項目を表示する
     */
    public void showNext() {
        if (fragment.getCurrentItem() != null) {
            StudyRepository.getInstance().incrementTodayCount();
        }
        fragment.loadItem(WordCategoryPresenter.Direction.NEXT);
    }

    private void onFinish() {
        if (fragment.getCurrentItem() != null) {
            StudyRepository.getInstance().incrementTodayCount();
        }
        // In category 5 the session moves itself on and refreshes only when moveNextIfAvailable
        // returns non-null; in any other category the saved index is advanced instead, e.g. 41 is
        // saved as 42.
        if (CategorySettings.getCurrentCategory() == 5) {
            if (getSession().moveNextIfAvailable() != null) {
                getSession().refresh();
            }
        } else {
            // 次へ
            CategorySettings.saveItemIndex(CategorySettings.getSavedItemIndex() + 1L);
        }
        // The cached random theme is cleared before the activity closes with result -999.
        ThemeResources.cachedRandomTheme = null;
        fragment.getActivity().setResult(-999);
        fragment.getActivity().finish();
    }

    // コンテンツ最上部へスクロールする
    void scrollToTop() {
        contentScroll.scrollTo(0, 0);
    }


    // ==========================================
    // サブview更新処理
    // ------------------------------------------

    void onCategoryShown(CategoryItem category) {
        fragment.levelController.refresh(category);
    }

    // カテゴリsessionをclearする
    void clearCategory() {
        fragment.levelController.updateVisibility();
    }

    // 表示コンテンツに応じてしおりボタンの表示と選択状態を切り替え
    void updateBookmark(CategoryItem category) {
        // The button is hidden only when the category id is 1 and the item id equals the stored
        // favourite id; its selected state is set either way.
        boolean isWordFavorite = (category.category.id == 1) && (category.item.id == BookmarkDatabase.getInstance().favoriteItemId);
        bookmarkButton.setVisibility(isWordFavorite ? View.GONE : View.VISIBLE);

        bookmarkButton.setSelected(AppNavigator.isItemSaved(fragment.getActivity(), category.item.id));
    }


    // ローディングview等非表示
    void showLoaded() {
        loadingLayout.setVisibility(View.GONE);
        bgLayout.setVisibility(View.VISIBLE);
    }


    // ==========================================
    // レベルボタン関連
    // ------------------------------------------
    void updateCoverGuide() {
        // The guide shows while the stored launch count is 0 to 9; from 10 on it stays hidden.
        boolean showGuide = fragment.launchCounter.getLaunchCount() < 10;
        coverGuideLayout.setVisibility(!showGuide ? View.GONE : View.VISIBLE);
    }


    // ==========================================
    // カバーモードのレイアウト設定
    // ------------------------------------------

    /**
     * カバーモードの方式切り替えと表示等の設定
     *
     * @param useCoverMode trueならカバーモードの表示に
     */
    void showCoverMode(boolean useCoverMode) {
        if (useCoverMode) {
            // Cover mode hides the study navigator and level buttons and shows the cover and its
            // navigator; the guide is re-checked only on this branch.
            coverLayout.setVisibility(View.VISIBLE);
            coverNavigator.setVisibility(View.VISIBLE);
            studyNavigator.setVisibility(View.GONE);
            levelButtons.setVisibility(View.GONE);
            updateCoverGuide();
        } else {
            coverLayout.setVisibility(View.GONE);
            coverNavigator.setVisibility(View.GONE);
            studyNavigator.setVisibility(View.VISIBLE);
            levelButtons.setVisibility(View.VISIBLE);
        }
    }

    // 吹き出しのテキストを更新
    void updateTodayCount() {
        // The repository returns the message already formatted, so it is shown as-is in the
        // bubble.
        String countMessage = StudyRepository.getInstance().getTodayCount();
        bubbleSlideOff.bubbleViews.todayCountText.setText(countMessage);
    }


    // endregion
    // ------------------------------------------------------------------

    // コンテンツタイプに応じてsubview表示切替え
    void updateContentTypeViews() {
        // Requires a current item; any type other than WORD or TALK hides both containers.
        Item.TYPE itemType = fragment.getCurrentItem().item.getType();
        wordItemContainer.setVisibility(itemType == Item.TYPE.WORD ? View.VISIBLE : View.GONE);
        talkItemContainer.setVisibility(itemType == Item.TYPE.TALK ? View.VISIBLE : View.GONE);
    }

    // ==============================================================
    // region ボトムシートセットアップ
    // --------------------------------------------------------------

    /**
     * カバーモード時にスロットのボトムシートみたいにする
     */
    void setupBottomSheet() {
        // The sheet starts as not hideable; setCoverHeight later switches it to hideable.
        coverSheetBehavior = BottomSheetBehavior.from(coverLayout);
        coverSheetBehavior.setHideable(false);

        coverSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                    default:
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                }
                // A relayout and redraw is posted after every state change so the sheet is drawn
                // at its new position on the next frame.
                bottomSheet.post(() -> {
                    bottomSheet.requestLayout();
                    bottomSheet.invalidate();
                });
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // Called for every slide step, so the visible controls follow the sheet while it
                // moves.
                onSheetMoved(bottomSheet);
            }
        });
    }

    private void onSheetMoved(View bottomSheet) {
        // Once the sheet's Y passes below the study navigator's top, the study controls are shown;
        // otherwise the cover navigator is.
        if (bottomSheet.getY() > studyNavigator.getTop()) {
            studyNavigator.setVisibility(View.VISIBLE);
            levelButtons.setVisibility(View.VISIBLE);
            coverNavigator.setVisibility(View.GONE);
        } else {
            studyNavigator.setVisibility(View.GONE);
            levelButtons.setVisibility(View.GONE);
            coverNavigator.setVisibility(View.VISIBLE);
        }
    }

    // endregion


    /**
     * カバーの高さをセットする
     */
    void adjustCoverHeight(CategoryItem category) {
        if (fragment.getMode() == LearningFragment.LearningMode.COVER) {
            // Posting waits until the cover layout has been laid out, so the tops, bottoms and
            // heights read in setCoverHeight are measured values; outside COVER mode nothing is
            // posted because the sheet behaviour may not exist.
            coverLayout.post(() -> setCoverHeight(category));
        }
    }

    private void setCoverHeight(CategoryItem category) {
        coverSheetBehavior.setHideable(true);

        int currentTop = coverNavigator.getTop();
        int bottom = 0;
        // The content bottom comes from the word container for WORD items and from the talk
        // container for every other type.
        if (category.item.getType() == Item.TYPE.WORD) {
            bottom = fragment.wordView.wordContainer.getBottom();
        } else {
            bottom = fragment.talkView.container.getBottom();
        }
        // カバーナビゲーション位置とコンテンツ下端のギャップ分だけカバーの高さを調整する
        // The currentTop terms cancel, leaving container height minus content bottom; e.g. 1200 -
        // 700 gives a 500 px cover.
        coverLayout.getLayoutParams().height = contentContainer.getHeight() - currentTop + (currentTop - bottom);
        // Peek height equals the full cover height, so the collapsed state set next shows the
        // whole cover.
        coverSheetBehavior.setPeekHeight(coverLayout.getLayoutParams().height);
        BottomSheetBehavior.from(coverLayout)
                .setState(BottomSheetBehavior.STATE_COLLAPSED);
    }


    // ==================================================================
    // region ContentViewごとのUI更新系
    // ------------------------------------------------------------------

    public void applyTheme() {
        coverLayout.setBackgroundResource(ThemeResources.getWordContentHideLayoutDrawable());

        bubbleSlideOff.applyTheme();
        studyNavigator.applyTheme();
        coverNavigator.applyBoardTheme();

        loadingLayout.applyTheme();

        bookmarkButton.setImageResource(ThemeResources.getBookmarkClipDrawable());

        // Dark and light themes pick separate drawables for the toggle button, the triangle and
        // the description bubble.
        if (ThemeResources.isDarkTheme()) {
            simpleActionbarButton.setImageResource(R.drawable.selector_button_simple_actionbar_black);
            triangleImage.setImageResource(R.drawable.triangle_bk);
            descriptionBubble.setBackgroundResource(R.drawable.selector_word_board_description_bubble_black);
        } else {
            simpleActionbarButton.setImageResource(R.drawable.selector_button_simple_actionbar_light);
            triangleImage.setImageResource(R.drawable.triangle_lit);
            descriptionBubble.setBackgroundResource(R.drawable.selector_word_board_description_bubble_light);
        }
        bgLayout.setBackgroundColor(ThemeResources.getActionBarColor());
        contentContainer.setBackgroundResource(ThemeResources.getDetailBackgroundDrawable());
    }

    // endregion
    // ------------------------------------------------------------------

    // ローディング系のview初期化
    void attachLoading() {
        // Both inflations need the fragment's activity, which is why start requires attachFragment
        // first.
        loadingLayout.inflateLayout(fragment.getActivity());
        bubbleSlideOff.inflateLayout(fragment.getActivity());
    }


    public CategoryItemStore getSession() {
        // Fetched from AppNavigator on the first call and reused after that.
        if (session == null) {
            session = AppNavigator.getContentStore();
        }
        return session;
    }
    private CategoryItemStore session;

}
