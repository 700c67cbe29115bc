/*
 * Downloads one URL into a local file in the background, resuming from the file's current length
 * with an HTTP Range request. Setters set URL, path, size and listener before executeOnExecutor.
 * doInBackground streams bytes into a RandomAccessFile, publishes percent and speed, and returns a
 * map holding a responseBody marker. onPostExecute turns that marker into a code for
 * DataManagerInterface: 0 with a body, 0 with null, or 404. onCancelled reports 426.
 */
package belrenor.http;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import belrenor.common.LogUtils;

/**
 * 文件下载任务
 *
 */
public class DownloadAsyncTask extends AsyncTask<String, Integer, Map<String, Object>> {
    /**
     * Default target; setUrl replaces it before execution.
     */
    public String NETWORK_URL = "http://api.example/cloud_api";
    /**
     * Used as both the connect and the read timeout, in milliseconds.
     */
    public int mTimeOut = 30000;
    private final boolean DEBUG = true;
    private String mRequestType = "GET";

    private String mRequestProperty = "application/x-www-form-urlencoded";

    private DataManagerInterface mDataMangerInterface;

    private INotifyProgress mINotifyProgress;

    private String mDownloadPath;

    private int mFileSize;

    public DownloadAsyncTask setINotifyProgress(INotifyProgress INotifyProgress) {
        mINotifyProgress = INotifyProgress;
        return this;
    }

    public DownloadAsyncTask setUrl(String networkUrl) {
        NETWORK_URL = networkUrl;
        return this;
    }

    public DownloadAsyncTask setDownloadPath(String downloadPath) {
        mDownloadPath = downloadPath;
        return this;
    }

    public DownloadAsyncTask setFileSize(int size) {
        mFileSize = size;
        return this;
    }
    /**
     * AsyncTask runs this on the main thread; values[0] is the percent and values[1] the speed in
     * bytes per second.
     */
    @Override
    public void onProgressUpdate(Integer... values) {
        if (mINotifyProgress != null) {
            int progress = values[0];
            int speed = values[1];
            Log.d("cloud", "onProgressUpdate: progress " + progress);
            mINotifyProgress.notifyProgress(progress, speed);
        }
    }

    public DownloadAsyncTask(DataManagerInterface dataManagerInterface) {
        mDataMangerInterface = dataManagerInterface;
    }

    /**
     * Reset to null at the start of each run, so the finally block only disconnects a connection
     * opened by this run.
     */
    HttpURLConnection conn = null;

