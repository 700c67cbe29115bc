package belrenor.core.common;

/**
 * A map that may be changed while it is iterated, in insertion order: androidx's, under the
 * name the observer code uses.
 */
public class SafeIterableMap<K, V> extends androidx.arch.core.internal.SafeIterableMap<K, V> {
}
