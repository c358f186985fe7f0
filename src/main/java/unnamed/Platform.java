/*
 * Holds one lazily created Platform: the first getInstance call builds a NullGameListener, and
 * later calls return that same object. Subclasses supply the flag and state queries, listener
 * registration, sound toggling and release.
 */
package unnamed;

public abstract class Platform {
   private static Platform instance;

   public static Platform getInstance() {
      return instance != null ? instance : (instance = createDefault());
   }

   private static Platform createDefault() {
      return new NullGameListener();
   }

   public abstract boolean hasFlag(int code);

   public abstract String[] listNames();

   public abstract void setSoundEnabled(boolean enabled);

   public abstract void registerListener(ScriptHost listener);

   public abstract boolean hasState(int code);

   public abstract void removeListener(ScriptHost listener);

   public abstract boolean isEnabled(int code);

   public abstract void release();
}
