/*
 * Returns a pseudo-random int from min up to below max, or min when min >= max.
 */
package lib.page.core.util;

import java.util.Random;

public final class RandomUtils {

  private static final Random random = new Random();

  public static int randomBetween(int min, int max) {
    return (min < max) ? (int) (random.nextFloat() * (max - min) + min) : min;
  }
}
