/*
 * Wraps a container's child Vector both for adding and as a one-pass Enumeration; each new list
 * starts its cursor at the first child.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/** A view over a container's children; adding takes the component into the owner. */
public class ComponentList implements Enumeration {
    private final Component owner;
    private final Vector items;
    private int next;

    public ComponentList(final Component owner, final Vector items) {
        this.owner = owner;
        this.items = items;
    }

    public void add(final Component component) {
        component.parent = this.owner;
        this.items.addElement(component);
        // The owner is invalidated without recursion, so a Container lays out again the next time
        // it is used.
        this.owner.invalidate(false);
    }

    public int size() {
        return this.items.size();
    }

    public Component get(final int i) {
        return (Component)this.items.elementAt(i);
    }

    public boolean hasMoreElements() {
        return this.next < this.items.size();
    }

    public Object nextElement() {
        return this.items.elementAt(this.next++);
    }
}
