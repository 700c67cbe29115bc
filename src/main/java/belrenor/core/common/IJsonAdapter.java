/*
 * Declares conversion of JSON text to a given Type and back.
 */
package belrenor.core.common;

import java.lang.reflect.Type;

public interface IJsonAdapter {

	<T> T fromJson(String content, Type type);
	String toJson(Object content);
}
