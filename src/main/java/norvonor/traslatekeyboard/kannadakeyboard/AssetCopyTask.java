/*
 * Unpacks the bundled sticker and GIF content onto storage on a background thread. doInBackground
 * copies four asset folders into the directories named by StickerManager and stores the thumbnail
 * names in preferences as JSON arrays. It then treats every plain file in the sticker and GIF
 * directories as a zip archive, extracting it in place and deleting it. The complete flag, set
 * only when all of that succeeds, is what lets onPostExecute clear "firstrun" on the main thread.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AssetCopyTask extends AsyncTask<Void, String, Void> {


    Context context;
    SharedPreferences prefs;
    /**
     * Listing of the asset folder being handled at the moment; doInBackground overwrites it for
     * each of the four folders in turn.
     */
    String[] assetList;
    /**
     * Written on the worker thread as the last step of doInBackground and read afterwards by
     * onPostExecute; it stays false if any IOException escapes.
     */
    boolean complete;

    public AssetCopyTask(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(StickerManager.prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Copies each named asset from fromPath into copyTo under the same file name. Each file has
     * its own try block, so a failure is logged and the loop goes on with the next name; such
     * failures never reach doInBackground and do not stop complete from being set.
     */
    private void copyAssets(String[] files, String copyTo, String fromPath) {

        AssetManager assetManager = context.getAssets();
        for (String filename : files) {
            try (InputStream in = assetManager.open(fromPath + "/" + filename);
                 OutputStream out = new FileOutputStream(copyTo + "/" + filename)) {
                copyStream(in, out);
                out.flush();
            } catch (Exception e) {
                Log.e("tag", e.getMessage());
            }
        }
    }

    /**
     * Moves data in 1 KB chunks and writes only the count actually read, so a last partial chunk
     * of, say, 300 bytes writes exactly 300 bytes.
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    private String[] listAssets(String from) throws IOException {
        return context.getAssets().list(from);
    }

    /**
     * Extracts every entry of zipFile under targetDirectory, creating folders as needed and
     * overwriting files of the same name. Entries are written as they are read, so if an escaping
     * entry or a failed mkdirs throws partway through, the earlier entries stay on disk. Both
     * streams are closed in finally blocks on every path.
     */
    public static void unzip(File zipFile, File targetDirectory) throws IOException {
        ZipInputStream zis = new ZipInputStream(
                new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[8192];
            String targetPath = targetDirectory.getCanonicalPath();
            while ((ze = zis.getNextEntry()) != null) {
                File file = new File(targetDirectory, ze.getName());
                String filePath = file.getCanonicalPath();
                // Reject entries that would resolve outside the target directory
                if (!filePath.equals(targetPath)
                        && !filePath.startsWith(targetPath + File.separator)) {
                    throw new IOException("Entry outside target directory: " + ze.getName());
                }
                // For a file entry such as "pack1/a.png" the folder to ensure is target/pack1; for
                // a directory entry it is the entry itself.
                File dir = ze.isDirectory() ? file : file.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            dir.getAbsolutePath());
                }
                if (ze.isDirectory())
                    continue;
                FileOutputStream fout = new FileOutputStream(file);
                try {
                    // The zip stream returns -1 at the end of the current entry, so this loop
                    // copies one entry and the outer loop then moves to the next.
                    while ((count = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                } finally {
                    fout.close();
                }
            }
        } finally {
            zis.close();
        }
    }

    /**
     * Every regular file in the sticker directory and then the GIF directory is treated as an
     * archive, unpacked into that same directory and then deleted. The files just copied from the
     * Stickers and imagegif assets are regular files there, so they are unpacked here. Folders
     * made by extraction are skipped on later passes. A file is deleted only after unzip returns,
     * so an archive that throws stays in place and the IOException ends the whole pass.
     */
    public void unzipDownloads() throws IOException {
        File[] files = new File(StickerManager.stickersDir).listFiles();
        for (File f : files) {
            if (f.isDirectory())
                continue;
            unzip(f, new File(StickerManager.stickersDir));
            f.delete();
        }
        files = new File(StickerManager.gifDir).listFiles();
        for (File f : files) {
            if (f.isDirectory())
                continue;
            unzip(f, new File(StickerManager.gifDir));
            f.delete();
        }
    }

    /**
     * Keeps each name up to its first dot, so "smile.gif" becomes "smile" and "a.b.gif" becomes
     * "a". Gson turns the result into a JSON array such as ["smile","wink"] under the key "gifnm".
     * commit writes synchronously, which is fine on this worker thread.
     */
    public void saveGifNames(String[] gifNames) {
        String[] trimmed = new String[gifNames.length];
        for (int i = 0; i < gifNames.length; ++i) {
            trimmed[i] = gifNames[i].substring(0, gifNames[i].indexOf("."));
        }
        String joined = new Gson().toJson(trimmed);
        prefs.edit().putString("gifnm", joined).commit();
    }

    /**
     * Same trimming and JSON storage as saveGifNames, stored under "stknm".
     */
    public void saveStickerNames(String[] stickerNames) {
        String[] trimmed = new String[stickerNames.length];
        for (int i = 0; i < stickerNames.length; ++i) {
            trimmed[i] = stickerNames[i].substring(0, stickerNames[i].indexOf("."));
        }
        String joined = new Gson().toJson(trimmed);
        prefs.edit().putString("stknm", joined).commit();
    }

    /**
     * Order matters: each target directory is created before its copy. The stored names come from
     * the thumbnail folders, not from the full-size ones.
     */
    @Override
    protected Void doInBackground(Void... params) {
        try {
            assetList = listAssets("Stickers");
            File stickersDir = new File(StickerManager.stickersDir);
            if (!stickersDir.exists())
                stickersDir.mkdirs();
            copyAssets(assetList, StickerManager.stickersDir, "Stickers");
            assetList = listAssets("stickersthumb");
            saveStickerNames(assetList);
            File thumbDir = new File(StickerManager.thumbDir);
            if (!thumbDir.exists())
                thumbDir.mkdirs();
            copyAssets(assetList, StickerManager.thumbDir, "stickersthumb");
            assetList = listAssets("imagegif");
            File gifDir = new File(StickerManager.gifDir);
            if (!gifDir.exists())
                gifDir.mkdirs();
            copyAssets(assetList, StickerManager.gifDir, "imagegif");
            assetList = listAssets("imagegifthumb");
            saveGifNames(assetList);
            File gifThumbDir = new File(StickerManager.gifThumbDir);
            if (!gifThumbDir.exists())
                gifThumbDir.mkdirs();
            copyAssets(assetList, StickerManager.gifThumbDir, "imagegifthumb");
            // Any IOException aborts the rest, and then onPostExecute leaves "firstrun" set so
            // the setup runs again.
            unzipDownloads();
            complete = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Runs on the main thread after doInBackground; "firstrun" becomes false only when
        // complete was reached.
        super.onPostExecute(aVoid);
        if (complete)
            prefs.edit().putBoolean("firstrun", false).commit();
    }

}
