package alib.wordcommon.model.content;

/**
 * Voice item content; it carries no fields of its own.
 */
public class VoiceContent extends ItemContent {
}
