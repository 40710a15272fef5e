package norvonor.emoticon;

/**
 * Text emoticons for the cars tab of the emoticon popup.
 */
public class CarEmotis {
  public static String[] emotis = {
    "┌(・。・)┘♪",
    "=3=3=3",
    "───=≡≡≡(ノ´∀`)ノ",
    "✈",
    "(・ω・)ノ⌂",
    "→→→",
    "⌂",
    "⚓",
    "ε=ε=ε=┌(;￣▽￣)┘",
    "(ﾉ≧∀≦)ﾉ ‥…━━━★"
  };
}
