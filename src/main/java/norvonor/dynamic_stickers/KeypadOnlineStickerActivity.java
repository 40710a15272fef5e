/*
 * Shows an online store of sticker or GIF packs in a grid and installs the pack the user taps.
 * onCreate picks the store mode from StickerManager.storeType and sets up the ads. When online, it
 * calls fetchStickers, whose Volley reply goes to ParseStickerListTask; that task fills
 * stickerItems in the background, skipping packs already on disk, and onPostExecute refreshes the
 * adapter. A tap starts DownloadStickerTask, which saves the preview and the zip, unzips the pack
 * and, on success, removes the cell and starts InstallStickerTask to load the pack and show a
 * full-screen ad. The tasks share progressDialog, downloadedFile and the preferences, so they run
 * in that order.
 */
package norvonor.dynamic_stickers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AdSize;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import norvonor.base.TokenUtils;
import norvonor.traslatekeyboard.kannadakeyboard.AdManager;
import norvonor.traslatekeyboard.kannadakeyboard.AppState;
import norvonor.traslatekeyboard.kannadakeyboard.KeypadMainActivity;
import norvonor.traslatekeyboard.kannadakeyboard.NetworkChecker;
import norvonor.traslatekeyboard.kannadakeyboard.R;
import norvonor.traslatekeyboard.kannadakeyboard.StickerManager;

