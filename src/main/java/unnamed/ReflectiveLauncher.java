/*
 * Launcher bound to a scheduler and a PlatformBridge class. resolveText reads a system property,
 * reload hands this launcher to the host's runSuite, and initialize builds the bridge class and
 * installs it as the app's screen.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ReflectiveLauncher implements ReflectiveAction {
    private final MidletScheduler host;
    private final Class<? extends PlatformBridge> type;

    public ReflectiveLauncher(MidletScheduler host, Class<? extends PlatformBridge> type) {
        this.host = host;
        this.type = type;
    }

    @Override
    public String resolveText(String text) {
        return System.getProperty(text);
    }

    @Override
    public void reload() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        host.runSuite(this);
    }

    @Override
    public void initialize() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // Only a public no-argument constructor is found; without one NoSuchMethodException
        // propagates to the caller.
        Constructor<? extends PlatformBridge> constructorA = type.getConstructor();
        GameApp.instance.screen = constructorA.newInstance();
    }
}
