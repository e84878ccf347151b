/*
 * A one-method source of a settings value whose type is left open.
 */
package config;

/**
 * Supplies the current value of a settings flag.
 */
public interface SettingsSupplier {
    Object getSettings();
}
