/*
 * Shows the privacy policy in a WebView with JavaScript enabled. It loads a remote page when
 * NetworkMonitor reports the device online, and otherwise a bundled asset file followed by a toast
 * asking for a connection. A progress dialog covers loading until onPageFinished dismisses it.
 * Both the system back key and the on-screen button reset AppState.currentScreen to 0 and finish,
 * so the main screen's next replay uses position 0.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

public class KeypadPrivacyPolicyActivity extends Activity {
    ImageView backButton;
    ProgressDialog progressDialog;
    WebView webView;

    /**
     * Routes the on-screen button through onBackPressed, so both exits reset the recorded screen
     * the same way.
     */
    class BackClickListener implements View.OnClickListener {
        BackClickListener() {
        }

        @Override
        public void onClick(View v) {
            KeypadPrivacyPolicyActivity.this.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        AppState.currentScreen = 0;
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.progressDialog = new ProgressDialog(this,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        this.progressDialog.setMessage("Please wait...");
        // Cancelable, also by touching outside, so the user can dismiss the dialog before loading
        // ends.
        this.progressDialog.setCancelable(true);
        this.progressDialog.setCanceledOnTouchOutside(true);
        this.backButton = (ImageView) findViewById(R.id.fback);
        this.webView = (WebView) findViewById(R.id.webView1);
        this.backButton.setOnClickListener(new BackClickListener());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                KeypadPrivacyPolicyActivity.this.progressDialog.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A load error only shows its description. The progress dialog stays until
                // onPageFinished or a user cancel.
                Toast.makeText(KeypadPrivacyPolicyActivity.this, description, Toast.LENGTH_SHORT).show();
            }
        });
        if (NetworkMonitor.getInstance(getApplicationContext()).isOnline(getApplicationContext())) {
            this.progressDialog.show();
            try {
                this.webView.loadUrl("http://policy-pages.example/2018/03/privacy-policy.html");
                return;
            } catch (Exception e) {
                this.progressDialog.dismiss();
                return;
            }
        }
        // Offline path: the local asset is shown and the connection toast follows.
        this.progressDialog.show();
        try {
            this.webView.loadUrl("file:///android_asset/Privacypolicy.html");
        } catch (Exception e) {
            this.progressDialog.dismiss();
        }
        Toast.makeText(getApplicationContext(), "Please connect to internet! ", Toast.LENGTH_LONG).show();
    }
}
