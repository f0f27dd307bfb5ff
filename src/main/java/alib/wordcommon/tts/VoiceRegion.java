package alib.wordcommon.tts;

/**
 * The English voice a word is spoken and shown in.
 */
public class VoiceRegion {

	/**
	 * US has ordinal 0 and UK 1; reordering changes ordinal().
	 */
	public enum Region {
		US, UK
	}
}
