/*
 * Runs on its own HandlerThread made by create and relays each message it handles to a weakly held
 * target handler. The relayed message is empty and keeps only the same what value, dropping obj
 * and arguments. delayedHide3 removes any pending KEY_HIDE_ACTIONS and posts a new one, so
 * repeated calls push the relay back to 3000 ms after the last call. Once the target has been
 * collected, messages are dropped without effect.
 */
package belrenor.ux.annotation.base.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

import belrenor.liba.HandlerUtils;

/**
 * 计时器
 * <p>
 * 注意，如果使用，当前类必须使用close方法关闭资源
 * </p>
 */

public class TimerHandler extends Handler {
    public final static int KEY_HIDE_ACTIONS = 1;// 隐藏工具
    public final static int DELAYED_HIDE_ACTIONS = 3000;// 隐藏工具
    private final WeakReference<Handler> mReference;

    public static TimerHandler create(Handler handler) {
        HandlerThread thread = new HandlerThread("anno_timer_work_");
        thread.start();
        return new TimerHandler(thread.getLooper(), handler);
    }

    public TimerHandler(Looper looper, Handler handler) {
        super(looper);
        mReference = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        if (mReference.get() == null) {
            return;
        }
        mReference.get().sendEmptyMessage(msg.what);
    }

    public void delayedHide3() {
        removeMessages(KEY_HIDE_ACTIONS);
        sendEmptyMessageDelayed(KEY_HIDE_ACTIONS, DELAYED_HIDE_ACTIONS);
    }

    public void close() {
        HandlerUtils.quitSafely(this);
    }

}
