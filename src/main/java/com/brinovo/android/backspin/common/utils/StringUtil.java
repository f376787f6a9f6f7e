package com.brinovo.android.backspin.common.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

public class StringUtil {

    private StringUtil() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * @return the SHA-1 of the UTF-8 bytes of value, as 40 lower-case hex digits
     */
    public static String hashSha1(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            // UTF-8 is fixed so the hash does not depend on the platform's default charset.
            byte[] hash = digest.digest(value.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // b & 0xff turns negative bytes into 0..255 so each gives exactly two digits, e.g.
                // (byte) -1 gives "ff". Locale.US keeps the digits ASCII.
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must support SHA-1, so this is not expected and is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Cuts prefix (ignoring case) from the start of value, once, if value starts with it.
     */
    public static TruncateResult truncateStart(String value, String prefix) {
        if (value != null && value.regionMatches(true, 0, prefix, 0, prefix.length())) {
            return new TruncateResult(value.substring(prefix.length()), true);
        }
        return new TruncateResult(value, false);
    }

    /**
     * Cuts suffix (ignoring case) from the end of value, once, if value ends with it.
     */
    public static TruncateResult truncateEnd(String value, String suffix) {
        // Example: ("photo.PNG", ".png") gives "photo", true.
        if (value != null && value.length() >= suffix.length()
                && value.regionMatches(true, value.length() - suffix.length(), suffix, 0, suffix.length())) {
            return new TruncateResult(value.substring(0, value.length() - suffix.length()), true);
        }
        return new TruncateResult(value, false);
    }

    public static int getLengthOfLongestStringInList(List<String> values) {
        int longest = 0;
        // Null entries are skipped, and an empty list gives 0.
        for (String value : values) {
            if (value != null && value.length() > longest) {
                longest = value.length();
            }
        }
        return longest;
    }

    /**
     * Pads value with spaces spaces in total, half before and the rest after it.
     */
    public static String getStringWithSpacesOnBothSides(String value, int spaces) {
        // An odd count puts the extra space after: 5 gives 2 before and 3 after. A zero or
        // negative count adds none.
        int before = spaces / 2;
        int after = spaces - before;
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < before; i++) result.append(' ');
        result.append(value);
        for (int i = 0; i < after; i++) result.append(' ');
        return result.toString();
    }

    /**
     * When Truncated is false, Result is the input unchanged, which may be null.
     */
    public static class TruncateResult {
        public final String Result;
        public final boolean Truncated;

        TruncateResult(String result, boolean truncated) {
            Result = result;
            Truncated = truncated;
        }
    }

    /**
     * Builds "key=value, key=value" strings, e.g. for toString.
     */
    public static class Builder {
        private final StringBuilder mBuilder = new StringBuilder();

        public Builder add(String key, Object value) {
            // The separator goes only between entries, so there is no leading or trailing comma. A
            // null value prints as "null".
            if (mBuilder.length() > 0) mBuilder.append(", ");
            mBuilder.append(key).append('=').append(value);
            return this;
        }

        @Override
        public String toString() {
            return mBuilder.toString();
        }
    }
}
