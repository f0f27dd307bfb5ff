package alib.wordcommon.util;

import java.util.Random;

public class RandomUtil {

	private static final Random random = new Random();

	/**
	 * Returns a value from 0 up to below n; for example n 3 gives 0, 1 or 2.
	 */
	public static int nextInt(int n) {
		return random.nextInt(n);
	}
}
