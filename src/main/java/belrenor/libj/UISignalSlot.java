/*
 * Wires signals to receiver methods as the synchronous variant does, but runs each slot call later
 * on the Android main thread. A UISignal keeps its parameter types, child signals and slots, and
 * emit forwards the arguments to the child signals and then to each slot. A UISlot resolves a
 * public method on its receiver once; each exec posts a Runnable to a Handler bound to the main
 * Looper. emit therefore returns before any slot runs, and the slots' return values never reach
 * the caller. The static DEBUG flag selects how exceptions in posted calls are handled.
 */
package belrenor.libj;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 信号与槽
 * 如：信号将消息广播给所有（槽）订阅者
 */
public final class UISignalSlot {

    /**
     * 信号：内部维护多个监听者（槽）；并通知多个下层信号；
     * 槽函数被投递到主线程中执行
     */
    public static final class UISignal {
        // --------------------------------------------------------
        private final Class<?>[] mArgts;
        private final ArrayList<UISlot> mSlots = new ArrayList<>();
        private final ArrayList<UISignal> mSignals = new ArrayList<>();

        public UISignal(Class<?>... argts) {
            mArgts = new Class<?>[argts.length];

            int i = 0;
            for (Class<?> cls : argts)
                mArgts[i++] = cls;
        }

        public Class<?>[] getConstructParams() {
            return mArgts;
        }

        /**
         * Walks mSlots directly: each exec only posts a message, so no slot code runs inside this
         * loop. Messages enter the main looper's queue in slot order.
         */
        public void emit(Object... objs) {
            int len = 0;

            len = mSignals.size();
            for (int i = 0; i < len; i++) {
                UISignal p = mSignals.get(i);
                p.emit(objs); // 通知下层信号
            }
            len = mSlots.size();
            for (int i = 0; i < len; i++) {
                UISlot p = mSlots.get(i);
                p.exec(objs); // 通知订阅者
            }
        }

        /**
         * Always returns null, because UISlot.exec only posts the call; with exactly one slot the
         * call is still posted.
         */
        public Object emitOnce(Object... objs) {
            if (mSlots.size() == 1) {
                UISlot p = mSlots.get(0);
                return p.exec(objs);
            }
            return null;
        }

        // --------------------------------------------------------

        public void connect(UISignal signal) {
            mSignals.add(signal);
        }

        public void disconnect(UISignal signal) {
            mSignals.remove(signal);
        }

        // --------------------------------------------------------
        public void connect(UISlot slot) {
            mSlots.add(slot);
        }

        /**
         * The method is resolved now with this signal's parameter types; a failed lookup still
         * adds the slot.
         */
        public UISlot connect(Object receiver, String fnName) {
            UISlot UISlot = new UISlot(receiver, fnName, mArgts);
            mSlots.add(UISlot);
            return UISlot;
        }

        public void disconnect(UISlot UISlot) {
            mSlots.remove(UISlot);
        }

        /**
         * Removes only the first slot whose receiver equals the argument.
         */
        public void disconnectReceiver(Object receiver) {
            int len = mSlots.size();
            for (int i = 0; i < len; ++i) {
                UISlot UISlot = mSlots.get(i);
                if (UISlot.getRecviver().equals(receiver)) {
                    mSlots.remove(UISlot);
                    break;
                }
            }
        }

        public void disconnectAll() {
            mSlots.clear();
            mSignals.clear();
        }
        // -----------------------------------------------------------------------------

    }

    /**
     * 槽
     */
    public static final class UISlot {

        final Object mReceiver;
        private final String mFnName;
        private final Class<?>[] mArgts;
        final Method mFn;
        /**
         * Bound to the main Looper, so a slot built on any thread still runs its method on the
         * main thread.
         */
        private Handler mHandler;

        public UISlot(Object receiver, String fnName, Class<?>[] argts) {
            mReceiver = receiver;
            mFnName = fnName;
            mArgts = argts;
            mFn = tryGetMethod(receiver, fnName, argts);
            //从主线程中获取Looper
            mHandler = new Handler(Looper.getMainLooper());
        }

        /**
         * 执行槽函数（被订阅者）：投递到主线程异步执行
         *
         * @param args 传给槽函数的参数
         * @return 始终为 null
         */
        public Object exec(final Object... args) {
            // The Runnable captures the same args array that emit received, so changes a caller
            // makes to that array before the message runs are seen by the slot.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // With DEBUG set and the method found, only the three reflection exceptions
                    // are caught, so any other exception thrown here propagates on the main
                    // thread. Otherwise every Exception is caught and printed.
                    if (DEBUG && mFn != null) {
                        try {
                            mFn.invoke(mReceiver, args);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            mFn.invoke(mReceiver, args);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // The method's return value is discarded, because the method runs later on the main
            // thread.
            return null;
        }

        public Object getRecviver() {
            return mReceiver;
        }

        public String getMethodName() {
            return mFnName;
        }

        private static Method tryGetMethod(Object receiver, String fnName, Class<?>[] argts) {
            Method fn = null;
            try {
                // Matches only public methods, inherited ones included, whose parameter types
                // equal argts exactly, so a primitive parameter type never matches its boxed type.
                fn = receiver.getClass().getMethod(fnName, argts);
                fn.setAccessible(true); // 关闭反射访问检查
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            if (fn == null) {
                // 打印调用栈以便定位未找到方法的位置
                try {
                    throw new Exception();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return fn;
        }

        // ---------------------------------------------------------------------------------
        private void execDiagnosis(Object... args) {
            // For types {String.class} and argument "a", it prints expected args:java.lang.String,
            // and received args:java.lang.String, with a trailing comma after each entry.
            String s;
            if (mArgts.length == 0)
                s = "void";
            else
                s = "";
            for (Class<?> cls : mArgts)
                s += cls.getName() + ", ";
            System.out.println("expected args:" + s);

            if (args.length == 0)
                s = "void";
            else
                s = "";
            for (Object obj : args)
                s += obj.getClass().getName() + ", ";
            System.out.println("received args:" + s);

            System.out.println("fn:" + mFn.toString());
        }
    }

    // ---------------------------------------------------------------------------------
    public static boolean DEBUG = false;
}
