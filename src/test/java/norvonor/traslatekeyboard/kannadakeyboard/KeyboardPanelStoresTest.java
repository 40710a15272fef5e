/*
 * Checks the lists keyboard panels keep in preferences. Four recent-item stores with different
 * method names go through one generic check: latest first, no repeats, a cap of 40 and a saved
 * page that survives a reload. The custom emoticon store keeps insertion order and drops removed
 * items from storage. KeyboardHarness.resetAppState clears the singletons, so the next getInstance
 * reads preferences again as a new process would.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.ObjIntConsumer;
import java.util.function.Supplier;
import java.util.function.ToIntFunction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.fenmenex.RecentEmojis;
import app.gif.RecentGifs;
import norvonor.dynamic_stickers.StickerStore;
import norvonor.emoticon.CustomEmotiStore;
import norvonor.emoticon.RecentEmotiStore;

/** The lists the panels keep between showings: order, repeats and what comes back from preferences. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardPanelStoresTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // Clears singletons left from earlier tests so each store starts from this test's
        // application.
        KeyboardHarness.resetAppState();
    }

    @Test
    public void recentListsPutTheLatestFirstOnceKeepFortyAndComeBackWithTheirPage() {
        // Each store is a List<String>, passed with method references for its add and page calls.
        check(() -> RecentEmojis.getInstance(app), RecentEmojis::addRecent, RecentEmojis::setSavedTab, RecentEmojis::getSavedTab);
        check(() -> RecentEmotiStore.getInstance(app), RecentEmotiStore::add, RecentEmotiStore::saveTab, RecentEmotiStore::getSavedTab);
        check(() -> StickerStore.getInstance(app), StickerStore::addSticker, StickerStore::setLastPage, StickerStore::getLastPage);
        check(() -> RecentGifs.getInstance(app), RecentGifs::addRecent, RecentGifs::setLastPage, RecentGifs::getLastPage);
    }

    @Test
    public void customEmoticonsKeepTheirOrderOnceEachAndForgetRemovedOnes() {
        CustomEmotiStore custom = CustomEmotiStore.getInstance(app);
        custom.add("(o_o)");
        custom.add(":-]");
        custom.add("(o_o)");
        // The repeated add is ignored and the first position kept, unlike the recent lists, which
        // move a repeat to the front.
        assertEquals(Arrays.asList("(o_o)", ":-]"), custom);
        // Removes by index, so the first entry "(o_o)" goes.
        custom.remove(0);

        KeyboardHarness.resetAppState();
        assertEquals(Arrays.asList(":-]"), CustomEmotiStore.getInstance(app));
        SharedPreferences prefs = app.getSharedPreferences("myprefs", 0);
        // The stored count drops to 1, and the removed text no longer appears among any stored
        // values.
        assertEquals(1, prefs.getInt("sizeemtc", 0));
        assertFalse(prefs.getAll().containsValue("(o_o)"));
    }

    private <S extends List<String>> void check(Supplier<S> store, BiConsumer<S, String> add, ObjIntConsumer<S> setPage,
                                                ToIntFunction<S> page) {
        S recents = store.get();
        add.accept(recents, "a");
        add.accept(recents, "b");
        // A repeat moves to the front once: [a], then [b, a], then [a, b].
        add.accept(recents, "a");
        assertEquals(Arrays.asList("a", "b"), recents);
        setPage.accept(recents, 3);

        // A new process reads the list back from preferences.
        KeyboardHarness.resetAppState();
        S back = store.get();
        assertEquals(Arrays.asList("a", "b"), back);
        assertEquals(3, page.applyAsInt(back));
        // Forty-five new items on top of two give 47 distinct entries; the list keeps 40, with the
        // newest, "x44", first.
        for (int i = 0; i < 45; i++) add.accept(back, "x" + i);
        assertEquals(40, back.size());
        assertEquals("x44", back.get(0));
    }
}
