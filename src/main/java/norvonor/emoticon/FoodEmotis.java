package norvonor.emoticon;

/**
 * Text emoticons for the food tab of the emoticon popup.
 */
public class FoodEmotis {
  public static String[] emotis = {
    "(っ˘ڡ˘ς)",
    "( ˘▽˘)っ♨",
    "(*´Д｀)っ☕",
    "(っ˘ω˘ς )",
    "(^人^)",
    "c[_]",
    "( ˘ ³˘)♥",
    "ヽ(´▽`)/☕",
    "(*￣▽￣)旦",
    "(ﾉ´ヮ`)ﾉ*: ･ﾟ"
  };
}
