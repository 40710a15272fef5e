/*
 * Shows a grid of themes and tracks whether the soft keyboard is open, so a button can toggle it
 * and show the matching arrow. A global layout listener compares the window's visible frame with
 * the root view's height, then writes KeypadMainActivity.keyboardVisible and swaps the button's
 * background. The static context, root view and adapter let static methods reach the current view.
 * They are set in onCreateView and cleared in onDestroyView.
 */
package norvonor.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;

import norvonor.traslatekeyboard.kannadakeyboard.KeypadMainActivity;
import norvonor.traslatekeyboard.kannadakeyboard.R;
import norvonor.traslatekeyboard.kannadakeyboard.Settings2;
import norvonor.traslatekeyboard.kannadakeyboard.ThemeAdapter;

@SuppressLint("NewApi")
public class BaseUtils extends BaseFragment {

	/**
	 * Both statics are set only in onCreateView and cleared in onDestroyView; showKeyboard needs
	 * them, so calling it outside that span throws.
	 */
	public static Context context;

	private static FrameLayout rootView;
	private Button keyboardButton;
	private KeyboardVisibilityListener visibilityListener;

	private GridView gridView;

	private static ThemeAdapter adapter;

	public static void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With SHOW_FORCED this toggles the keyboard: it opens it when hidden and closes it when
		// shown, so the button works both ways.
		imm.toggleSoftInputFromWindow(rootView.getApplicationWindowToken(),
				InputMethodManager.SHOW_FORCED, 0);
	}

	/**
	 * Loads the themes page's ads, once the page has been built.
	 */
	public static void loadAds() {
		// The adapter is null before the first onCreateView and after onDestroyView, so calls at
		// those times do nothing.
		if (adapter != null) {
			adapter.loadAds();
		}
	}

	public static void showKeyboardIfNeeded() {
		// The layout listener below keeps this flag up to date on every layout pass.
		if (KeypadMainActivity.keyboardVisible) {
			showKeyboard();
		}
	}

	private void setupAdapter() {
		adapter = new ThemeAdapter(getActivity());
		gridView.setAdapter(adapter);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.theme_select, container, false);

		// This must be set before any click reaches showKeyboard, which reads the static context.
		context = getActivity();
		
		rootView = (FrameLayout) view.findViewById(R.id.root_view);
		visibilityListener = new KeyboardVisibilityListener();
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(visibilityListener);

		Settings2.getInstance(context);

		gridView = (GridView) view.findViewById(R.id.store_grid);
		// This replaces the static adapter, so loadAds always goes to the adapter of the view
		// built most recently.
		setupAdapter();

		keyboardButton = (Button) view.findViewById(R.id.show_keyboard);
		keyboardButton.setOnClickListener(new ShowKeyboardClickListener());

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The statics would otherwise keep the destroyed view, its listener and the activity.
		rootView.getViewTreeObserver().removeOnGlobalLayoutListener(visibilityListener);
		rootView = null;
		context = null;
		adapter = null;
	}

	class KeyboardVisibilityListener implements
			ViewTreeObserver.OnGlobalLayoutListener {

		@Override
		public void onGlobalLayout() {
			Rect visibleFrame = new Rect();
			rootView.getWindowVisibleDisplayFrame(visibleFrame);
			// The root view's height stands in for the full screen height here.
			int rootHeight = rootView.getRootView().getHeight();
			int heightDiff = rootHeight - visibleFrame.bottom;
			// More than 15% of the screen covered means the soft keyboard is shown.
			if (heightDiff > 0.15 * rootHeight) {
				KeypadMainActivity.keyboardVisible = true;

				keyboardButton.setBackground(getResources().getDrawable(
						R.drawable.popup_down));
			} else {
				KeypadMainActivity.keyboardVisible = false;

				keyboardButton.setBackground(getResources().getDrawable(
						R.drawable.popup_up));
			}
		}
	}

	class ShowKeyboardClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			BaseUtils.showKeyboard();
		}
	}
}
