/*
 * Pairs two URL strings in public mutable fields; the store test reads thumbUrl and fullUrl from
 * the adapter's items.
 */
package store.model;

/**
 * One pack listed by the store: its preview image and its zip.
 */
public class StickerItem {
    public String thumbUrl;
    public String fullUrl;

    public StickerItem(String thumbUrl, String fullUrl) {
        this.thumbUrl = thumbUrl;
        this.fullUrl = fullUrl;
    }
}
