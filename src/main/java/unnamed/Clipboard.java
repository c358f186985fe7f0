package unnamed;

import com.badlogic.gdx.Gdx;

/**
 * Puts text on the system clipboard (a phone-number field's send key copies its number).
 */
public final class Clipboard {

   private Clipboard() {
   }

   public static void copy(String text) {
      // This goes through Gdx.app, so the libGDX application must be running.
      Gdx.app.getClipboard().setContents(text);
   }
}
