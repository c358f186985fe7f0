/*
 * Provides the game's named fonts as shared constants, each pairing a colour with a FontHolder
 * that is looked up on first use. Drawing turns the game's anchor into a MIDP anchor, paints a
 * one-pixel shadow and then the coloured text through the Painter, and restores the painter's
 * colour and text style afterwards. Widths and heights come from FontHolder metrics, and wrap uses
 * them to break text into lines. The other drawing, measuring and wrapping methods pass straight
 * through to these.
 */
package unnamed;

import java.util.Vector;

/**
 * The game's bitmap fonts: a MIDP font in one colour, drawn through the Painter with a dark shadow
 * so it reads on both light panels and dark bars. Anchors are the game's own: 0 left, 1 right,
 * 2 centre (all with y at the top) and 3 centred on both axes; larger values are MIDP anchors.
 */
public class Fonts {
    private static final int WHITE = 0xFFFFFF, YELLOW = 0xFFD200, GREEN = 0x3CDC3C, RED = 0xFF4B3C,
            BLUE = 0x50AAFF, GRAY = 0xA0A0A0, SHADOW = 0x000000;
    /**
     * These are the MIDP style and size values. FontHolder.getFont chooses by face only, and
     * holder always asks for face 0, so every instance draws with the same default skin font and
     * the instances differ only in colour.
     */
    private static final int PLAIN = 0, BOLD = 1, MEDIUM = 0, SMALL = 8, LARGE = 16;

    public static final Fonts textFont = new Fonts(WHITE, PLAIN, MEDIUM);
    public static final Fonts smallFont = new Fonts(WHITE, PLAIN, SMALL);
    public static final Fonts mainFont = new Fonts(WHITE, BOLD, MEDIUM);
    public static final Fonts largeFont = new Fonts(WHITE, BOLD, LARGE);
    public static final Fonts titleFont = new Fonts(YELLOW, BOLD, LARGE);
    public static final Fonts accentFont = new Fonts(YELLOW, PLAIN, MEDIUM);
    public static final Fonts greenFont = new Fonts(GREEN, PLAIN, MEDIUM);
    public static final Fonts redFont = new Fonts(RED, PLAIN, MEDIUM);
    public static final Fonts blueFont = new Fonts(BLUE, PLAIN, MEDIUM);
    public static final Fonts grayFont = new Fonts(GRAY, PLAIN, MEDIUM);

    // The names the screens use, each one of the fonts above.
    public static final Fonts normal = textFont, normalFont = textFont, regular = textFont, bodyFont = textFont,
            defaultFont = textFont, messageFont = textFont, textMetrics = textFont, textRenderer = textFont,
            textWrapper = textFont, renderer = textFont, main = textFont, plainFont = textFont, fontNormal = textFont,
            labelFont = textFont, infoFont = textFont, itemFont = textFont, neutralFont = textFont,
            tickerFont = textFont, valueFont = textFont, symbolFont = textFont, FONT_EXPIRED = textFont,
            FONT_NORMAL = textFont;
    /**
     * hintFont is the gray font, not the small one.
     */
    public static final Fonts small = smallFont, baseFont = smallFont, digitFont = smallFont, badgeFont = smallFont,
            numberFont = smallFont, secondary = smallFont, hintFont = grayFont;
    public static final Fonts buttonFont = mainFont, button = mainFont, menuFont = mainFont, measureFont = mainFont,
            headerFont = mainFont, fontHeader = mainFont, fontBold = mainFont, boldFont = mainFont,
            nameFont = mainFont, mediumFont = mainFont;
    public static final Fonts large = largeFont, metrics = largeFont;
    public static final Fonts title = titleFont, headingFont = titleFont, FONT_TITLE = titleFont;
    public static final Fonts accent = accentFont, selectedFont = accentFont, primary = accentFont,
            FONT_WARNING = accentFont;
    public static final Fonts enoughFont = greenFont, upFont = greenFont, fontGreen = greenFont, bonusFont = greenFont;
    public static final Fonts lackFont = redFont, downFont = redFont, fontRed = redFont, FONT_CRITICAL = redFont,
            teamFontB = redFont;
    public static final Fonts teamFontA = blueFont;

    private final int color;
    private final int style;
    private final int size;
    private FontHolder font;

    protected Fonts(int color, int style, int size) {
        this.color = color;
        this.style = style;
        this.size = size;
    }

    /** The skin fonts exist only once the application has loaded them, so this is looked up on first use. */
    private FontHolder holder() {
        // Two threads may both find font null and look it up, but FontHolder.getFont is
        // synchronised and caches per face, so both get the same holder.
        if (font == null) {
            font = FontHolder.getFont(0, style, size);
        }
        return font;
    }

