/*
 * Callback through which recognized speech text is handed back.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

public interface SpeechToTextListener
{
	public void onTextResult(String result);
}