    @Override
    protected Map<String, Object> doInBackground(String... params) {

        Map<String, Object> result = new HashMap<String, Object>();
        this.conn = null;
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(mDownloadPath, "rw");
            //该文件下载的长度
            int currentFileSize = (int) randomAccessFile.length();
            // A file that already has the expected size is reported as 100 and success without
            // opening a connection; a size of 0 or less skips this shortcut.
            if (mFileSize > 0 && currentFileSize == mFileSize) {
                publishProgress(100, 0);
                result.put("responseBody", "");
                return result;
            }
            // Writing continues after the existing bytes.
            randomAccessFile.seek(currentFileSize);
            final long endPos = mFileSize - 1;
            URL url = new URL(NETWORK_URL);
            this.conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(mRequestType);
            conn.setConnectTimeout(mTimeOut);
            conn.setReadTimeout(mTimeOut);
            Log.d("cloud", "doInBackground: conn " + conn);

            // Asks only for the missing bytes. Example: 400 bytes on disk and mFileSize 1000 give
            // "bytes=400-999".
            conn.setRequestProperty("Range", "bytes=" + currentFileSize + "-" + endPos);
            conn.setRequestProperty("Content-Type", mRequestProperty);

            //得到输入流
            InputStream is = conn.getInputStream();
            // A server that ignores Range answers 200 with the full body, so the partial file is
            // emptied and rewritten from 0 rather than appended to.
            if (currentFileSize > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                randomAccessFile.setLength(0);
                randomAccessFile.seek(0);
            }
            Log.d("cloud", "doInBackground: conn, code:" + conn.getResponseCode() + " currentFileSize:" + currentFileSize + " endPos:" + endPos);
            //获取字节数组
            byte[] getData = new byte[1024];
            Log.d("cloud", "contentLength:" + conn.getContentLength());
            boolean isCancelled =false;
            long startTime = System.currentTimeMillis();
            long currentFinish = 0;
            int lastProgress = 0;
            // Each chunk is read before the cancel check, so the chunk read when cancellation is
            // seen is not written.
            while (true) {
                int readLen = is.read(getData);
                if (readLen == -1) {
                    break;
                }else if(isCancelled()){
                    LogUtils.v("ccc 检查到取消状态,立即取消");
                    isCancelled =true;
                    break;
                }
                //写入文件
                randomAccessFile.write(getData, 0, readLen);

                currentFinish += readLen;
                // Percent covers this response only. Example: 1024 of a 2048-byte content length
                // gives 50. An unknown length (-1) makes the ratio negative, so nothing is
                // published until the final 100.
                float f = ((float) currentFinish) / ((float) conn.getContentLength());
                int nowProgress = (int) (f * 100.0f);
                // Publishes only when the whole percent rises, which bounds updates to about one
                // per percent.
                if (nowProgress > lastProgress) {
                    lastProgress = nowProgress;
                    long endTime = System.currentTimeMillis();
                    long realDelta = endTime - startTime;
                    // Average bytes per second since the start. Example: 512000 bytes after 2000
                    // ms gives 256000.
                    int speed = (int) (currentFinish / (realDelta / 1000.f));
                    publishProgress(nowProgress, speed);
                }
            }
            randomAccessFile.close();
           // A cancelled task has this map delivered to onCancelled, not to onPostExecute.
           if(isCancelled){
               result.put("responseBody", "isCancelled");

           }else {
               // Guarantees listeners see 100 even when rounding or an unknown length kept the
               // last percent lower.
               if (lastProgress < 100) {
                   publishProgress(100, 0);
               }
               result.put("responseBody", "");

           }

        } catch (FileNotFoundException e) {
            result.put("responseBody", "FileNotFoundException");
            e.printStackTrace();
        } catch (Exception e) {
            result.put("responseBody", null);
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    @Override
    protected void onCancelled(Map<String, Object> result) {
        super.onCancelled(result);
        LogUtils.v("ccc 下载线程任务被取消 result:" +result);
        // Always reports 426 with a null body, whatever the result map holds.
        mDataMangerInterface.getDataOnResult(426,null);
    }


    @Override
    protected void onPostExecute(Map<String, Object> result) {
        super.onPostExecute(result);

        LogUtils.v("ccc onPostExecute result:" +result);
        Object responseBody = result.get("responseBody");
        // Example: a timeout leaves null, which reaches the callback as (0, null); a finished
        // download reaches it as (0, "").
        if(responseBody == null) {
            Log.d("cloud", "net getDataOnResult null");
            if (mDataMangerInterface != null) {
                // Exceptions thrown by the callback are printed and not rethrown on the main
                // thread.
                try {
                    mDataMangerInterface.getDataOnResult(0, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (responseBody.equals("FileNotFoundException")) {
            Log.d("cloud", "net getDataOnResult FileNotFoundException");
            if (mDataMangerInterface != null) {
                try {
                    mDataMangerInterface.getDataOnResult(404, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else {
            Log.d("cloud", "net getDataOnResult:" + responseBody);
            if (mDataMangerInterface != null) {
                try {
                    mDataMangerInterface.getDataOnResult(0, (String) responseBody);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }



    /**
     * Decodes as UTF-8 and returns "" if that charset is unsupported.
     */
    private String getStringByBytes(byte[] bytes) {
        try {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads until read returns 0 or less, and returns the collected bytes, or null after an
     * IOException; both streams are closed in every case.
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


}
