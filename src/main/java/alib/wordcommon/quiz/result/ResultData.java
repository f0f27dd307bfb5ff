/*
 * Carries one quiz answer between screens as a Parcelable: quiz type, the asked item, the correct
 * answer, the user's answer, other items and a 0/1 result. writeToParcel and readFromParcel must
 * use the same field order, because a Parcel is read in the order it was written.
 */
package alib.wordcommon.quiz.result;

import alib.wordcommon.model.CategoryItem;
import alib.wordcommon.quiz.QuizSettings.QuizType;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ResultData implements Parcelable {
	/**
	 * Set only through setCorrect, to 1 or 0, and exposed as getResultCode. It defaults to 0.
	 */
	private int correct = 0;
	private QuizType quizType;
	private CategoryItem categoryItem;
	private String answer;
	/**
	 * Defaults to "local". It travels through the Parcel, but there is no getter for it.
	 */
	private String source = "local";
	private String myAnswer;
    protected List<CategoryItem> categoryItems = new ArrayList<>();

	public ResultData(QuizType quizType, CategoryItem categoryItem, String answer, String myAnswer, List<CategoryItem> items) {
		this.quizType = quizType;
		this.categoryItem = categoryItem;
		this.answer = answer;
		this.myAnswer = myAnswer;
        categoryItems = items;
	}
	
	public ResultData(Parcel in) {
		readFromParcel(in);
	}

	public QuizType getQuizType() {
		return quizType;
	}

	public int getResultCode() {
		return correct;
	}

	public CategoryItem getCategoryItem() {
		return categoryItem;
	}

	public String getAnswer() {
		// A null or empty answer is returned as "".
		if(TextUtils.isEmpty(answer)){
			return "";
		}
		return answer;
	}
	
	public String getMyAnswer() {
		return myAnswer;
	}
	
	public List<CategoryItem> getOtherItems() {
		return categoryItems;
	}

	public void setCorrect(boolean isCorrect) {
		if(isCorrect){
			correct = 1;
		}else{
			correct = 0;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(correct);
		// Stored as an ordinal, so the QuizType constants must keep their order between writing
		// and reading. A null quizType throws here.
		dest.writeInt(quizType.ordinal());
		// Paired with readValue and CategoryItem's class loader on the reading side.
		dest.writeValue(categoryItem);
		dest.writeString(this.answer);
		dest.writeString(source);
		dest.writeString(myAnswer);
		// categoryItems must not be null, and its elements must be CategoryItems that
		// CategoryItem.CREATOR can read back.
		dest.writeTypedList(categoryItems);
	}

	private void readFromParcel(Parcel in) {
		correct = in.readInt();
		quizType = QuizType.values()[in.readInt()];
		categoryItem = (CategoryItem) in.readValue(CategoryItem.class.getClassLoader());
		answer = in.readString();
		source = in.readString();
		myAnswer = in.readString();
		// When called from the Parcel constructor, the field initializer has already run, so the
		// list is filled into an empty ArrayList.
		in.readTypedList(categoryItems, CategoryItem.CREATOR);
	}

	/**
	 * The Creator is raw. createFromParcel and newArray forward to the typed helpers fromParcel
	 * and createArray.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public ResultData fromParcel(Parcel in) {
			return new ResultData(in);
		}

		public ResultData[] createArray(int size) {
			return new ResultData[size];
		}

		@Override
		public Object[] newArray(int size) {
			return createArray(size);
		}

		@Override
		public Object createFromParcel(Parcel source) {
			return fromParcel(source);
		}

	};

}
