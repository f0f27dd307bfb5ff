/*
 * Holds one search hit as six fields set in the constructor and carried between screens through a
 * Parcel. Only the item id, the concise meaning and the word have getters; category, item type and
 * example travel only through the Parcel.
 */
package alib.wordcommon.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One search hit as the search server returns it.
 */
public class ProductData implements Parcelable {

	private int item_id;
	private String category;
	private int item_type;
	private String example;
	private String concise;
	private String word;

	public ProductData(int item_id, String category, int item_type, String example, String concise, String word) {
		this.item_id = item_id;
		this.category = category;
		this.item_type = item_type;
		this.example = example;
		this.concise = concise;
		this.word = word;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them.
	 */
	protected ProductData(Parcel in) {
		item_id = in.readInt();
		category = in.readString();
		item_type = in.readInt();
		example = in.readString();
		concise = in.readString();
		word = in.readString();
	}

	public int getItem_id() {
		return item_id;
	}

	public String getConcise() {
		return concise;
	}

	public String getWord() {
		return word;
	}

	/**
	 * Rebuilds a hit from a Parcel, for example when the search list's Bundle puts one under
	 * "item" for the content popup.
	 */
	public static final Creator<ProductData> CREATOR = new Creator<ProductData>() {
		@Override
		public ProductData createFromParcel(Parcel in) {
			return new ProductData(in);
		}

		@Override
		public ProductData[] newArray(int size) {
			return new ProductData[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order must match the Parcel constructor's read order. A new field goes in at
		// the same position in both.
		dest.writeInt(item_id);
		dest.writeString(category);
		dest.writeInt(item_type);
		dest.writeString(example);
		dest.writeString(concise);
		dest.writeString(word);
	}
}
