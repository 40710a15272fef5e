/*
 * Robolectric tests for the online sticker and GIF store screen. Each test runs against a
 * StoreServer created in setUp, with StoreUrls.baseUrl pointed at it and reset in tearDown.
 * Screens are reached as a user reaches them: a drawer radio button on the main activity starts an
 * intent, which opens KeypadOnlineStickerActivity. Helpers then wait for the grid, the status text
 * or a toast. The tests cover listing, installing into StickerManager's caches and stored name
 * lists, failure messages, zip entries that leave the pack folder, back navigation and list
 * parsing.
 */
package norvonor.dynamic_stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.gif.GifPanel;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import norvonor.traslatekeyboard.kannadakeyboard.AppState;
import norvonor.traslatekeyboard.kannadakeyboard.KeyboardHarness;
import norvonor.traslatekeyboard.kannadakeyboard.KeypadMainActivity;
import norvonor.traslatekeyboard.kannadakeyboard.R;
import norvonor.traslatekeyboard.kannadakeyboard.StickerManager;
import standin.StoreServer;
import store.model.StoreUrls;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private StoreServer server;
    /**
     * Captured when the test instance is built, before setUp changes it, so tearDown can put the
     * default back.
     */
    private final String defaultUrl = StoreUrls.baseUrl;

    @Before
    public void setUp() throws Exception {
        // Static app state survives between tests in the same process, so it is reset and the
        // bundled packs reinstalled before each test.
        KeyboardHarness.resetAppState();
        KeyboardHarness.installBundledPacks(app);
        server = new StoreServer(0);
        // The store screens build every URL from baseUrl, so after this they list and download
        // only this server's packs.
        StoreUrls.baseUrl = server.url("");
    }

    @After
    public void tearDown() {
        server.stop();
        StoreUrls.baseUrl = defaultUrl;
    }

    @Test
    public void stickerStoreListsNewPacksAndInstallsTheTappedOne() throws Exception {
        // radio1 opens the sticker store; as the assertions show, the server lists one sticker
        // pack, Cats.
        KeypadOnlineStickerActivity store = openFromDrawer(R.id.radio1);
        assertEquals("Sticker Store", ((TextView) store.findViewById(R.id.textHeader)).getText().toString());
        assertEquals(List.of("Cats"), titles(store));
        assertTrue(item(store, 0).thumbUrl.endsWith("/stickers/thumb/Cats.png"));
        // A panel built before the categories are loaded, and a first download with no names stored.
        StickerManager.stickerFilesByCategory = null;
        // The panel is built while the category map is null, so refresh has to show the new pack
        // without relying on a map present at construction.
        StickerPanel panel = new StickerPanel(app, new RelativeLayout(app));
        panel.build();
        app.getSharedPreferences(StickerManager.prefsName, 0).edit().remove("stknm").commit();

        download(store, 0, true);
        // The Cats zip holds three stickers, now cached under the pack's name.
        assertEquals(3, StickerManager.stickerCache.get("Cats").length);
        assertTrue(new File(StickerManager.thumbDir, "Cats.png").isFile());
        // An installed pack leaves the store grid, so the one-item list drops to zero.
        assertEquals(0, grid(store).getAdapter().getCount());
        assertTrue(names("stknm").contains("Cats"));
        panel.refresh();
        // The new pack's tab is appended after the recents tab and the bundled pack.
        assertEquals(List.of("Recent", "SugarBunnies", "Cats"), tabs(panel.getView(), R.id.stk_tab));
    }

    @Test
    public void gifStoreListsNewPacksAndInstallsTheTappedOne() throws Exception {
        KeypadOnlineStickerActivity store = openFromDrawer(R.id.radio2);
        assertEquals(List.of("Party"), titles(store));
        assertTrue(item(store, 0).thumbUrl.endsWith("/gif/thumb/Party.gif"));
        StickerManager.gifFilesByCategory = null;
        GifPanel panel = new GifPanel(app, new RelativeLayout(app));
        panel.build();

        download(store, 0, true);
        assertEquals(2, StickerManager.gifCache.get("Party").length);
        // The thumbnail is kept with a .png name, although the listed thumb URL ends in .gif.
        assertTrue(new File(StickerManager.gifThumbDir, "Party.png").isFile());
        assertTrue(names("gifnm").contains("Party"));
        panel.refresh();
        assertEquals(List.of("Recent", "Love", "Party"), tabs(panel.getView(), R.id.gif_tab));
    }

    @Test
    public void offlineEmptyAndFailedStoresSayWhy() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored for the rest of the test.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the store shows the no-connection message instead of requesting
        // the list.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("Please Connect to Internet", status(openFromDrawer(R.id.radio1)));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // An empty sticker list makes the finished request show the no-data message.
        server.clear(StoreServer.STICKER);
        KeypadOnlineStickerActivity store = openFromDrawer(R.id.radio1);
        KeyboardHarness.idleUntil(() -> "No Data Found!".equals(status(store)));
        assertEquals("No Data Found!", status(store));

        // The store goes away between the list and the tap: the pack stays listed.
        KeypadOnlineStickerActivity gifs = openFromDrawer(R.id.radio2);
        // Stopping the server after the list has loaded makes the tap's download fail.
        server.stop();
        download(gifs, 0, false);
        assertFalse(StickerManager.gifCache.containsKey("Party"));
    }

    @Test
    public void zipEntriesOutsideThePackFolderAreRefused() throws Exception {
        // A plain "../" climb, and a sibling folder whose name starts with the sticker folder's.
        String[] escapes = {"../escape.png", "../.StickersEvil/"};
        for (int i = 0; i < escapes.length; i++) {
            Map<String, byte[]> entries = new LinkedHashMap<>();
            // A name ending in a slash is a zip directory entry; the pack's own folder comes first
            // and the escaping entry after it.
            entries.put("Evil" + i + "/", null);
            entries.put(escapes[i], new byte[]{1, 2, 3});
            server.addPack(StoreServer.STICKER, "Evil" + i, entries);
        }
        KeypadOnlineStickerActivity store = openFromDrawer(R.id.radio1);
        for (int i = 0; i < escapes.length; i++) {
            // Cats stays at index 0, so the two extra packs are listed from index 1.
            assertEquals("Evil" + i, titles(store).get(1 + i));
            download(store, 1 + i, false);
            // The escape path is resolved against the stickers folder, which checks that nothing
            // was written outside the pack.
            assertFalse(new File(StickerManager.stickersDir + "/" + escapes[i]).exists());
            // A refused pack leaves neither a folder nor a cache entry, and the download reports
            // failure.
            assertFalse(new File(StickerManager.stickersDir, "Evil" + i).exists());
            assertFalse(StickerManager.stickerCache.containsKey("Evil" + i));
        }
    }

    @Test
    public void backReturnsToMainScreenOnlyWhenOpenedFromTheKeyboard() throws Exception {
        // Opened from the drawer, the store's back button only finishes it and starts nothing,
        // because the main screen is still underneath.
        KeypadOnlineStickerActivity fromDrawer = openFromDrawer(R.id.radio1);
        fromDrawer.findViewById(R.id.button1_online).performClick();
        assertTrue(fromDrawer.isFinishing());
        assertNull(shadowOf(fromDrawer).getNextStartedActivity());

        StickerPanel panel = new StickerPanel(app, new RelativeLayout(app));
        panel.build();
        // The sticker panel's add button opens the store from the keyboard, where no main screen
        // is beneath, so back must start the main screen explicitly.
        panel.getView().findViewById(R.id.ivaddStk).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        KeypadOnlineStickerActivity fromPanel = Robolectric.buildActivity(KeypadOnlineStickerActivity.class, opened).setup().get();
        fromPanel.findViewById(R.id.button1_online).performClick();
        assertEquals(KeypadMainActivity.class.getName(),
                shadowOf(fromPanel).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gifThumbKeepsItsNameWithAGifExtensionAndBadJsonListsNothing() throws Exception {
        // Set directly, as radio2 would set it, so the store loads the GIF list without the main
        // screen.
        StickerManager.storeType = "gif";
        KeypadOnlineStickerActivity store = Robolectric.buildActivity(KeypadOnlineStickerActivity.class).setup().get();
        // Waits for the server's one-item list so that load cannot finish late and refill the list
        // after the clears below.
        KeyboardHarness.idleUntil(() -> grid(store).getAdapter().getCount() == 1);
        store.stickerItems.clear();
        String json = "{\"Gif\":[{\"Name\":\"Cat\",\"thumb\":\"cat.v2.jpeg\",\"url\":\"Cat.zip\"}]}";
        store.new ParseStickerListTask(json, "http://h/", true).execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, store.stickerItems.size());
        // Only the last extension is replaced: cat.v2.jpeg becomes cat.v2.gif, placed under
        // gif/thumb/.
        assertEquals("http://h/gif/thumb/cat.v2.gif", item(store, 0).thumbUrl);
        // The zip name is used as given, under gif/zip/.
        assertEquals("http://h/gif/zip/Cat.zip", item(store, 0).fullUrl);

        store.stickerItems.clear();
        // Input that is not JSON lists nothing and shows the no-data message rather than failing.
        store.new ParseStickerListTask("<html>", "http://h/", true).execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No Data Found!", status(store));
    }

    private KeypadOnlineStickerActivity openFromDrawer(int radio) throws Exception {
        KeypadMainActivity main = Robolectric.buildActivity(KeypadMainActivity.class).setup().get();
        main.findViewById(radio).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        KeypadOnlineStickerActivity store = Robolectric.buildActivity(KeypadOnlineStickerActivity.class, intent).setup().get();
        // Stops waiting once the grid has items, the status ends with '!' (no data) or mentions
        // Internet (offline), so every outcome can be checked by the caller.
        KeyboardHarness.idleUntil(() -> grid(store).getAdapter().getCount() > 0 || status(store).endsWith("!") || status(store).contains("Internet"));
        return store;
    }

    /** Taps a pack; a completed download takes its cell off the list, a failed one keeps it. */
    private static void download(KeypadOnlineStickerActivity store, int position, boolean completes) throws Exception {
        ShadowToast.reset();
        GridView grid = grid(store);
        int before = grid.getAdapter().getCount();
        // Builds the cell's view and clicks it through the grid as a tap would, which starts the
        // download.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        String toast = completes ? "Download Completed" : "Download Failed";
        // Reset above, so only a toast from this download can match. The toast is the one signal
        // that the download has ended.
        KeyboardHarness.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(store.progressDialog.isShowing());
        // A completed pack is removed from the list, and a failed one leaves the count unchanged.
        assertEquals(completes ? before - 1 : before, grid.getAdapter().getCount());
    }

    private static GridView grid(Activity store) {
        return store.findViewById(R.id.gvonlinestk);
    }

    private static store.model.StickerItem item(KeypadOnlineStickerActivity store, int i) {
        return store.adapter.getItem(i);
    }

    private static String status(Activity store) {
        return ((TextView) store.findViewById(R.id.textView1)).getText().toString();
    }

    private static List<String> titles(Activity store) {
        ListAdapter adapter = grid(store).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each title is read from a view freshly made for that position, so the grid need not
            // be laid out.
            titles.add(((TextView) adapter.getView(i, null, grid(store)).findViewById(R.id.txttext)).getText().toString());
        }
        return titles;
    }

    private static List<String> tabs(android.view.View panel, int strip) {
        List<String> tabs = new ArrayList<>();
        android.view.ViewGroup tabLayout = panel.findViewById(strip);
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            // Only TextView children count as tabs; any other child of the strip is skipped.
            if (tabLayout.getChildAt(i) instanceof TextView) tabs.add(((TextView) tabLayout.getChildAt(i)).getText().toString());
        }
        return tabs;
    }

    private List<String> names(String key) {
        // The name lists are stored as a JSON array of strings, and a missing key reads as an
        // empty array.
        String json = app.getSharedPreferences(StickerManager.prefsName, Context.MODE_PRIVATE).getString(key, "[]");
        return List.of(new com.google.gson.Gson().fromJson(json, String[].class));
    }
}
