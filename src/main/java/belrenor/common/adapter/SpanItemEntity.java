/*
 * Item contract that reports a span index as an int.
 */
package belrenor.common.adapter;

public interface SpanItemEntity {

    int getSpanIndex();
}
