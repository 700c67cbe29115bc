package belrenor.common;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes threads named by the prefix and a count: "prefix1", "prefix2", ...
 */
public class NamedThreadFactory implements ThreadFactory {
    private final String mName;
    private final AtomicInteger mCount = new AtomicInteger();

    public NamedThreadFactory(String name) {
        mName = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, mName + mCount.incrementAndGet());
    }
}
