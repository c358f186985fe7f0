/*
 * Loads three bitmap fonts through Assets, registers them in the VisUI skin under fixed names, and
 * makes the proportional one the font of VisUI text buttons, radio check boxes and window titles.
 * VisUI must be loaded before installFonts runs, since getSkin returns VisUI's skin.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.kotcrab.vis.ui.VisUI;
import com.kotcrab.vis.ui.widget.VisCheckBox;
import com.kotcrab.vis.ui.widget.VisTextButton;

public class UiFontSetup {
	private UiFontSetup() {}

	public static void installFonts() {
		Skin skin = getSkin();
		final BitmapFont defaultFont = Assets.loadAsset("font/default.fnt", BitmapFont.class);
		final BitmapFont monospaceFont = Assets.loadAsset("font/monospace.fnt", BitmapFont.class);
		final BitmapFont proportionalFont = Assets.loadAsset("font/proportional.fnt", BitmapFont.class);
		// Skin.add keys each font by name, so styles and later lookups can fetch it as a
		// BitmapFont by that name.
		skin.add("default-font", defaultFont);
		skin.add("FACE_MONOSPACE", monospaceFont);
		skin.add("FACE_PROPORTIONAL", proportionalFont);
		VisUI.getSkin().get(VisTextButton.VisTextButtonStyle.class).font = proportionalFont;
		VisUI.getSkin().get("radio", VisCheckBox.VisCheckBoxStyle.class).font = proportionalFont;
		VisUI.getSkin().get(Window.WindowStyle.class).titleFont = proportionalFont;
	}

	public static Skin getSkin() {
		return VisUI.getSkin();
	}
}
