package norvonor.traslatekeyboard.kannadakeyboard;

/**
 * Constant definitions.
 *
 * <p>Key sounds: SoundsFragment lists every public static int field of this class (by reflection,
 * skipping names that contain "native") as a key sound, titled with the field name; the value is
 * the res/raw resource that is played.
 */
public final class Constants {

    /** Short noisy click. */
    public static int Click = R.raw.key_click;
    /** High, very short tick. */
    public static int Tick = R.raw.key_tick;
    /** Low pop. */
    public static int Pop = R.raw.key_pop;

    /**
     * This class should not be instantiated.
     */
    private Constants() {
        // constants class
    }

}
