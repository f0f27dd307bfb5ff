/*
 * Holds one category record and converts it between JSON, an Android Parcel and JSON written back
 * out. fromJson picks a key prefix once, and the private constructor reads every field with that
 * prefix. writeToParcel and the Parcel constructor must keep the same field order. hashCode
 * depends on id alone.
 */
package alib.wordcommon.model;

import alib.wordcommon.AppNavigator;

import android.os.Parcel;
import android.os.Parcelable;

import net.calnovan.text.ObjectHashes;

import org.json.JSONException;
import org.json.JSONObject;

public class Category implements Parcelable {

	public int id;
	public String mask;
	public String title;
	public String abbreviation;
	public int position;
	public int item_type;
	public int item_count;
	
	public Category() {
		
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
	 * every later value.
	 */
	protected Category(Parcel in) {
		id = in.readInt();
		mask = in.readString();
		title = in.readString();
		abbreviation = in.readString();
		position = in.readInt();
		item_type = in.readInt();
		item_count = in.readInt();
	}
	
	@Override
	public int hashCode() {
		return ObjectHashes.hash(id);
	}
	
	public static Category fromJson(JSONObject json) {
		// A "categories_id" key means every field is read prefixed, e.g. "categories_title";
		// otherwise plain keys such as "title" are used.
		String prefix = (json.has("categories_id") ? "categories_" : ""); 
		
		return new Category(json, prefix);
	}
	
	private Category(JSONObject json, String prefix) {
		// Missing keys fall back to 0 for ints and an empty string for strings, so a partial
		// object still builds.
		id = json.optInt(prefix + "id");
		mask = json.optString(prefix + "mask");
		title = json.optString(prefix + "title");
		abbreviation = json.optString(prefix + "abbreviation");
		position = json.optInt(prefix + "position");
		item_type = json.optInt(prefix + "item_type");
		item_count = json.optInt(prefix + "item_count");
	}
	
	/**
	 * Writes unprefixed keys, so fromJson on this output takes the empty prefix; putOpt skips a
	 * null value such as an unset title.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.putOpt("id", id);
			json.putOpt("mask", mask);
			json.putOpt("title", title);
			json.putOpt("abbreviation", abbreviation);
			json.putOpt("position", position);
			json.putOpt("item_type", item_type);
			json.putOpt("item_count", item_count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	@Override
	public String toString() {
		return super.toString() + " id-" + id + ":" + title;
	}

	public static final Creator<Category> CREATOR = new Creator<Category>() {
		@Override
		public Category createFromParcel(Parcel in) {
			return new Category(in);
		}

		@Override
		public Category[] newArray(int size) {
			return new Category[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(mask);
		dest.writeString(title);
		dest.writeString(abbreviation);
		dest.writeInt(position);
		dest.writeInt(item_type);
		dest.writeInt(item_count);
	}
	
	/**
	 * 처음시작하는 베이스 카테고리
	 * @return
	 */
	public boolean is_beginner_category() {
		// Ids 1 and 2 never count as beginner categories; any other category counts when its
		// position is below the max-results setting, e.g. position 4 with a limit of 10.
		if (id == 1 || id == 2)
			return false;
		return position < AppNavigator.getAppSettings().getMaxResults();
	}

}
