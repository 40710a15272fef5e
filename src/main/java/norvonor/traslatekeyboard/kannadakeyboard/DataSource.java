/*
 * Three constants recording which source a Suggestion's text came from.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

public enum DataSource {
    LOCAL,
    ONLINE,
    OFFLINE
}
