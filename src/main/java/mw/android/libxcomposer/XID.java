/*
 * Starting values for the separate id ranges of composers, sinks, sources and pipes.
 */
package mw.android.libxcomposer;

public class XID {
	public static int ILLEGAL_ID = -1;

	static int SINK_ID_BASE = 2000;
	static int SOURCE_ID_BASE = 3000;
	static int PIPE_ID_BASE = 4000;
	static int COMPOSER_ID_BASE = 1000;

}
