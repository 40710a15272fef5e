/*
 * Turns speech into typed text: a toggle button starts and stops an Android SpeechRecognizer, and
 * the recognized text goes to a SpeechToTextListener with a leading space. The constructor
 * inflates the layout, creates the recognizer with this view as its callback, and builds a static
 * recognizer intent whose language follows the KeyboardPrefs transliteration setting. Recognizer
 * callbacks drive the progress bar, which spins while waiting and shows sound level while
 * speaking, and they uncheck the toggle at end of speech or on error. A listener must be set
 * before results arrive, and destroyRecognizer ends use of the recognizer.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Locale;

public class SpeechToTextView extends RelativeLayout implements
		RecognitionListener {

	private String logTag = "VoiceRecognitionActivity";
	private String writeHint = "Tap to write";
	private String speakHint = "Tap to speak";
	private TextView statusText;
	private ProgressBar progressBar;
	private ToggleButton toggleButton;
	private SpeechRecognizer recognizer = null;
	/**
	 * Static, like context and settings, so the static applyRecognizerLanguage can reach it; each
	 * constructed view replaces all three, so every instance shares the last ones built.
	 */
	private static Intent recognizerIntent;
	public View rootView;
	private SpeechToTextListener listener;
	// Set once this listening has sent its text, so partial and final results of one utterance
	// are not both inserted.
	private boolean resultSent;
	static Context context;
	public static KeyboardPrefs settings;

	public SpeechToTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater
				.inflate(R.layout.speech_to_text_layout, this, true);
		settings = new KeyboardPrefs(context);
		PreferenceManager.getDefaultSharedPreferences(context);
		RelativeLayout bgLayout = (RelativeLayout) rootView
				.findViewById(R.id.speech_bglayout);
		statusText = (TextView) rootView.findViewById(R.id.textView1);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		toggleButton = (ToggleButton) rootView.findViewById(R.id.toggleButton);
		rootView.setBackgroundColor(getResources().getColor(R.color.main_bg_color));
		progressBar.setVisibility(View.INVISIBLE);
		recognizer = SpeechRecognizer.createSpeechRecognizer(context);	
			recognizer.setRecognitionListener(this);	
		statusText.setText(speakHint);
		
		recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, context
				.getResources().getString(R.string.speak_language_code));
		// Writes under the same EXTRA_LANGUAGE key, so the preference-based value replaces the one
		// just put.
		applyRecognizerLanguage();
		recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
				context.getPackageName());
		recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
		// Partial results make the recognizer call onPartialResults before onResults; only the
		// first text of a listening reaches the listener.
		recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
		toggleButton.setOnCheckedChangeListener(new ToggleListener());
	}

	/**
	 * Checking starts a listening and unchecking stops it; the recognizer callbacks also uncheck
	 * it, which runs the stop branch.
	 */
	class ToggleListener implements OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setIndeterminate(true);

				// Cleared before each start so the new listening may send text again.
				resultSent = false;
				recognizer.startListening(recognizerIntent);
				statusText.setText(writeHint);
				
			} else {
				statusText.setText(speakHint);
				progressBar.setIndeterminate(false);
				progressBar.setVisibility(View.INVISIBLE);
				recognizer.stopListening();
			}
		}

	}

	/**
	 * Maps SpeechRecognizer error constants to short messages; any code not listed gets the
	 * generic retry text.
	 */
	public static String getErrorMessage(int errorCode) {
		switch (errorCode) {
		case SpeechRecognizer.ERROR_AUDIO:
			return "Audio recording error";
		case SpeechRecognizer.ERROR_CLIENT:
			return "Client side error";
		case SpeechRecognizer.ERROR_SERVER:
			return "error from server";
		case SpeechRecognizer.ERROR_NETWORK:
			return "Network error";
		case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
			return "Network timeout";
		case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
			return "Insufficient permissions";
		case SpeechRecognizer.ERROR_NO_MATCH:
			return "No match";
		case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
			return "RecognitionService busy";
		case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
			return "No speech input";
		default:
			return "Didn't understand, please try again.";
		}
	}

	// Uses the keyboard's language when transliteration is on, else the device locale
	public static void applyRecognizerLanguage() {
		// Needs a constructor to have run first, since settings, context and recognizerIntent are
		// set there; e.g. with transliteration off and a US English device locale the language
		// becomes "en-US".
		if (settings.getTransliteration())
			recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, context
					.getResources().getString(R.string.speak_language_code));
		else
			recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
					Locale.getDefault().toLanguageTag());
	}

	@Override
	public void onBeginningOfSpeech() {
		Log.i(logTag, "onBeginningOfSpeech");

		// Switches the bar from spinning to a 0 to 10 scale that onRmsChanged fills.
		progressBar.setIndeterminate(false);
		progressBar.setMax(10);
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
		Log.i(logTag, "onBufferReceived: " + buffer);
	}

	@Override
	public void onEndOfSpeech() {
		Log.i(logTag, "onEndOfSpeech");
		progressBar.setIndeterminate(true);
		// Unchecking fires ToggleListener's stop branch, which restores the speak hint, hides the
		// bar and calls stopListening.
		toggleButton.setChecked(false);
	}

	@Override
	public void onError(int errorCode) {
		String errorMessage = getErrorMessage(errorCode);
		Log.d(logTag, "FAILED " + errorMessage);
		statusText.setText(errorMessage);
		// Same stop branch as at end of speech, so the bar is hidden and listening stopped.
		toggleButton.setChecked(false);
		statusText.setText(speakHint);
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
		Log.i(logTag, "onEvent");
	}

	@Override
	public void onPartialResults(Bundle partialResults) {
		Log.i(logTag, "onPartialResults");
		// A recognizer-specific extra; when the recognizer does not supply it this is null and no
		// text is sent here.
		ArrayList<String> unsupportedPartialResults = partialResults
				.getStringArrayList("com.google.android.voicesearch.UNSUPPORTED_PARTIAL_RESULTS");
		if (unsupportedPartialResults != null && !resultSent) {
			// Set before the callback so a later onResults for the same listening is skipped.
			resultSent = true;
			listener.onTextResult(" " + unsupportedPartialResults.get(0));
		}
		statusText.setText(speakHint);
	}

	@Override
	public void onReadyForSpeech(Bundle params) {
		Log.i(logTag, "onReadyForSpeech");

	}

	@Override
	public void onResults(Bundle results) {
		Log.i(logTag, "onResults");
		ArrayList<String> matches = results
				.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		// Only the top-ranked match is sent, prefixed with a space: "hello" arrives as " hello".
		if (matches != null && !resultSent) {
			listener.onTextResult(" " + matches.get(0));
		}
		statusText.setText(speakHint);
	}

	@Override
	public void onRmsChanged(float rmsdB) {
		// The float is truncated toward zero, e.g. 6.8 becomes 6; ProgressBar clamps to 0 to 10,
		// so negative levels show an empty bar.
		progressBar.setProgress((int) rmsdB);
	}

	/**
	 * Replaces any earlier listener; it is called directly from the result callbacks.
	 */
	public void setSpeechToTextListner(SpeechToTextListener listner) {
		this.listener = listner;
	}

	// Releases the recognizer's service connection once this view is replaced or the keyboard ends.
	public void destroyRecognizer() {
		// Nothing here creates a new recognizer, so this view cannot listen after this call.
		recognizer.destroy();
	}
}
