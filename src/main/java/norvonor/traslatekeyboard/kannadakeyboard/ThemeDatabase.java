/*
 * Stores keyboard themes in themes.db, one row per theme with its id, name, font, free flag, hex
 * color strings and an optional icon folder. On first open, onCreate creates the table and runs a
 * single multi-row INSERT. That INSERT holds the fixed rows in insertThemesSql plus the rows the
 * static initializer builds with ThemeBuilder and appends, whose values are bound from
 * insertThemesArgs. Callers take the shared instance, call openDatabase to set the database field,
 * then use getTheme or getThemeNames. Before openDatabase, getTheme falls back to the built-in
 * dark theme while getThemeNames throws NullPointerException.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ThemeDatabase extends SQLiteOpenHelper {

    private SQLiteDatabase database;
    /**
     * Set once by getInstance and not cleared, even by close.
     */
    private static ThemeDatabase instance;


    /**
     * Lazily creates one shared helper under the class lock. The public constructor still lets
     * callers build other instances that share nothing with this one.
     */
    public static synchronized ThemeDatabase getInstance(Context context) {
        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (instance == null) {
            instance = new ThemeDatabase(context.getApplicationContext());
        }
        return instance;
    }
    public ThemeDatabase(Context aContext) {
        // null selects the default cursor factory. Raising version 1 makes SQLiteOpenHelper call
        // onUpgrade, which is empty, so an installed database keeps its old table and rows.
        super(aContext, "themes.db", null, 1);
    }

    public void openDatabase() {
        // Opening creates themes.db and runs onCreate the first time. Every query in this class
        // goes through the field set here.
        database = getReadableDatabase();
    }

    @Override
    public synchronized void close() {
        // Closes the handle from openDatabase before the helper's own connections.
        if (database != null)
            database.close();

        super.close();
    }

    @Override
    protected void finalize() throws Throwable {
        // Runs close when the helper is garbage-collected.
        this.close();
        super.finalize();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is declared INT rather than INTEGER, so it is a plain unique key and not the rowid.
        // An id used twice across the fixed and built rows makes the single INSERT fail. icon_dir
        // is the only nullable column.
        db.execSQL("CREATE TABLE themes("
                        + "\n   id INT PRIMARY KEY NOT NULL,"
                        + "\n   name TEXT NOT NULL,"
                        + "\n   font TEXT NOT NULL,"
                        + "\n   is_free INT NOT NULL, "
                        + "\n   background_color TEXT NOT NULL,"
                        + "\n   key_background_color TEXT NOT NULL,"
                        + "\n   key_color TEXT NOT NULL,"
                        + "\n   candidate_background_color TEXT NOT NULL,"
                        + "\n   candidate_primary_color TEXT NOT NULL,"
                        + "\n   candidate_secondary_color TEXT NOT NULL,"
                        + "\n   candidate_seperator_color TEXT NOT NULL,"
                        + "\n   popup_text_color TEXT NOT NULL,"
                        + "\n   icon_dir TEXT"
                        + "\n);"
        );


        // Runs after CREATE TABLE in the same onCreate. By then the static initializer has
        // appended every built row, since it runs when the class loads. The fixed rows carry
        // literal values, so insertThemesArgs supplies only the built rows.
        db.execSQL(insertThemesSql, insertThemesArgs.toArray());

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Holds the same values as fixed row 1, 'dark', but sets no id or icon folder. getTheme
     * returns it when its query throws.
     */
    private KeyboardTheme defaultTheme() {

        KeyboardTheme keyboardTheme = new KeyboardTheme();
        // The trailing comments give the column each setter holds.
        keyboardTheme.setName("dark");      // name
        keyboardTheme.setFont("helvetica"); // font
        // Only the fixed 'dark' row stores is_free 1; every other fixed row stores 0.
        keyboardTheme.setFree(1);

        keyboardTheme.setBackgroundColor("2a2b2d"); // background_color
        keyboardTheme.setKeyBackgroundColor("2a2b2d"); // key_background_color
        keyboardTheme.setKeyColor("d9dddf"); // key_color
        keyboardTheme.setCandidateBackgroundColor("303135"); // candidate_background_color
        keyboardTheme.setCandidatePrimaryColor("70C174"); // candidate_primary_color
        keyboardTheme.setCandidateSecondaryColor("808080"); // candidate_secondary_color
        keyboardTheme.setCandidateSeparatorColor("202122"); // candidate_seperator_color
        keyboardTheme.setPopupTextColor("70C174"); // popup_text_color


        return keyboardTheme;
    }

    /**
     * Rows are read in id order and each overwrites every field, so when several rows share the
     * name the highest id wins. No match returns a KeyboardTheme with nothing set, not the default
     * theme. A null name becomes the string "null" through String.valueOf and matches no row. Any
     * exception, even one on a later row after fields were set, discards the partial theme and
     * returns defaultTheme().
     */
    public KeyboardTheme getTheme(String name) {
        KeyboardTheme keyboardTheme = new KeyboardTheme();
        String themeSql = "select id, name, font, is_free, background_color, key_background_color, key_color, candidate_background_color, candidate_primary_color, candidate_secondary_color, candidate_seperator_color, popup_text_color, icon_dir from themes where name = ? order by id";

        // The cursor is closed on every path, including when an exception sends control to the
        // default theme.
        try (Cursor cursor = database.rawQuery(themeSql, new String[]{String.valueOf(name)})) {
            while (cursor.moveToNext()) {
                keyboardTheme.setId(cursor.getInt(cursor.getColumnIndex("id")));
                keyboardTheme.setName(cursor.getString(cursor.getColumnIndex("name")));
                String icon_dir = cursor.getString(cursor.getColumnIndex("icon_dir"));
                // Every fixed row stores null here, so theme 'sky', for example, gets
                // "themes/sky/".
                if(icon_dir == null) {
                    // The fallback folder is named after the theme, set just above.
                    icon_dir = "themes/" + keyboardTheme.getName() + "/";
                }
                keyboardTheme.setIconDir(icon_dir);
                keyboardTheme.setFont(cursor.getString(cursor.getColumnIndex("font")));
                keyboardTheme.setFree(cursor.getInt(cursor.getColumnIndex("is_free")));

                keyboardTheme.setBackgroundColor(cursor.getString(cursor.getColumnIndex("background_color")));
                keyboardTheme.setKeyBackgroundColor(cursor.getString(cursor.getColumnIndex("key_background_color")));
                keyboardTheme.setKeyColor(cursor.getString(cursor.getColumnIndex("key_color")));
                keyboardTheme.setCandidateBackgroundColor(cursor.getString(cursor.getColumnIndex("candidate_background_color")));
                keyboardTheme.setCandidatePrimaryColor(cursor.getString(cursor.getColumnIndex("candidate_primary_color")));
                keyboardTheme.setCandidateSecondaryColor(cursor.getString(cursor.getColumnIndex("candidate_secondary_color")));
                keyboardTheme.setCandidateSeparatorColor(cursor.getString(cursor.getColumnIndex("candidate_seperator_color")));
                keyboardTheme.setPopupTextColor(cursor.getString(cursor.getColumnIndex("popup_text_color")));

            }
        } catch (Exception e) {
            e.printStackTrace();
            return defaultTheme();
        }
        return keyboardTheme;
    }

    /**
     * Lists every row's name, fixed and built, in no set order because there is no ORDER BY.
     * Unlike getTheme it has no catch, so errors reach the caller.
     */
    public ArrayList<String> getThemeNames() {
        ArrayList<String> list = new ArrayList<String>();
        String getAllSql = "select name from themes";

        try (Cursor cursor = database.rawQuery(getAllSql, null)) {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        }
        return list;
    }


    /**
     * Collects the built themes by name in the static initializer, before their rows are appended
     * to the insert.
     */
    private static HashMap<String, KeyboardTheme> themesByName = new HashMap<>();

    /**
     * Values bound to the placeholders of the built rows, in the order they are appended.
     */
    private static ArrayList<Object> insertThemesArgs = new ArrayList<>();

    /**
     * Fixed ids run from 1 to 15 and from 22 to 51, and 16 to 21 belong to the themes built in the
     * static block. The string has no closing semicolon; the static block adds it after the built
     * rows.
     */
    private static String insertThemesSql = "INSERT INTO themes (id, name, font, is_free, background_color, key_background_color, key_color, candidate_background_color, candidate_primary_color, candidate_secondary_color, candidate_seperator_color, popup_text_color,icon_dir)\n" +
            "VALUES (1, 'dark', 'helvetica', 1, '2a2b2d', '2a2b2d', 'd9dddf', '303135', '70C174', '808080', '202122', '70C174',null),\n" +
            "(2, 'premium', 'helvetica', 0, 'eff2f5', 'eff2f5', '6b6b6b', 'e3ebee', '48b7ac', '6b6b6b', 'ffffff', 'ffffff',null), \n" +
            "(3, 'classic', 'montserrat', 0, 'e8e8e8', 'e8e8e8', '7b7c7c', 'cecece', '7b7c7c', '9c9b9b', 'f2f2f2', 'ffffff',null), \n" +
            "(4, 'bluegreen', 'helvetica', 0, '2cbcb8', '2cbcb8', 'e7e8e7', '0da29e', 'ffffff', '2cbcb8', 'f2f2f2', '2cbcb8',null), \n" +
            "(5, 'sharp', 'montserrat', 0, '4b535d', '4b535d', 'e7e8e7', '40474f', 'ffffff', 'adadad', 'f2f2f2', '4b535d',null), \n" +
            "(6, 'sky', 'roboto', 0, '279fd8', '279fd8', 'e7e8e7', '1c8fc6', 'ffffff', 'adadad', 'f2f2f2', '279fd8',null), \n" +
            "(7, 'water', 'montserrat', 0, '75cdda', '75cdda', '249198', '8fe4f1', '249198', 'adadad', 'f2f2f2', '75cdda',null), \n" +
            "(8, 'green', 'roboto', 0, '7CC792', '7CC792', 'F2F2F2', '69b57f', 'ffffff', '817d7d', 'f2f2f2', '7CC792',null), \n" +
            "(9, 'cool', 'roboto', 0, '5ECAE7', '5ECAE7', 'F2F2F2', '4eb8d4', 'ffffff', 'b9b9b9', 'f2f2f2', '5ECAE7',null),\n" +
            "(10, 'night', 'roboto', 0, '5d5d5d', '5d5d5d', '74c488', '545353', '74c488', 'adadad', 'f2f2f2', '5d5d5d',null), \n" +
            "(11, 'funky', 'helvetica', 0, 'F0F1F5', 'F0F1F5', 'EC7F64', '309fc4', 'EC7F64', 'f0f1f5', 'f0f1f5', 'F0F1F5',null), \n" +
            "(12, 'greyscale', 'montserrat', 0, '2C2C2C', '2C2C2C', 'eee7df', '2C2C2C', 'eee7df', 'aeadae', 'eee7df', '2C2C2C',null), \n" +
            "(13, 'haunted', 'montserrat', 0, '2C2C2C', '2C2C2C', 'BD2225', '2C2C2C', 'BD2225', 'adadad', 'BD2225', '2C2C2C',null), \n" +
            "(14, 'red', 'helvetica', 0, 'be2428', 'be2428', 'e6e0d7', 'a9181c', 'ffffff', 'adadad', '7e3f98', 'be2428',null), \n" +
            "(15, 'autumn', 'helvetica', 0, 'e2e2e1', 'e2e2e1', 'be2428', 'e2e2e1', 'be2428', 'aeadae', 'aeadae', 'e2e2e1',null),\n" +
            "(22, '22', 'helvetica', 0, 'ff9934', 'ff9934', 'ffffff', 'e2882f', 'ffffff', 'bcbcbc', 'ffffff', 'ff9934',null),\n" +
            "(23, '23', 'montserrat', 0, 'fc6e51', 'fc6e51', 'ffffff', 'cd5a43', 'ffffff', 'bcbcbc', 'ffffff', 'fc6e51',null),\n" +
            "(24, '24', 'helvetica', 0, 'fcd71e', 'fcd71e', 'ffffff', 'd8b81a', 'ffffff', 'd3d3d3', 'ffffff', 'fcd71e',null),\n" +
            "(25, '25', 'helvetica', 0, '8f3faf', '8f3faf', 'ffffff', '72338c', 'ffffff', 'bcbcbc', 'ffffff', '8f3faf',null),\n" +
            "(26, '26', 'helvetica', 0, 'b4d8e7', 'b4d8e7', 'ffffff', '97b5c2', 'ffffff', 'd3d3d3', 'ffffff', 'b4d8e7',null),\n" +
            "(27, '27', 'helvetica', 0, '954e2e', '954e2e', 'ffffff', '763e25', 'ffffff', 'bcbcbc', 'ffffff', '954e2e',null),\n" +
            "(28, '28', 'helvetica', 0, '333333', '333333', 'ffffff', '282828', 'ffffff', 'bcbcbc', 'ffffff', '333333',null),\n" +
            "(29, '29', 'helvetica', 0, '5e0612', '5e0612', 'ffffff', '46040d', 'ffffff', 'bcbcbc', 'ffffff', '5e0612',null),\n" +
            "(30, '30', 'helvetica', 0, 'c77cff', 'c77cff', 'ffffff', '9f62cc', 'ffffff', 'bcbcbc', 'ffffff', 'c77cff',null),\n" +
            "(31, '31', 'helvetica', 0, 'fb26c2', 'fb26c2', 'ffffff', 'd421a4', 'ffffff', 'bcbcbc', 'ffffff', 'fb26c2',null),\n" +
            "(32, '32', 'helvetica', 0, 'c8e3fc', 'c8e3fc', '0a0a0a', 'aec5da', '0a0a0a', '6e6e6e', '0a0a0a', 'c8e3fc',null),\n" +
            "(33, '33', 'helvetica', 0, '2188be', '2188be', '0a0a0a', '1c719d', '0a0a0a', 'ececec', '0a0a0a', '2188be',null),\n" +
            "(34, '34', 'helvetica', 0, 'e7e8c8', 'e7e8c8', '0a0a0a', 'cccdb2', '0a0a0a', '6e6e6e', '0a0a0a', 'e7e8c8',null),\n" +
            "(35, '35', 'helvetica', 0, 'ffffff', 'ffffff', '0a0a0a', 'e5e5e5', '0a0a0a', '6e6e6e', '0a0a0a', 'ffffff',null),\n" +
            "(36, '36', 'helvetica', 0, 'f1bb91', 'f1bb91', '0a0a0a', 'c99d7a', '0a0a0a', '6e6e6e', '0a0a0a', 'f1bb91',null),\n" +
            "(37, '37', 'helvetica', 0, 'b0b1a1', 'b0b1a1', '0a0a0a', '959689', '0a0a0a', '6e6e6e', '0a0a0a', 'b0b1a1',null),\n" +
            "(38, '38', 'helvetica', 0, 'a02f2e', 'a02f2e', '0a0a0a', '802525', '0a0a0a', 'ffffff', '0a0a0a', 'a02f2e',null),\n" +
            "(39, '39', 'helvetica', 0, 'ebc169', 'ebc169', '0a0a0a', 'c6a359', '0a0a0a', '6e6e6e', '0a0a0a', 'ebc169',null),\n" +
            "(40, '40', 'helvetica', 0, 'c0c53f', 'c0c53f', '0a0a0a', 'a2a636', '0a0a0a', '6e6e6e', '0a0a0a', 'c0c53f',null),\n" +
            "(41, '41', 'helvetica', 0, '7f7e84', '7f7e84', '0a0a0a', '616165', '0a0a0a', 'ececec', '0a0a0a', '7f7e84',null),\n" +
            "(42, '42', 'helvetica', 0, '4f5966', '4f5966', '172c51', '9ba4a9', '172c51', '323e54', '172c51', '4f5966',null),\n" +
            "(43, '43', 'helvetica', 0, 'ffc9e0', 'ffc9e0', 'ff5095', 'ddb0c3', 'ff5095', 'f891ba', 'ff5095', 'ffc9e0',null),\n" +
            "(44, '44', 'helvetica', 0, '606c77', '606c77', '172c51', '464f57', '172c51', 'e8e8e8', '172c51', '606c77',null),\n" +
            "(45, '45', 'helvetica', 0, 'fbde81', 'fbde81', 'fe4819', 'd1b96c', 'fe4819', '4e4e4e', 'fe4819', 'fbde81',null),\n" +
            "(46, '46', 'helvetica', 0, '0085cf', '0085cf', 'eee8c5', '006fad', 'eee8c5', 'd1d1d1', 'eee8c5', '0085cf',null),\n" +
            "(47, '47', 'helvetica', 0, 'ffc3a1', 'ffc3a1', '00af9d', 'd8a588', '00af9d', '818181', '00af9d', 'ffc3a1',null),\n" +
            "(48, '48', 'helvetica', 0, 'f4efd2', 'f4efd2', 'b2a7fd', 'd3cfb4', 'b2a7fd', '818181', 'b2a7fd', 'f4efd2',null),\n" +
            "(49, '49', 'helvetica', 0, '7a2531', '7a2531', 'fdd475', '5f1d26', 'fdd475', 'ebebeb', 'fdd475', '7a2531',null),\n" +
            "(50, '50', 'helvetica', 0, '8fd400', '8fd400', '007836', '73aa01', '007836', 'e4e4e4', '007836', '8fd400',null),\n" +
            "(51, '51', 'helvetica', 0, '62207e', '62207e', 'f7bb05', '4e1964', 'f7bb05', 'f8e096', 'f7bb05', '62207e',null)";


    static {
        // Each built theme passes the builder's stages in order: setBackgroundColor,
        // setCandidateBackgroundColor, setCandidateSeparatorColor.
        ThemeBuilder.ThemeOptions themeBuilder = new ThemeBuilder(16, "futuristic")
                .setBackgroundColor("fafafa")
                .setCandidateBackgroundColor("e0e0e0")
                .setCandidateSeparatorColor("ffffff");
        // Only this theme sets the light style, a font and a theme path. The other five keep
        // whatever ThemeBuilder gives by default.
        themeBuilder.withLightTheme();
        themeBuilder.withFont("roboto");
        themeBuilder.withThemePath("themes/material-light/");
        themesByName.put("futuristic", themeBuilder.build());

        themesByName.put("serene", new ThemeBuilder(17, "serene")
                .setBackgroundColor("78909C")
                .setCandidateBackgroundColor("607D8B")
                .setCandidateSeparatorColor("90A4AE")
                .build());
        themesByName.put("shadow", new ThemeBuilder(18, "shadow")
                .setBackgroundColor("263238")
                .setCandidateBackgroundColor("21272b")
                .setCandidateSeparatorColor("4f5b62")
                .build());
        themesByName.put("cobalt", new ThemeBuilder(19, "cobalt")
                .setBackgroundColor("1565c0")
                .setCandidateBackgroundColor("0d47a1")
                .setCandidateSeparatorColor("1976d2")
                .build());
        themesByName.put("acid", new ThemeBuilder(20, "acid")
                .setBackgroundColor("43a047")
                .setCandidateBackgroundColor("388e3c")
                .setCandidateSeparatorColor("4caf50")
                .build());
        themesByName.put("ascend", new ThemeBuilder(21, "ascend")
                .setBackgroundColor("ad1457")
                .setCandidateBackgroundColor("870d4e")
                .setCandidateSeparatorColor("c2185b")
                .build());


        // append the built themes to the insert query of the fixed themes
        for (Map.Entry<String, KeyboardTheme> stringKeyboardThemeEntry : themesByName.entrySet()) {
            // HashMap iteration order is unspecified, so the built rows may be appended in any
            // order, which is harmless because each row carries its own id. The argument values
            // are added in the same pass as each row's text, so both follow one order.
            insertThemesSql += ", \n" + stringKeyboardThemeEntry.getValue().toSqlValues(insertThemesArgs);
        }
        // Closes the statement after the last built row.
        insertThemesSql += ";";
    }

}
