package unnamed;

// equipment item paired with a count
public class ItemStack {
    public EquipItem item;
    public int count;

    public ItemStack(EquipItem item, int count) {
        this.item = item;
        this.count = count;
    }
}
