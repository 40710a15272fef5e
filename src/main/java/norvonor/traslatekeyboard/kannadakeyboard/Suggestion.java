package norvonor.traslatekeyboard.kannadakeyboard;

/**
 * A suggestion's text paired with the source it came from.
 */
public class Suggestion {

    public String text;
    public DataSource source;

    public Suggestion(String text, DataSource source) {

        this.text = text;
        this.source = source;
    }
}
