package norvonor.dynamic_stickers;

/**
 * Handed to every sticker grid by the popup that holds it; the grids hold no callbacks of their
 * own yet.
 */
public interface StickerContainer {
}
