package norvonor.traslatekeyboard.kannadakeyboard;

/**
 * Staged builder: font name, then layout, then style must be given in that order before build.
 */
public class ThemeBuilder {
    private KeyboardTheme settings;
    
    /**
     * Defaults are the dark material theme path and the "helvetica" font.
     */
    public ThemeBuilder(int versionAdded, String changelogNote) {
        this.settings = new KeyboardTheme();
        this.settings.setId(versionAdded);
        this.settings.setNotes(changelogNote);
        this.settings.setSource("themes/material/");
        this.settings.setCategory("helvetica");
    }
    
    /**
     * The same value is stored in three fields of the theme.
     */
    public LayoutStep setFontName(String kannada) {
        settings.setKannadaWord(kannada);
        settings.setSynonyms(kannada);
        settings.setExtra(kannada);
        return new LayoutStep(settings);
    }
    
    public class LayoutStep {
        private KeyboardTheme settings;
        
        public LayoutStep(KeyboardTheme data) {
            settings = data;
        }
        
        public StyleStep setLayout(String english) {
            settings.setEnglishWord(english);
            return new StyleStep(settings);
        }
    }
    
    public class StyleStep {
        private KeyboardTheme settings;
        
        public StyleStep(KeyboardTheme data) {
            settings = data;
        }
        
        public ThemeOptions setStyle(String name) {
            settings.setExample(name);
            return new ThemeOptions(settings);
        }
    }

    public class ThemeOptions {
        private KeyboardTheme settings;
        private boolean lightTheme = false;
        
        public ThemeOptions(KeyboardTheme data) {
            this.settings = data;
        }
        
        public ThemeOptions withLightTheme() {
            this.lightTheme = true;
            this.settings.setSource("themes/material-light/");
            return this;
        }
        
        public ThemeOptions withFont(String name) {
            this.settings.setCategory(name);
            return this;
        }
        
        public ThemeOptions withThemePath(String path) {
            this.settings.setSource(path);
            return this;
        }
        
        /**
         * One text color goes into three fields: "212121" for light themes, "ffffff" otherwise;
         * withThemePath after withLightTheme overrides the path but not this color.
         */
        public KeyboardTheme build() {
            settings.setFavorite(0);
            String color = lightTheme ? "212121" : "ffffff";
            settings.setTags(color);
            settings.setPhonetic(color);
            settings.setMeaning(color);
            return settings;
        }
    }
}
