package norvonor.emoticon;

/**
 * Text emoticons for the sport tab of the emoticon popup.
 */
public class SportEmotis {
  public static String[] emotis = {
    "ᕦ(ò_óˇ)ᕤ",
    "(ง'̀-'́)ง",
    "└(°。°)┘",
    "ヾ(⌐■_■)ノ♪",
    "(ノ^_^)ノ",
    "─=≡Σ((( つ•̀ω•́)つ",
    "\\(^o^)/",
    "(o^^)o",
    "( •_•)>⌐■-■",
    "ƪ(˘⌣˘)ʃ"
  };
}
