package belrenor.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stand-in for the Android device that hosts the app (the start command): Robolectric creates the app's own
 * Application from the manifest, Host starts the stand-in box and the manifest's launcher activity, and the
 * main looper keeps running until run.seconds pass or standard input, once it gave a line, ends. It does the
 * host's part only: the screen is printed as a line of the texts it shows whenever it changes (an image control's
 * word is its content description), and a line "tap TEXT" on standard input taps what shows that text (a person's finger);
 * a line "back" presses the device's Back key.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(Launcher.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        System.out.println("host: application " + app.getClass().getName() + " started");
        Activity activity = Host.launch().get();
        System.out.println("host: " + activity.getClass().getName() + " started; running for "
                + System.getProperty("run.seconds", "600") + " s or until stdin ends; \"tap TEXT\" taps what shows TEXT, \"back\" presses Back");
        long end = System.currentTimeMillis() + 1000L * Long.parseLong(System.getProperty("run.seconds", "600"));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        AtomicBoolean typed = new AtomicBoolean();
        Thread stdin = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; typed.set(true)) lines.add(line.trim());
            } catch (Exception ignored) {
            }
        });
        stdin.setDaemon(true);
        stdin.start();
        String shown = "";
        // an input that ends without a line (</dev/null) is no input: the time limit alone ends the run
        while (System.currentTimeMillis() < end && (stdin.isAlive() || !lines.isEmpty() || !typed.get())) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            String line = lines.poll();
            if (line != null && line.startsWith("tap ")) {
                String tapped = tap(line.substring(4));
                System.out.println("host: tap \"" + line.substring(4) + "\": " + (tapped == null ? "nothing shows it" : tapped));
            } else if ("back".equals(line)) {
                System.out.println("host: back: " + (back() ? "done" : "no window took it"));
            }
            String screen = String.join(" | ", texts());
            if (!screen.equals(shown)) {
                shown = screen;
                System.out.println("host: screen: " + screen);
            }
        }
        System.out.println("host: stopped");
    }

    /** The windows that show, topmost first: the window manager's root views (popups, dialogs, the activity). */
    private static List<View> windows() {
        List<View> roots = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        Collections.reverse(roots);
        return roots;
    }

    private static List<String> texts() {
        List<View> views = new ArrayList<>();
        for (View root : windows()) collect(root, views);
        List<String> texts = new ArrayList<>();
        for (View v : views) texts.add(word(v).replace('\n', ' '));
        return texts;
    }

    /** What a view shows in words: a TextView's text, an image control's description (the word in its picture). */
    private static String word(View v) {
        CharSequence word = v instanceof TextView ? ((TextView) v).getText() : v instanceof ImageView ? v.getContentDescription() : null;
        return word == null ? "" : word.toString().trim();
    }

    private static void collect(View v, List<View> into) {
        if (!v.isShown()) return;
        if (word(v).length() > 0) into.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), into);
        }
    }

    /** The device's Back key, pressed and released on the topmost window that takes keys (a dialog before the activity). */
    public static boolean back() {
        for (View root : windows()) {
            if (!root.isShown() || root.getLayoutParams() instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) root.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) continue;
            boolean taken = root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            return root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)) || taken;
        }
        return false;
    }

    /** Taps the first view that shows the text as a finger does: a list item through its list (itself where it takes its own
     * touch), else the view or its clickable parent, else a touch at its place that goes through to the clickable view
     * under it. A disabled control takes the touch and does nothing. What the tap did ("done", that the control is
     * disabled, or that nothing took the touch), or null when nothing shows the text. */
    private static String tap(String text) {
        for (View root : windows()) {
            List<View> views = new ArrayList<>();
            collect(root, views);
            for (View v : views) {
                if (!word(v).equals(text)) continue;
                for (View item = v; item != null; item = item.getParent() instanceof View ? (View) item.getParent() : null) {
                    if (item.getParent() instanceof AdapterView) {
                        AdapterView<?> list = (AdapterView<?>) item.getParent();
                        int position = list.getPositionForView(item);
                        // an item that takes its own touch (a click listener of its own) gets it, as on a device
                        if (!(item.hasOnClickListeners() ? item : list).isEnabled()) return DISABLED;
                        return (item.hasOnClickListeners() ? item.performClick() : list.performItemClick(item, position, list.getItemIdAtPosition(position))) ? "done" : NOTHING;
                    }
                    // a tab (a radio button) is checked with no click listener of its own
                    if (item.isClickable()) return !item.isEnabled() ? DISABLED : item.performClick() || item instanceof Checkable ? "done" : NOTHING;
                }
                // a word laid over a control: the touch goes through to what lies under it
                int[] at = new int[2];
                v.getLocationInWindow(at);
                float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
                View under = under(root, x, y);
                long now = android.os.SystemClock.uptimeMillis();
                for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
                    root.dispatchTouchEvent(event);
                    event.recycle();
                }
                return under == null ? NOTHING : !under.isEnabled() ? DISABLED : under.hasOnClickListeners() || under instanceof Checkable ? "done" : NOTHING;
            }
        }
        return null;
    }

    private static final String DISABLED = "the control is disabled", NOTHING = "nothing took the touch";

    /** The view that takes a touch at (x, y) of its window, as the touch's dispatch finds it: the topmost clickable view there. */
    private static View under(View v, float x, float y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (!v.isShown() || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) return null;
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View taker = under(((ViewGroup) v).getChildAt(i), x, y);
            if (taker != null) return taker;
        }
        return v.isClickable() ? v : null;
    }
}
