package unnamed;

/**
 * An entry that carries a type, a name and an expiry time.
 */
public interface TypedEntry extends CompositeListener
{
    String getType();
    
    String getName();
    
    long getExpireTime();
}
