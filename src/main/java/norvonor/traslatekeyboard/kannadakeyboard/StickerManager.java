package norvonor.traslatekeyboard.kannadakeyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.fenmenex.EmojiCategories;

/**
 * Holds the paths and file lists of stickers, gifs and emoji art.
 *
 */
@SuppressLint("NewApi")
public class StickerManager {


    //=========================Emoji Art Section Start===================================

    public static String readAsset(String file, Context context) throws IOException {
        AssetManager assetManager = context.getAssets();
        InputStream input = assetManager.open(file);
        // The buffer is sized by available() and filled by a single read call, and the bytes are
        // decoded with the platform default charset.
        int size = input.available();
        byte[] buffer = new byte[size];
        input.read(buffer);
        input.close();

        // byte buffer into a string
        return new String(buffer);
    }

    public static String packType = "other";

    public static String storeType;
    public static HashMap<String, String[]> fenmeNexIds;

    /**
     * Replaces fenmeNexIds with one entry per asset in JsonFenmeNex, holding the artid of each
     * artInfo element; e.g. "hearts.json" is stored as "hearts". A file with bad JSON, or with an
     * element lacking artid, is skipped. When two files share a prefix, such as "a.json" and
     * "a.txt", the one listed later wins. An IOException from listing or reading ends the loop and
     * skips EmojiCategories. A name without a dot makes substring(0, -1) throw
     * StringIndexOutOfBoundsException, which neither catch handles.
     */
    public static void loadFenmeNex(Context context) {
        try {
            String fileList[] = context.getAssets().list("JsonFenmeNex");
            fenmeNexIds = new HashMap<>();
            for (String file : fileList) {
                try {
                    JSONObject jsonObj = new JSONObject(readAsset("JsonFenmeNex/" + file, context));

                    // Getting data JSON Array nodes
                    JSONArray artInfo = jsonObj.getJSONArray("artInfo");

                    String[] ids = new String[artInfo.length()];

                    // looping through All artids
                    for (int i = 0; i < artInfo.length(); i++) {
                        JSONObject artObject = artInfo.getJSONObject(i);

                        ids[i] = artObject.getString("artid");
                    }

                    int dotIndex = file.indexOf("."); // key is the file name up to the first '.'
                    String key = file.substring(0, dotIndex); // NOTE: second argument is exclusive parameter
                    fenmeNexIds.put(key, ids);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Created after fenmeNexIds is filled, so its constructor can read the full map.
            new EmojiCategories();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    //=========================Emoji Art Section End===================================

    //=========================Gif Section Start===================================

    public static HashMap<String, String[]> gifFilesByCategory;
    /**
     * Needs gifDir from initPaths. With gifDir null, new File(null) throws NullPointerException,
     * which is caught below and leaves the map empty.
     */
    public static void loadGifCategories() {
        gifFilesByCategory = new HashMap<>();
        try {
            // listFiles returns null for a missing folder; the catch below then leaves the map
            // empty. Plain files among the category folders are skipped.
            File[] folders = new File(gifDir).listFiles();

            for (int i = 0; i < folders.length; i++) {
                String category = folders[i].getName();

                // gifThumbDir from initPaths lies inside gifDir, so its folder shows up in this
                // listing.
                if (category.equals("thumb")) { // skip thumbs directory
                    continue;
                }

                if (gifFilesByCategory.containsKey(category)) continue; // skip if category has already been added

                String categoryDir = gifDir + "/" + category;

                File[] gifs = new File(categoryDir).listFiles();
                if (gifs == null) continue; // a plain file, such as a zip left by a download
                // Reuses the static gifFiles, which after the loop points at the array of the last
                // category stored.
                gifFiles = new String[gifs.length];

                for (int j = 0; j < gifs.length; j++) {
                    gifFiles[j] = "file://" + gifs[j];
                }

                gifFilesByCategory.put(category, gifFiles);
            }
        } catch (Exception e) {
            // missing or unreadable directory: keep what was loaded
        }
    }

    /**
     * Filled only by loadCategoryFiles, for gif categories missing from gifFilesByCategory.
     */
    public static HashMap<String, String[]> gifCache = new HashMap<>();
    public static String[] gifFiles;
    //=========================Gif  Section End===================================

    //=========================Sticker Section Start===================================
    public static HashMap<String, String[]> stickerFilesByCategory;

    /**
     * Follows the same walk as loadGifCategories over stickersDir, filling stickerFilesByCategory
     * and reusing the static stickerFiles.
     */
    public static void loadStickerCategories() {
        stickerFilesByCategory = new HashMap<>();
        try {
            File[] folders = new File(stickersDir).listFiles();

            for (int i = 0; i < folders.length; i++) {
                String category = folders[i].getName();

                // thumbDir is stickersDir plus /thumb, so its folder appears among the categories.
                if (category.equals("thumb")) { // skip thumbs directory
                    continue;
                }

                if (stickerFilesByCategory.containsKey(category)) continue; // skip if category has already been added

                String categoryDir = stickersDir + "/" + category;

                File[] stickers = new File(categoryDir).listFiles();
                if (stickers == null) continue; // a plain file, such as a zip left by a download
                stickerFiles = new String[stickers.length];

                for (int j = 0; j < stickers.length; j++) {
                    stickerFiles[j] = "file://" + stickers[j];
                }

                stickerFilesByCategory.put(category, stickerFiles);
            }
        } catch (Exception e) {
            // missing or unreadable directory: keep what was loaded
        }
    }

    /**
     * Set by initPaths; the loaders treat it as the parent of one folder per category.
     */
    public static String stickersDir;
    public static String sharedImagePath;
    public static String gifDir;
    public static int sharedImagePosition = 0;

    public static String thumbDir;
    public static String gifThumbDir;

    /**
     * Filled only by loadCategoryFiles, for sticker categories missing from
     * stickerFilesByCategory.
     */
    public static HashMap<String, String[]> stickerCache = new HashMap<>();


    public static String[] stickerFiles;
    /**
     * Becomes true in initPaths on API 11 and later, and is not reset there.
     */
    public static boolean useApply = false;



    //=========================Sticker  Section End===================================

    public static String prefsName = "THEME_PREFS";

    /**
     * Loads the files of a category, as stickers for 'sticker' and as gifs otherwise.
     */
    public static void loadCategoryFiles(String category, String stickerType) {
        // Needs the matching category loader to have run first, because containsKey on a null map
        // throws NullPointerException. A category already in the map is left alone. Any other
        // category is listed again on every call and stored in the cache, not the map. A missing
        // folder makes listFiles return null, and reading its length throws NullPointerException,
        // uncaught here.
        if (category.equals("thumb")) {
            return;
        }

        // Any type other than exactly "sticker" takes the gif branch.
        if (stickerType.equals("sticker")) {
            if (!stickerFilesByCategory.containsKey(category)) {
                String stickerDir = stickersDir + "/" + category;
                File[] stickers = new File(stickerDir).listFiles();
                stickerFiles = new String[stickers.length];
                for (int i = 0; i < stickers.length; i++) {
                    stickerFiles[i] = "file://" + stickers[i];
                }
                stickerCache.put(category, stickerFiles);
            }
        } else {
            if (!gifFilesByCategory.containsKey(category)) {
                String categoryDir = gifDir + "/" + category;
                File[] gifs = new File(categoryDir).listFiles();
                gifFiles = new String[gifs.length];
                for (int i = 0; i < gifs.length; i++) {
                    gifFiles[i] = "file://" + gifs[i];
                }
                gifCache.put(category, gifFiles);
            }
        }


    }


    /**
     * Picks external storage when extStorageState equals MEDIA_MOUNTED, and the app's internal
     * files folder for any other value, null included; both get the same /android/data/<package>
     * suffix. For package p on the internal branch, stickersDir is
     * <files>/android/data/p/.Stickers and gifThumbDir is <files>/android/data/p/.ImageGif/thumb.
     * The four paths are then saved under zippath, thumbpath, gifpath and gifthumbpath.
     */
    public static void initPaths(Context context, String extStorageState, SharedPreferences preferences) {
        if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            stickersDir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/android/data/" + context.getPackageName() + "/.Stickers";

            thumbDir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/android/data/" + context.getPackageName() + "/.Stickers" + "/thumb";

            gifDir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/android/data/" + context.getPackageName() + "/.ImageGif";

            gifThumbDir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/android/data/" + context.getPackageName() + "/.ImageGif" + "/thumb";
        } else {
            stickersDir = context.getFilesDir().getAbsolutePath() + "/android/data/" + context.getPackageName() + "/.Stickers";
            thumbDir = context.getFilesDir().getAbsolutePath() + "/android/data/" + context.getPackageName() + "/.Stickers" + "/thumb";
            gifDir = context.getFilesDir().getAbsolutePath() + "/android/data/" + context.getPackageName() + "/.ImageGif";
            gifThumbDir = context.getFilesDir().getAbsolutePath() + "/android/data/" + context.getPackageName() + "/.ImageGif" + "/thumb";
        }


        SharedPreferences.Editor ed = preferences.edit();
        ed.putString("zippath", stickersDir);
        ed.putString("thumbpath", thumbDir);
        ed.putString("gifpath", gifDir);
        ed.putString("gifthumbpath", gifThumbDir);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            useApply = true;
        }
        if (useApply) {
            ed.apply();
        } else {
            ed.commit();
        }
    }

    /**
     * Scales by display density and truncates toward zero: at density 2.0, 10.3 dp gives 20.6,
     * which is returned as 20.
     */
    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (dp * displayMetrics.density);
    }

    static String[] directSharePackages = new String[]{"com.whatsapp", "com.facebook.orca", "com.snapchat.android",
            "com.google.android.talk", "jp.naver.line.android", "com.viber.voip", "com.skype.raider", "com.twitter.android", "com.bsb.hike"};

    /**
     * A growable copy of directSharePackages, so adding to it leaves the array unchanged.
     */
    public static ArrayList<String> directSharePackageList = new ArrayList<>(Arrays.asList(directSharePackages));
}
