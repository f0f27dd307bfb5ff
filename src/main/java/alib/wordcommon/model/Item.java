/*
 * Represents one study item whose type-specific body is kept as a JSON string in content_data and
 * parsed on demand into an ItemContent subclass. fromJson chooses a key prefix, and the private
 * constructor reads the fields, running key, display and content_data through FieldCodec.decode.
 * getType maps the numeric item_type to TYPE, and getContent uses clazzMap to pick the Gson target
 * class, caching the result in content. The parcel carries only the plain fields, so after
 * unparceling content is rebuilt lazily from content_data.
 */
package alib.wordcommon.model;

import alib.wordcommon.util.FieldCodec;
import alib.wordcommon.model.content.ItemContent;
import alib.wordcommon.model.content.TalkContent;
import alib.wordcommon.model.content.ToeicContent;
import alib.wordcommon.model.content.VoiceContent;
import alib.wordcommon.model.content.WordContent;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import lib.page.core.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Item implements Parcelable {
	
	public int id;
	/**
	 * The value 1 (WORD) holds only for the no-arg constructor; the JSON constructor overwrites
	 * it, with 0 when the key is absent.
	 */
	public int item_type = 1;
	public String key;
	public String display;
	public String content_data;
	public int frequency;
	public int delete_flag;
	public String main_image;
	static public enum TYPE	{  WORD, TOEIC, TALK, VOICE }
	
	/**
	 * Shared by all instances and mutable; getContent looks up the Gson class here, so a type
	 * without an entry yields no parsed content.
	 */
	static public Map<TYPE, Class<? extends ItemContent>> clazzMap = new HashMap<Item.TYPE, Class<? extends ItemContent>>();
	static {
		clazzMap.put(TYPE.WORD, WordContent.class);
		clazzMap.put(TYPE.TOEIC, ToeicContent.class);
		clazzMap.put(TYPE.TALK, TalkContent.class);
		clazzMap.put(TYPE.VOICE, VoiceContent.class);
	}
	
	/**
	 * Cache filled by getContent or setContent; it is not written to the parcel or to toJson.
	 */
	ItemContent content;

	public Item() {
		
	}
	
	/**
	 * Reads fields in the same order writeToParcel writes them; the two must change together.
	 */
	protected Item(Parcel in) {
		id = in.readInt();
		item_type = in.readInt();
		key = in.readString();
		display = in.readString();
		content_data = in.readString();
		frequency = in.readInt();
		delete_flag = in.readInt();
		main_image = in.readString();
	}

	public static final Creator<Item> CREATOR = new Creator<Item>() {
		@Override
		public Item createFromParcel(Parcel in) {
			return new Item(in);
		}

		@Override
		public Item[] newArray(int size) {
			return new Item[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(item_type);
		dest.writeString(key);
		dest.writeString(display);
		dest.writeString(content_data);
		dest.writeInt(frequency);
		dest.writeInt(delete_flag);
		dest.writeString(main_image);
	}
	
	public TYPE getType() {
		// Codes 2, 4 and 5 map to TOEIC, TALK and VOICE; every other value, including 0 and 1,
		// falls back to WORD.
		TYPE type = TYPE.WORD;
		if (item_type == 2)
			type = TYPE.TOEIC;
		else if (item_type == 4)
			type = TYPE.TALK;
		else if (item_type == 5)
			type = TYPE.VOICE;
		return type;
	}
	
	private Item(JSONObject json, String prefix) {
		id = json.optInt(prefix + "id");
		item_type = json.optInt(prefix + "item_type");
		key = json.optString(prefix + "key");
		display = json.optString(prefix + "display");
		content_data = json.optString(prefix + "content_data");
		
		// 인코딩된 필드 값을 디코딩한다.
		FieldCodec fc = new FieldCodec();
		// Only non-empty values are decoded. content_data is read as UTF-8, while key and display
		// use the platform default charset. If a decode throws, the error is logged, and the
		// failing field and any not yet reached keep their raw values. The numeric and image
		// fields below are still read.
		try {
			if (key != null && key.length() > 0)
				key = new String(fc.decode(key.toString()));
			if (display != null && display.length() > 0)
				display = new String(fc.decode(display.toString()));
			if (content_data != null && content_data.length() > 0)
				content_data = new String(fc.decode(content_data.toString()), "UTF-8");
		} catch (Exception e) {
			LogUtils.logError("EOFEOJFOEJFEF ERROR => " + e.getLocalizedMessage());
		}
		frequency  = json.optInt(prefix + "frequency");
		delete_flag  = json.optInt(prefix + "delete_flag");
		main_image = json.optString(prefix + "main_image");
	}

	public static Item fromJson(JSONObject json) {
		// A present "items_id" key switches every lookup to the "items_" prefix, e.g. "items_key".
		String prefix = (json.has("items_id") ? "items_" : "");
		return new Item(json, prefix);
	}
	
	/**
	 * 들어온 content_data에 따라서 Lazy하게 content data를 파싱해서 가져온다.
	 * @return
	 */
	public ItemContent getContent() {
		// Parses at most once per instance and reuses the result afterwards. When content_data is
		// empty, it returns whatever setContent stored, possibly null.
		if (content == null && !TextUtils.isEmpty(content_data)) {
			Class<? extends ItemContent> clazz = clazzMap.get(getType());
			if (clazz != null) {
				content = new Gson().fromJson(content_data, clazz);
			}
		}
		return content;
	}
	
	
	/**
	 * Replaces the cached content without touching content_data, so toJson and the parcel still
	 * carry the old string.
	 */
	public Item setContent(ItemContent content) {
		this.content = content;
		return this;
	}
	
	/**
	 * Keys are written without a prefix, and putOpt leaves out any null string field.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.putOpt("id", id);
			json.putOpt("item_type", item_type);
			json.putOpt("key", key);
			json.putOpt("display", display);
			json.putOpt("content_data", content_data);
			json.putOpt("frequency", frequency);
			json.putOpt("delete_flag", delete_flag);
			json.putOpt("main_image", main_image);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
