/*
 * A control with an on/off active flag, a limit and counts read by index.
 */
package unnamed;

public interface CounterStatus extends Control {

   void setActive(boolean active);

   int getLimit();

   int getCount(int index);

   boolean isActive();
}
