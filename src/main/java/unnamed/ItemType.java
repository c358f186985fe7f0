/*
 * Item descriptor with a name, a kind from 1 to 8 and a value; each instance takes the next id
 * from a static counter, which setId can later replace.
 */
package unnamed;

public class ItemType {
	public static final int KIND_1 = 1;
	public static final int KIND_2 = 2;
	public static final int KIND_3 = 3;
	public static final int KIND_4 = 4;
	public static final int KIND_5 = 5;
	public static final int KIND_6 = 6;
	public static final int KIND_7 = 7;
	public static final int KIND_8 = 8;

	private static int nextId;

	final String name;
	final int kind;
	final int value;
	private int id;

	public ItemType(String name, int kind, int value) {
		// Kinds outside the range, such as 0 or 9, are rejected before any field is set.
		if (kind < KIND_1 || kind > KIND_8) {
			throw new IllegalArgumentException();
		}

		// Throws NullPointerException for a null name.
		name.getClass();

		this.name = name;
		this.kind = kind;
		this.value = value;

		synchronized (this) {
			id = nextId++; // Mỗi ItemType khởi tạo tự sinh ID tăng dần
		}
	}

	public int getKind() {
		return kind;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getValue() {
		return value;
	}

	public void setId(int id) {
		this.id = id;
	}
}
