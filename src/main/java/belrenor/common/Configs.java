/*
 * Loads optional settings from a fixed file on external storage into the static ConfigBean. The
 * built-in defaults stay in place when the file is absent or cannot be read or parsed.
 */
package belrenor.common;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import belrenor.http.DataUtils;

public final class Configs {

	public static class ConfigBean {
		public String TEST_AUTO_CONNECT_STRING = "ScreenCast 0297";
		public boolean TEST_AUTO_CONNECT = false;
        public boolean CHECK_NEW_VERSION_WHEN_START = true;

		@Override
		public String toString() {
			return "ConfigBean [TEST_AUTO_CONNECT_STRING="
					+ TEST_AUTO_CONNECT_STRING + ", TEST_AUTO_CONNECT="
					+ TEST_AUTO_CONNECT + ", CHECK_NEW_VERSION_WHEN_START="
					+ CHECK_NEW_VERSION_WHEN_START + "]";
		}
		
	}
	public static ConfigBean s_ConfigBean = new ConfigBean();
	public static boolean m_bFirstAutoConnect = false;
	private static final String mFilePath = "/sdcard/CastController/" + "configs";

	public static void parseJsonFile() {
		File jsonFile = new File(mFilePath);
		if (jsonFile.exists()) {
			InputStream bis = null;
			try {
				bis = new BufferedInputStream(
						new FileInputStream(jsonFile));
				// The buffer is sized from available() and filled by a single read, so the whole
				// file is expected to arrive in one call.
				byte[] buffer = new byte[bis.available()];
				bis.read(buffer);
				String content = new String(buffer, "UTF-8");
				// An exception thrown before this assignment leaves the previous s_ConfigBean
				// unchanged, because the empty catch swallows it.
				s_ConfigBean = (ConfigBean) DataUtils.getObject(
						ConfigBean.class, content);
                LogUtils.d("ll1 configBean=" + s_ConfigBean);
				bis.close();
			} catch (Exception e) {
			} finally {
				// Also closes the stream on the exception path. Close errors are ignored.
				if (bis != null) {
					try {
						bis.close();
					} catch (Exception e) {
					}
				}
			}
		}
	}

}
