/*
 * Runs a fill-in-the-blanks exercise. The answer is split into slots, and some slots are hidden
 * behind a blank marker. The hidden words become clickable chips that the user places back into
 * the blanks from left to right. loadItem drives one round in a fixed order: reset state, let the
 * subclass parse the item and split the answer into words, choose the blanks, render the answer
 * line, then build the chip rows. Chip clicks, undo and hint all edit the shared slotContents,
 * filledIndices and placedViews, then re-render the answer text and the chips' enabled states. A
 * subclass must assign the view fields before loadItem runs.
 */
package alib.wordcommon.quiz.exercise;

import alib.wordcommon.QuizDataSource;
import alib.wordcommon.ThemeResources;
import alib.wordcommon.util.DisplayUtils;
import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.quiz.QuizFragment;
import alib.wordcommon.quiz.QuizSettings;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseQuiz {

    protected QuizFragment fragment;
    protected IndexPicker picker;
    protected String exampleText;
    protected String explanationText;
    TextView questionView;
    TextView answerView;
    ImageButton deleteButton;
    ImageButton hintButton;
    ScrollView scrollView;
    LinearLayout rowContainer;
    /**
     * Answer tokens in order; the correct content of slot i is words.get(i).
     */
    protected List<String> words = new ArrayList<String>();
    /**
     * Slot indices chosen as blanks, in shuffled order; chips are built in this same order.
     */
    protected List<Integer> hiddenIndices = new ArrayList<Integer>();
    /**
     * Text currently shown for each slot index: either its correct word or blankMarker.
     */
    protected Map<Integer, String> slotContents = new HashMap<>();
    /**
     * Slot indices in the order the user filled them. This list is kept in step with placedViews,
     * so the same position in both lists refers to one placement.
     */
    protected List<Integer> filledIndices = new ArrayList<Integer>();
    protected List<TextView> tileViews = new ArrayList<TextView>();
    /**
     * Chips already placed; refreshTiles disables these.
     */
    protected List<View> placedViews = new ArrayList<View>();
    /**
     * Character budget per chip row, counted over word lengths only.
     */
    protected final int maxRowChars = 22;

    protected String blankMarker = "___";
    protected int slotCount = 0;
    private int rowCount = 0;

    public void setFragment(Fragment fragment) {
        // Throws ClassCastException unless the fragment is a QuizFragment.
        this.fragment = (QuizFragment) fragment;
    }

    public String getAnswer() {
        // The correct answer text, with leading and trailing whitespace removed.
        return exampleText.trim();
    }

    /**
     * 지정된 아이템으로 내용을 갱신한다.
     *
     * @param item
     */
    public void loadItem(CategoryItem item) {
        // Reset must come first because these collections still hold the previous round's chips
        // and placements.
        resetState();
        parseItem(item);
        showExplanation();

        // slotCount must be set before setupRound, since chooseBlanks and refreshText iterate up
        // to it.
        slotCount = prepareAnswer();
        setupRound(slotCount);
        // Rows are built only after the blanks are chosen, because chips are made only for hidden
        // words.
        buildRows();
    }

    /**
     * 해석을 질문 텍스트 라벨에 표시한다.
     */
    private void showExplanation() {
        questionView.setText(explanationText);
    }

    /**
     * 아이템에서 정답 문장과 해석을 읽어온다.
     *
     * @param item
     */
    protected abstract void parseItem(CategoryItem item);

    /**
     * words 를 셋업한다. 전체 칸 수를 반환한다.
     *
     * @return
     */
    protected abstract int prepareAnswer();

    /**
     * 주어진 문자열을 글자 단위로 나누어 List로 변환한다.
     *
     * @param text
     * @return
     */
    protected List<String> splitChars(String text) {
        // Example: "cat" gives [c, a, t]. Any empty token from the split is dropped, so every
        // entry is one character.
        String[] tokenArray = text.split("");
        List<String> tokens = new ArrayList<String>();

        for (String token : tokenArray) {
            if (TextUtils.isEmpty(token)) {
                continue;
            }
            tokens.add(token);
        }

        return tokens;
    }

    private void setupRound(int totalSlots) {
        chooseBlanks(totalSlots);
        refreshText();
        refreshTiles();
    }

    /**
     * 난이도에 따라 적절히 지정된 개수와 위치에 빈칸을 만든다.
     *
     * @param totalSlots
     */
    private void chooseBlanks(int totalSlots) {
        // Indices are picked without repetition from 0..totalSlots-1. A count larger than
        // totalSlots throws, so EASY and NORMAL need at least 2 slots.
        picker = new IndexPicker(totalSlots);

        QuizSettings.Difficulty difficulty = QuizSettings.getDifficulty();
        if (difficulty == QuizSettings.Difficulty.EASY) {
            int count = 2;
            hiddenIndices = picker.pickIndices(count);
        } else if (difficulty == QuizSettings.Difficulty.NORMAL) {
            // Example: NORMAL with 7 slots hides 7 / 2 = 3; with 3 slots it hides 2.
            int count = totalSlots > 3 ? totalSlots / 2 : 2;
            hiddenIndices = picker.pickIndices(count);
        } else {
            // Example: HARD with 12 slots hides 9; with 5 slots every slot is hidden.
            int maxCount = totalSlots > 9 ? 9 : totalSlots;
            hiddenIndices = picker.pickIndices(maxCount);
        }

        // slotCount is already set by loadItem, so it matches totalSlots here.
        for (int i = 0; i < slotCount; i++) {
            int hiddenSeqIndex = hiddenIndices.indexOf(i);

            // 빈 자리가 아닌 경우, 문장을 보여준다
            if (hiddenSeqIndex < 0) {
                slotContents.put(i, words.get(i));
            } else {

                // 빈 자리인 경우에는 빈 칸을 보여준다
                slotContents.put(i, blankMarker);
            }
        }

    }

    /**
     * Packs the hidden words into rows greedily: a new row starts when adding a word would push
     * the row's character total past maxRowChars. Example: lengths 10, 8 and 6 give rows [10, 8]
     * and [6], since 18 + 6 = 24 exceeds 22.
     */
    private void buildRows() {
        ArrayList<String> wordsInRow = new ArrayList<String>();

        int rowLength = 0;
        for (int index = 0; index < hiddenIndices.size(); index++) {
            int blankIndex = hiddenIndices.get(index);
            String wordToPick = words.get(blankIndex);

            // Empty tokens get no chip.
            if (TextUtils.isEmpty(wordToPick)) {
                continue;
            }

            int wordLength = wordToPick.length();

            if (wordLength + rowLength > maxRowChars) {
                addRow(wordsInRow);
                wordsInRow.clear();
                rowLength = 0;
            }

            rowLength += wordLength;
            wordsInRow.add(wordToPick);
        }

        // Flushes the last, partly filled row.
        if (wordsInRow.size() > 0) {
            addRow(wordsInRow);
            wordsInRow.clear();
        }
    }

    private void addRow(ArrayList<String> wordsInRow) {
        WordChipRow row = new WordChipRow(fragment.getActivity(), wordsInRow, new OnTileClickListener() {
            @Override
            public void onTileClick(View v, String letter) {
                // Chip clicks feed straight into placeWord.
                placeWord(v, letter);
            }
        });

        addRowView(row);
    }

    /**
     * 주어진 글자에 해당하는 tile을 선택한다. 글자가 같은 tile이 둘 이상 있을 수 있다는 점에 유의한다.
     *
     * @param character
     */
    private void selectTileByText(String character) {
        // Picks the last unplaced chip whose text matches. Chips with equal text are
        // interchangeable, so which one is chosen does not change the answer.
        TextView found = null;
        for (TextView t : tileViews) {
            if (TextUtils.equals(t.getText().toString(), character) && !placedViews.contains(t)) {
                found = t;
            }
        }

        if (found != null) {
            placeWord(found, character);
        }
    }

    private void placeWord(View chip, String character) {
        // Blanks are filled left to right, with the scan starting at the most recently filled
        // slot. Example: with blanks at 1 and 3, the first chip goes to 1; the next scan starts at
        // 1 and puts the second chip in 3.
        int offSet = 0;

        if (filledIndices.size() > 0) {
            offSet = filledIndices.get(filledIndices.size() - 1);
        }

        // If no blank remains, nothing is recorded and the chip stays enabled.
        for (int i = offSet; i < slotCount; i++) {
            String filled = slotContents.get(i);
            if (TextUtils.equals(filled, blankMarker)) {
                slotContents.put(i, character);
                filledIndices.add(i);
                placedViews.add(chip);
                refreshText();
                refreshTiles();
                break;
            }
        }
    }


    /**
     * Undoes placements last-in, first-out. It restores the blank and re-enables the chip by
     * dropping it from placedViews.
     */
    protected void undoLast() {
        if (filledIndices.size() > 0) {
            final int lastFilledSeqIndex = filledIndices.size() - 1;
            final int lastFilledIndex = filledIndices.get(lastFilledSeqIndex);

            slotContents.put(lastFilledIndex, blankMarker);
            filledIndices.remove(lastFilledSeqIndex);
            placedViews.remove(placedViews.size() - 1);
            refreshText();
            refreshTiles();
        }
    }

    protected void refreshText() {
        SpannableStringBuilder ssbDisplay = new SpannableStringBuilder();
        for (int i = 0; i < slotCount; i++) {
            String slotContent = slotContents.get(i);
            boolean filledByUser = false;
            // Blanks get the blank color; below Lollipop no color span is applied.
            if (TextUtils.equals(blankMarker, slotContent)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ForegroundColorSpan fcs = new ForegroundColorSpan(ThemeResources.getQuizBlankColor());
                    ssbDisplay.append(slotContent, fcs, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    ssbDisplay.append(slotContent);
                }
                continue;
            }

            // Slots the user filled keep the default text color, while words revealed by
            // chooseBlanks get the filled color.
            for (int filledIndex : filledIndices) {
                if (i == filledIndex) {
                    filledByUser = true;
                }
            }

            if (!filledByUser && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ForegroundColorSpan fcs = new ForegroundColorSpan(ThemeResources.getQuizFilledColor());
                ssbDisplay.append(slotContent, fcs, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ssbDisplay.append(slotContent);
            }
        }

        answerView.setText(ssbDisplay);
    }

    private void refreshTiles() {
        // Enables every chip, then disables those already placed, so an undo re-enables a chip
        // without tracking it separately.
        for (View v : tileViews) {
            v.setEnabled(true);
        }

        for (View v : placedViews) {
            v.setEnabled(false);
        }
    }

    private void addRowView(WordChipRow row) {
        rowContainer.addView(row);
        rowCount++;
        List<TextView> rowTileViews = row.getViews();
        tileViews.addAll(rowTileViews);

        ViewGroup.LayoutParams scrollParam = scrollView.getLayoutParams();
        // Up to three rows, the scroll view wraps its content; from the fourth row on, its height
        // is fixed at 170dp so the rows scroll.
        if (rowCount > 3) {
            final int height = DisplayUtils.dpToPx(scrollView.getContext(), 170);
            scrollParam.height = height;
        } else {
            scrollParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        scrollView.setLayoutParams(scrollParam);
    }

    /**
     * Hint: keeps the correct prefix of the answer, clears every user placement from the first
     * wrong slot onward, then places the correct chip into the first blank. Example: answer [I,
     * am, a, boy] with blanks 1 and 3 and "boy" placed at 1. Slot 1 is wrong, so it is cleared,
     * fixedSlotNo becomes 1, and the "am" chip is placed there.
     */
    protected void revertWrongSlots(View v) {
        int fixedSlotNo = 0;

        for (int i = 0; i < slotCount; i++) {
            final String answerWord = words.get(i);
            final String currentSlotWord = slotContents.get(i);

            if (!TextUtils.equals(answerWord, currentSlotWord)) {
                // 이 포지션 이후의 글자를 지운다
                for (int seqNo = filledIndices.size() - 1; seqNo >= 0; seqNo--) {
                    int slotNo = filledIndices.get(seqNo);
                    if (slotNo >= i) {
                        slotContents.put(slotNo, blankMarker);
                        filledIndices.remove(seqNo);
                        placedViews.remove(seqNo);
                    }
                }
            }

            // 첫 고침을 위한 slot을 확정한다.
            String currentSlotContents = slotContents.get(i);
            if (TextUtils.equals(currentSlotContents, blankMarker)) {
                fixedSlotNo = i;
                break;
            }
        }


        // placeWord then lands in fixedSlotNo, because the remaining filled slots all lie before
        // it and every slot between them is non-blank. The hint is reported whenever a hidden slot
        // is still blank.
        if (hasBlankSlot()) {
            String word = words.get(fixedSlotNo);
            selectTileByText(word);
            QuizDataSource.onHintUsed(fragment);
        }
    }

    /**
     * Only hidden slots are checked; revealed slots hold their own word.
     */
    private boolean hasBlankSlot() {
        boolean hasBlank = false;
        for (int slotNo : hiddenIndices) {
            String slotContents = this.slotContents.get(slotNo);
            if (TextUtils.equals(slotContents, blankMarker)) {
                hasBlank = true;
                break;
            }
        }

        return hasBlank;
    }

    private void resetState() {
        // words and hiddenIndices are not cleared here; they are replaced during the next load.
        rowContainer.removeAllViews();
        rowCount = 0;
        slotCount = 0;
        slotContents.clear();
        filledIndices.clear();
        tileViews.clear();
        placedViews.clear();
    }

    public void applyTheme() {
        questionView.setBackgroundColor(ThemeResources.getAccentColor());
        answerView.setTextColor(ThemeResources.getMainWordColor());
        hintButton.setImageResource(ThemeResources.getHintIconDrawable());
    }

    /**
     * Connects chip clicks in WordChipRow back to placeWord.
     */
    interface OnTileClickListener {
        void onTileClick(View v, String letter);
    }

    /**
     * Draws distinct random indices from 0 to maxIndex - 1. Each pickIndices call reshuffles the
     * whole list and takes the first count entries.
     */
    protected class IndexPicker {

        private List<Integer> indices = new ArrayList<Integer>();

        public IndexPicker(int maxIndex) {
            for (int i = 0; i < maxIndex; i++) {
                indices.add(i);
            }
        }

        public List<Integer> pickIndices(int count) {
            Collections.shuffle(indices);

            List<Integer> picked = new ArrayList<Integer>();
            for (int i = 0; i < count; i++) {
                picked.add(indices.get(i));
            }

            return picked;
        }
    }
}
