/*
 * Static file-system helpers: decoding and scaling images, copying and deleting files and
 * directories, sorting files by name into icon resources or numeric type codes, formatting byte
 * sizes, reading storage capacity and writing text files. getIconResourceId and getFileTypeByPath
 * classify through getExtensionName and the MediaHelper checks in the same fixed order. The delete
 * helpers either remove in place or first rename to a name with a millisecond suffix and then
 * delete. copyfile and saveDataToFile release their streams through closeQuietly in finally
 * blocks. The class keeps no mutable state; its fields are all static final constants.
 */
package belrenor.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import belrenor.castbox.controller.pro.R;

public final class FileHelper {
	
	/**
	 * Resolved once when the class is loaded, from the primary shared storage directory that
	 * Environment reports.
	 */
	public static final String BUILTIN_STORAGE_PATH = Environment
			.getExternalStorageDirectory().getPath();
	public static final String EXTERNAL_STORAGE_PATH = "/storage/sdcard1";
	public static final String STORAGE_PATH = "/storage";

	public static final String SEPARATOR = "/";

	/**
	 * Decodes the whole image at full resolution, then redraws it onto a new ARGB_8888 bitmap of
	 * the computed size; returns null when decoding fails. When both sizes are given, the result
	 * keeps the image's aspect ratio and covers the requested box: for a 200x100 image (wh = 2)
	 * and a 300x100 request, 100*2 = 200 < 300, so the height becomes 300/2 = 150 and the output
	 * is 300x150.
	 */
	public static Bitmap getPicThumbnail(String pathName,int srcWidth,int srcHeight){
	   
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 1;

		Bitmap bitmap = BitmapFactory.decodeFile(pathName, opts);

		if (bitmap != null) {			
			int dstWidth = srcWidth;
			int dstHeight = srcHeight;
			
			float wh = (float)bitmap.getWidth() / bitmap.getHeight();
			
			if (srcWidth != -1 && srcHeight != -1){
				if ((srcHeight * wh) < srcWidth) {
					dstHeight = (int) (srcWidth / wh);
				} else {
					dstWidth = (int) (srcHeight * wh);
				}
			} else {
				// If either size is -1, the image is fitted to the width and height held in
				// Common.s_Metric instead, and an image already within both is returned exactly as
				// decoded.
				if (bitmap.getWidth() <= Common.s_Metric.widthPixels &&
			    bitmap.getHeight() <= Common.s_Metric.heightPixels){
					return bitmap;
				}
			
				// When both sizes are -1 this test reduces to -wh < -1, that is wh > 1, so images
				// wider than tall are fitted to the width and the rest to the height.
				if ((srcHeight * wh) < srcWidth){
					dstHeight = (int) (Common.s_Metric.widthPixels / wh);
					dstWidth = Common.s_Metric.widthPixels;
				} else {
					dstWidth = (int) (Common.s_Metric.heightPixels * wh);
					dstHeight = Common.s_Metric.heightPixels;
				}
				
				// check size, avoid saving too big pixel map in memory
				if (dstWidth * dstHeight > 8847360) {
					// 8847360 is 4096 x 2160. Above it, a width over 4096 is clamped to 4096,
					// otherwise the height is clamped to 2160, and the ratio is kept; for example
					// 5000x3000 becomes 4096 x (4096*3000/5000) = 4096x2457 after integer
					// division.
					if (dstWidth > 4096) {
						dstHeight = 4096 * dstHeight / dstWidth;
						dstWidth = 4096;
					} else {
						dstWidth = 2160 * dstWidth / dstHeight;
						dstHeight = 2160;
					}
				}	
					
			}	
		
			Bitmap bmpMiniature = Bitmap.createBitmap(dstWidth, dstHeight,
					Bitmap.Config.ARGB_8888);
			Canvas cas = new Canvas(bmpMiniature);
			cas.drawBitmap(bitmap, null, new Rect(0, 0, dstWidth, dstHeight),
					null);
			return bmpMiniature;
		}
		return bitmap;
		
		
	}

	/**
	 * 删除指定的文件
	 * 
	 * @param filePath
	 *            被删除文件的文件名
	 * @return 文件删除成功返回true,否则返回false
	 */
	public static boolean delFile(String filePath) {
		File file = new File(filePath);
		// Returns true whenever a non-directory existed, whatever File.delete reports; directories
		// and missing paths give false.
		if (file.exists() && !file.isDirectory()) {
			file.delete();
			return true;
		}
		return false;
	}

