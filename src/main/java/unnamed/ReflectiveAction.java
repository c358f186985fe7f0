/*
 * Interface for text lookup by key, plus initialize and reload steps that pass reflective
 * construction and invocation exceptions up to the caller.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public interface ReflectiveAction {
    String resolveText(String key);

    void initialize() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;

    void reload() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
