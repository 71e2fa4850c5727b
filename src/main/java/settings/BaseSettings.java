package settings;

/**
 * The common base of the settings holders that keep their values in a private preferences file
 * of their own (battery warning, equalizer).
 */
public abstract class BaseSettings {
}
