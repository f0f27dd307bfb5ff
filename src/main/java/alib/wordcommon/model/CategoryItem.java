package alib.wordcommon.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One categories_items row together with its Item and Category. Rows are read from JSON with the
 * "categories_items_" prefixed columns of the store's joined queries or with plain keys (the form
 * toJson writes), and carried through a Parcel.
 */
public class CategoryItem implements Parcelable {

	public int id;
	public int category_id;
	public int item_id;
	public long category_mask;
	public int position;
	public int position_abc;
	public int position_in_category;
	public int position_abc_in_category;

	public Category category;
	public Item item;

	public CategoryItem() {

	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them.
	 */
	protected CategoryItem(Parcel in) {
		id = in.readInt();
		category_id = in.readInt();
		item_id = in.readInt();
		category_mask = in.readLong();
		position = in.readInt();
		position_abc = in.readInt();
		position_in_category = in.readInt();
		position_abc_in_category = in.readInt();
		// writeParcelable accepts null, so a missing category or item is read back as null.
		category = in.readParcelable(Category.class.getClassLoader());
		item = in.readParcelable(Item.class.getClassLoader());
	}

	public static CategoryItem fromJson(JSONObject json) {
		// A null row gives null, not an empty CategoryItem.
		if (json == null) return null;
		// Joined rows carry keys prefixed "categories_items_" (detected by categories_items_id);
		// otherwise the keys are unprefixed.
		String prefix = (json.has("categories_items_id") ? "categories_items_" : "");

		// For example, {"categories_items_id":5, "categories_items_item_id":9} gives id 5 and
		// item_id 9.
		return new CategoryItem(json, prefix);
	}

	private CategoryItem(JSONObject json, String prefix) {
		// optInt and optLong return 0 for a missing or unreadable key, so a partial row reads as
		// zeros instead of failing.
		id = json.optInt(prefix + "id");
		category_id = json.optInt(prefix + "category_id");
		item_id = json.optInt(prefix + "item_id");
		category_mask = json.optLong(prefix + "category_mask");
		position = json.optInt(prefix + "position");
		position_abc = json.optInt(prefix + "position_abc");
		position_in_category = json.optInt(prefix + "position_in_category");
		position_abc_in_category = json.optInt(prefix + "position_abc_in_category");

		// The item comes from the joined "items_" columns of the same row, or from a nested "item".
		if (json.has("items_id")) {
			// The whole row is passed, because the items_ columns sit beside the categories_items_
			// ones.
			item = Item.fromJson(json);
		} else if (json.optJSONObject("item") != null) {
			item = Item.fromJson(json.optJSONObject("item"));
		}

		// attachCategory puts a Category object under "category"; toJson writes a JSONObject.
		Object c = json.opt("category");
		if (c instanceof Category) {
			category = (Category) c;
		} else if (c instanceof JSONObject) {
			category = Category.fromJson((JSONObject) c);
		}
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.putOpt("id", id);
			json.putOpt("category_id", category_id);
			json.putOpt("item_id", item_id);
			json.putOpt("category_mask", category_mask);
			json.putOpt("position", position);
			json.putOpt("position_abc", position_abc);
			json.putOpt("position_in_category", position_in_category);
			json.putOpt("position_abc_in_category", position_abc_in_category);
			// category and item are only written when set, so reading the result back with
			// fromJson leaves them null again.
			if (category != null) json.putOpt("category", category.toJson());
			if (item != null) json.putOpt("item", item.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public static final Creator<CategoryItem> CREATOR = new Creator<CategoryItem>() {
		@Override
		public CategoryItem createFromParcel(Parcel in) {
			return new CategoryItem(in);
		}

		@Override
		public CategoryItem[] newArray(int size) {
			return new CategoryItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must match the Parcel constructor field by field. A new field goes in at the same place
		// in both.
		dest.writeInt(id);
		dest.writeInt(category_id);
		dest.writeInt(item_id);
		dest.writeLong(category_mask);
		dest.writeInt(position);
		dest.writeInt(position_abc);
		dest.writeInt(position_in_category);
		dest.writeInt(position_abc_in_category);
		dest.writeParcelable(category, flags);
		dest.writeParcelable(item, flags);
	}
}
