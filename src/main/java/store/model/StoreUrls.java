/*
 * Public static mutable strings from which the store's list, thumb and zip URLs are built. Tests
 * overwrite baseUrl to point at their own server and restore it afterwards, so code that reads the
 * field sees the latest assignment.
 */
package store.model;

/**
 * Where the sticker and GIF store lives: the list is baseUrl + type + "." + listExtension, and each
 * pack's thumb and zip lie under baseUrl + the paths below. The store's real address is not known,
 * so the default is the stand-in store (stubs/server/standin/StoreServer.java) on this machine.
 */
public class StoreUrls {
    public static String baseUrl = "http://127.0.0.1:8087/";
    public static String listExtension = "json";
    public static String stickerThumbPath = "stickers/thumb/";
    public static String stickerZipPath = "stickers/zip/";
    public static String gifThumbPath = "gif/thumb/";
    public static String gifZipPath = "gif/zip/";
}
