/*
 * An action whose run only delegates to Config.flush.
 */
package unnamed;

final class FlushAction implements Action
{
    public FlushAction() {
    }
    
    @Override
    public final void run() {
        Config.flush();
    }
}
