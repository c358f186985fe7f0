package unnamed;

// equipment item paired with a count
public class ItemStack {
    public ItemInfo item;
    public int count;

    public ItemStack(ItemInfo item, int count) {
        this.item = item;
        this.count = count;
    }
}
