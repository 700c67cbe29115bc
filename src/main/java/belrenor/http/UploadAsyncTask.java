/*
 * Builds and sends one multipart/form-data POST on a background thread and hands the server's
 * reply to a DataManagerInterface callback. Callers chain setters to fill a data map, a file map
 * and a one-to-many file map, then run the task. doInBackground writes the data parts, then the
 * single files, then the file lists, then the closing boundary, and reads the reply body. Each
 * task puts itself in a static list shared by all instances, and clearNetworkAsyncTaskList sets
 * every listed task's isClosed flag, which the file-copy loops check between chunks to abort.
 * onPostExecute reports with code 0 while no download path is set, and onCancelled reports with
 * code 601; either passes null when no body was read.
 */
package belrenor.http;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import belrenor.common.CachedAsyncTask;
import belrenor.common.FileHelper;
import belrenor.common.LogUtils;

/**
 * The result map holds one key, responseBody, which maps to the reply bytes or to null when the
 * request failed.
 */
public class UploadAsyncTask extends CachedAsyncTask<String, Integer, Map<String, Object>> {
	public String NETWORK_URL = "http://api-host.example/cloud_api";
	/**
	 * Used for both the connect timeout and the read timeout, so each of them can take this long
	 * on its own.
	 */
	public int mTimeOut = 30 * 1000;// 毫秒
private final boolean DEBUG = true;
	public static final int TYPE_POST = 0;
	public static final int TYPE_GET = 1;
	private String mRequestType = "POST";
	/**
	 * The body is always framed with this string, so a Content-Type passed to setRequestProperty
	 * must carry the same boundary.
	 */
	public final String BOUNDARY = "*****";
	private String mRequestProperty = "multipart/form-data; boundary=" + BOUNDARY;
	private INotifyProgress mINotifyProgress;
	private String mRequestBody;
	private String mDownloadPath;// 为空时才回调结果

	/**
	 * Static and shared by every instance; a copy-on-write list lets clearNetworkAsyncTaskList
	 * iterate while tasks on other threads add or remove themselves.
	 */
	private static List<AsyncTask> mListNetworkAsyncTask = new CopyOnWriteArrayList<>();
	private Map<String, String> mFileMap;
	private Map<String, Object> mDataMap;
	private Map<String, List<String>> mOneToManyFileMap;//一对多文件的键值对
	private Map<String, String> mMapProperty;//请求里面的property的键值对
	private DataManagerInterface mDataMangerInterface;

	public UploadAsyncTask(DataManagerInterface dataMangerInterface) {
		mDataMangerInterface = dataMangerInterface;
	}

	/**
	 * 获取正在运行中的网络任务
	 */
	public static List<AsyncTask> getNetworkTaskList() {
		// Returns the live shared list, so changes made through it affect
		// clearNetworkAsyncTaskList and every running task.
		return mListNetworkAsyncTask;
	}

	/**
	 * 文件map<inputName,文件路径>
	 */
	public UploadAsyncTask setFileMap(Map<String, String> fileMap) {
		mFileMap = fileMap;
		return this;
	}

	public UploadAsyncTask setOneToManyFileMap(Map<String, List<String>> map) {
		mOneToManyFileMap = map;
		return this;
	}

	/**
	 * 数据map<inputName,mDataValue(json格式)>
	 */
	public UploadAsyncTask setDataMap(Map<String, Object> dataMap) {
		mDataMap = dataMap;
		return this;
	}

	/**
	 * 设置网络请求链接地址，默认为http://api-host.example/cloud_api
	 */
	public UploadAsyncTask setUrl(String url) {
		NETWORK_URL = url;
		return this;
	}

	public UploadAsyncTask setRequestProperty(String requestProperty) {
		this.mRequestProperty = requestProperty;
		return this;
	}

	/**
	 * These headers are applied with addRequestProperty after the fixed ones, so a key such as
	 * Content-Type adds a second value rather than replacing the first.
	 */
	public UploadAsyncTask addRequestProperty(String field, String newValue) {
		if (mMapProperty == null) {
			mMapProperty = new HashMap<>();
		}
		this.mMapProperty.put(field, newValue);
		return this;
	}

	public UploadAsyncTask setINotifyProgress(INotifyProgress iNotifyProgress) {
		mINotifyProgress = iNotifyProgress;
		return this;
	}

	public UploadAsyncTask setTimeOut(int timeoutMillis) {
		mTimeOut = timeoutMillis;
		return this;
	}

