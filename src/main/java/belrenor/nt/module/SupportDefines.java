/*
 * Bit-flag values meant to be combined with | and tested with &; for example, a mask of 0x0011
 * includes SUPPORT_OLCR and SUPPORT_AP.
 */
package belrenor.nt.module;

public final class SupportDefines {
	
	public final static int SUPPORT_OLCR = 0x0001;
	/**
	 * Shares 0x0001 with SUPPORT_OLCR, so a mask test for one also matches the other; the 0x0002
	 * and 0x0004 pairs behave the same way.
	 */
	public final static int SUPPORT_UIBC = 0x0001;
	public final static int SUPPORT_OLCRCAMERA = 0x0002;
	public final static int SUPPORT_TOOLBAR = 0x0002;
	public final static int SUPPORT_EXTENDDISPLAY = 0x0004;
	public final static int SUPPORT_DOUBLE_HDMI = 0x0004;
	public final static int SUPPORT_HARD_DISK = 0x0008;
	public final static int SUPPORT_AP = 0x0010;
	public final static int SUPPORT_OFFICE_PAGE_TURNING = 0x0020;
	public final static int UNSUPPORT_CLOUD_DISK = 0x0400;
	public final static int SUPPORT_CMS_COMMANDER = 0x0100;
	public final static int SUPPORT_MEDIA_CENTER = 0x0200;

}