	/**
	 * 复制单个文件
	 * 
	 * @param oldPathFile
	 * @param newPathFile
	 * @param cover 是否覆盖
	 */
	public static boolean copyfile(String oldPathFile, String newPathFile,
			boolean cover) {
		return copyfile(new File(oldPathFile), new File(newPathFile), cover);
	}

	/**
	 * Copies in 1 KB chunks. Returns false without touching anything when the source is missing,
	 * is not a regular file or can't be read, when the target's parent directory is absent, or
	 * when the target exists and cover is false; with cover true an existing target is deleted
	 * first.
	 */
	public static boolean copyfile(File oldPathFile, File newPathFile,
			boolean cover) {

		if (!oldPathFile.exists()) {
			// 文件不存在
			return false;
		} else if (!oldPathFile.isFile()) {
			// 不是文件
			return false;
		} else if (!oldPathFile.canRead()) {
			// 文件不可读
			return false;
		}

		if (!newPathFile.getParentFile().exists()) {
			// 目标文件所在的目录不存在
			return false;
		}

		if (newPathFile.exists() && cover) {
			newPathFile.delete();
		} else if (newPathFile.exists()) {
			return false;
		}

		FileInputStream fileInputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			fileInputStream = new FileInputStream(oldPathFile);
			fileOutputStream = new FileOutputStream(
					newPathFile);
			byte[] buffer = new byte[1024];
			int readcount = -1;
			// read returns -1 at end of stream, which ends the loop.
			while ((readcount = fileInputStream.read(buffer)) > 0) {
				fileOutputStream.write(buffer, 0, readcount);
			}
			// The streams are closed before true is returned, so success is reported only after
			// close; the finally block closes them again, which has no effect on an already closed
			// file stream.
			fileInputStream.close();
			fileOutputStream.close();
			return true;
		} catch (Exception e) {
			Log.d("java-hh", e.getMessage());
			return false;
		} finally {
			closeQuietly(fileInputStream);
			closeQuietly(fileOutputStream);
		}
	}

	public static String getMimeType(String filename) {
		try {
			String contentType = URLConnection.getFileNameMap().getContentTypeFor(filename);
			return contentType != null ? contentType : "*/*";
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 获取指定路径对应文件的扩展名
	 */
	public static String getExtensionName(String filename) {
		// Takes the text after the last dot: "a.tar.gz" gives "gz". A name ending in a dot, having
		// no dot, null or empty gives an empty string.
		if ((filename != null) && (filename.length() > 0)) {
			int dot = filename.lastIndexOf('.');
			if ((dot > -1) && (dot < (filename.length() - 1))) {
				return filename.substring(dot + 1);
			}
		}
		return "";
	}

	public static String getFileNameNoEx(String filename) {
		if ((filename != null) && (filename.length() > 0)) {
			// Cuts from the last dot on: "a.tar.gz" gives "a.tar" and ".bashrc" gives an empty
			// string. With no dot, or with null or empty input, the argument comes back unchanged.
			int dot = filename.lastIndexOf('.');
			if ((dot > -1) && (dot < (filename.length()))) {
				return filename.substring(0, dot);
			}
		}
		return filename;
	}

	public static String getFileNameNoSeparator(String path) {
		// Removes one trailing separator only, so "a/b//" becomes "a/b/".
		if (!path.isEmpty())
			if (path.substring(path.length() - 1).equals(SEPARATOR))
				return path.substring(0, path.length() - 1);
		return path;
	}

	/**
	 * 得到指定路径的文件的图标资源id，目前仅根据文件名来判断文件类型
	 * 
	 * @param path
	 */
	public static int getIconResourceId(String path) {
		File file = new File(path);
		// Checks the disk: an existing directory gets the folder icon, and anything else,
		// including a missing path, is classified by its name.
		if (file.isDirectory()) {
			return R.drawable.cloud_icon_folder;
		} else {
			return getIconResourceId(path, false);
		}
	}

	public static int getIconResourceId(String path, boolean bFolder) {
		int fileIconId = R.drawable.cloud_icon_file;

		if (bFolder) {
			return getFolderIcon();
		} else {
			String fileExtension = FileHelper.getExtensionName(path);
			// The media checks go first, so a name MediaHelper accepts as audio, image or video
			// never reaches the extension tests. This order and these cases match
			// getFileTypeByPath, so for the same path and bFolder the icon and the type code
			// agree.
			if (MediaHelper.isAudioFileType(path)) {
				fileIconId = R.drawable.cloud_icon_audio;
			} else if (MediaHelper.isImageFileType(path)) {
				fileIconId = R.drawable.cloud_icon_jpg;
			} else if (MediaHelper.isVideoFileType(path)) {
				fileIconId = R.drawable.cloud_icon_video;
			} else if (fileExtension.equalsIgnoreCase("doc")
					|| fileExtension.equalsIgnoreCase("docx")) {
				fileIconId = R.drawable.cloud_icon_word;
			} else if (fileExtension.equalsIgnoreCase("xls")
					|| fileExtension.equalsIgnoreCase("xlsx")) {
				fileIconId = R.drawable.cloud_icon_excel;
			} else if (fileExtension.equalsIgnoreCase("ppt")
					|| fileExtension.equalsIgnoreCase("pptx")) {
				fileIconId = R.drawable.cloud_icon_ppt;
			} else if (fileExtension.equalsIgnoreCase("pdf")) {
				fileIconId = R.drawable.cloud_icon_pdf;
			} else if (fileExtension.equalsIgnoreCase("txt")) {
				fileIconId = R.drawable.cloud_icon_txt;
			} else {
				fileIconId = R.drawable.cloud_icon_file;
			}
		}

		return fileIconId;
	}

	// itemType 7: document; iconIndex 11..15: txt, doc, xls, ppt, pdf
	public static boolean isOfficePdfFileByType(int itemType, int iconIndex) {
		if (itemType == 7) {
			switch (iconIndex) {
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
				return true;
			}
		}
		return false;
	}

	// 0 unknown, 1 folder, 2 image, 3 video, 4 audio, 11 txt, 12 word, 13 excel, 14 ppt, 15 pdf
	public static int getFileTypeByPath(String path, boolean bFolder) {

		if (bFolder) {
			return 1;
		} else {
			// Same check order as getIconResourceId; isOfficePdfFileByType accepts exactly codes
			// 11 to 15 from this mapping.
			String fileExtension = FileHelper.getExtensionName(path);
			if (MediaHelper.isAudioFileType(path)) {
				return 4;
			} else if (MediaHelper.isImageFileType(path)) {
				return 2;
			} else if (MediaHelper.isVideoFileType(path)) {
				return 3;
			} else if (fileExtension.equalsIgnoreCase("doc")
					|| fileExtension.equalsIgnoreCase("docx")) {
				return 12;
			} else if (fileExtension.equalsIgnoreCase("xls")
					|| fileExtension.equalsIgnoreCase("xlsx")) {
				return 13;
			} else if (fileExtension.equalsIgnoreCase("ppt")
					|| fileExtension.equalsIgnoreCase("pptx")) {
				return 14;
			} else if (fileExtension.equalsIgnoreCase("pdf")) {
				return 15;
			} else if (fileExtension.equalsIgnoreCase("txt")) {
				return 11;
			} else {
				return 0;
			}
		}
	}

	public static boolean isOfficePdfFileByPath(String path) {
		// Tests the extension alone, with no MediaHelper check ahead of it; the accepted set is
		// the extensions behind codes 11 to 15.
		String fileExtension = FileHelper.getExtensionName(path);
		LogUtils.v("ccc ex:" + fileExtension + " path:" + path);
		return fileExtension.equalsIgnoreCase("doc")
				|| fileExtension.equalsIgnoreCase("docx")
				|| fileExtension.equalsIgnoreCase("xls")
				|| fileExtension.equalsIgnoreCase("xlsx")
				|| fileExtension.equalsIgnoreCase("ppt")
				|| fileExtension.equalsIgnoreCase("pptx")
				|| fileExtension.equalsIgnoreCase("pdf")
				|| fileExtension.equalsIgnoreCase("txt");
	}

	public static String formatFileSize(long fileSize) {// 转换文件大小
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";

		// Units step at 1024, 1024^2 and 1024^3 with two decimals: 1536 gives "1.50 KB", and
		// 1048575 rounds to "1024.00 KB" because it is still below the MB bound. Negative sizes
		// fall into the byte branch.
		if (fileSize < 1024) {
			fileSizeString = fileSize + " B";
		} else if (fileSize < 1048576) {
			fileSizeString = df.format((double) fileSize / 1024) + " KB";
		} else if (fileSize < 1073741824) {
			fileSizeString = df.format((double) fileSize / 1048576) + " MB";
		} else {
			fileSizeString = df.format((double) fileSize / 1073741824) + " GB";
		}
		return fileSizeString;
	}

	public static int getFolderIcon() {
		return R.drawable.cloud_icon_folder;
	}

	/**
	 * 检查是否存在外置sd卡
	 */
	public static boolean checkExternaleSDExist() {
		File sd1 = new File("/storage/sdcard1");
		// Same path as EXTERNAL_STORAGE_PATH. listFiles returns null when the path is not a
		// directory or can't be listed, so any listable directory counts, even an empty one.
		File[] files = sd1.listFiles();

		if (files == null)
			return false;
		else
			return true;
	}

	/**
	 * 删除某个路径下的所有文件夹和文件，如果path对应的是文件，直接删除。如果该目录是完整目录,删除该目录
	 * 
	 * @param path
	 */
	public static void deleteAllFilesOfDir(File path) {
		// Depth-first: children are removed before their directory because File.delete fails on a
		// non-empty directory. The results of delete are not checked.
		if (!path.exists())
			return;
		if (path.isFile()) {
			path.delete();
			return;
		}
		File[] files = path.listFiles();
		for (int i = 0; i < files.length; i++) {
			deleteAllFilesOfDir(files[i]);
		}
		path.delete();
	}

	/**
	 * 得到存储设备的容量信息，如果设备不存在，返回null，否则返回数组，数组的的第1个元素表示总容量，单位字节，第2个元素表示可用容量，第3个元素表示空闲容量
	 * 。
	 * 
	 * @param mountPoint
	 *            设备
	 */
	public static long[] getStorageSpace(String mountPoint) {

		if (mountPoint == null) {
			return null;
		}
		File file = new File(mountPoint);
		if (!file.exists()) {
			return null;
		}
		Log.d("ccc", "getStorageSpace 2");
		// Returns null for a null or missing mount point; otherwise the three File space queries
		// in the order total, usable, free, all in bytes.
		long[] result = new long[3];
		result[0] = file.getTotalSpace();
		result[1] = file.getUsableSpace();
		result[2] = file.getFreeSpace();

		Log.d("ccc", String.format(
				"getTotalSpace:%d getUsableSpace:%d getFreeSpace:%d",
				result[0], result[1], result[2]));

		return result;

	}

	/**
	 * 获取数字的汉字表示法
	 * 
	 * @param n
	 */
	public static String convert(int n) {
		// Passes n as the base as well, so the teens rule in the two-argument form keys on the
		// outermost number.
		return convert(n, n);
	}

	/**
	 * 获取数字的汉字表示法
	 * 
	 * @param n
	 */
	public static String convert(int n, int base) {
		String capitalNumber[] = { "零", "一", "二", "三", "四", "五", "六", "七",
				"八", "九" };

		String mag[] = { "", "十", "百", "千", "万", "亿" };

		String result = "";

		StringBuilder sb = new StringBuilder();

		// Walks the levels 亿, 万, 千, 百, 十 from high to low. m is the count at each level and n
		// keeps the remainder, so the units digit is what is left in n after the loop.
		int period[] = { 100000000, 10000, 1000, 100, 10 };

		int m = 0;
		int digit = -1;
		for (int index = 0; index < period.length; index++) {
			int b = period[index];
			m = n / b;
			n = n % b;
			// Leading zero levels are skipped until the first nonzero digit has been written.
			if (sb.length() == 0 && m == 0) {
				continue;
			}
			// A count above 9 can only arise at the 亿 or 万 levels. For example 120000 gives m = 12
			// at 万; 12 is converted recursively with the original base to 一十二, then 万 is appended,
			// and the trailing 零 is later stripped, giving 一十二万.
			if (m > 9) {
				sb.append(convert(m, base));
			} else {
				// digit holds the previous single digit, so a run of zero levels writes one 零: 105
				// gives 一百, then 零 at the tens level, then 五 from the remainder, so 一百零五.
				if (digit != 0 || m != 0)
					sb.append(capitalNumber[m]);
				digit = m;
			}

			if (m != 0) {
				// For an outermost number from 10 to 19 the builder is replaced by 十 alone,
				// dropping the leading 一: 15 becomes 十, then 五 from the remainder.
				if (base >= 10 && base < 20) {
					sb = new StringBuilder();
					sb.append(mag[1]);
				} else {
					sb.append(mag[5 - index]);
				}
			}
		}

		if (n != 0)
			sb.append(capitalNumber[n]);

		result = sb.toString();

		// Zero writes nothing in the loop and maps to 零 here.
		if (result.length() == 0)
			return "零";

		// A trailing 零 left by zero lower levels is dropped: 100 builds 一百零 and returns 一百.
		if ("零".equals(String.valueOf(result.charAt(result.length() - 1)))) {
			result = result.substring(0, result.length() - 1);
		}

		return result;
	}
	
	public static boolean saveDataToFile(String name,String contents,boolean append){
		
		FileWriter fw = null;
		try {
			File file = new File(name);
			if (!file.exists()) {
				file.createNewFile();
			}

			fw = new FileWriter(file,append);
			// The file is created first when missing. In append mode the contents get the platform
			// line separator in front, so each call starts a new line, and the combined text is
			// also printed to standard output; without append the file is overwritten. Returns
			// false only on IOException.
			if (append){
				String newContents = System.getProperty("line.separator")+ contents; 
				System.out.println(newContents); 
				contents = newContents;
			}
				
			fw.write(contents);
			fw.flush();
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			closeQuietly(fw);
		}
		return true;
		
	}

	/**
	 * 得到文件夹名称
	 * 
	 * @param name
	 *            可以是目录或者文件
	 */
	public static String getDirName(String name) {
		if (name == null)
			return null;
		// Returns the last path component after trimming one trailing separator, whether it names
		// a directory or a file: "/a/b/" and "/a/b" both give "b".
		if (name.endsWith(SEPARATOR)) {
			name = name.substring(0, name.length() - 1);
		}
		int index = name.lastIndexOf(SEPARATOR);
		if (index < 0) {
			return name;
		} else {
			return name.substring(index + 1, name.length());
		}
	}

	/**
	 * 删除文件安全，即重命名，然后删除
	 * 
	 * @param file
	 */
	public static boolean deleteFileSafely(File file) {
		// Renames the file to its absolute path followed by the current millisecond count, then
		// deletes the renamed file. Returns false for null, missing or directory input or when the
		// rename fails, and otherwise the result of delete.
		if (file != null && file.exists() && !file.isDirectory()) {

			// 生成带时间戳的新文件名，重命名file
			File dirTo = new File(file.getAbsolutePath() + System.currentTimeMillis());
			if (file.renameTo(dirTo)) {
				return dirTo.delete();
			}
		}

		return false;
	}

	/**
	 * 删除文件安全，即重命名，然后删除
	 * 
	 * @param path
	 */
	public static boolean deleteFileSafely(String path) {

		if (null == path || path.isEmpty()) {
			return false;
		}

		File file = new File(path);
		return deleteFileSafely(file);
	}

	/**
	 * 删除目录安全，即重命名，然后删除
	 * 
	 * @param dir
	 */
	public static void deleteDirSafely(File dir, boolean bDeleteDir) {
		// Files go through deleteFileSafely and subdirectories recurse with bDeleteDir true, so
		// the whole tree under dir is removed. dir itself is renamed and deleted only when
		// bDeleteDir is true, which lets callers empty a directory yet keep it. The rename and
		// delete results are ignored.
		if (dir != null && dir.exists() && dir.isDirectory()) {
			for (File item : dir.listFiles()) {
				if (item.isFile()) 
				    deleteFileSafely(item);
				else if (item.isDirectory()) {
					deleteDirSafely(item, true);
				}
			}

			if (bDeleteDir) {
				// 生成带时间戳的新目录名，重命名dir
				File dirTo = new File(dir.getAbsolutePath()
						+ System.currentTimeMillis());
				dir.renameTo(dirTo);
				dirTo.delete();
			}
		}
	}

	public static void deleteDirSafely(String path, boolean bDeleteDir) {

		// Null or empty paths do nothing.
		if (path == null || path.isEmpty()) {
			return;
		}

		File dir = new File(path);
		deleteDirSafely(dir, bDeleteDir);
	}
	
	public static List<String> getExternalFilesDirs(Context context){
		List<String> list = new ArrayList<>();
		// "mounted" is passed as the type, so each path is that subdirectory of the app's files
		// directory on one storage volume. Entries are null for volumes not currently available,
		// and those are skipped.
		File[] dirs = context.getExternalFilesDirs("mounted");
		for (File dir:dirs){
			if (dir == null) {
				continue;
			}
			String path = dir.getAbsolutePath();
			list.add(path);
			LogUtils.d(path);
		}
        return list;
	}

	private static void closeQuietly(Closeable c) {
		// Closes a non-null c and logs an IOException instead of throwing, so finally blocks can
		// call it even after an explicit close.
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
