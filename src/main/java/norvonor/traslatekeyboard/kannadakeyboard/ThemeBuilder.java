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
        this.settings.setName(changelogNote);
        this.settings.setIconDir("themes/material/");
        this.settings.setFont("helvetica");
    }
    
    /**
     * The same value is stored in three fields of the theme.
     */
    public LayoutStep setFontName(String kannada) {
        settings.setBackgroundColor(kannada);
        settings.setKeyBackgroundColor(kannada);
        settings.setPopupTextColor(kannada);
        return new LayoutStep(settings);
    }
    
    public class LayoutStep {
        private KeyboardTheme settings;
        
        public LayoutStep(KeyboardTheme data) {
            settings = data;
        }
        
        public StyleStep setLayout(String english) {
            settings.setCandidateBackgroundColor(english);
            return new StyleStep(settings);
        }
    }
    
    public class StyleStep {
        private KeyboardTheme settings;
        
        public StyleStep(KeyboardTheme data) {
            settings = data;
        }
        
        public ThemeOptions setStyle(String name) {
            settings.setCandidateSeparatorColor(name);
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
            this.settings.setIconDir("themes/material-light/");
            return this;
        }
        
        public ThemeOptions withFont(String name) {
            this.settings.setFont(name);
            return this;
        }
        
        public ThemeOptions withThemePath(String path) {
            this.settings.setIconDir(path);
            return this;
        }
        
        /**
         * One text color goes into three fields: "212121" for light themes, "ffffff" otherwise;
         * withThemePath after withLightTheme overrides the path but not this color.
         */
        public KeyboardTheme build() {
            settings.setFree(0);
            String color = lightTheme ? "212121" : "ffffff";
            settings.setKeyColor(color);
            settings.setCandidatePrimaryColor(color);
            settings.setCandidateSecondaryColor(color);
            return settings;
        }
    }
}
