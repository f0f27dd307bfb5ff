package alib.wordcommon.util;

import lib.page.core.util.RandomUtils;

public class RandomUtil {

	/**
	 * Returns a value from 0 up to below n; for example n 3 gives 0, 1 or 2.
	 */
	public static int nextInt(int n) {
		// With n 1, the only possible value is 0.
		return RandomUtils.randomBetween(0, n);
	}
}
