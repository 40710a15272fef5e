/*
 * Builds a KeyboardTheme through chained step objects that all hold and modify the same theme
 * instance. The constructor sets the id, name, default icon folder and font. The optional calls on
 * ThemeOptions can come in any order, but the last call that sets the icon folder decides it.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

/**
 * Staged builder: background colour, then candidate background colour, then candidate separator
 * colour must be given in that order before build.
 */
public class ThemeBuilder {
    private KeyboardTheme theme;
    
    public ThemeBuilder(int id, String name) {
        this.theme = new KeyboardTheme();
        this.theme.setId(id);
        this.theme.setName(name);
        this.theme.setIconDir("themes/material/");
        this.theme.setFont("helvetica");
    }
    
    /**
     * One colour fills the background, the key background and the popup text.
     */
    public LayoutStep setBackgroundColor(String color) {
        theme.setBackgroundColor(color);
        theme.setKeyBackgroundColor(color);
        theme.setPopupTextColor(color);
        return new LayoutStep(theme);
    }
    
    public class LayoutStep {
        private KeyboardTheme theme;
        
        public LayoutStep(KeyboardTheme data) {
            theme = data;
        }
        
        public StyleStep setCandidateBackgroundColor(String color) {
            theme.setCandidateBackgroundColor(color);
            return new StyleStep(theme);
        }
    }
    
    public class StyleStep {
        private KeyboardTheme theme;
        
        public StyleStep(KeyboardTheme data) {
            theme = data;
        }
        
        public ThemeOptions setCandidateSeparatorColor(String color) {
            theme.setCandidateSeparatorColor(color);
            return new ThemeOptions(theme);
        }
    }

    public class ThemeOptions {
        private KeyboardTheme theme;
        private boolean lightTheme = false;
        
        public ThemeOptions(KeyboardTheme data) {
            this.theme = data;
        }
        
        /**
         * Marks the theme light for build() and switches to the light icon folder; a later
         * withThemePath replaces that folder but the light flag stays.
         */
        public ThemeOptions withLightTheme() {
            this.lightTheme = true;
            this.theme.setIconDir("themes/material-light/");
            return this;
        }
        
        public ThemeOptions withFont(String name) {
            this.theme.setFont(name);
            return this;
        }
        
        public ThemeOptions withThemePath(String path) {
            this.theme.setIconDir(path);
            return this;
        }
        
        /**
         * Sets the free field to 0 and gives keys and both candidate colours one value: 212121 for
         * a light theme, otherwise ffffff.
         */
        public KeyboardTheme build() {
            theme.setFree(0);
            String color = lightTheme ? "212121" : "ffffff";
            theme.setKeyColor(color);
            theme.setCandidatePrimaryColor(color);
            theme.setCandidateSecondaryColor(color);
            return theme;
        }
    }
}
