/*
 * Platform implementation that does nothing: every query returns false, the name list is empty and
 * the sound, release and listener calls are ignored.
 */
package unnamed;

public class NullGameListener extends Platform {

    @Override
    public boolean isEnabled(int i) {
        return false;
    }

    @Override
    public void setSoundEnabled(boolean enabled) {
        // no-op
    }

    @Override
    public String[] listNames() {
        // Returns a fresh zero-length array, never null.
        return new String[0];
    }

    @Override
    public void release() {
        // no-op
    }

    @Override
    public boolean hasFlag(int i) {
        return false;
    }

    @Override
    public boolean hasState(int i) {
        return false;
    }

    @Override
    public void removeListener(ScriptHost listener) {
        // no-op
    }

    @Override
    public void registerListener(ScriptHost listener) {
        // no-op
    }

}
