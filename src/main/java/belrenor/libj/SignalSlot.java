/*
 * Connects senders to receiver methods through reflection, so that one emit reaches many listeners
 * on the calling thread. A Signal keeps the parameter types given at construction, a list of child
 * signals and a list of slots. emit passes the same arguments to every child signal and then to
 * every slot. Each Slot looks up a public method on its receiver once and invokes it on each exec.
 * Lookup and call failures are printed rather than thrown, so a broken connection shows up only as
 * console output and a null result.
 */
package belrenor.libj;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 信号与槽
 * 如：信号将消息广播给所有（槽）订阅者
 *
 */
public final class SignalSlot {

    /**
     * 信号：内部维护多个监听者（槽）；并通知多个下层信号；
     * 槽函数在调用 emit 的线程中同步执行
     */
    public static final class Signal {

        // ------------------构造函数(定义构造函数补充)--------------------
        private final Class<?>[] mArgts;

        /**
         * Copies the varargs into its own array; later slot lookups made by connect(Object,
         * String) use these types.
         */
        public Signal(Class<?>... argts) {
            mArgts = new Class<?>[argts.length];
            int i = 0;
            for (Class<?> cls : argts)
                mArgts[i++] = cls;
        }

        public Class<?>[] getConstructParams() {
            return mArgts;
        }
        // --------------------------------------------------------

        private final ArrayList<Slot> mSlots = new ArrayList<Slot>();

        /**
         * Child signals run before slots, depth first: if A is connected to B, emitting on A runs
         * all of B's children and slots before any of A's own slots.
         */
        public void emit(Object... objs) {
            int len = 0;

            len = mSignals.size();
            for (int i = 0; i < len; i++) {
                Signal p = mSignals.get(i);
                p.emit(objs); // 通知下层信号
            }
            len = mSlots.size();
            // Walks a copy, so a slot that connects or disconnects slots on this signal while
            // running does not shift the indices being walked; such changes take effect from the
            // next emit.
            ArrayList<Slot> slots = new ArrayList<Slot>(mSlots);
            for (int i = 0; i < len; i++) {
                Slot p = slots.get(i);
                p.exec(objs); // 通知订阅者
            }
        }

        /**
         * Calls and returns the slot's result only when exactly one slot is connected; with zero
         * or several slots it returns null without calling any. Child signals are never notified
         * here.
         */
        public Object emitOnce(Object... objs) {
            if (mSlots.size() == 1) {
                Slot p = mSlots.get(0);
                return p.exec(objs);
            }
            return null;
        }

        // --------------------------------------------------------
        private final ArrayList<Signal> mSignals = new ArrayList<Signal>();

        public void connect(Signal signal) {
            mSignals.add(signal);
        }

        public void disconnect(Signal signal) {
            mSignals.remove(signal);
        }

        // --------------------------------------------------------
        public void connect(Slot slot) {
            mSlots.add(slot);
        }

        /**
         * If no method matches, the slot is still added, and its exec returns null.
         */
        public Slot connect(Object receiver, String fnName) {
            Slot slot = new Slot(receiver, fnName, mArgts);
            mSlots.add(slot);
            return slot;
        }

        public void disconnect(Slot slot) {
            mSlots.remove(slot);
        }

        /**
         * Removes only the first slot whose receiver equals the argument; other slots for the same
         * receiver stay connected.
         */
        public void disconnectReceiver(Object receiver) {
            int len = mSlots.size();
            for (int i = 0; i < len; ++i) {
                Slot slot = mSlots.get(i);
                if (slot.getRecviver().equals(receiver)) {
                    mSlots.remove(slot);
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
     *
     */
    public static final class Slot {

        private final Object mReceiver;
        private final String mFnName;
        private final Class<?>[] mArgts;
        private final Method mFn;

        public Slot(Object receiver, String fnName, Class<?>[] argts) {
            mReceiver = receiver;
            mFnName = fnName;
            mArgts = argts;
            mFn = tryGetMethod(receiver, fnName, argts);
        }

        /**
         * 执行槽函数（被订阅者）
         *
         * @param args 传给槽函数的参数
         * @return 槽函数的返回值，调用失败时为 null
         */
        public Object exec(Object... args) {
            // InvocationTargetException wraps an exception thrown by the slot method itself;
            // IllegalArgumentException arises when the emitted arguments do not fit the parameter
            // types, which execDiagnosis then prints side by side.
            try {
                if (mFn == null)
                    return null;
                return mFn.invoke(mReceiver, args);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                execDiagnosis(args);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                execDiagnosis(args);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                execDiagnosis(args);
            }
            return null;
        }

        // ---------------------------------------------------------------------------------
        public Object getRecviver() {
            return mReceiver;
        }

        public String getMethodName() {
            return mFnName;
        }
        // ---------------------------------------------------------------------------------

        private static Method tryGetMethod(Object receiver, String fnName, Class<?>[] argts) {
            Method fn = null;
            try {
                // getMethod finds only public methods, inherited ones included, whose parameter
                // types equal argts exactly, so int.class and Integer.class do not match; a null
                // receiver throws NullPointerException.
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
            // Each entry is followed by a comma: for types {String.class, int.class} and arguments
            // ("a", 5) it prints expected args:java.lang.String, int, and received
            // args:java.lang.String, java.lang.Integer, since primitives arrive boxed.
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
                s += (obj == null ? "null" : obj.getClass().getName()) + ", ";
            System.out.println("received args:" + s);

            System.out.println("fn:" + mFn.toString());
        }

    }

}
