package norvonor.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the main screen's pages.
 */
public class BaseFragment extends Fragment {
}
