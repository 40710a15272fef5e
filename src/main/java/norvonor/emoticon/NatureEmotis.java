package norvonor.emoticon;

/**
 * Text emoticons for the nature tab of the emoticon popup.
 */
public class NatureEmotis {
  public static String[] emotis = {
    "(=^・ェ・^=)",
    "ʕ•ᴥ•ʔ",
    "(ᵔᴥᵔ)",
    "U・ᴥ・U",
    "<°)))><",
    "(\\__/)",
    "~(˘▾˘~)",
    "✿◠‿◠",
    "☀(^▽^)☀",
    "☂",
    "❄",
    "*~❀~*",
    "(`・ω・´)"
  };
}
