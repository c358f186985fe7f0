/*
 * Keeps Button2 objects keyed by string. The Hashtable finds an object by name, and the Vector
 * holds the same objects in insertion order, so drawing, ticking and the pending check visit them
 * in a stable order. setEntry creates an entry the first time a key is used and updates it in
 * place afterwards, so each key maps to one object.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ResourceRegistry
{
    private Hashtable entries;
    /**
     * The same objects as entries, in the order they were first added; Hashtable enumeration order
     * is unspecified.
     */
    private Vector order;
    
    public ResourceRegistry() {
        this.entries = new Hashtable();
        this.order = new Vector();
    }
    
    /**
     * Resets every entry, then drops both collections, leaving the registry empty.
     */
    public void disposeAll() {
        final Enumeration elements = this.entries.elements();
        while (elements.hasMoreElements()) {
            ((Button2)elements.nextElement()).reset();
        }
        this.order.removeAllElements();
        this.entries.clear();
    }
    
    /**
     * Resets the entry but keeps it registered, so size and iteration still include it; unknown
     * keys are ignored.
     */
    public void disposeEntry(final String s) {
        final Button2 button2 = (Button2)this.entries.get(s);
        if (button2 != null) {
            button2.reset();
        }
    }
    
    /**
     * Keys must not be null, since Hashtable rejects null keys. An existing key has its id,
     * position and selectable flag updated on the same object, which keeps its original place in
     * order.
     */
    public void setEntry(final short n, final String s, final int x, final int y, final boolean b) {
        final Button2 button2 = (Button2)this.entries.get(s);
        if (button2 == null) {
            final Button2 button3 = new Button2(n, s, x, y, b);
            this.entries.put(s, button3);
            this.order.addElement(button3);
        }
        else {
            button2.setId(n);
            button2.setPosition(x, y);
            button2.setSelectable(b);
        }
    }
    
    /**
     * Returns -1 when no entry exists for the key.
     */
    public short getEntryValue(final String s) {
        final Button2 button2 = (Button2)this.entries.get(s);
        if (button2 != null) {
            return button2.getId();
        }
        return -1;
    }
    
    public int size() {
        return this.entries.size();
    }
    
    public boolean hasPending() {
        for (int i = 0; i < this.order.size(); ++i) {
            if (((Button2)this.order.elementAt(i)).isActive()) {
                return true;
            }
        }
        return false;
    }
    
    public void drawAll(final Painter painter, final int x, final int y, final int anchor) {
        for (int i = 0; i < this.order.size(); ++i) {
            ((Button2)this.order.elementAt(i)).draw(painter, x, y, anchor);
        }
    }
    
    /**
     * An id of -1 resets the entry instead of storing it; unknown keys do nothing.
     */
    public void updateValue(final String s, final short id) {
        final Button2 button2 = (Button2)this.entries.get(s);
        if (button2 != null) {
            if (id == -1) {
                button2.reset();
            }
            else {
                button2.setId(id);
            }
        }
    }
    
    public void tickAll() {
        for (int i = 0; i < this.order.size(); ++i) {
            ((Button2)this.order.elementAt(i)).toggleSprite();
        }
    }
}
