/*
 * Holds one unit's data as public fields: five-slot arrays for skills, levels, hits and misses,
 * and two 10-by-5 skill tables indexed by kind, then slot. buildLeftSkills and buildRightSkills
 * turn the current kind's row of a table into a UnitGroup, and recalcEquip adds the bonuses of the
 * items in leftArea on top of the base skills. Drawing and key updates are passed on to the
 * ResourceRegistry.
 */
package unnamed;

public final class Unit {
    public int id = -1;
    public String label;
    public String name;
    public String text;
    public int health;
    public int level;
    public int itemCount;
    public Image image;
    public byte state;
    public byte flag;
    public byte kind;
    public boolean active;
    public boolean visible;
    public boolean enabled;
    public int stepIndex;
    public int index;
    public int column;
    public int slot;
    public long lastTime;
    public long duration;
    public long timestamp;
    public int frame;
    public String title;
    public int[] hits;
    public int[] misses;
    public short[][] skillTable;
    public short[][] altSkillTable;
    public short[] baseSkills;
    public short[] tempSkills;
    public byte[] levels;
    public byte[] maxLevels;
    public int[] counts;
    public short speed;
    public short power;
    public UnitGroup leftArea;
    public UnitGroup rightArea;
    public static int[] captionLevels;
    public static int unitCount;
    public static String[] captionNames;
    public ResourceRegistry registry = new ResourceRegistry();
    public boolean isBoss;
    /** Id of the special item of the current character's VIP set. */
    public static short selectedSkill;

    /**
     * Allocates every array at a fixed size, so each per-slot loop here assumes five slots, and
     * kind must be 0 to 9 to index the skill tables.
     */
    public Unit() {
        this.skillTable = new short[10][5];
        this.altSkillTable = new short[10][5];
        this.baseSkills = new short[5];
        this.tempSkills = new short[5];
        this.levels = new byte[5];
        this.maxLevels = new byte[5];
        this.hits = new int[5];
        this.misses = new int[5];
        this.counts = new int[5];
    }

    /**
     * Clears hits and misses but keeps levels; resetAll also clears levels and maxLevels.
     */
    public final void resetCounters() {
        for (int i = 0; i < 5; ++i) {
            this.hits[i] = 0;
            this.misses[i] = 0;
        }
    }

    public final void resetAll() {
        for (int i = 0; i < 5; ++i) {
            this.hits[i] = 0;
            this.misses[i] = 0;
            this.levels[i] = 0;
            this.maxLevels[i] = 0;
        }
    }

    public void updateKeys() {
        this.registry.tickAll();
    }

    /**
     * Restarts the temp skills from the base values and zeroes hits and misses, so recalcEquip
     * begins from stats with no bonuses.
     */
    public final void copyStats() {
        for (int i = 0; i < this.baseSkills.length; ++i) {
            this.tempSkills[i] = this.baseSkills[i];
            this.hits[i] = 0;
            this.misses[i] = 0;
        }
    }

    /**
     * Each row is {kind, slot, value} taken from skillTable; kind 2, slot 0 gives {2, 0,
     * skillTable[2][0]}, and a kind outside 0 to 9 throws.
     */
    public final void buildLeftSkills() {
        short[][] rows = new short[5][];
        rows[0] = new short[]{(short)this.kind, 0, this.skillTable[this.kind][0]};
        rows[1] = new short[]{(short)this.kind, 1, this.skillTable[this.kind][1]};
        rows[2] = new short[]{(short)this.kind, 2, this.skillTable[this.kind][2]};
        rows[3] = new short[]{(short)this.kind, 3, this.skillTable[this.kind][3]};
        rows[4] = new short[]{(short)this.kind, 4, this.skillTable[this.kind][4]};
        this.leftArea = new UnitGroup(rows);
    }

    /**
     * Same layout as buildLeftSkills, but read from altSkillTable into rightArea.
     */
    public final void buildRightSkills() {
        short[][] rows = new short[5][];
        rows[0] = new short[]{(short)this.kind, 0, this.altSkillTable[this.kind][0]};
        rows[1] = new short[]{(short)this.kind, 1, this.altSkillTable[this.kind][1]};
        rows[2] = new short[]{(short)this.kind, 2, this.altSkillTable[this.kind][2]};
        rows[3] = new short[]{(short)this.kind, 3, this.altSkillTable[this.kind][3]};
        rows[4] = new short[]{(short)this.kind, 4, this.altSkillTable[this.kind][4]};
        this.rightArea = new UnitGroup(rows);
    }

    /**
     * Recomputes the temp skills from the base skills and the bonuses of the worn equipment, as the
     * equipment screen does when it opens.
     */
    public final void recalcEquip() {
        // leftArea must already be set, as buildLeftSkills does, and empty slots add nothing; with
        // a base of 10 and two items giving 5 and 3 in slot 0, tempSkills[0] becomes 18.
        this.copyStats();
        for (int i = 0; i < 5; ++i) {
            ItemInfo item = this.leftArea.units[i];
            if (item != null) {
                item.applyBonuses();
                for (int j = 0; j < 5; ++j) {
                    this.tempSkills[j] += item.bonusPercentValues[j];
                }
            }
        }
    }

    public void draw(Painter g, int x, int y, int y2) {
        this.registry.drawAll(g, x, y, y2);
    }

    /**
     * Takes the first index whose threshold frame reaches, so a descending table yields the
     * highest level reached: with {100, 50, 0} and frame 60 the slot is 1. If no threshold
     * matches, slot keeps its old value.
     */
    public final void updateLevel() {
        for (int i = 0; i < captionLevels.length; ++i) {
            if (this.frame >= captionLevels[i]) {
                this.slot = i;
                return;
            }
        }
    }
}
