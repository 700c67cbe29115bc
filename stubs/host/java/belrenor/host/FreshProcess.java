package belrenor.host;

import java.lang.reflect.Method;
import java.util.Arrays;

import javax.annotation.Priority;

import org.robolectric.annotation.Config;
import org.robolectric.pluginapi.config.Configurer;
import org.robolectric.plugins.HierarchicalConfigurationStrategy;

/**
 * Stand-in for the device starting a new process for the app: Robolectric keeps one class loader (and so the app's
 * singletons) for all tests of one configuration, so each test gets a configuration of its own (a marker package
 * named after it) and with it a fresh class loader, as a device gives each start of the app a fresh process.
 */
@Priority(0)
public class FreshProcess extends HierarchicalConfigurationStrategy {
    public FreshProcess(Configurer<?>... configurers) {
        super(configurers);
    }

    @Override
    public ConfigurationImpl getConfig(Class<?> testClass, Method method) {
        ConfigurationImpl configuration = super.getConfig(testClass, method);
        Config config = configuration.get(Config.class);
        String[] packages = Arrays.copyOf(config.instrumentedPackages(), config.instrumentedPackages().length + 1);
        packages[packages.length - 1] = "process." + testClass.getName() + "." + (method == null ? "" : method.getName());
        configuration.put(Config.class, new Config.Builder(config).setInstrumentedPackages(packages).build());
        return configuration;
    }
}
