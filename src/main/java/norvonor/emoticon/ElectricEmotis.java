package norvonor.emoticon;

/**
 * Text emoticons for the electronics tab of the emoticon popup.
 */
public class ElectricEmotis {
  public static String[] emotis = {
    "[■_■]",
    "⌒(o＿o)⌒",
    "☎",
    "✉",
    "⌚",
    "⌨",
    "✎",
    "[o_o]",
    "♪♫",
    "d(-_-)b"
  };
}
