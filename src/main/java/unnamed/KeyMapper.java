/*
 * Translates libGDX key codes into the game's key codes by way of each key's libGDX name, and
 * serves MapView with them. getKind and getSlot both return the translated code, getLevel passes
 * the code through, and setPosition delays a setMode call on the screen stored by setTarget.
 */
package unnamed;

import com.badlogic.gdx.Input;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

public class KeyMapper implements MapView {

    /**
     * Keyed by upper-cased libGDX key names; letters A to Z map to 97 to 122 and digits to 48 to
     * 57, navigation and editing keys get negative codes, and BACKSPACE and DELETE share -8.
     */
    private static Hashtable<String, Integer> KEY_CODES = new Hashtable<String, Integer>();

    private GameScreen2 screen;

    /**
     * java.util.Timer runs all scheduled tasks on one background thread, so setMode calls happen
     * off the caller's thread, one at a time.
     */
    private final Timer timer = new Timer();

    public static GameScreen2 getScreen(KeyMapper instance) {
        return instance.screen;
    }

    // Key names mapped to device key codes.
    static {
        KEY_CODES.put("A", 97);
        KEY_CODES.put("B", 98);
        KEY_CODES.put("C", 99);
        KEY_CODES.put("D", 100);
        KEY_CODES.put("E", 101);
        KEY_CODES.put("F", 102);
        KEY_CODES.put("G", 103);
        KEY_CODES.put("H", 104);
        KEY_CODES.put("I", 105);
        KEY_CODES.put("J", 106);
        KEY_CODES.put("K", 107);
        KEY_CODES.put("L", 108);
        KEY_CODES.put("M", 109);
        KEY_CODES.put("N", 110);
        KEY_CODES.put("O", 111);
        KEY_CODES.put("P", 112);
        KEY_CODES.put("Q", 113);
        KEY_CODES.put("R", 114);
        KEY_CODES.put("S", 115);
        KEY_CODES.put("T", 116);
        KEY_CODES.put("U", 117);
        KEY_CODES.put("V", 118);
        KEY_CODES.put("W", 119);
        KEY_CODES.put("X", 120);
        KEY_CODES.put("Y", 121);
        KEY_CODES.put("Z", 122);
        KEY_CODES.put("0", 48);
        KEY_CODES.put("1", 49);
        KEY_CODES.put("2", 50);
        KEY_CODES.put("3", 51);
        KEY_CODES.put("4", 52);
        KEY_CODES.put("5", 53);
        KEY_CODES.put("6", 54);
        KEY_CODES.put("7", 55);
        KEY_CODES.put("8", 56);
        KEY_CODES.put("9", 57);
        KEY_CODES.put("SPACE", 32);
        KEY_CODES.put("F1", -21);
        KEY_CODES.put("F2", -22);
        KEY_CODES.put("EQUALS", -25);
        KEY_CODES.put("MINUS", 45);
        KEY_CODES.put("F3", -23);
        KEY_CODES.put("UP", -1);
        KEY_CODES.put("DOWN", -2);
        KEY_CODES.put("LEFT", -3);
        KEY_CODES.put("RIGHT", -4);
        KEY_CODES.put("BACKSPACE", -8);
        KEY_CODES.put("PERIOD", 46);
        KEY_CODES.put("AT", 64);
        KEY_CODES.put("TAB", -26);
        KEY_CODES.put("DELETE", -8);
        KEY_CODES.put("ENTER", -5);
    }

    /**
     * Turns the code into its name, upper-cases it and looks it up; a missing name yields null,
     * whose unboxing throws, so unknown keys give 0. Example: Keys.A gives "A", then 97.
     */
    public static int lookupKey(int k) {
        try {
            return KEY_CODES.get(Input.Keys.toString(k).toUpperCase());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getKind(int keyCode) {
        return lookupKey(keyCode);
    }

    @Override
    public int getLevel(int keyCode) {
        return keyCode;
    }

    @Override
    public void setTarget(GameScreen2 chunk, boolean noPathFinding) {
        this.screen = chunk;
    }

    @Override
    public void reset() {
        System.out.println("clear system screen");
    }

    @Override
    public void setPosition(final int key, int a) {
        // The delay a is in milliseconds and a negative one makes schedule throw; the screen is
        // read when the task fires, so a later setTarget changes which screen gets the key.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getScreen(KeyMapper.this) != null)
                    getScreen(KeyMapper.this).setMode(key);
            }
        }, a);
    }

    @Override
    public String getLabel(int key) {
        return Input.Keys.toString(key);
    }

    @Override
    public void setItems(ItemType[] items, int a) {
    }

    @Override
    public int getSlot(int keyCode) {
        return lookupKey(keyCode);
    }

}
