package norvonor.emoticon;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * The user's own emoticons, in the order they were added. Kept in the "myprefs" file with the
 * count under "sizeemtc", and written out on every add and remove.
 */
public class CustomEmotiStore extends ArrayList<String> {
  private static final String PREFS_NAME = "myprefs";
  private static final String SIZE_KEY = "sizeemtc";
  private static final String ITEM_KEY = "emtc_";
  private static CustomEmotiStore instance;

  private final Context context;

  private CustomEmotiStore(Context context) {
    this.context = context;
    SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    int count = prefs.getInt(SIZE_KEY, 0);
    for (int i = 0; i < count; i++) {
      String item = prefs.getString(ITEM_KEY + i, null);
      if (item != null) super.add(item);
    }
  }

  public static CustomEmotiStore getInstance(Context context) {
    if (instance == null) {
      Context app = context.getApplicationContext();
      instance = new CustomEmotiStore(app != null ? app : context);
    }
    return instance;
  }

  /**
   * Appends the emoticon unless it is already stored; the custom screen adds the same text both
   * through its adapter and through the store.
   */
  @Override public boolean add(String emoti) {
    if (contains(emoti)) return false;
    super.add(emoti);
    save();
    return true;
  }

  @Override public String remove(int index) {
    String removed = super.remove(index);
    save();
    return removed;
  }

  private void save() {
    SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    int oldCount = prefs.getInt(SIZE_KEY, 0);
    SharedPreferences.Editor editor = prefs.edit();
    for (int i = size(); i < oldCount; i++) {
      editor.remove(ITEM_KEY + i);
    }
    editor.putInt(SIZE_KEY, size());
    for (int i = 0; i < size(); i++) {
      editor.putString(ITEM_KEY + i, get(i));
    }
    editor.apply();
  }
}
