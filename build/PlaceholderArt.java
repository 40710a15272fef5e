import java.awt.*;
import java.awt.font.TextLayout;
import java.awt.geom.*;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

/**
 * Draws the placeholder images of src/main/res/drawable that name a control with a word: one solid
 * rounded shape each, the word in the machine's DejaVu Sans Condensed Bold. The app tints the top-bar
 * and key icons with the theme's colour (SRC_IN), so there the word is cut out of the shape and the
 * states differ in opacity; elsewhere each state has its own colour and the word is painted on it.
 * Not part of the build; run by hand from the project folder: java build/PlaceholderArt.java
 */
public class PlaceholderArt {
    static final int CUT = 0, WHITE = 0xFFFFFFFF, DARK = 0xFF37474F, ICON = 0xFF455A64, DIM = 0x80455A64;
    static Font font;

    public static void main(String[] args) throws Exception {
        font = Font.createFont(Font.TRUETYPE_FONT, new File("/usr/share/fonts/truetype/dejavu/DejaVuSansCondensed-Bold.ttf"));
        String[][] bar = {{"translate_enable", "Kan"}, {"emoji", "Emoji"}, {"emoti", ":-)"}, {"art", "Art"},
                {"stk", "Stkr"}, {"gif", "GIF"}, {"speech", "Mic"}, {"themes", "Theme"}, {"settings", "Set"},
                {"close", "Hide"}, {"abc", "ABC"}};
        for (String[] button : bar) {
            boolean toggle = button[0].startsWith("translate");
            art(toggle ? button[0] : button[0] + "_normal", 48, 60, ICON, CUT, button[1]);
            art(toggle ? "translate_disable" : button[0] + "_pressed", 48, 60, DIM, CUT, button[1]);
        }
        String[][] keys = {{"sym_keyboard_delete", "Del"}, {"sym_keyboard_return", "Enter"}, {"symbols", "?123"},
                {"spacebar_image", "Space"}, {"caps_inactive", "shift"}, {"caps_first", "Shift"}, {"caps_active", "SHIFT"},
                {"active", "Kan"}};
        for (String[] key : keys) art(key[0], 48, 48, ICON, CUT, key[1]);
        art("inactive", 48, 48, DIM, CUT, "Kan");

        art("enablekeyboard_normal", 192, 48, 0xFF2E7D32, WHITE, "Enable");
        art("enablekeyboard_pressed", 192, 48, 0xFF1B5E20, WHITE, "Enable");
        art("enablekeyboard_disable", 192, 48, 0xFFBDBDBD, 0xFF616161, "Enable");
        art("switchkeyboard_normal", 192, 48, 0xFF1565C0, WHITE, "Switch");
        art("switchkeyboard_pressed", 192, 48, 0xFF0D47A1, WHITE, "Switch");
        art("switchkeyboard_disable", 192, 48, 0xFFBDBDBD, 0xFF616161, "Switch");
        art("popup_up", 48, 48, 0xFF00897B, WHITE, "Try");
        art("popup_down", 48, 48, 0xFF546E7A, WHITE, "Hide");
        art("cb_unchecked", 48, 48, 0xFFCFD8DC, DARK, "Off");
        art("cb_checked", 48, 48, 0xFF2E7D32, WHITE, "On");
        art("ok", 48, 48, 0xFF2E7D32, WHITE, "OK");
        art("delete", 48, 48, 0xFFC62828, WHITE, "Del");
        art("back", 48, 48, 0xFF78909C, WHITE, "Back");
        art("next", 48, 48, 0xFF1E88E5, WHITE, "Next");
        art("add", 48, 48, 0xFF43A047, WHITE, "Add");
        art("clear", 48, 48, 0xFFEF6C00, WHITE, "Clear");
        art("sound", 48, 48, 0xFFFFCA28, 0xFF212121, "Sound");
        art("play", 48, 48, 0xFF26A69A, WHITE, "Play");
    }

    /** One rounded shape filling the image, the word centred on it, as wide as fits (letters up to 2.6 times taller). */
    static void art(String name, int width, int height, int shape, int text, String word) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        float margin = Math.min(width, height) * 0.04f, corner = Math.min(width, height) * 0.3f;
        g.setColor(new Color(shape, true));
        g.fill(new RoundRectangle2D.Float(margin, margin, width - 2 * margin, height - 2 * margin, corner, corner));

        Shape outline = new TextLayout(word, font.deriveFont(100f), g.getFontRenderContext()).getOutline(null);
        Rectangle2D ink = outline.getBounds2D();
        double scaleX = Math.min((width - 2 * margin) * 0.88 / ink.getWidth(), height * 0.62 / ink.getHeight());
        double scaleY = Math.min(height * 0.62 / ink.getHeight(), scaleX * 2.6);
        AffineTransform place = AffineTransform.getTranslateInstance(width / 2.0, height / 2.0);
        place.scale(scaleX, scaleY);
        place.translate(-ink.getCenterX(), -ink.getCenterY());
        if (text == CUT) {
            g.setComposite(AlphaComposite.Clear);
        } else {
            g.setColor(new Color(text, true));
        }
        g.fill(place.createTransformedShape(outline));
        g.dispose();
        ImageIO.write(image, "png", new File("src/main/res/drawable/" + name + ".png"));
    }
}
