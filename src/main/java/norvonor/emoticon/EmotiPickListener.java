package norvonor.emoticon;

import android.content.Context;

/**
 * Told about every emoticon picked on a category page, so it can be recorded as recent.
 */
public interface EmotiPickListener {
  void onEmotiPicked(Context context, String emoti);
}
