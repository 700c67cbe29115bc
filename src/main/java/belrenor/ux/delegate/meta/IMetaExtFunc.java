/*
 * An empty interface with no methods, usable only as a type tag.
 */
package belrenor.ux.delegate.meta;

public interface IMetaExtFunc {
}
