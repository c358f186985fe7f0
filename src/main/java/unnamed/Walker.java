/*
 * Tracks a position and a level and advances them in step. A pending move spawns seven effects at
 * positions from GameScreen.buildSpawnPositions and removes this walker from
 * GameScreen.pendingMarkers. A pending check probes fourteen cells around startY at the current
 * level and marks the walker blocked when none is hit. While blocked, each step raises the level
 * by a growing amount and probes again. On a hit, the level is corrected by a line-of-sight test
 * from the previous level.
 */
package unnamed;

public class Walker {
    public static String[] nameTable;
    public static String[] labelTable;
    public static short[] codeTable;
    public boolean pendingMove;
    public boolean checkPending;
    private boolean blocked;
    private int waitCount;
    public int startX;
    public int startY;
    public int level;

    public Walker(int startX, int startY, int level) {
        this.startX = startX;
        this.startY = startY;
        this.level = level;
        new Effect(startY, level, (byte) 1);
    }

    public final void step() {
        int prevY = this.startY;
        int prevLevel = this.level;
        int i;
        if (this.pendingMove) {
            BoardView.viewState = 2;
            int[][] positions = GameScreen.buildSpawnPositions(prevY, prevLevel);

            // Positions come as two rows: index 0 holds the first coordinate and index 1 the
            // second for each of the seven effects.
            for (i = 0; i < 7; ++i) {
                new Effect(positions[0][i], positions[1][i], (byte) 7);
            }

            GameScreen.pendingMarkers.removeElement(this);
        }

        if (this.checkPending) {
            this.blocked = true;

            // The probe covers startY - 7 through startY + 6 at the current level; any hit clears
            // the blocked state and resets waitCount.
            for (i = 0; i < 14; ++i) {
                GameScreen screen = GameScreen.instance;
                if (MapObjectManager.isHit(prevY - 7 + i, prevLevel)) {
                    this.blocked = false;
                    this.waitCount = 0;
                    break;
                }
            }

            this.checkPending = false;
        }

        if (this.blocked) {
            prevY = this.startY;
            prevLevel = this.level;
            // The increase grows each step: from level 10 with waitCount 0, levels go 11, then 13,
            // then 16.
            this.level = ++this.waitCount + prevLevel;

            for (i = 0; i < 14; ++i) {
                GameScreen screen = GameScreen.instance;
                if (MapObjectManager.isHit(this.startY - 7 + i, this.level)) {
                    this.blocked = false;
                    this.waitCount = 0;
                    // When lineOfSight returns a point between the previous and new level, its
                    // second value replaces the level; when it returns null, the raised level
                    // stays.
                    int[] hit = MapObject.lineOfSight(prevY, prevLevel, this.startY, this.level);
                    if (hit != null) {
                        this.level = hit[1];
                    }

                    return;
                }
            }

        }
    }
}
