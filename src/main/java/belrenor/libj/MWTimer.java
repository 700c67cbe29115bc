package belrenor.libj;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A timer whose thread does not keep the process alive. Tasks extend MWTimerTask.
 */
public class MWTimer extends Timer {

    public abstract static class MWTimerTask extends TimerTask {
    }

    public MWTimer() {
        super(true);
    }

    public MWTimer(String name) {
        super(name, true);
    }
}
