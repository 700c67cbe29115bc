/*
 * Contract for items exposing a filter key and value as strings.
 */
package belrenor.ux.buyun3;

public interface FilterEntity {
    String getFilterKey();

    String getFilterVal();
}
