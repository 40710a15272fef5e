package norvonor.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens that use the support action bar and fragment manager.
 */
public class BaseActivity extends AppCompatActivity {
}
