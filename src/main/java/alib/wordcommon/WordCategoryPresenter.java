/*
 * Chooses the CategoryItem to show and passes it to the subclass's showItem, from one of two
 * sources: in category 5 the CategoryItemStore's own navigation, otherwise a level list loaded
 * from StudyRepository and walked by a saved index. Each load subscribes one rx Observable, which
 * emits a single item, to a paired Subscriber; onNext shows the item and refreshes the store, and
 * onError turns the exception into a dialog or into showError. When repeat mode is on,
 * RepeatManager's previous and next items bound the range, and clampItem keeps the store's current
 * item inside it. attachFragment must run before any load, since it sets the fragment used for
 * dialogs and the dataSource.
 */
package alib.wordcommon;

import alib.wordcommon.db.StudyRepository;
import alib.wordcommon.util.Logger;
import alib.wordcommon.util.RandomUtil;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.repeat.EndOfCategoryException;
import alib.wordcommon.repeat.RepeatManager;
import alib.wordcommon.setting.SettingPrefs;
import alib.wordcommon.storage.CategoryItemStore;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import java.util.NoSuchElementException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class WordCategoryPresenter {
	protected Fragment fragment;

	protected CategoryItem currentItem;

	/**
	 * Result slot written by the StudyRepository callbacks in pickFirstItem and selectItem and
	 * returned right after loadLevel; the return is the new value only if loadLevel runs the
	 * callback before it returns, and otherwise the previous one.
	 */
	private CategoryItem selectedItem;

	/**
	 * The raw OnSubscribe receives the subscriber as Object and emit casts it back; this one emits
	 * the item at the saved index without moving.
	 */
	protected rx.Observable<CategoryItem> levelCurrentObservable = rx.Observable.create(new rx.Observable.OnSubscribe() {
		@Override
		public void call(Object o) {
			emit((rx.Subscriber) o);
		}

		public void emit(rx.Subscriber<? super CategoryItem> sub) {
			sub.onNext(selectItem(Direction.CURRENT));
			sub.onCompleted();
		}
	});
	protected rx.Subscriber<CategoryItem> levelCurrentSubscriber = new rx.Subscriber<CategoryItem>() {
		@Override
		public void onCompleted() {
		}

		@Override
		public void onError(Throwable e) {
			Logger.logError(e.toString());
			// Any failure here offers the finish dialog, whose restart goes to the first item of
			// the level list.
			showFinishThenRestartLevel();
		}

		@Override
		public void onNext(CategoryItem item) {
			showItem(item);
			dataSource.refresh();
		}
	};
	protected CategoryItemStore dataSource;
	protected rx.Observable<CategoryItem> currentObservable = rx.Observable.create(new rx.Observable.OnSubscribe() {
		@Override
		public void call(Object o) {
			emit((rx.Subscriber) o);
		}

		public void emit(rx.Subscriber<? super CategoryItem> sub) {
			sub.onNext(dataSource.ensureCurrentItem());
			sub.onCompleted();
		}
	});
	protected rx.Subscriber<CategoryItem> currentSubscriber = new rx.Subscriber<CategoryItem>() {
		@Override
		public void onCompleted() {
		}

		@Override
		public void onError(Throwable e) {
			Logger.logError(e.toString());
			// The empty-store check comes first, so an empty list gets the empty-list dialog even
			// for EndOfCategoryException; hasNoItems also switches repeat off.
			if (hasNoItems()) {
				showAllLearnedOnEmptyList();
			} else if (e instanceof EndOfCategoryException) {
				showAllLearnedThenReload();
			} else {
				showError();
			}
		}

		@Override
		public void onNext(CategoryItem item) {
			// When repeat is on and the active flag was raised by the finish dialog's new-category
			// choice, RepeatManager's items are loaded once from this item and the flag is
			// cleared, so later loads skip it.
			if (RepeatManager.getInstance().isRepeatOn() && RepeatManager.isRepeatActive()) {
				RepeatManager.getInstance().loadCategoryItems(item);
				RepeatManager.setRepeatActive(false);
			}
			// The shown item is the one clampItem returns, which is the store's current item after
			// any move; an exception thrown here reaches this subscriber's onError through
			// unsafeSubscribe.
			item = clampItem(item);
			showItem(item);
			dataSource.refresh();
		}
	};
	protected rx.Observable<CategoryItem> preObservable = rx.Observable.create(new rx.Observable.OnSubscribe() {
		@Override
		public void call(Object o) {
			emit((rx.Subscriber) o);
		}

		public void emit(rx.Subscriber<? super CategoryItem> sub) {
			sub.onNext(dataSource.movePrev());
			sub.onCompleted();
		}
	});
	protected rx.Subscriber<CategoryItem> preSubscriber = new rx.Subscriber<CategoryItem>() {
		@Override
		public void onCompleted() {
		}

		@Override
		public void onError(Throwable e) {
			Logger.logError(e.toString());
			if (e instanceof EndOfCategoryException) {
				showAllLearnedThenReload();
			} else if (e instanceof NoSuchElementException) {
				// Moving back past the start: an empty store gets the empty-list dialog, repeat
				// mode moves to RepeatManager's next item, and otherwise the first-item notice is
				// shown.
				if (hasNoItems()) {
					showAllLearnedOnEmptyList();
				} else if (RepeatManager.getInstance().isRepeatOn()) {
					try {
						CategoryItem prev = nextItem();
						showItem(prev);
					} catch (EndOfCategoryException ex) {
						showAllLearnedThenReload();
					}
				} else {
					showMessage(R.string.dialog_title_info_first);
				}
			} else {
				showError();
			}
		}

		@Override
		public void onNext(CategoryItem item) {
			item = clampItem(item);
			showItem(item);
			dataSource.refresh();
		}
	};
	protected rx.Observable<CategoryItem> nextObservable = rx.Observable.create(new rx.Observable.OnSubscribe() {
		@Override
		public void call(Object o) {
			emit((rx.Subscriber) o);
		}

		public void emit(rx.Subscriber<? super CategoryItem> sub) {
			sub.onNext(dataSource.moveNext());
			sub.onCompleted();
		}
	});
	protected rx.Subscriber<CategoryItem> nextSubscriber = new rx.Subscriber<CategoryItem>() {
		@Override
		public void onCompleted() {
		}

		@Override
		public void onError(Throwable e) {
			Logger.logError(e.toString());
			if (e instanceof EndOfCategoryException) {
				showAllLearnedThenReload();
			} else if (e instanceof NoSuchElementException) {
				// Moving forward past the end mirrors the previous case, except that repeat mode
				// moves to RepeatManager's previous item and, without repeat, the finish dialog is
				// offered.
				if (hasNoItems()) {
					showAllLearnedOnEmptyList();
				} else if (RepeatManager.getInstance().isRepeatOn()) {
					try {
						CategoryItem prev = previousItem();
						showItem(prev);
					} catch (EndOfCategoryException ex) {
						showAllLearnedThenReload();
					}
				} else {
					showFinishThenRestartCategory();
				}
			} else {
				showError();
			}
		}

		@Override
		public void onNext(CategoryItem item) {
			item = clampItem(item);
			showItem(item);
			dataSource.refresh();
		}
	};
	protected rx.Observable<CategoryItem> storeRandomObservable = rx.Observable.create(new rx.Observable.OnSubscribe() {
		@Override
		public void call(Object o) {
			emit((rx.Subscriber) o);
		}

		public void emit(rx.Subscriber<? super CategoryItem> sub) {
			// retryRandomSelection's result is cast to CategoryItemStore before its current item
			// is read.
			sub.onNext(((CategoryItemStore) dataSource.retryRandomSelection()).ensureCurrentItem());
			sub.onCompleted();
		}
	});
	protected rx.Subscriber<CategoryItem> storeRandomSubscriber = new rx.Subscriber<CategoryItem>() {
		@Override
		public void onCompleted() {
		}

		@Override
		public void onError(Throwable e) {
			Logger.logError(e.toString());
			// Only EndOfCategoryException gets a dialog here; any other error is just logged.
			if (e instanceof EndOfCategoryException) {
				showAllLearnedThenReload();
			}
		}

		@Override
		public void onNext(CategoryItem item) {
			item = clampItem(item);
			showItem(item);
			dataSource.refresh();
		}
	};
	protected rx.Observable<CategoryItem> previousObservable = rx.Observable.create(new rx.Observable.OnSubscribe() {
		@Override
		public void call(Object o) {
			emit((rx.Subscriber) o);
		}

		public void emit(rx.Subscriber<? super CategoryItem> sub) {
			sub.onNext(selectItem(Direction.PRE));
			sub.onCompleted();
		}
	});
	protected rx.Subscriber<CategoryItem> previousFallbackSubscriber = new rx.Subscriber<CategoryItem>() {
		@Override
		public void onCompleted() {
		}

		@Override
		public void onError(Throwable e) {
			// A failed step back shows the first-item notice and then reloads the level list at
			// the saved index.
			Logger.logError(e.toString());
			showMessage(R.string.dialog_title_info_first);
			loadFromLevelList(Direction.CURRENT);
		}

		@Override
		public void onNext(CategoryItem item) {
			showItem(item);
			dataSource.refresh();
		}
	};
	protected rx.Observable<CategoryItem> nextSequenceObservable = rx.Observable.create(new rx.Observable.OnSubscribe() {
		@Override
		public void call(Object o) {
			emit((rx.Subscriber) o);
		}

		public void emit(rx.Subscriber<? super CategoryItem> sub) {
			sub.onNext(selectItem(Direction.NEXT));
			sub.onCompleted();
		}
	});
	protected rx.Subscriber<CategoryItem> nextSequenceSubscriber = new rx.Subscriber<CategoryItem>() {
		@Override
		public void onCompleted() {
		}

		@Override
		public void onError(Throwable e) {
			Logger.logError(e.toString());
			showFinishThenRestartLevel();
		}

		@Override
		public void onNext(CategoryItem item) {
			showItem(item);
			dataSource.refresh();
		}
	};
	protected rx.Observable<CategoryItem> randomSequenceObservable = rx.Observable.create(new rx.Observable.OnSubscribe() {
		@Override
		public void call(Object o) {
			emit((rx.Subscriber) o);
		}

		public void emit(rx.Subscriber<? super CategoryItem> sub) {
			sub.onNext(selectItem(Direction.RANDOM));
			sub.onCompleted();
		}
	});
	protected rx.Subscriber<CategoryItem> randomSequenceSubscriber = new rx.Subscriber<CategoryItem>() {
		@Override
		public void onCompleted() {
		}

		@Override
		public void onError(Throwable e) {
			Logger.logError(e.toString());
			// A random pick failure resets the review schedule and falls back to the store's
			// current item.
			AppNavigator.resetReviewSchedule();
			loadFromStore(Direction.CURRENT);
		}

		@Override
		public void onNext(CategoryItem item) {
			showItem(item);
			dataSource.refresh();
		}
	};

	public void attachFragment(Fragment fragment) {
		this.fragment = fragment;
		this.dataSource = AppNavigator.getContentStore();
	}

	public abstract void showItem(CategoryItem item);

	/**
	 * Category 5 uses the store's navigation; every other category walks the level list.
	 */
	public void loadItem(Direction direction) {
		if (CategorySettings.isLearnLevelMode()) {
			loadFromStore(direction);
		} else {
			loadFromLevelList(direction);
		}
	}

	/*
	 * The subscribers are reused for every load. unsafeSubscribe leaves them subscribed after a
	 * completed load, so a later load's error (such as the end of the category) still reaches
	 * their onError; subscribe would unsubscribe them after the first load and then drop the errors
	 * thrown while an item is fetched, such as moveNext's at the end.
	 */
	public void loadFromStore(Direction direction) {
		// The random-order setting overrides the direction, and Direction.RANDOM itself has no
		// branch, so passing RANDOM with random order off loads nothing.
		if (SettingPrefs.isRandomOrder()) {
			storeRandomObservable.unsafeSubscribe(storeRandomSubscriber);
		} else if (direction == Direction.CURRENT) {
			currentObservable.unsafeSubscribe(currentSubscriber);
		} else if (direction == Direction.PRE) {
			preObservable.unsafeSubscribe(preSubscriber);
		} else if (direction == Direction.NEXT) {
			nextObservable.unsafeSubscribe(nextSubscriber);
		}
	}

	public void loadFromLevelList(Direction direction) {
		if (SettingPrefs.isRandomOrder()) {
			randomSequenceObservable.unsafeSubscribe(randomSequenceSubscriber);
		} else if (direction == Direction.CURRENT) {
			levelCurrentObservable.unsafeSubscribe(levelCurrentSubscriber);
		} else if (direction == Direction.PRE) {
			previousObservable.unsafeSubscribe(previousFallbackSubscriber);
		} else if (direction == Direction.NEXT) {
			nextSequenceObservable.unsafeSubscribe(nextSequenceSubscriber);
		}
	}

	void showAllLearnedThenReload() {
		RepeatManager.showAllLearnedDialog(new RepeatManager.AllLearnedCallback() {
			@Override
			public void onContinue() {
				// Continuing after the all-learned dialog tries to wrap the repeat range back to
				// its start through reloadCurrent.
				reloadCurrent();
			}
		});
	}

	protected void showFinishThenRestartCategory() {
		RepeatManager rm = RepeatManager.getInstance();
		rm.showFinishDialog(new RepeatManager.FinishCategoryCallback() {
			@Override
			public void onNewCategory() {
				// Raising the active flag makes the next current load in currentSubscriber reload
				// RepeatManager's items; showError then hands control to the subclass.
				if (RepeatManager.getInstance().isRepeatOn()) {
					RepeatManager.setRepeatActive(true);
				}
				showError();
			}

			@Override
			public void onRestart() {
				CategoryItem item = restoreSelection();
				showItem(item);
			}
		});
	}

	public void resumeLearning() {
		RepeatManager rm = RepeatManager.getInstance();
		// Acts only when repeat mode is on and RepeatManager reports the set as due; otherwise
		// nothing happens.
		if (rm.isRepeatOn() && rm.isDue()) {
			RepeatManager.showRestudyDialog(new RepeatManager.RestudyCallback() {
				@Override
				public void onSameSet() {
					try {
						// The same set is scheduled for the next day and shown again from
						// RepeatManager's previous item.
						RepeatManager.getInstance().scheduleNextDay();
						CategoryItem item = previousItem();
						showItem(item);
					} catch (EndOfCategoryException ex) {
						showAllLearnedThenReload();
					}
				}

				@Override
				public void onNextSet() {
					// reloadCurrent runs before advanceDueTime, so the wrap or finish dialog is
					// chosen from the state before the due time moves.
					reloadCurrent();
					RepeatManager.getInstance().advanceDueTime();
				}
			});
		}
	}

	public void reloadCurrent() {
		// The store reload happens only in category 5; in other categories the wrap still moves
		// the current item but nothing is reloaded here.
		if (wrapToFirst()) {
			if (CategorySettings.getCurrentCategory() == 5) {
				loadFromStore(Direction.CURRENT);
			}
		} else {
			// When RepeatManager cannot load from the end, the finish dialog offers a restart or a
			// new category instead.
			showFinishThenRestartCategory();
		}
	}

	protected void showAllLearnedOnEmptyList() {
		RepeatManager.showAllLearnedDialog(new RepeatManager.AllLearnedCallback() {
			@Override
			public void onContinue() {
				showError();
			}
		});
	}

	protected void showFinishThenRestartLevel() {
		RepeatManager rm = RepeatManager.getInstance();
		rm.showFinishDialog(new RepeatManager.FinishCategoryCallback() {
			@Override
			public void onNewCategory() {
				showError();
			}

			@Override
			public void onRestart() {
				// Restarting a level jumps to element 0 of the level list and resets the saved
				// index to 0.
				CategoryItem item = pickFirstItem();
				showItem(item);
			}
		});
	}

	private CategoryItem pickFirstItem() {
		StudyRepository.getInstance().loadLevel(CategorySettings.levelToCategory(CategorySettings.getCurrentCategory()),
				new StudyRepository.ResultCallback() {
					@Override
					public void onResult(JSONArray result) {
						try {
							// An empty result makes get(0) throw JSONException, which is caught
							// and printed, leaving selectedItem and the saved index unchanged.
							JSONObject obj = (JSONObject) result.get(0);
							int id = obj.getInt("item_id");
							selectedItem = dataSource.findItemById(id);
							CategorySettings.saveItemIndex(0L);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		return selectedItem;
	}

	CategoryItem selectItem(final Direction direction) {
		// The current category is passed through levelToCategory, so category 1 loads level 4, 2
		// loads 1, 3 loads 2 and 4 loads 3.
		int level = CategorySettings.levelToCategory(CategorySettings.getCurrentCategory());
		StudyRepository.getInstance().loadLevel(level, new StudyRepository.ResultCallback() {
			@Override
			public void onResult(JSONArray result) {
				if (result.length() == 0) {
					// An empty level shows a dialog asking for another category and yields null
					// rather than an error.
					showDialog(R.string.common_text_no_items_in_table,
							R.string.dialog_content_info_no_item_in_category_learnlevel_please_select_other_category);
					selectedItem = null;

				} else {
					long index = CategorySettings.getSavedItemIndex();
					boolean hasItem = true;
					// A negative saved index is treated as 0; one at or past the list length marks
					// no item, and PRE or NEXT cannot bring it back.
					if (index < 0) {
						index = 0;
						hasItem = true;
					} else if (index >= result.length()) {
						hasItem = false;
					}

					// Example with 10 entries: saved 3 with PRE gives 2; saved 0 with PRE gives
					// null; saved 9 with NEXT fails 9 < 9 and gives null; saved 4 with NEXT gives
					// 5.
					if (direction == Direction.PRE) {
						if (index > 0) {
							index--;
						} else {
							hasItem = false;
						}
					} else if (direction == Direction.NEXT) {
						if (index < result.length() - 1) {
							index++;
						} else {
							hasItem = false;
						}
					} else if (direction == Direction.RANDOM) {
						// RANDOM ignores the saved index and clears any earlier no-item mark.
						index = RandomUtil.nextInt(result.length());
						hasItem = true;
					}

					try {
						if (hasItem) {
							// The long index is cast to int for JSONArray; bounds were checked
							// above except in the RANDOM case.
							JSONObject obj = (JSONObject) result.get((int) index);
							int id = obj.getInt("item_id");
							selectedItem = dataSource.findItemById(id);
							// The index is saved only when an item was found, so a failed PRE or
							// NEXT leaves the position where it was.
							CategorySettings.saveItemIndex(index);
						} else {
							selectedItem = null;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		return selectedItem;
	}

	protected abstract void showError();

	// Keeps the current item inside the repeat range while repeat mode is on.
	private CategoryItem clampItem(CategoryItem item) {
		RepeatManager repeatManager = RepeatManager.getInstance();
		if (repeatManager.isRepeatOn()) {
			boolean useAbc = SettingPrefs.isWordPositionAbc();
			// The abc setting picks which position field is compared, for the item and for both
			// bounds alike.
			int cur = useAbc ? item.position_abc : item.position;
			int lower = useAbc ? repeatManager.getPreviousItem().position_abc : repeatManager.getPreviousItem().position;
			int upper = useAbc ? repeatManager.getNextItem().position_abc : repeatManager.getNextItem().position;

			if (upper < lower) {
				// An inverted range ends the category; thrown from a subscriber's onNext, it
				// reaches that subscriber's onError as EndOfCategoryException.
				throw new EndOfCategoryException();
			}

			// Example with bounds 10 and 20: position 5 moves the store to RepeatManager's next
			// item, 25 moves it to the previous item, and 15 stays.
			if (cur < lower) {
				dataSource.setCurrentItem(repeatManager.getNextItem());
			} else if (cur > upper) {
				dataSource.setCurrentItem(repeatManager.getPreviousItem());
			}
		}
		// The passed item is used only for the comparison; the result is always the store's
		// current item, moved or not.
		return dataSource.ensureCurrentItem();
	}

	private boolean wrapToFirst() {
		RepeatManager repeatManager = RepeatManager.getInstance();
		// The current item moves to RepeatManager's previous item only when loadFromEnd reports
		// success.
		boolean loaded = repeatManager.loadFromEnd();
		if (loaded) {
			dataSource.setCurrentItem(repeatManager.getPreviousItem());
		}
		return loaded;
	}

	private CategoryItem nextItem() {
		RepeatManager repeatManager = RepeatManager.getInstance();
		dataSource.setCurrentItem(repeatManager.getNextItem());
		return dataSource.ensureCurrentItem();
	}

	private CategoryItem previousItem() {
		RepeatManager repeatManager = RepeatManager.getInstance();
		dataSource.setCurrentItem(repeatManager.getPreviousItem());
		return dataSource.ensureCurrentItem();
	}

	private CategoryItem restoreSelection() {
		CategoryItem item = dataSource.pickStartItem();
		dataSource.setCurrentItem(item);
		if (RepeatManager.getInstance().isRepeatOn()) {
			RepeatManager.getInstance().loadCategoryItems(item);
		}
		return dataSource.ensureCurrentItem();
	}

	private boolean hasNoItems() {
		// This checks AppNavigator's content store rather than dataSource, and as a side effect
		// switches repeat mode off whenever the list is empty.
		if (AppNavigator.getContentStore().listAllItemsOrdered().length() == 0) {
			RepeatManager.getInstance().setRepeatOn(false);
			return true;
		}
		return false;
	}

	private void showDialog(int title, int message) {
		// Needs the fragment from attachFragment to be attached to an activity; the OK handler is
		// empty, so the button only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		builder.setIcon(R.drawable.main_category_icon_nor).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.common_text_ok, (dialog, which) -> onDialogDismiss(dialog, which)).create().show();
	}

	private void showMessage(int title) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(fragment.getActivity());
		// Title-only notice with no message; OK just closes it.
		dialog.setIcon(R.drawable.main_category_icon_nor).setTitle(title)
				.setPositiveButton(R.string.common_text_ok, (dlg, which) -> onDialogOk(dlg, which)).create().show();
	}

	private static void onDialogOk(DialogInterface dialog, int which) {
	}

	private static void onDialogDismiss(DialogInterface dialog, int which) {
	}

	/**
	 * RANDOM is consumed only by selectItem; the load methods choose random order from the
	 * setting, not from this value.
	 */
	public enum Direction {
		PRE, NEXT, CURRENT, RANDOM
	}
}
