/*
 * A public, mutable static array of symbol strings in display order; most are single characters
 * and the last two are multi-character hearts.
 */
package norvonor.emoticon;

/**
 * Text emoticons for the symbols tab of the emoticon popup.
 */
public class SymbolEmotis {
  public static String[] emotis = {
    "♥",
    "♡",
    "★",
    "☆",
    "✔",
    "✖",
    "☮",
    "☯",
    "☺",
    "☻",
    "♫",
    "∞",
    "←",
    "→",
    "<3",
    "</3"
  };
}