	@Override
	public void onProgressUpdate(Integer... values) {
		if (mINotifyProgress != null) {
			// The second value comes from doInBackground as bytes per second for the current file,
			// not as a length.
			int progress = values[0];
			int totalLength = values[1];
			mINotifyProgress.notifyProgress(progress, totalLength);
		}
	}

	public HttpURLConnection generateHttpURLConnection(URL url) throws IOException {
		return (HttpURLConnection) url.openConnection();
	}

	/**
	 * Kept as a field and reset at the start of each run; the finally block disconnects it whether
	 * or not the upload succeeded.
	 */
	HttpURLConnection conn = null;

	@Override
	protected Map<String, Object> doInBackground(String... strings) {
		Map<String, Object> returnMap = new HashMap<>();
		OutputStream out = null;
		conn = null;
		try {
			// Registered before connecting so clearNetworkAsyncTaskList can flag this task. It is
			// removed in onPostExecute or onCancelled.
			mListNetworkAsyncTask.add(this);
			URL url = new URL(NETWORK_URL);

			conn = generateHttpURLConnection(url);
			conn.setRequestMethod(mRequestType);
			conn.setConnectTimeout(mTimeOut);//*秒超时
			conn.setReadTimeout(mTimeOut);//*秒超时
			conn.setDoInput(true);
			conn.setDefaultUseCaches(false);
			conn.setUseCaches(false);

			// All headers must be set before getOutputStream is called below, because they can't
			// change once the body starts.
			conn.setRequestProperty("Content-Type", mRequestProperty);
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Charset", "UTF-8");
			// Chunked mode streams the body in 10240-byte chunks, so no Content-Length is computed
			// and large files are not buffered whole.
			conn.setChunkedStreamingMode(10240);
			if (mMapProperty != null) {
				Iterator<String> iter = mMapProperty.keySet().iterator();
				while (iter.hasNext()) {
					String key = iter.next();
					conn.addRequestProperty(key, mMapProperty.get(key));
				}
			}

			conn.setDoOutput(true);// post请求要传输数据

			if(DEBUG)Log.d("cloud", "doInBackground: conn " + conn + " obj=" + this);

			out = conn.getOutputStream();
			StringBuffer sb;
			if (DEBUG) {
				Log.d("cloud", "mDataMap" + mDataMap + " mFileMap=" + mFileMap + " mOneToManyFileMap="
						+ mOneToManyFileMap);
			}
			// Data parts are written before file parts, and each starts with CRLF.
			if (mDataMap != null) {//上传data数据
				for (Map.Entry<String, Object> item : mDataMap.entrySet()) {
					String inputName = item.getKey();
					Object mDataValue = item.getValue();
					sb = new StringBuffer();

					// The leading CRLF ends the previous part's body, so no part writes a trailing
					// line break after its content. For example, a part named info becomes CRLF,
					// --*****, the disposition and type lines, a blank line, and then the value's
					// toString().
					sb.append("\r\n").append("--" + BOUNDARY).append("\r\n");
					sb.append("Content-Disposition: form-data; name=\"" + inputName + "\"").append("\r\n");
					sb.append("Content-Type: application/json; charset=utf-8").append("\r\n");
					sb.append("\r\n");
					sb.append(mDataValue);

					// getBytes() without a charset uses the platform's default encoding.
					out.write(sb.toString().getBytes());
				}
			}

			if (mFileMap != null) {//上传文件数据
				for (Map.Entry<String, String> item : mFileMap.entrySet()) {
					String inputName = item.getKey();
					String filePath = item.getValue();

					// A null path skips the entry, so no part is written for that name.
					if (filePath == null) {
						continue;
					}

					File f = new File(filePath);
					String fileName = f.getName();
					String encodeFileName = null;
					String MimeType = FileHelper.getMimeType(fileName);
					if (DEBUG) {
						Log.d("cloud", "doInBackground fileName:" + fileName + ",encodeFileName:" + encodeFileName + ",MimeType:" + MimeType + ",length:" + f.length());
					}
					// Unless getMimeType returned an empty string, a known image extension
					// overrides its result; a null result also passes this test, because equals on
					// the literal returns false for null.
					if (!"".equals(MimeType)) {
						if (fileName.endsWith(".png")) {
							MimeType = "image/png";
						} else if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".jpe")) {
							MimeType = "image/jpeg";
						} else if (fileName.endsWith(".gif")) {
							MimeType = "image/gif";
						} else if (fileName.endsWith(".ico")) {
							MimeType = "image/image/x-icon";
						}
					}
					if(MimeType != null && "".equals(MimeType)){

					}
					sb = new StringBuffer();

					sb.append("\r\n").append("--").append(BOUNDARY).append("\r\n");
					sb.append("Content-Disposition: form-data; name=\"" + inputName + "\"; filename=\"" + fileName + "\"\r\n");
					// A null MIME type leaves the Content-Type header value empty.
					sb.append("Content-Type:").append(MimeType == null ? "" : MimeType).append("\r\n\r\n");

					out.write(sb.toString().getBytes());

					// A missing file throws FileNotFoundException here, which the IOException
					// handler turns into a null response body.
					DataInputStream in = new DataInputStream(new FileInputStream(f));
					try {
					int bytes;
					byte bufferOut[] = new byte[2048];
					while ((bytes = in.read(bufferOut)) != -1) {
						// This is checked after every read of up to 2048 bytes; the
						// SocketException ends the request through the IOException handler, which
						// leaves the response body null.
						if (isClosed) {
							throw new SocketException();
						}
						out.write(bufferOut, 0, bytes);
					}
					} finally {
					in.close();
					}
				}
			}

