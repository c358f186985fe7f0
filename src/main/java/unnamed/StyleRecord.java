/*
 * Holds a label and three style bytes; the byte constructor sets styleA -1, styleB 0, styleC the
 * argument.
 */
package unnamed;

public final class StyleRecord {
	public String label = "";
	public byte styleA;
	public byte styleB;
	public byte styleC;

	public StyleRecord(byte b) {
		this.styleA = -1;
		this.styleB = 0;
		this.styleC = b;
	}

	public StyleRecord() {
	}
}
