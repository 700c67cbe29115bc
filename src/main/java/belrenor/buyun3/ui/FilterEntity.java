/*
 * Declares a string key and a string value that each implementer must supply.
 */
package belrenor.buyun3.ui;

public interface FilterEntity {
    String getFilterKey();
    String getFilterVal();
}