			if (mOneToManyFileMap != null) {
				for (Map.Entry<String, List<String>> item : mOneToManyFileMap.entrySet()) {
					String inputName = item.getKey();
					List<String> fileList = item.getValue();
					if (fileList == null) {
						continue;
					}
					if (DEBUG) LogUtils.v("ccc fileList:" + fileList);

					// 计算总数据大小
					int totalLength = 0;
					for (String f : fileList) {
						File file = new File(f);
						totalLength += file.length();
					}

					for (int j = 0; j < fileList.size(); j++) {
						String filePath = fileList.get(j);
						File f = new File(filePath);
						String fileName = f.getName();
						String encodeFileName = fileName;
						LogUtils.d("cloud  inputName=" + inputName + " filename=" + encodeFileName + " filePath=" + filePath);

						sb = new StringBuffer();
						// Only the first file gets a leading CRLF; each later file relies on the
						// CRLF written after the previous file's bytes.
						sb.append(j == 0 ? "\r\n" : "").append("--").append(BOUNDARY).append("\r\n");
						sb.append("Content-Disposition: form-data;" + "name=\"" + inputName + "\";"
								+ "filename=\"" + encodeFileName + "\"\r\n");
						sb.append("Content-Type:application/octet-stream").append("\r\n\r\n");
						out.write(sb.toString().getBytes());

						DataInputStream in = new DataInputStream(new FileInputStream(f));
						try {
						int bytes;
						byte bufferOut[] = new byte[2048];
						int totalBytes = 0;
						int progress, tmpProgress = 0;
						long time = System.currentTimeMillis();
						while ((bytes = in.read(bufferOut)) != -1) {
							if (isClosed) {
								LogUtils.w("cloud isClosed  inputName=" + inputName + " filename=" + encodeFileName + " filePath=" + filePath);
								throw new SocketException();
							}
							totalBytes += bytes;
							out.write(bufferOut, 0, bytes);
							// The float cast avoids integer division to zero: 2048 of 10000 bytes
							// gives 20.
							progress = (int) (((float) totalBytes) / totalLength * 100);
							// Progress is published only when the whole percent rises, so there
							// are at most about 100 updates per file.
							if (progress > tmpProgress) {
								// Elapsed time is floored at 1 ms to avoid dividing by zero; 4096
								// bytes after 500 ms gives 8192 bytes per second.
								float totalTime = Math.max(1, System.currentTimeMillis() - time) / 1000.0f;
								publishProgress(progress, (int) (totalBytes / totalTime));
								tmpProgress = progress;
							}
						}
						// The last file's terminating CRLF comes from the closing boundary, which
						// is written after all parts.
						if (j != fileList.size() - 1) {
							out.write("\r\n".toString().getBytes());
						}
						out.flush();
						} finally {
						in.close();
						}
					}
				}
			}

