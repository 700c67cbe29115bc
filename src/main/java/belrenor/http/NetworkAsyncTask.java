/*
 * Runs one HTTP request on an AsyncTask worker thread and hands the result back on the UI thread.
 * The caller sets the request through chained setters and then executes the task. doInBackground
 * opens the connection, sends the optional body and waits a bounded time for the response code. It
 * then either streams a 200 response to a file while publishing percentages, or buffers the body,
 * and returns both in a map that onPostExecute decodes and passes to DataManagerInterface. A
 * static shared list records the tasks that are reading a response, so clearNetworkAsyncTaskList
 * can disconnect and cancel them.
 */
package belrenor.http;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NetworkAsyncTask extends AsyncTask<String, Integer, Map<String, Object>> {

	private final boolean DEBUG = true;

	// 请求url地址
	public String NETWORK_URL = "http://api-server.example/cloud_api";

	/**
	 * Shared by all instances. A task is added once its response code is known and removed in
	 * onPostExecute. Iterating a synchronizedList needs a manual lock on the list, as
	 * clearNetworkAsyncTaskList takes.
	 */
	private static List<AsyncTask> mListNetworkAsyncTask = Collections.synchronizedList(new ArrayList<AsyncTask>());

	public static final int TYPE_POST = 0;
	public static final int TYPE_GET = 1;

	/**
	 * In milliseconds. The same value bounds the connect, each read and the wait for the response
	 * code, so one request can take several times this long.
	 */
	public int mTimeOut = 30 * 1000;
	private INotifyProgress mINotifyProgress;
	private DataManagerInterface mDataMangerInterface;
	private String mRequestBody;
	private String mRequestType;
	private String mRequestProperty = "application/x-www-form-urlencoded";
	private Map<String, String> mMapProperty;
	private String mDownloadPath;
	/**
	 * Package-visible so clearNetworkAsyncTaskList can disconnect another task's connection.
	 */
	HttpURLConnection conn = null;

	public static List<AsyncTask> getNetworkTaskList() {
		return mListNetworkAsyncTask;
	}

	public NetworkAsyncTask(DataManagerInterface dataMangerInterface) {
		super();
		mDataMangerInterface = dataMangerInterface;
	}
	
	public NetworkAsyncTask setRequestBody(String requestBody){
		mRequestBody = requestBody;
		return this;
	}
	
	public NetworkAsyncTask setUrl(String url){
		NETWORK_URL = url;
		return this;
	}
	
	/**
	 * Any value other than TYPE_GET selects POST, for example 5 gives "POST".
	 */
	public NetworkAsyncTask setRequestType(int requestType){
		if(requestType == TYPE_GET)
			mRequestType = "GET";
		else
			mRequestType = "POST";
			
		return this;
	}
	
	public NetworkAsyncTask setRequestProperty(String proterty){
		mRequestProperty = proterty;
		return this;
	}
	
	/**
	 * The map is created on first use, and a repeated key replaces the earlier value. These
	 * headers are added after Content-Type is set.
	 */
	public NetworkAsyncTask addRequestProperty(String key, String value){
		if(mMapProperty == null)
			mMapProperty = new HashMap<String, String>();
		mMapProperty.put(key, value);
		return this;
	}
	
	public NetworkAsyncTask setDownloadPath(String downPath){
		mDownloadPath = downPath;
		return this;
	}
	
	public NetworkAsyncTask setINotifyProgress(INotifyProgress iNotifyProgress){
		mINotifyProgress = iNotifyProgress;
		return this;
	}
	
	public NetworkAsyncTask setTimeOut(int timeOut){
		mTimeOut = timeOut;
		return this;
	}
	
	@Override
	public void onCancelled() {
	}

	@Override
	public void onProgressUpdate(Integer... values) {
		if(mINotifyProgress != null){
			// The download loop passes a percentage here and always passes 0 as the second value.
			int nTotalLen = values[0];
			int nCurLen = values[1];
			mINotifyProgress.notifyProgress(nTotalLen, nCurLen);
		}
	}
	
	/**
	 * doInBackground gets its connection only through this overridable method.
	 */
	public HttpURLConnection generateHttpURLConnection(URL url) throws IOException{
		return (HttpURLConnection) url.openConnection();
	}
	
	// Reads the response code on a separate thread so the caller can bound the wait
	private class ResponseCodeResolver implements Runnable
	{
		/**
		 * Guarded by the synchronized set and get. It stays 0 when getResponseCode throws or has
		 * not yet returned.
		 */
		private HttpURLConnection connection;
		private int responseCode;

		public ResponseCodeResolver(HttpURLConnection connection)
		{
			this.connection = connection;
		}

		@Override
		public void run()
		{
			try
			{
				int responseCode = this.connection.getResponseCode();
				this.set(responseCode);
			}
			catch (IOException e)
			{
				;
			}
		}

		public synchronized void set(int responseCode)
		{
			this.responseCode = responseCode;
		}

		public synchronized int get()
		{
			return this.responseCode;
		}

	}

	/**
	 * Returns the code the resolver stored by the time the join ends, or 0 when none arrived or
	 * the join failed. The resolver thread is not stopped when the wait runs out.
	 */
	private int getResponseCode(HttpURLConnection connection, int timeout)
	{
		ResponseCodeResolver resolver = null;
		try
		{
			resolver = new ResponseCodeResolver(connection);
			Thread thread = new Thread(resolver);
			thread.start();
			// Thread.join(0) waits without limit, so setTimeOut(0) makes this wait unbounded.
			thread.join(timeout);
			return resolver.get();
		}
		catch (Exception e)
		{
			Log.d("cloud", "e.getMessage:"+e.getMessage());
			return 0;
		}
	}
	
	@Override
	protected Map<String, Object> doInBackground(String... params) {
		byte[] responseBody = null;
		Map<String, Object> result = new HashMap<String, Object>();
		int responseCode = 0;
		// Reset first, so the field never refers to a previous run's connection.
		conn = null;
		
		try {
			URL url = null;
			url = new URL(NETWORK_URL);
            conn = generateHttpURLConnection(url);
            
			// 设置超时
			conn.setConnectTimeout(mTimeOut);
			conn.setReadTimeout(mTimeOut);
			// 设置请求方法
			conn.setRequestMethod(mRequestType);
			// 设置允许输入
			conn.setDoInput(true);
			// 设置请求内容类型
			conn.setRequestProperty("Content-Type", mRequestProperty);
			
			if(mMapProperty != null){
				for(String key : mMapProperty.keySet()){
					conn.addRequestProperty(key, mMapProperty.get(key));
				}
			}

			// This compares references, so it matches the literal assigned in setRequestType.
			if (mRequestType == "POST") {
				conn.setDoOutput(true);
			}
			
			Log.d("cloud", "doInBackground: conn "+conn+" obj="+this);
			// The body is written before the response code is requested, because reading the code
			// sends the request.
			if(mRequestBody != null){
				// 请求数据
				OutputStream outputStream = conn.getOutputStream();
				outputStream.write(mRequestBody.getBytes());
				// 清空缓存
				outputStream.flush();
				// 关闭请求字符流
				outputStream.close();
				Log.d("cloud", "RequestBody:"+mRequestBody);
			}
			
			responseCode = this.getResponseCode(conn, mTimeOut);
			Log.d("cloud", "getResponseCode code="+responseCode);
			// A missing code is sent into the timeout handler, so the result keeps code 0 and a
			// null body.
			if(responseCode == 0){
				throw new SocketTimeoutException();
			}
			// Registered only after the response has started, so clearNetworkAsyncTaskList can
			// abort the body transfer.
			mListNetworkAsyncTask.add(this);
			
			InputStream inStream = null;
			if(responseCode == 200){
				// 返回输入流，用来读取
	    		inStream = conn.getInputStream();			
			}else{
				inStream = conn.getErrorStream();	
			}
			
			if(mDownloadPath != null && responseCode == 200){
				byte[] buffer = new byte[1024];
				int read = 0;
				long countByte = 0; 
				float multiple = 0;
				int url_size = 0;
				int lastProg = 0, curProg = 0;
				RandomAccessFile randOut = new RandomAccessFile(mDownloadPath, "rw");
				try {
				
				url_size = conn.getContentLength();
				Log.d("cloud", "contentLength:"+url_size);
				while ((read = inStream.read(buffer)) != -1) {

					randOut.write(buffer, 0, read);
					countByte += read;
					
					// With a content length of 2048, the first 1024-byte read gives 0.5 and
					// publishes 50, and the next read publishes 100. With a length of -1
					// (unknown), the ratio is negative and only the final 100 is sent.
					multiple = (float)countByte / url_size;
					curProg = (int)(multiple * 100);
					if(curProg > lastProg)
					{
						lastProg = curProg;
						publishProgress(new Integer[] { lastProg, 0 });
					}
				}
				// Sends a final 100 when the percentages never reached it.
				if (lastProg < 100) {
					publishProgress(new Integer[] { 100, 0 });
				}
				} finally {
					randOut.close();
				}
			}else{
				responseBody = getBytesByInputStream(inStream);
			}
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}catch (SocketTimeoutException e) {
			Log.d("cloud", "SocketTimeoutException");
			e.printStackTrace();
		}catch (IOException e) {
			Log.d("cloud", "IOException");
			e.printStackTrace();
		} finally {

            // Runs on every path, including after a download or a caught exception.
            if (conn != null) {
                conn.disconnect();
            }
        }
		// Without a response code, responseCode stays 0 and responseBody stays null. In download
		// mode with code 200 the body is null.
		result.put("responseBody", responseBody);
		result.put("responseCode", responseCode);
		return result;
	}
	
	@Override
	protected void onPostExecute(Map<String, Object> result) {
		super.onPostExecute(result);
		// Removed on every result, whether it succeeded or failed.
		mListNetworkAsyncTask.remove(this);
		
		if(mDownloadPath != null){
			
		}else{
			byte[] responseBody = (byte[]) result.get("responseBody");
			int responseCode = (Integer) result.get("responseCode");
			// A 404 is reported like a missing body, so the listener gets null even if the server
			// sent an error page. Listener exceptions are caught so they do not escape onto the UI
			// thread.
			if(responseBody == null || responseCode == 404){
				Log.d("cloud", "net getDataOnResult null obj="+this);
				if(mDataMangerInterface != null){
					try {
						mDataMangerInterface.getDataOnResult(responseCode, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return;
			}
			Log.d("cloud", "net getDataOnResult:"+getStringByBytes(responseBody)+" obj="+this);
			if(mDataMangerInterface != null){
				try {
					
					mDataMangerInterface.getDataOnResult(responseCode, getStringByBytes(responseBody));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}

	private String getStringByBytes(byte[] bytes) {
		try {
			// Java requires UTF-8 support, so the empty-string fallback is not expected in
			// practice.
			return new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Copies until read returns end of stream. It returns null if a read fails, and closing bis
	 * also closes the connection stream.
	 */
	private byte[] getBytesByInputStream(InputStream is) {
		BufferedInputStream bis = new BufferedInputStream(is);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		BufferedOutputStream bos = new BufferedOutputStream(baos);

		byte[] buffer = new byte[1024 * 8];
		int length = 0;
		try {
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
	
	public static void clearNetworkAsyncTaskList(){
		// The lock is held for the whole loop, as synchronizedList iteration requires. disconnect
		// aborts a blocked read, and cancel(true) interrupts the worker. Cancelled tasks skip
		// onPostExecute, so the list is cleared here instead.
		synchronized (mListNetworkAsyncTask) {
		Iterator<AsyncTask> iterator = mListNetworkAsyncTask.iterator();
		NetworkAsyncTask temp;
		AsyncTask temp2;
		while(iterator.hasNext()){
			temp2 = iterator.next();
			if(NetworkAsyncTask.class.isInstance(temp2)){
				temp = (NetworkAsyncTask)temp2;
				temp.conn.disconnect();
			}
			temp2.cancel(true);
		}
		mListNetworkAsyncTask.clear();
		}
	}

}
