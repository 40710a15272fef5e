package norvonor.traslatekeyboard.kannadakeyboard;

/**
 * Constant definitions.
 *
 */
public final class Constants {

    /**
     * This class should not be instantiated.
     */
    private Constants() {
        // constants class
    }

}
