/*
 * Holds the single shared flag, settings_enabled, which starts at Boolean.FALSE.
 */
package config;

/**
 * The flags known to the app; a flag is off until it is set.
 */
public final class Flags {
    public static final Flag flag = new Flag("settings_enabled", Boolean.FALSE);
}