import store.model.StickerItem;
import store.model.StoreUrls;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class KeypadOnlineStickerActivity extends Activity {

    TextView statusText, headerText;
    GridView stickerGrid;
    /**
     * This is the same ArrayList object the adapter holds. Entries that ParseStickerListTask
     * appends, and entries that StickerGridAdapter.removeItem deletes, are seen by both sides.
     */
    ArrayList<StickerItem> stickerItems;
    StickerGridAdapter adapter;
    /**
     * listKey is the preference key for the JSON array of pack names that DownloadStickerTask
     * appends to. stickerType is the type segment of the list URL, spelled "stiker" in sticker
     * mode.
     */
    String stickerType, listKey, tokenId;
    ImageButton backButton;
    /**
     * A new dialog is created in each DownloadStickerTask.onPreExecute. It is dismissed by
     * InstallStickerTask on success or by DownloadStickerTask on failure, so a second download
     * replaces the reference.
     */
    ProgressDialog progressDialog;
    /**
     * Holds the preview image saved by the latest download. InstallStickerTask takes the pack name
     * from its file name, and onCancelled deletes it.
     */
    File downloadedFile;
    private AdManager adManager;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_sticker);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        prefs = getSharedPreferences(StickerManager.prefsName, Context.MODE_PRIVATE);
        // One shared editor collects the ad-rotation writes from showBannerAds and
        // showFullScreenAds until they are saved.
        prefsEditor = prefs.edit();

        adManager = new AdManager(getApplicationContext());
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.ads_container);
        showBannerAds(adContainer);
        loadFullScreenAds();
        // When "tokenid" is empty, TokenUtils.saveTokenId is called and the key is read again, so
        // tokenId picks up any value written under it.
        tokenId = prefs.getString("tokenid", "");
        if (tokenId.equals("")) {
            TokenUtils.saveTokenId(getApplicationContext(), 1);
        }

        tokenId = prefs.getString("tokenid", "");
        backButton = (ImageButton) findViewById(R.id.button1_online);
        stickerGrid = (GridView) findViewById(R.id.gvonlinestk);
        statusText = (TextView) findViewById(R.id.textView1);
        headerText = (TextView) findViewById(R.id.textHeader);
        // The store mode follows StickerManager.storeType; for any other value listKey and
        // stickerType stay null and the list request is built with "null" as its type.
        if (StickerManager.storeType.equals("sticker")) {
            headerText.setText("Sticker Store");
            listKey = "stknm";
            stickerType = "stiker";
        } else if (StickerManager.storeType.equals("gif")) {
            headerText.setText("Gif Store");
            listKey = "gifnm";
            stickerType = "gif";
        }
        stickerItems = new ArrayList<>();
        // The adapter receives stickerItems itself, so the grid starts empty and fills once the
        // parse task finishes.
        adapter = new StickerGridAdapter(getApplicationContext(), stickerItems);
        stickerGrid.setAdapter(adapter);

        // When offline, only the message is shown and no list request is made; reopening the
        // screen is the only path to another fetch.
        if (!NetworkChecker.getInstance(getApplicationContext()).isOnline(getApplicationContext())) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("Please Connect to Internet");
        } else {
            fetchStickers(stickerType);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StickerItem item = (StickerItem) parent.getItemAtPosition(position);
                if (isNetworkAvailable()) {
                    String thumbUrl = item.thumbUrl;
                    String fullUrl = item.fullUrl;
                    // In sticker mode the preview URL from the list is used. In GIF mode the zip
                    // URL is passed twice, and the constructor's ".zip" to ".png" swap derives the
                    // preview from it, e.g. ".../cats.zip" becomes ".../cats.png". For any other
                    // store type, a tap does nothing.
                    if (StickerManager.storeType.equals("sticker"))
                        new DownloadStickerTask(thumbUrl, fullUrl, position).execute();
                    else if (StickerManager.storeType.equals("gif"))
                        new DownloadStickerTask(fullUrl, fullUrl, position).execute();
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection Found", Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    /**
     * Returns true whenever the system reports an active network; its connection state is not
     * checked.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * "StickerBanner" names a fixed network ("admob", "fb", "adx") or a rotation ("ad-adx",
     * "both", "tripple"). Any other value, including the default "none", shows no banner and
     * writes nothing. Fixed modes store no state.
     */
    private void showBannerAds(final RelativeLayout adContainer) {
        if (prefs.getString("StickerBanner", "none").equals("admob")) {
            adManager.fillAdmobBanner(getApplicationContext(), adContainer, com.google.android.gms.ads.AdSize.LARGE_BANNER, false);

        } else if (prefs.getString("StickerBanner", "none").equals("fb")) {
            adManager.fillFbBanner(getApplicationContext(), adContainer, false, AdSize.BANNER_HEIGHT_90);

        } else if (prefs.getString("StickerBanner", "none").equals("adx")) {
            adManager.fillAxBanner(getApplicationContext(), adContainer, com.google.android.gms.ads.AdSize.LARGE_BANNER, false);

        } else {
            // Rotating modes remember which network to use next time
            if (prefs.getString("StickerBanner", "none").equals("ad-adx")) {
                if (!prefs.getBoolean("StickerBannerAds", true)) {
                    adManager.fillAxBanner(getApplicationContext(), adContainer, com.google.android.gms.ads.AdSize.LARGE_BANNER, false);
                    prefsEditor.putBoolean("StickerBannerAds", true);
                } else {
                    adManager.fillAdmobBanner(getApplicationContext(), adContainer, com.google.android.gms.ads.AdSize.LARGE_BANNER, false);
                    prefsEditor.putBoolean("StickerBannerAds", false);
                }
            } else if (prefs.getString("StickerBanner", "none").equals("both")) {
                if (!prefs.getBoolean("StickerBannerAds", true)) {
                    adManager.fillFbBanner(getApplicationContext(), adContainer, false, AdSize.BANNER_HEIGHT_90);
                    prefsEditor.putBoolean("StickerBannerAds", true);
                } else {
                    adManager.fillAdmobBanner(getApplicationContext(), adContainer, com.google.android.gms.ads.AdSize.LARGE_BANNER, false);
                    prefsEditor.putBoolean("StickerBannerAds", false);
                }
            } else if (prefs.getString("StickerBanner", "none").equals("tripple")) {
                // Three-way cycle on "StickerBannerAdsData": admob, then adx, then fb, then back
                // to admob, one step per call. A stored value outside these three shows nothing
                // and leaves the value as is.
                if (prefs.getString("StickerBannerAdsData", "admob").equals("admob")) {
                    adManager.fillAdmobBanner(getApplicationContext(), adContainer, com.google.android.gms.ads.AdSize.LARGE_BANNER, false);
                    prefsEditor.putString("StickerBannerAdsData", "adx");
                } else if (prefs.getString("StickerBannerAdsData", "admob").equals("adx")) {
                    adManager.fillAxBanner(getApplicationContext(), adContainer, com.google.android.gms.ads.AdSize.LARGE_BANNER, false);
                    prefsEditor.putString("StickerBannerAdsData", "fb");
                } else if (prefs.getString("StickerBannerAdsData", "admob").equals("fb")) {
                    adManager.fillFbBanner(getApplicationContext(), adContainer, false, AdSize.BANNER_HEIGHT_90);
                    prefsEditor.putString("StickerBannerAdsData", "admob");
                }
            } else {
                return;
            }

            // Saving the rotation step makes the next opening of the store pick the next network.
            prefsEditor.apply();
            prefsEditor.commit();
        }
    }

    /**
     * Preloads every network that the "StickerFull" mode can later pick, so showFullScreenAds
     * finds an ad ready whichever network the rotation chooses. Unknown modes preload nothing.
     */
    private void loadFullScreenAds() {
        if (prefs.getString("StickerFull", "none").equals("admob")) {
            adManager.preloadAdmobFull(this, getApplicationContext());
        } else if (prefs.getString("StickerFull", "none").equals("fb")) {
            adManager.preloadFbFull(this, getApplicationContext());
        } else if (prefs.getString("StickerFull", "none").equals("adx")) {
            adManager.preloadAxFull(this, getApplicationContext());
        } else if (prefs.getString("StickerFull", "none").equals("ad-adx")) {
            adManager.preloadAdmobFull(this, getApplicationContext());
            adManager.preloadAxFull(this, getApplicationContext());
        } else if (prefs.getString("StickerFull", "none").equals("both")) {
            adManager.preloadAdmobFull(this, getApplicationContext());
            adManager.preloadFbFull(this, getApplicationContext());
        } else if (prefs.getString("StickerFull", "none").equals("tripple")) {
            adManager.preloadAdmobFull(this, getApplicationContext());
            adManager.preloadAxFull(this, getApplicationContext());
            adManager.preloadFbFull(this, getApplicationContext());
        }
    }

    /**
     * Same selection as showBannerAds, but driven by "StickerFull" and its own state keys
     * "StickerFullAds" and "StickerFullAdsData". The banner and full-screen rotations therefore
     * advance independently. Called on back press and after a pack is installed.
     */
    private void showFullScreenAds() {

        if (prefs.getString("StickerFull", "none").equals("admob")) {
            adManager.scheduleAdmobFull();
        } else if (prefs.getString("StickerFull", "none").equals("fb")) {
            adManager.scheduleFbFullAd();
        } else if (prefs.getString("StickerFull", "none").equals("adx")) {
            adManager.scheduleAxFull();
        } else {
            // Rotating modes remember which network to use next time
            if (prefs.getString("StickerFull", "none").equals("ad-adx")) {
                if (!prefs.getBoolean("StickerFullAds", true)) {
                    adManager.scheduleAxFull();
                    prefsEditor.putBoolean("StickerFullAds", true);
                } else {
                    adManager.scheduleAdmobFull();
                    prefsEditor.putBoolean("StickerFullAds", false);
                }
            } else if (prefs.getString("StickerFull", "none").equals("both")) {
                if (!prefs.getBoolean("StickerFullAds", true)) {
                    adManager.scheduleFbFullAd();
                    prefsEditor.putBoolean("StickerFullAds", true);
                } else {
                    adManager.scheduleAdmobFull();
                    prefsEditor.putBoolean("StickerFullAds", false);
                }
            } else if (prefs.getString("StickerFull", "none").equals("tripple")) {
                if (prefs.getString("StickerFullAdsData", "admob").equals("admob")) {
                    adManager.scheduleAdmobFull();
                    prefsEditor.putString("StickerFullAdsData", "adx");
                } else if (prefs.getString("StickerFullAdsData", "admob").equals("adx")) {
                    adManager.scheduleAxFull();
                    prefsEditor.putString("StickerFullAdsData", "fb");
                } else if (prefs.getString("StickerFullAdsData", "admob").equals("fb")) {
                    adManager.scheduleFbFullAd();
                    prefsEditor.putString("StickerFullAdsData", "admob");
                }
            } else {
                return;
            }
            prefsEditor.commit();
            prefsEditor.apply();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // When AppState.openedFromMain is false the main screen is reopened on a cleared task;
        // otherwise this screen just finishes and AppState.currentScreen goes back to zero.
        super.onBackPressed();
        if (!AppState.openedFromMain) {
            Intent i = new Intent(this, KeypadMainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            // The full-screen ad is only shown when "onBackPressFull" is true, which defaults to
            // false, and it is scheduled after the main screen has been started.
            if (prefs.getBoolean("onBackPressFull", false))
                showFullScreenAds();
        } else {
            if (prefs.getBoolean("onBackPressFull", false))
                showFullScreenAds();
            AppState.currentScreen = 0;
            finish();
        }

    }

    /**
     * Requests "<baseUrl><type>.<listExtension>" and parses the reply in the background. On an
     * error the status text says the store could not be reached. The returned string is always
     * empty.
     */
    public String fetchStickers(final String type) {

        final String baseUrl = StoreUrls.baseUrl;
        AsyncHttpClient client = new AsyncHttpClient();
        statusText.setVisibility(View.VISIBLE);
        // For type "gif" this requests StoreUrls.baseUrl + "gif." + StoreUrls.listExtension. The
        // same baseUrl is passed to the parse task as the prefix for preview and zip URLs.
        StringRequest stringRequest = new StringRequest(baseUrl + type + "." + StoreUrls.listExtension,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Only "stiker" reads the "Sticker" array; every other type is parsed as a
                        // GIF list.
                        if (type.equals("stiker"))
                            new ParseStickerListTask(response, baseUrl, false).execute();
                        else
                            new ParseStickerListTask(response, baseUrl, true).execute();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                statusText.setText("Could not reach the store!");
            }
        });
        // Each call builds a new request queue for this single request.
        Volley.newRequestQueue(getApplicationContext()).add(stringRequest);
        return "";
    }


    /**
     * Picks the pack folder for the current store mode and creates it if missing. Any file or
     * folder named packName inside it counts as downloaded, whatever it holds. The parse task
     * passes the zip name without its extension, e.g. "cats" for "cats.zip".
     */
    public boolean isStickerDownloaded(String packName) {
        String dir = null;
        if (StickerManager.storeType.equals("sticker"))
            dir = StickerManager.stickersDir;
        else if (StickerManager.storeType.equals("gif"))
            dir = StickerManager.gifDir;
        File folder = new File(dir);
        if (!folder.exists())
            folder.mkdirs();
        File pack = new File(dir + "/" + packName);
        if (!pack.exists()) {
            return false;
        }
        return true;
    }

    /**
     * path must end with a separator, because the zip path and each entry path are joined by plain
     * string concatenation. Entries are written in 1 KB chunks. A file entry's parent folder must
     * already exist, made by an earlier directory entry, or opening the file throws. Any
     * IOException, including an entry resolving outside path, returns false and leaves entries
     * already written in place.
     */
    private boolean unzip(String path, String zipFile) {
        try (FileInputStream fis = new FileInputStream(path + zipFile);
             ZipInputStream zipIn = new ZipInputStream(new BufferedInputStream(fis))) {
            ZipEntry entry = null;
            byte[] buffer = new byte[1024];
            while ((entry = zipIn.getNextEntry()) != null) {
                String fileName = entry.getName();

                File entryFile = resolveZipEntry(path, fileName);
                if (entry.isDirectory()) {
                    entryFile.mkdirs();
                } else {
                    try (FileOutputStream fos = new FileOutputStream(entryFile)) {
                        int len;
                        while ((len = zipIn.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                    }
                    zipIn.closeEntry();
                }

            }
        } catch (IOException ie) {
            ie.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Both paths are made canonical so that ".." and links are resolved before comparing. With
     * path "/data/stk/", an entry "../x.png" resolves to "/data/x.png" and is rejected. The prefix
     * adds a trailing separator, so a sibling such as "/data/stkold/a" does not pass the
     * startsWith test.
     */
    private static File resolveZipEntry(String path, String fileName) throws IOException {
        String base = new File(path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        File f = new File(path + fileName);
        String target = f.getCanonicalPath();
        if (!target.equals(base) && !target.startsWith(prefix)) {
            throw new IOException("Zip entry outside target directory: " + fileName);
        }
        return f;
    }

    /**
     * Parses the store list off the main thread and appends one StickerItem per pack not yet
     * installed. isGif chooses between the "Gif" and "Sticker" arrays and between the two sets of
     * StoreUrls paths.
     */
    public class ParseStickerListTask extends AsyncTask<String, Integer, String> {

        boolean isGif;
        String json, cdn;

        public ParseStickerListTask(String json, String cdn, boolean isGif) {
            super();
            this.isGif = isGif;
            this.json = json;
            this.cdn = cdn;

        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public String doInBackground(String... params) {

            JSONObject root = null;
            JSONArray packs = null;
            try {

                if (isGif) {
                    root = new JSONObject(json);
                    packs = root.getJSONArray("Gif");
                } else {
                    root = new JSONObject(json);
                    packs = root.getJSONArray("Sticker");
                }

                // An empty array returns at once, and onPostExecute then shows "No Data Found!".
                if (packs.length() < 1) {
                    return null;
                }

                for (int i = 0; i < packs.length(); i++) {
                    JSONObject pack = packs.getJSONObject(i);
                    String packName = pack.getString("Name");
                    String thumbUrl, fullUrl;
                    if (isGif) {
                        // For GIF packs, the "thumb" extension is replaced by ".gif": "cats.png"
                        // gives cdn + gifThumbPath + "cats.gif". Sticker previews use "thumb"
                        // unchanged.
                        String thumbName = pack.getString("thumb").substring(0, pack.getString("thumb").lastIndexOf("."));
                        thumbUrl = cdn + StoreUrls.gifThumbPath + thumbName + ".gif";
                        fullUrl = cdn + StoreUrls.gifZipPath + pack.getString("url");
                    } else {
                        thumbUrl = cdn + StoreUrls.stickerThumbPath + pack.getString("thumb");
                        fullUrl = cdn + StoreUrls.stickerZipPath + pack.getString("url");
                    }
                    // Packs already on the device are not listed
                    if (isStickerDownloaded(pack.getString("url").substring(0, pack.getString("url").lastIndexOf("."))))
                        continue;
                    StickerItem stickerItem = new StickerItem(thumbUrl, fullUrl);
                    stickerItems.add(stickerItem);
                }
            } catch (JSONException e) {
            }
            // A JSONException ends the loop with nothing reported, and the packs added before it
            // are still shown.
            return null;
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPostExecute(String result) {
            statusText.setVisibility(View.GONE);
            // stickerItems is already the adapter's list, so setItems mainly triggers
            // notifyDataSetChanged.
            if (stickerItems.size() > 0 && stickerItems != null) {
                adapter.setItems(stickerItems);
            } else {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("No Data Found!");
            }
        }
    }

    /**
     * Registers the freshly unzipped pack with StickerManager in the background, then closes the
     * download dialog, confirms the download and shows a full-screen ad.
     */
    public class InstallStickerTask extends AsyncTask<Void, Void, Void> {
        public InstallStickerTask() {
            super();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String type;
            // The category is taken from StickerManager.packType, not storeType; if it is
            // neither value, nothing is loaded but the completion toast still appears.
            if (StickerManager.packType.equals("sticker"))
                type = "sticker";
            else if (StickerManager.packType.equals("gif"))
                type = "gif";
            else
                return null;
            // The category name is downloadedFile's name up to its last dot, trimmed: a preview
            // saved as "cats.png" loads category "cats".
            StickerManager.loadCategoryFiles(downloadedFile.getName().substring(0, downloadedFile.getName().lastIndexOf(".")).trim(), type);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                // Dismissing is wrapped separately, so a dialog that is already gone does not stop
                // the toast and the ad that follow.
                progressDialog.dismiss();
            } catch (Exception e) {
            }
            try {
                Toast.makeText(getApplicationContext(), "Download Completed", Toast.LENGTH_SHORT).show();
                showFullScreenAds();
            } catch (Exception e) {
            }
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Downloads a pack's preview image into the thumbnail folder, then its zip into the pack
     * folder, unzips it there and deletes the zip. Returns false on any exception or a zip that
     * does not unzip; onPostExecute then keeps the cell and says the download failed.
     */
    public class DownloadStickerTask extends AsyncTask<Void, String, Boolean> {

        /**
         * Set by onCancelled. When true, doInBackground skips unzipping and onPostExecute does
         * nothing.
         */
        boolean cancelled = false;
        File zipFile = null;
        String zipUrl, thumbUrl, downloadDir, targetDir, stickerName;
        int position;

        public DownloadStickerTask(String thumbUrl, String fullUrl, int position) {
            this.position = position;
            // Only the preview URL is rewritten: ".../cats.zip" becomes ".../cats.png"; a URL
            // without ".zip" stays as is.
            this.thumbUrl = thumbUrl.replace(".zip", ".png");
            this.zipUrl = fullUrl;
            // For any other store type, both folders stay null. doInBackground then throws when
            // building a File from them, which is reported as a failed download.
            if (StickerManager.storeType.equals("sticker")) {
                targetDir = StickerManager.stickersDir;
                downloadDir = StickerManager.thumbDir;
            } else if (StickerManager.storeType.equals("gif")) {
                targetDir = StickerManager.gifDir;
                downloadDir = StickerManager.gifThumbDir;
            } else
                return;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                URL url = new URL(thumbUrl);
                File file = new File(thumbUrl);
                File f = new File(downloadDir);
                if (!f.exists()) {
                    f.mkdirs();
                }
                Gson gson = new Gson();
                // The pack name is the preview file name up to its first dot: "cats.png" gives
                // "cats".
                stickerName = file.getName().substring(0, file.getName().indexOf("."));
                String stickerNames = prefs.getString(listKey, "[]");
                // The stored JSON array, "[]" when absent, is extended with this name and written
                // back synchronously. This happens before anything is downloaded, and duplicates
                // are not checked.
                List<String> stickerNameList = new ArrayList<String>(Arrays.asList(gson.fromJson(stickerNames, String[].class)));
                stickerNameList.add(stickerName);
                String json = gson.toJson(stickerNameList.toArray(new String[stickerNameList.size()]));
                prefs.edit().putString(listKey, json).commit();
                try (InputStream input = new BufferedInputStream(url.openStream());
                     OutputStream output = new BufferedOutputStream(new FileOutputStream(f + "/" + file.getName()))) {

                    int data = 0;

                    // The preview is copied one byte at a time; the buffered streams keep this
                    // from hitting the network and disk on every byte.
                    while ((data = input.read()) != -1) {
                        output.write(data);
                    }
                }

                // Set only once the preview is fully saved, for InstallStickerTask and
                // onCancelled.
                downloadedFile = new File(f + "/" + file.getName());

                int lastDot = zipUrl.lastIndexOf('.');
                // path is the zip URL without its extension: ".../packs/cats.zip" gives
                // ".../packs/cats", so the local zip becomes "cats.zip" in targetDir.
                String path = zipUrl.substring(0, lastDot);
                // download the file
                URL zipURL = new URL(zipUrl);
                URLConnection connection = zipURL.openConnection();
                connection.connect();
                // getContentLength is -1 when the server sends no length; the copy loop then
                // publishes no progress.
                int fileLength = connection.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + fileLength);

                f = new File(targetDir);
                if (!f.exists()) {
                    f.mkdirs();
                }
                zipFile = new File(f, new File(path).getName() + ".zip");
                try (InputStream in = new BufferedInputStream(connection.getInputStream());
                     OutputStream out = new FileOutputStream(zipFile)) {
                    byte buffer[] = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        // Progress is a whole percent passed as a string: 512 bytes of 2048 gives
                        // "25". total is a long, so total * 100 does not overflow on large files.
                        total += count;
                        // publishing the progress, when the server sent the length....
                        if (fileLength > 0)
                            publishProgress("" + (int) ((total * 100) / fileLength));
                        out.write(buffer, 0, count);
                    }
                    out.flush();
                }

                // After cancellation the zip is neither unzipped nor deleted here; onCancelled
                // removes the files it knows of.
                if (cancelled) {
                    return true;
                }

                File packFolder = new File(path);
                // targetDir gets a trailing "/" because unzip concatenates it directly with the
                // zip name and entry names.
                boolean unzipped = unzip(targetDir + "/", packFolder.getName() + ".zip");
                // The zip is removed whether or not extraction succeeded.
                zipFile.delete();
                if (!unzipped) {
                    // A half-extracted folder would count as an installed pack, so it goes too.
                    File pack = new File(targetDir, packFolder.getName());
                    File[] parts = pack.listFiles();
                    // Only direct children are deleted. File.delete on the folder succeeds only
                    // when it is empty, so a pack with subfolders stays on disk.
                    for (int i = 0; parts != null && i < parts.length; i++) parts[i].delete();
                    pack.delete();
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            try {
                // On success the tapped cell is removed by its position at tap time, and the
                // dialog stays up until InstallStickerTask dismisses it.
                if (!cancelled && success) {
                    adapter.removeItem(position);
                    new InstallStickerTask().execute();
                } else if (!cancelled) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Download Failed", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // Turns the percent string from doInBackground back into the dialog's 0 to 100 value.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onCancelled() {
            // Removes the saved preview and any partial zip, then marks the task cancelled.
            try {
                if (downloadedFile != null && downloadedFile.exists())
                    downloadedFile.delete();
                if (zipFile != null && zipFile.exists())
                    zipFile.delete();

            } catch (Exception e) {
            }
            cancelled = true;
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            cancelled = false;
            // The dialog is not cancelable, so the user cannot close it; only the later success or
            // failure steps dismiss it.
            progressDialog = new ProgressDialog(KeypadOnlineStickerActivity.this, R.style.MyAlertDialogStyle);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("Downloading file..");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setProgress(0);
            progressDialog.setMax(100);
            progressDialog.show();
            super.onPreExecute();
        }
    }

}
