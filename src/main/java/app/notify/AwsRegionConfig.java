/*
 * Holds two shared constants in a class with a private constructor, so it is never instantiated
 * and its fields are read statically.
 */
package app.notify;

import com.amazonaws.regions.Regions;

import java.util.Arrays;
import java.util.List;

/**
 * The S3 region of the app's buckets, and the international calling codes that
 * MainActivity2.stripCountryCode looks for at the start of a stored mobile number.
 */
public final class AwsRegionConfig {
    public static final Regions region = Regions.AP_SOUTH_1;

    /**
     * Arrays.asList gives a fixed-size list, so add or remove throws; the values are Integer, so a
     * lookup such as contains(91) autoboxes and matches, while a Long or a String never does.
     */
    public static final List<Integer> countryCodes = Arrays.asList(
            1, 7, 20, 27, 30, 31, 32, 33, 34, 36, 39, 40, 41, 43, 44, 45, 46, 47, 48, 49,
            51, 52, 53, 54, 55, 56, 57, 58, 60, 61, 62, 63, 64, 65, 66, 81, 82, 84, 86, 90,
            91, 92, 93, 94, 95, 98, 211, 212, 213, 216, 218, 220, 233, 234, 254, 255, 256,
            260, 263, 351, 352, 353, 354, 358, 380, 852, 853, 855, 856, 880, 886, 960, 961,
            962, 963, 964, 965, 966, 967, 968, 970, 971, 972, 973, 974, 975, 976, 977, 992,
            993, 994, 995, 996, 998);

    private AwsRegionConfig() {
    }
}
