/*
 * Holds one keyboard theme as a plain mutable bean: an id, a name, a font, a free flag, eight
 * colour strings and an icon directory. Values come in through the setters and leave through the
 * getters or through toSqlValues, which writes all thirteen fields as bound parameters of one
 * VALUES tuple. The free flag crosses that boundary as an int: toSqlValues writes 1 or 0 and
 * setFree accepts an int, so the value written can be passed straight back to setFree and still
 * give the same flag.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import java.util.List;

public class KeyboardTheme {

    private int id;
    private String name;
    private String font;
    /**
     * Kept as a boolean here, though both toSqlValues and setFree use the int form.
     */
    private boolean free;
    /**
     * Colours are held as raw strings; nothing in this class parses or checks their format.
     */
    private String backgroundColor;
    private String keyBackgroundColor;
    private String keyColor;
    private String candidateBackgroundColor;
    private String candidatePrimaryColor;
    private String candidateSecondaryColor;
    private String candidateSeparatorColor;
    private String popupTextColor;
    private String iconDir;

    /**
     * Builds a "(?,...)" VALUES tuple of placeholders and adds the bound values to args in the
     * same fixed order: id, name, font, free, backgroundColor, keyBackgroundColor, keyColor,
     * candidateBackgroundColor, candidatePrimaryColor, candidateSecondaryColor,
     * candidateSeparatorColor, popupTextColor, iconDir. For example, id 3 with free true adds
     * 3, name, ..., 1, .... A null field binds as SQL null.
     */
    public String toSqlValues(List<Object> args) {

        // The opening "(?" pairs with id; each later ",?" is appended right before its own value,
        // so placeholders and args stay equal in number and order.
        StringBuilder sql = new StringBuilder();
        sql.append("(?");

        // args is only appended to, never cleared, so if the caller's list already holds values,
        // this tuple's thirteen values come after them.
        args.add(getId());
        sql.append(",?");
        args.add(getName());
        sql.append(",?");
        args.add(getFont());
        sql.append(",?");
        // Free is written as 1 or 0, the same encoding that setFree reads back.
        args.add((isFree()? 1: 0));
        sql.append(",?");
        args.add(getBackgroundColor());
        sql.append(",?");
        args.add(getKeyBackgroundColor());
        sql.append(",?");
        args.add(getKeyColor());
        sql.append(",?");
        args.add(getCandidateBackgroundColor());
        sql.append(",?");
        args.add(getCandidatePrimaryColor());
        sql.append(",?");
        args.add(getCandidateSecondaryColor());
        sql.append(",?");
        args.add(getCandidateSeparatorColor());
        sql.append(",?");
        args.add(getPopupTextColor());
        sql.append(",?");
        args.add(getIconDir());

        // Closing the tuple gives thirteen placeholders, "(?,?,...,?)", matching the thirteen
        // values just added.
        sql.append(")");

        return sql.toString();
    }

    public String getBackgroundColor() {

        return backgroundColor;
    }
    public String getCandidateBackgroundColor() {

        return candidateBackgroundColor;
    }

    public String getCandidatePrimaryColor() {

        return candidatePrimaryColor;
    }
    public String getCandidateSecondaryColor() {

        return candidateSecondaryColor;
    }
    public String getCandidateSeparatorColor() {

        return candidateSeparatorColor;
    }

    public String getFont() {

        return font;
    }
    public String getIconDir() {

        return iconDir;
    }

    public int getId() {

        return id;
    }
    public String getKeyBackgroundColor() {

        return keyBackgroundColor;
    }

    public String getKeyColor() {

        return keyColor;
    }
    public String getName() {

        return name;
    }

    public String getPopupTextColor() {

        return popupTextColor;
    }

    public boolean isFree() {

        return free;
    }


    public void setBackgroundColor(String color) {

        backgroundColor = color;
    }
    public void setCandidateBackgroundColor(String color) {

        candidateBackgroundColor = color;
    }

    public void setCandidatePrimaryColor(String text) {

        candidatePrimaryColor = text;
    }
    public void setCandidateSecondaryColor(String text) {

        candidateSecondaryColor = text;
    }
    public void setCandidateSeparatorColor(String text) {

        candidateSeparatorColor = text;
    }

    public void setFont(String text) {

        font = text;
    }
    /**
     * Takes the int form that toSqlValues writes rather than a boolean.
     */
    public void setFree(int free) {

        // Only exactly 1 counts as free; any other int means false.
        this.free = free == 1;
    }
    public void setIconDir(String text) {

        iconDir = text;
    }

    /**
     * No range check is made; toSqlValues binds this value first in the tuple.
     */
    public void setId(int id) {

        this.id = id;
    }
    public void setKeyBackgroundColor(String text) {

        keyBackgroundColor = text;
    }

    public void setKeyColor(String text) {

        keyColor = text;
    }
    public void setName(String text) {

        name = text;
    }

    public void setPopupTextColor(String text) {

        popupTextColor = text;
    }
}
