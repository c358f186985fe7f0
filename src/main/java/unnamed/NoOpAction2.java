/*
 * An action whose run does nothing.
 */
package unnamed;

final class NoOpAction2 implements Action
{
    public NoOpAction2(final Options options) {
    }
    
    @Override
    public final void run() {
    }
}
