/*
 * Unchecked exception that RepeatManager's getNextItem and getPreviousItem throw at a window edge.
 */
package alib.wordcommon.repeat;

public class EndOfCategoryException extends RuntimeException {
}
