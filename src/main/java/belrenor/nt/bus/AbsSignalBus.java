/*
 * Keeps one UISignal per Java class in a private map and routes each posted object to the signal
 * stored under its runtime class. Subclasses get signals through getSignal, which creates one on
 * first use. postValue only reaches signals that already exist. removeOwner and clearAll walk
 * every stored signal to detach receivers.
 */
package belrenor.nt.bus;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import belrenor.libj.UISignalSlot;

public abstract class AbsSignalBus {

    /**
     * Keyed by exact class. Entries are added only by addSignal and are removed only when a null
     * value is purged in the cleanup loops.
     */
    private final HashMap<Class<?>, UISignalSlot.UISignal> mSignalMap = new HashMap<>();

    protected boolean hasSignal(Class<?> clazz) {
        return mSignalMap.containsKey(clazz);
    }

    /**
     * Returns null rather than the existing signal when the class is already registered, so
     * callers that need the signal in either case use getSignal.
     */
    protected UISignalSlot.UISignal addSignal(Class<?> clazz) {
        if (hasSignal(clazz)) {
            return null;
        } else {
            UISignalSlot.UISignal uiSignal = new UISignalSlot.UISignal(clazz);
            mSignalMap.put(clazz, uiSignal);
            return uiSignal;
        }
    }

    protected UISignalSlot.UISignal findSignal(Class<?> clazz) {
        return mSignalMap.get(clazz);
    }

    /**
     * Gets or creates a signal. For example, the first call for class X creates and returns a new
     * signal; a second call gets null from addSignal and returns the stored one through
     * findSignal.
     */
    protected UISignalSlot.UISignal getSignal(Class<?> clazz) {
        final UISignalSlot.UISignal sig = addSignal(clazz);
        if (sig == null){
            return findSignal(clazz);
        } else {
            return sig;
        }
    }

    protected void postValue(Object value){
        if (value != null) {
            // Lookup uses the exact runtime class, so a value of a subclass of a registered key
            // finds nothing. A null value or an unregistered class is dropped without emitting.
            UISignalSlot.UISignal signal = findSignal(value.getClass());
            if (signal != null) {
                signal.emit(value);
            }
        }
    }

    public void removeOwner(Object owner) {
        if (owner != null) {
            final Collection<UISignalSlot.UISignal> values = mSignalMap.values();
            Iterator<UISignalSlot.UISignal> iterator = values.iterator();

            while (iterator.hasNext()) {
                final UISignalSlot.UISignal next = iterator.next();
                // Null entries cannot come from addSignal but are purged so the loop never
                // dereferences them. Removal goes through the iterator so the map can change
                // during the walk.
                if (next == null){
                    iterator.remove();
                } else {
                    next.disconnectReceiver(owner);
                }
            }
        }
    }

    public void clearAll() {
        final Collection<UISignalSlot.UISignal> values = mSignalMap.values();
        Iterator<UISignalSlot.UISignal> iterator = values.iterator();

        while (iterator.hasNext()) {
            final UISignalSlot.UISignal next = iterator.next();
            // Same null purge as removeOwner; every non-null signal loses all its receivers but
            // stays registered.
            if (next == null){
                iterator.remove();
            } else {
                next.disconnectAll();
            }
        }
    }
}
