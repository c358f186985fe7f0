package unnamed;

/**
 * One crafting formula from the server: the item it makes, the materials it takes, the equipment
 * it needs and its description lines.
 */
public final class FormulaInfo {
    /**
     * A plain record set field by field by whoever reads a formula; it holds no logic of its own.
     */
    public ItemInfo result;
    public byte levelRequire;
    public short formulaId;
    public Image[] materialIcons;
    public String[] materialCounts;
    public String[] materialNames;
    public int[] materialIds;
    public String[] details;
    public int detailHeight;
    public boolean owned;
    public ItemInfo requiredEquip;
    public boolean finished;
}
