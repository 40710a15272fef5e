/*
 * Builds a token string from the path_password resource and stores it under "tokenid" in the
 * sticker preferences. saveTokenId gets the string from getPathPassword and writes it at once with
 * commit.
 */
package norvonor.base;

import android.content.Context;
import android.content.SharedPreferences;

import norvonor.traslatekeyboard.kannadakeyboard.R;
import norvonor.traslatekeyboard.kannadakeyboard.StickerManager;

public class TokenUtils {
	// The path_password resource with all dots and 'M' characters removed
	public static String getPathPassword(Context context, int type) {
		return context.getString(R.string.path_password).replace(".", "")
				.replace("M", "");
	}

	public static void saveTokenId(Context context, int type) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				StickerManager.prefsName, Context.MODE_PRIVATE).edit();
		editor.putString("tokenid", getPathPassword(context, 1));
		editor.commit();
	}

}