    public void drawString(Painter g, String text, int x, int y, int anchor) {
        if (text == null) {
            return;
        }
        // Maps the game anchors to MIDP TOP|LEFT (20), TOP|RIGHT (24) and TOP|HCENTER (17); 3
        // passes through as HCENTER|VCENTER, and any other value is used as given.
        int midpAnchor = anchor == 0 ? 20 : anchor == 1 ? 24 : anchor == 2 ? 17 : anchor;
        // The caller's colour and text style are saved so the painter leaves this call as it
        // entered.
        int savedColor = g.getArgbColor();
        FontHolder savedStyle = g.getTextStyle();
        g.setTextStyle(holder());
        // The shadow is drawn first, one pixel right and down, so the coloured text lands on top
        // of it.
        g.setColor(SHADOW);
        g.drawText(text, x + 1, y + 1, midpAnchor);
        g.setColor(color);
        g.drawText(text, x, y, midpAnchor);
        g.setColor(savedColor);
        g.setTextStyle(savedStyle);
    }

    public void drawText(Painter g, String text, int x, int y, int anchor) {
        drawString(g, text, x, y, anchor);
    }

    public void draw(Painter g, String text, int x, int y, int anchor) {
        drawString(g, text, x, y, anchor);
    }

    public void drawAligned(Painter g, String text, int x, int y, int anchor) {
        drawString(g, text, x, y, anchor);
    }

    public int stringWidth(String text) {
        return text == null ? 0 : holder().stringWidth(text);
    }

    public int getWidth(String text) {
        return stringWidth(text);
    }

    public int textWidth(String text) {
        return stringWidth(text);
    }

    public int getTextWidth(String text) {
        return stringWidth(text);
    }

    public int measure(String text) {
        return stringWidth(text);
    }

    public int measureWidth(String text) {
        return stringWidth(text);
    }

    public int getHeight() {
        return holder().getHeight();
    }

    public int getLineHeight() {
        return getHeight();
    }

    /**
     * Breaks text into lines no wider than width: at line breaks, then between words; a word wider
     * than the whole line is cut between letters.
     */
    public String[] wrap(String text, int width) {
        Vector<String> lines = new Vector<>();
        if (text != null) {
            int start = 0;
            // Using <= gives a line for every line break and for the text's end: empty text yields
            // one empty line, and "ab\n" yields "ab" and "".
            while (start <= text.length()) {
                int end = text.indexOf('\n', start);
                if (end < 0) {
                    end = text.length();
                }
                String line = "";
                // split drops trailing empty strings, so trailing spaces disappear, while double
                // spaces leave empty words that add a space when joined.
                String[] words = text.substring(start, end).split(" ");
                for (int i = 0; i < words.length; i++) {
                    String word = words[i];
                    String joined = line.length() == 0 ? word : line + " " + word;
                    // With 6-pixel letters and width 30, "hello world" keeps "hello" (30) but not
                    // "hello world" (66), so it emits "hello" and starts the next line with
                    // "world".
                    if (stringWidth(joined) <= width) {
                        line = joined;
                        continue;
                    }
                    if (line.length() > 0) {
                        lines.addElement(line);
                    }
                    // A single letter is never split, even if it is wider than the line, so this
                    // loop always ends.
                    while (word.length() > 1 && stringWidth(word) > width) {
                        int cut = word.length() - 1;
                        // cut stops at 1, so each piece keeps at least one letter and the word
                        // shrinks on every pass. With width 30, "abcdefgh" yields "abcde" and
                        // leaves "fgh".
                        while (cut > 1 && stringWidth(word.substring(0, cut)) > width) {
                            cut--;
                        }
                        lines.addElement(word.substring(0, cut));
                        word = word.substring(cut);
                    }
                    // The leftover part starts the next line and can still take the words that
                    // follow.
                    line = word;
                }
                // The last line of each paragraph is always added, even when empty.
                lines.addElement(line);
                // Steps past the newline; at the text's end this goes beyond length and ends the
                // loop.
                start = end + 1;
            }
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    public String[] wrapText(String text, int width) {
        return wrap(text, width);
    }

    public String[] splitLines(String text, int width) {
        return wrap(text, width);
    }

    public String[] splitToWidth(String text, int width) {
        return wrap(text, width);
    }

    /** Returns text with every occurrence of from replaced by to. */
    public static String replace(String text, String from, String to) {
        // An empty from returns text unchanged, since String.replace would otherwise insert to
        // between every character.
        return text == null || from == null || from.length() == 0 ? text : text.replace(from, to);
    }
}
