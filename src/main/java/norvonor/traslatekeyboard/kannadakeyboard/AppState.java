/*
 * Static state shared across the whole process: a screen index and a flag.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

public class AppState {

    public static int currentScreen = 0;
    public static boolean openedFromMain = false;
}
