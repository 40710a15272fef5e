package norvonor.traslatekeyboard.kannadakeyboard;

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
     * Builds a "(...)" VALUES tuple with the columns in a fixed order: id, notes, category,
     * favorite, kannadaWord, synonyms, tags, englishWord, phonetic, meaning, example, extra,
     * source. For example, id 3 with favorite true gives "(3,'notes',...,1,'...')". Strings are
     * inserted as they are inside single quotes, and a null field becomes the text null inside
     * quotes.
     */
    public String toSqlValues() {

        StringBuilder sql = new StringBuilder();
        sql.append("(");

        sql.append(getId());
        sql.append(",'");
        sql.append(getNotes());
        sql.append("','");
        sql.append(getCategory());
        sql.append("',");
        // Favorite is written as 1 or 0, the same encoding that setFavorite reads back.
        sql.append((isFavorite()? "1": "0"));
        sql.append(",'");
        sql.append(getKannadaWord());
        sql.append("','");
        sql.append(getSynonyms());
        sql.append("','");
        sql.append(getTags());
        sql.append("','");
        sql.append(getEnglishWord());
        sql.append("','");
        sql.append(getPhonetic());
        sql.append("','");
        sql.append(getMeaning());
        sql.append("','");
        sql.append(getExample());
        sql.append("','");
        sql.append(getExtra());
        sql.append("','");
        sql.append(getSource());

        sql.append("')");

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
