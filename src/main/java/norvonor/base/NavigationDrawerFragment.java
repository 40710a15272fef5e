/*
 * A navigation drawer holds seven radio buttons. Clicking one reports its index to the hosting
 * activity through NavigationDrawerCallbacks and unchecks the others. onAttach checks that the
 * activity implements the interface, and onDetach drops it, so clicks after detach report nothing.
 * The buttons are looked up in onViewCreated, after onCreateView has inflated the layout.
 */
package norvonor.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import norvonor.traslatekeyboard.kannadakeyboard.R;

/**
 * Fragment used for managing interactions for and presentation of a navigation
 * drawer.
 */
public class NavigationDrawerFragment extends BaseFragment {

	private NavigationDrawerCallbacks callbacks;

	/**
	 * Array order sets the position passed to onNavigationDrawerItemSelected: radio0 is 0.
	 */
	final int[] radioButtonIds = { R.id.radio0, R.id.radio1, R.id.radio2,
			R.id.radio3, R.id.radio4, R.id.radio5, R.id.radio6 };

	/**
	 * The entries stay null until initRadioButtons runs from onViewCreated.
	 */
	RadioButton[] radioButtons = new RadioButton[radioButtonIds.length];

	private void initRadioButtons() {
		for (int i = 0; i < radioButtonIds.length; i++) {
			// This works because it runs from onViewCreated, where getView() already returns the
			// inflated layout.
			radioButtons[i] = (RadioButton) getView().findViewById(radioButtonIds[i]);
			radioButtons[i].setOnClickListener(onRadioClickListener);
		}
	}

	View.OnClickListener onRadioClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			for (int i = 0; i < radioButtons.length; i++) {
				// Clicking radio2, for example, calls selectItem(2) and unchecks buttons 0, 1 and
				// 3 to 6. The clicked button is not changed here.
				if (v.equals(radioButtons[i])) {
					selectItem(i);
				} else {
					radioButtons[i].setChecked(false);
				}
			}
		}
	};

	private void selectItem(int position) {
		// The callbacks field is null once the fragment has detached, so a late click is dropped.
		if (callbacks != null) {
			callbacks.onNavigationDrawerItemSelected(position);
		}
	}
	
	@Override public void onViewCreated (View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		initRadioButtons();
	}

	public NavigationDrawerFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			callbacks = (NavigationDrawerCallbacks) activity;
		} catch (ClassCastException e) {
			// A failed cast is thrown again with a message that names the interface the activity
			// lacks.
			throw new ClassCastException(
					"Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_navigation_drawer,
				container, false);

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// This drops the reference to the activity so the fragment no longer holds it after
		// detach.
		callbacks = null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * Callbacks interface that all activities using this fragment must
	 * implement.
	 */
	public static interface NavigationDrawerCallbacks {
		/**
		 * Called when an item in the navigation drawer is selected.
		 */
		void onNavigationDrawerItemSelected(int position);
	}

}
