package app.gif;

/**
 * Handed to every GIF page by the popup; the pages hold no callbacks of their own yet.
 */
public interface GifPopupListener {
}