			// This is the closing delimiter; its leading CRLF ends the body of the last part.
			out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes());

			out.flush();
			out.close();

			// 返回code码是200时读取正确信息，否则读取错误信息
			int code = conn.getResponseCode();
			Log.d("cloud", "code:" + code);
			InputStream is = null;
			byte[] responseBody = null;
			// Any code outside 2xx reads the body from the error stream instead.
			if (code >= 200 && code < 300) {
				is = conn.getInputStream();
			} else {
				is = conn.getErrorStream();
			}
			// A non-2xx body is still returned as responseBody, so callers get the same callback
			// for success and error codes.
			responseBody = getBytesByInputStream(is);
			returnMap.put("responseBody", responseBody);
			return returnMap;
		} catch (MalformedURLException e) {
			boolean isCanceled = isCancelled();
			Log.d("cloud", "MalformedURLException " + e + ",isCanceled:" + isCanceled);
		} catch (IOException e) {
			boolean isCanceled = isCancelled();
			Log.d("cloud", "IOException " + e + ",isCanceled:" + isCanceled);
		} catch (Exception e) {
			boolean isCanceled = isCancelled();
			Log.d("cloud", "Exception " + e + ",isCanceled:" + isCanceled);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Reached only after an exception; the key is still put so that onPostExecute and
		// onCancelled can read it.
		byte[] responseBody = null;
		returnMap.put("responseBody", responseBody);
		return returnMap;
	}

	// 处理返回数据
	@Override
	protected void onPostExecute(Map<String, Object> result) {
		super.onPostExecute(result);
		mListNetworkAsyncTask.remove(this);
		if (mDownloadPath == null) {
			// result is never null, because doInBackground returns a map on every path.
			byte[] responseBody = (byte[]) result.get("responseBody");
			if (responseBody == null) {
				Log.d("cloud", "net getDataOnResult null obj=" + this);
				if (mDataMangerInterface != null) {
					try {
						// Callback exceptions are caught so that a failing listener doesn't
						// propagate into the main thread.
						mDataMangerInterface.getDataOnResult(0, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				Log.d("cloud", "net getDataOnResult:" + (getStringByBytes(responseBody)) + " obj=" + this);
				if (mDataMangerInterface != null) {
					try {
						mDataMangerInterface.getDataOnResult(0, getStringByBytes(responseBody));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private String getStringByBytes(byte[] data) {
		String result = "";
		try {
			// Decodes the body as UTF-8; returns an empty string only if the charset lookup
			// throws.
			result = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads until the end of the stream and returns the collected bytes, or null if a read fails;
	 * closing the buffered input also closes the connection's stream.
	 */
	private byte[] getBytesByInputStream(InputStream is) {
		BufferedInputStream bis = new BufferedInputStream(is);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		BufferedOutputStream bos = new BufferedOutputStream(baos);
		byte[] buffer = new byte[1024 * 8];
		int length = 0;
		try {
			// read returns -1 at the end of the stream, and the > 0 test stops the loop on it.
			while ((length = bis.read(buffer)) > 0) {
				bos.write(buffer, 0, length);
			}
			bos.flush();
			return baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				bis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	// 标记取消
	volatile boolean isClosed = false;

	@Override
	public void onCancelled() {
		// Sets the same flag that the file loops check between chunks.
		isClosed = true;
	}

	@Override
	protected void onCancelled(Map<String, Object> result) {
		super.onCancelled(result);
		// Removing the task keeps the shared list limited to tasks that have not finished.
		mListNetworkAsyncTask.remove(this);
		byte[] responseBody = (byte[]) result.get("responseBody");
		if (responseBody == null) {
			Log.d("cloud", "onCancelled net getDataOnResult null obj=" + this);
			if (mDataMangerInterface != null) {
				try {
					// 601 marks a cancelled task; any body that doInBackground read before
					// returning is still passed on.
					mDataMangerInterface.getDataOnResult(601, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			Log.d("cloud", "onCancelled net getDataOnResult:" + getStringByBytes(responseBody) + " obj=" + this);
			if (mDataMangerInterface != null) {
				try {
					mDataMangerInterface.getDataOnResult(601, getStringByBytes(responseBody));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 标记所有网络任务为已关闭并清空列表
	 */
	public static void clearNetworkAsyncTaskList() {
		// Iterates over a snapshot, so tasks finishing meanwhile don't disturb the loop; the cast
		// relies on each entry being an UploadAsyncTask, since doInBackground only adds this.
		for (AsyncTask task : mListNetworkAsyncTask) {
			((UploadAsyncTask) task).isClosed = true;
		}
		// Cleared tasks keep running until their next chunk check, and their own later remove
		// calls find nothing to remove.
		mListNetworkAsyncTask.clear();
	}

}
