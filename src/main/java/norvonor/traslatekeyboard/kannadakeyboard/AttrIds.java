package norvonor.traslatekeyboard.kannadakeyboard;

/**
 * attribute resource ids
 */
public final class AttrIds {
    // resource ids
    public static final int attrIds[] = {
            2130968640,
            2130969028,
            2130969029,
            2130969030,
            2130969032,
            2130969033,
            2130969034,
            2130969035,
            2130969036,
            2130969037,
            2130969042,
            2130969256,
            2130969310,
            2130969311,
            2130969498
    };
}
