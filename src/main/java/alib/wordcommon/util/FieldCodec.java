package alib.wordcommon.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The encoding of the stored item fields (items.key, display, content_data), of the o.db origin
 * columns and of the search server's reply body: standard Base64 (with padding, no line breaks)
 * of the text's UTF-8 bytes. The encoding is deterministic, so an encoded key can be compared
 * with the stored column in SQL, and decode(toStorageString(encode(s))) gives back the bytes of s.
 */
public class FieldCodec {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	public FieldCodec() {

	}

	/**
	 * Returns the decoded bytes; text that is not Base64 throws IllegalArgumentException.
	 */
	public byte[] decode(String data) {
		return Base64.decode(data, Base64.DEFAULT);
	}

	/**
	 * Returns the encoded form of the text as ASCII bytes; toStorageString turns it into the
	 * stored string.
	 */
	public byte[] encode(String text) {
		// NO_WRAP keeps it on one line so SQL comparisons with stored values match exactly; "hi"
		// encodes to "aGk=".
		return Base64.encode(text.getBytes(UTF_8), Base64.NO_WRAP);
	}

	public static String toStorageString(byte[] encoded) {
		// The encoded bytes are ASCII, so reading them as UTF-8 gives the same characters.
		return new String(encoded, UTF_8);
	}

	/**
	 * Decodes an o.db column. The columns use the same encoding as the item fields; the iv and
	 * key the caller passes are placeholders and take no part in it.
	 */
	public static byte[] decrypt(String data, String iv, String key) {
		return new FieldCodec().decode(data);
	}
}
