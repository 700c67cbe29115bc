/*
 * Defines the integer message codes that the handlers switch on, grouped into separate numeric
 * ranges. It also maps each code to a readable name; XComposer uses that name as its Trace section
 * label.
 */
package mw.android.libxcomposer;

public class XMessage {
	static final String ADD_SOUCE = "ADD_SOURCE";
	static final String RM_SOUCE = "RM_SOURCE";
	static final String COMPOSE = "COMPOSE";
	static final String ADD_SINK = "ADD_SINK";
	static final String RM_SINK = "RM_SINK";
	static final String ADD_PIPE = "ADD_PIPE";
	static final String RM_PIPE = "RM_PIPE";
	static final String INIT_COMPOSE = "INIT_COMPOSE";
	static final String RENDER_PIPE = "RENDER_PIPE";
	static final String LAZY_FRAMES = "LAZY_FRAMES";
	static final String BYE_LAZY = "BYE_LAZY";
	static final String RVSYNC = "RVSYNC";
	static final String SINK_POSTED = "SINK_POSTED";
	static final String DRAIN_ENCODER = "DRAIN_ENCODER";
	static final String DRAIN_ENCODER_EOS = "DRAIN_ENCODER_EOS";
	static final String INIT_SINK = "INIT_SINK";
	static final String POST_SINK = "POST_SINK";
	static final String PAUSE_SINK = "PAUSE_SINK";
	static final String RESUME_SINK = "RESUME_SINK";

	static final String UNKNOWN_ERROR = "UNKNOWN_ERROR";

	/**
	 * Sink codes are 8193 to 8197 and composer codes are 4097 to 4109. The ranges do not overlap,
	 * so a code cannot be confused between handlers.
	 */
	static final int MSG_SINK_BASE = 8192;
	static final int MSG_INIT_SINK = MSG_SINK_BASE + 2;
	static final int MSG_RENDER_PIPE = MSG_SINK_BASE + 1;
	static final int MSG_POST_SINK = MSG_SINK_BASE + 3;
	static final int MSG_PAUSE_SINK = MSG_SINK_BASE + 4;
	static final int MSG_RESUME_SINK = MSG_SINK_BASE + 5;

	/**
	 * The composer offsets are 1 to 4 and 6 to 13; no code uses offset 5.
	 */
	static final int MSG_XCOMPOSER_BASE = 4096;
	static final int MSG_ADD_SOURCE = MSG_XCOMPOSER_BASE + 1;
	static final int MSG_RM_SOURCE = MSG_XCOMPOSER_BASE + 2;
	static final int MSG_COMPOSE = MSG_XCOMPOSER_BASE + 3;
	static final int MSG_INIT_COMPOSE = MSG_XCOMPOSER_BASE + 4;
	static final int MSG_ADD_SINK = MSG_XCOMPOSER_BASE + 6;
	static final int MSG_RM_SINK = MSG_XCOMPOSER_BASE + 7;
	static final int MSG_LAZY_FRAMES = MSG_XCOMPOSER_BASE + 12;
	static final int MSG_BYE_LAZY = MSG_XCOMPOSER_BASE + 13;
	static final int MSG_ADD_PIPE = MSG_XCOMPOSER_BASE + 8;
	static final int MSG_RM_PIPE = MSG_XCOMPOSER_BASE + 9;
	static final int MSG_RVSYNC = MSG_XCOMPOSER_BASE + 10;
	static final int MSG_SINK_POSTED = MSG_XCOMPOSER_BASE + 11;

	/**
	 * Recorder codes are 16385 and 16386.
	 */
	static final int MSG_RECODER_BASE = 16384;
	static final int MSG_DRAIN_ENCODER = MSG_RECODER_BASE + 1;
	static final int MSG_DRAIN_ENCODER_EOS = MSG_RECODER_BASE + 2;

	static final int MSG_PIPE_BASE = 12288;
	/**
	 * Codes without a case, such as 12288 or any value outside the listed constants, fall through
	 * to the default and return "UNKNOWN_ERROR". Example: 4096 + 3 = 4099 gives "COMPOSE".
	 */
	static String getName(int msg) {
		String msgName = XMessage.UNKNOWN_ERROR;

		switch (msg) {
		case XMessage.MSG_ADD_SOURCE:
			msgName = XMessage.ADD_SOUCE;
			break;
		case XMessage.MSG_RM_SOURCE:
			msgName = XMessage.RM_SOUCE;
			break;
		case XMessage.MSG_COMPOSE:
			msgName = XMessage.COMPOSE;
			break;
		case XMessage.MSG_INIT_COMPOSE:
			msgName = XMessage.INIT_COMPOSE;
			break;
		case XMessage.MSG_ADD_SINK:
			msgName = XMessage.ADD_SINK;
			break;
		case XMessage.MSG_RM_SINK:
			msgName = XMessage.RM_SINK;
			break;
		case XMessage.MSG_RENDER_PIPE:
			msgName = XMessage.RENDER_PIPE;
			break;
		case XMessage.MSG_INIT_SINK:
			msgName = XMessage.INIT_SINK;
			break;
		case XMessage.MSG_ADD_PIPE:
			msgName = XMessage.ADD_PIPE;
			break;
		case XMessage.MSG_RM_PIPE:
			msgName = XMessage.RM_PIPE;
			break;
		case XMessage.MSG_POST_SINK:
			msgName = XMessage.POST_SINK;
			break;
		case XMessage.MSG_RVSYNC:
			msgName = XMessage.RVSYNC;
			break;
		case XMessage.MSG_SINK_POSTED:
			msgName = XMessage.SINK_POSTED;
			break;
		case XMessage.MSG_DRAIN_ENCODER:
			msgName = XMessage.DRAIN_ENCODER;
			break;
		case XMessage.MSG_DRAIN_ENCODER_EOS:
			msgName = XMessage.DRAIN_ENCODER_EOS;
			break;
		case XMessage.MSG_PAUSE_SINK:
			msgName = XMessage.PAUSE_SINK;
			break;
		case XMessage.MSG_RESUME_SINK:
			msgName = XMessage.RESUME_SINK;
			break;
		case XMessage.MSG_LAZY_FRAMES:
			msgName = XMessage.LAZY_FRAMES;
			break;
		case XMessage.MSG_BYE_LAZY:
			msgName = XMessage.BYE_LAZY;
			break;
		default:
		}
		return msgName;
	}
}
