package norvonor.traslatekeyboard.kannadakeyboard;

import java.util.List;

/**
 * A database row mapped into fields; Settings2 uses it as the theme object returned by a name
 * lookup.
 */
public class KeyboardTheme {

    private int id;
    private String notes;
    private String category;
    private boolean favorite;
    private String kannadaWord;
    private String synonyms;
    private String tags;
    private String englishWord;
    private String phonetic;
    private String meaning;
    private String example;
    private String extra;
    private String source;

    /**
     * Builds a "(?,...)" VALUES tuple of placeholders and adds the bound values to args in the
     * same fixed order: id, notes, category, favorite, kannadaWord, synonyms, tags, englishWord,
     * phonetic, meaning, example, extra, source. For example, id 3 with favorite true adds
     * 3, notes, ..., 1, .... A null field binds as SQL null.
     */
    public String toSqlValues(List<Object> args) {

        StringBuilder sql = new StringBuilder();
        sql.append("(?");

        args.add(getId());
        sql.append(",?");
        args.add(getNotes());
        sql.append(",?");
        args.add(getCategory());
        sql.append(",?");
        // Favorite is written as 1 or 0, the same encoding that setFavorite reads back.
        args.add((isFavorite()? 1: 0));
        sql.append(",?");
        args.add(getKannadaWord());
        sql.append(",?");
        args.add(getSynonyms());
        sql.append(",?");
        args.add(getTags());
        sql.append(",?");
        args.add(getEnglishWord());
        sql.append(",?");
        args.add(getPhonetic());
        sql.append(",?");
        args.add(getMeaning());
        sql.append(",?");
        args.add(getExample());
        sql.append(",?");
        args.add(getExtra());
        sql.append(",?");
        args.add(getSource());

        sql.append(")");

        return sql.toString();
    }

    public String getKannadaWord() {

        return kannadaWord;
    }
    public String getEnglishWord() {

        return englishWord;
    }

    public String getPhonetic() {

        return phonetic;
    }
    public String getMeaning() {

        return meaning;
    }
    public String getExample() {

        return example;
    }

    public String getCategory() {

        return category;
    }
    public String getSource() {

        return source;
    }

    public int getId() {

        return id;
    }
    public String getSynonyms() {

        return synonyms;
    }

    public String getTags() {

        return tags;
    }
    public String getNotes() {

        return notes;
    }

    public String getExtra() {

        return extra;
    }

    public boolean isFavorite() {

        return favorite;
    }


    public void setKannadaWord(String word) {

        kannadaWord = word;
    }
    public void setEnglishWord(String word) {

        englishWord = word;
    }

    public void setPhonetic(String text) {

        phonetic = text;
    }
    public void setMeaning(String text) {

        meaning = text;
    }
    public void setExample(String text) {

        example = text;
    }

    public void setCategory(String text) {

        category = text;
    }
    public void setFavorite(int favorite) {

        // Only exactly 1 counts as favorite; any other int means false.
        this.favorite = favorite == 1;
    }
    public void setSource(String text) {

        source = text;
    }

    public void setId(int id) {

        this.id = id;
    }
    public void setSynonyms(String text) {

        synonyms = text;
    }

    public void setTags(String text) {

        tags = text;
    }
    public void setNotes(String text) {

        notes = text;
    }

    public void setExtra(String text) {

        extra = text;
    }
}
