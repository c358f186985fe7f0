/*
 * Holds Geometry objects in a Vector, updates and paints them in insertion order, and limits
 * additions by GameScreen.mode and a command code.
 */
package unnamed;

import java.util.Vector;

public final class SpriteList {
    private Vector items = new Vector();

    public final void update() {
        for (int i = 0; i < this.items.size(); i++) {
            ((Geometry) this.items.elementAt(i)).update();
        }
    }

    /**
     * Commands 7, 13, 19 and 21 are capped at 0, 20 or 300 items for mode 2, mode 1 or any other
     * mode, so mode 2 never adds them. Other commands are capped at 30. Command 4 then passes only
     * when nextRandomMod(2) returns 0.
     */
    public final void trySpawn(int type, int x, byte command) {
        byte mapMode = GameScreen.mode;
        int limit;
        if (mapMode == 2) {
            limit = 0;
        } else if (mapMode == 1) {
            limit = 20;
        } else {
            limit = 300;
        }
        if (this.items.size() >= ((command == 7 || command == 13 || command == 19 || command == 21) ? limit : 30)) {
            return;
        }
        if (command == 4) {
            if (GameUtil.nextRandomMod(2) == 0) {
                this.items.addElement(new Geometry(type, x, command));
                return;
            }
            return;
        }
        this.items.addElement(new Geometry(type, x, command));
    }

    /**
     * Command 10 always adds; every other command is capped at 20, 10 or 100 items for mode 1,
     * mode 2 or any other mode.
     */
    public final void trySpawnLimited(int type, int x, int y, int width, byte command) {
        byte mapMode = GameScreen.mode;
        int limit;
        if (mapMode == 1) {
            limit = 20;
        } else if (mapMode == 2) {
            limit = 10;
        } else {
            limit = 100;
        }
        if (command == 10) {
            this.items.addElement(new Geometry(type, x, y, width, command));
        } else if (command == 6 || command == 8 || command == 9 || command == 12) {
            if (this.items.size() < limit) {
                this.items.addElement(new Geometry(type, x, y, width, command));
            }
        } else if (this.items.size() < limit) {
            this.items.addElement(new Geometry(type, x, y, width, command));
        }
    }

    /**
     * Adds without any limit check.
     */
    public final void spawn(int type, int x, int y, int command, int width) {
        this.items.addElement(new Geometry(type, x, y, command, width));
    }

    public final void render(Painter painter) {
        for (int i = 0; i < this.items.size(); i++) {
            ((Geometry) this.items.elementAt(i)).paint(painter);
        }
    }

    /**
     * Removes the first occurrence, matched by equals.
     */
    public final void remove(Geometry item) {
        this.items.removeElement(item);
    }

    public final void reset() {
        this.items.removeAllElements();
    }
}
