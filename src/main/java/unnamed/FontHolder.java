package unnamed;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * The MIDP Font: one of the three skin fonts UiFontSetup installs, as a y-down (flipped) copy for
 * the canvas camera, with the width and height metrics the text widgets use.
 */
public class FontHolder {
	private static final int FACE_MONOSPACE = 32;
	private static final int FACE_PROPORTIONAL = 64;
	private static final FontHolder[] faces = new FontHolder[3];

	private final BitmapFont font;

	private FontHolder(String skinName) {
		// The copy shares the loaded font's pages, so it needs no GL and can be made on any thread.
		BitmapFont loaded = UiFontSetup.getSkin().getFont(skinName);
		font = new BitmapFont(new BitmapFont.BitmapFontData(loaded.getData().fontFile, true), loaded.getRegions(), true);
	}

	public static FontHolder getDefault() {
		return getFont(0, 0, 0);
	}

	/**
	 * Only the face picks a font (system, monospace, proportional); style and size have one font each.
	 */
	public static synchronized FontHolder getFont(int face, int style, int size) {
		// Any face other than the two constants, including 0, gives the default skin font.
		int i = face == FACE_MONOSPACE ? 1 : face == FACE_PROPORTIONAL ? 2 : 0;
		if (faces[i] == null) {
			faces[i] = new FontHolder(i == 1 ? "FACE_MONOSPACE" : i == 2 ? "FACE_PROPORTIONAL" : "default-font");
		}
		return faces[i];
	}

	public BitmapFont getFont() {
		return font;
	}

	public int getHeight() {
		// Rounded, so a line height of 17.5 gives 18.
		return Math.round(font.getLineHeight());
	}

	public int charWidth(char ch) {
		BitmapFont.Glyph glyph = font.getData().getGlyph(ch);
		// A character the font has no glyph for counts as zero width.
		return glyph == null ? 0 : glyph.xadvance;
	}

	public int textWidth(char[] chars, int offset, int length) {
		int width = 0;
		// No range check: offset + length must stay within chars.
		for (int i = offset; i < offset + length; i++) {
			width += charWidth(chars[i]);
		}
		return width;
	}

	public int substringWidth(String text, int offset, int length) {
		return textWidth(text.toCharArray(), offset, length);
	}

	public int stringWidth(String text) {
		return substringWidth(text, 0, text.length());
	}
}
