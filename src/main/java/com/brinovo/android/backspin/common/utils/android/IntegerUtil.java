package com.brinovo.android.backspin.common.utils.android;

import java.util.Random;

public class IntegerUtil {

    private static final Random sRandom = new Random();

    private IntegerUtil() {
    }

    /**
     * @return a random number from min to max, both included
     */
    public static int random(int min, int max) {
        // nextInt(n) gives 0..n-1, so the +1 includes max; e.g. random(1, 6) gives 1..6. If max is
        // below min, nextInt throws.
        return min + sRandom.nextInt(max - min + 1);
    }
}
