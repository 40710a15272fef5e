/*
 * Copies string arrays from the shared map StickerManager.fenmeNexIds into static per-category
 * fields each time an instance is constructed. FenmeNexPopup reads these fields when it builds its
 * pages, so an instance must be constructed after the map is filled and before any popup is
 * created, or the pages receive null arrays.
 */
package app.fenmenex;

import norvonor.traslatekeyboard.kannadakeyboard.StickerManager;

import java.util.HashMap;

public class EmojiCategories {

    /**
     * Keys are looked up exactly as written, including "Myart1" and "Newyear"; a key absent from
     * the map sets its field to null.
     */
    public EmojiCategories(){
        HashMap<String, String[]> fenmenex = StickerManager.fenmeNexIds;
        christmas = fenmenex.get("Christmas");
        flowers = fenmenex.get("Flowers");
        food = fenmenex.get("Food");
        fun = fenmenex.get("Fun");
        gesture = fenmenex.get("Gesture");
        greetings = fenmenex.get("Greetings");
        heart = fenmenex.get("Heart");
        kiss = fenmenex.get("Kiss");
        life = fenmenex.get("Life");
        mood = fenmenex.get("Mood");
        myArt1 = fenmenex.get("Myart1");
        myArt2 = fenmenex.get("Myart2");
        newYear = fenmenex.get("Newyear");
        pet = fenmenex.get("Pet");
        thanks = fenmenex.get("Thanks");
        valentine = fenmenex.get("Valentine");
        weather = fenmenex.get("Weather");
    }

    /**
     * Static, so each construction overwrites them for every reader.
     */
    public static String[] christmas;
    public static String[] flowers;
    public static String[] food;
    public static String[] fun;
    public static String[] gesture;
    public static String[] greetings;
    public static String[] heart;
    public static String[] kiss;
    public static String[] life;
    public static String[] mood;
    public static String[] myArt1;
    public static String[] myArt2;
    public static String[] newYear;
    public static String[] pet;
    public static String[] thanks;
    public static String[] valentine;
    public static String[] weather;
}
