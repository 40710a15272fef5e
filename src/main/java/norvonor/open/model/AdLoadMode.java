/*
 * A single-constant enum that AppOpenManager takes as its load mode.
 */
package norvonor.open.model;

/**
 * How the app-open ad is loaded. Only the default mode is used.
 */
public enum AdLoadMode {
    DEFAULT
}
