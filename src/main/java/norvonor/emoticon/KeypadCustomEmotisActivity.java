/*
 * Screen for editing the custom emoji list: text typed in the input box is added to the grid and
 * the custom store, and a delete toggle switches the grid into a mode where each entry shows its
 * own remove button. A global layout listener tracks whether the soft keyboard is open, so the
 * back key and the on-screen back button first close the keyboard and leave the screen only once
 * it is hidden.
 */
package norvonor.emoticon;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import norvonor.traslatekeyboard.kannadakeyboard.R;

import java.util.ArrayList;

public class KeypadCustomEmotisActivity extends Activity {
    ArrayList<String> customEmotis;
    EditText inputText;
    GridView emotiGrid;
    CustomEmotiAdapter adapter;
    ImageView addButton;
    ImageView deleteButton;
    ImageView clearButton;
    boolean deleteMode;
    SharedPreferences prefs;
    ImageButton backButton;
    RelativeLayout rootLayout;
    /**
     * Static and written only by KeyboardVisibilityListener after each layout pass; reset to false
     * in onCreate.
     */
    private static boolean isKeyboardVisible = false;
    @Override
    public void onBackPressed() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isKeyboardVisible) {
            // If the keyboard is visible, hide it
            imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
        } else {
            // If the keyboard is not visible, call super.onBackPressed()
            super.onBackPressed();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_custom_emotis);
        rootLayout = findViewById(R.id.rlmain);
        // Runs on every layout of the root, so the flag follows the keyboard as it opens and
        // closes.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener());
        prefs = getSharedPreferences("myprefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        isKeyboardVisible=false;
        int size = prefs.getInt("sizeemtc", 0);
        deleteMode=false;
        backButton=findViewById(R.id.ib_back);
        deleteButton=findViewById(R.id.ivdel);
        addButton = findViewById(R.id.btn_add);
        clearButton = findViewById(R.id.btn_clear);
        inputText = (EditText) findViewById(R.id.txttext);
        emotiGrid = (GridView) findViewById(R.id.gvemoti);
        customEmotis = new ArrayList<>();
        customEmotis = CustomEmotiStore.getInstance(getApplicationContext());
        adapter = new CustomEmotiAdapter(getApplicationContext(), customEmotis);
        emotiGrid.setAdapter(adapter);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds only non-empty text not already in the list; the check is an exact string
                // match, so the same emoji with a trailing space counts as new.
                if(!(customEmotis.contains(inputText.getText().toString())) && inputText.length()>0){
                    adapter.addItem(inputText.getText().toString());
                    // Adding an entry resets the local flag and the icon to the normal delete
                    // state.
                    deleteMode=false;
                    deleteButton.setBackgroundResource(R.drawable.delete);
                    CustomEmotiStore.getInstance(getApplicationContext())
                            .add(inputText.getText().toString());
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputText.setText("");
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adapter!=null){
                    // With no entries the toggle only shows the delete icon, so delete mode can
                    // start only on a non-empty grid.
                    if(adapter.getItemCount()>0)
                    {
                        // The local flag mirrors the adapter's mode and picks the icon: ok while
                        // removing, delete otherwise.
                        if(deleteMode==true)
                        {
                            adapter.disableDeleteMode();
                            deleteMode=false;
                            deleteButton.setBackgroundResource(R.drawable.delete);
                        }
                        else
                        {
                            adapter.enableDeleteMode();
                            deleteMode=true;
                            deleteButton.setBackgroundResource(R.drawable.ok);
                        }

                    }
                    else
                    {
                        deleteButton.setBackgroundResource(R.drawable.delete);
                    }
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through onBackPressed so an open keyboard is closed first.
                onBackPressed();
            }
        });
    }

    class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            Rect visibleFrame = new Rect();
            rootLayout.getWindowVisibleDisplayFrame(visibleFrame);
            int screenHeight = rootLayout.getRootView().getHeight();
            // Height of the screen below the visible frame; a root of 2000 px with a frame bottom
            // of 1200 gives 800, above the 300 threshold, so the keyboard counts as open, while a
            // bottom of 1950 gives 50 and counts as closed.
            int keypadHeight = screenHeight - visibleFrame.bottom;

            // If keypadHeight is a significant size of screenHeight, keyboard is visible.
            isKeyboardVisible = keypadHeight > screenHeight * 0.15;
        }
    }
}
