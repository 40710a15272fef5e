package norvonor.emoticon;

/**
 * Text emoticons for the people tab of the emoticon popup.
 */
public class PeopleEmotis {
  public static String[] emotis = {
    "(^_^)",
    "(^o^)",
    "(*^_^*)",
    "(T_T)",
    "(>_<)",
    "(-_-)",
    "(o_O)",
    "(^_~)",
    "(;_;)",
    "(=^_^=)",
    "¯\\_(ツ)_/¯",
    "(╯°□°)╯",
    "( ͡° ͜ʖ ͡°)",
    "ಠ_ಠ",
    "(づ｡◕‿‿◕｡)づ",
    ":-)",
    ";-)",
    ":-D",
    ":-P",
    ":-("
  };
}
