/*
 * Static helpers for media files on disk: they classify a path as image or video by its suffix,
 * collect image and video paths from a folder's "snapshot/" and "video/" subfolders (or videos
 * from one folder) sorted newest first by modification time, write a Bitmap as PNG, delete files,
 * and open a share chooser for a saved image. The listing methods filter names with isImage and
 * isVideo, then order the result with FileComparator. The save and delete methods each start a new
 * Thread and return at once, so when they return the file may not exist yet, or may still exist.
 * Only the save reports completion, through OnSaveSuccessFileCallback.
 */
package belrenor.ux;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import belrenor.castbox.controller.pro.R;

public class FileHelper {

    /**
     * Matches only the six suffixes below, in all-lowercase or all-uppercase, so "a.Jpg" returns
     * false. A null path throws NullPointerException.
     */
    public static boolean isImage(String path) {
        boolean result = false;
        if (path.endsWith(".jpg")
                || path.endsWith(".jpeg")
                || path.endsWith(".png")
                || path.endsWith(".JPG")
                || path.endsWith(".JPEG")
                || path.endsWith(".PNG")) {
            result = true;
        }

        return result;
    }

    /**
     * Only a lowercase ".mp4" suffix counts, so "clip.MP4" returns false.
     */
    public static boolean isVideo(String path) {
        boolean result = false;
        if (path.endsWith(".mp4")) {
            result = true;
        }

        return result;
    }

    /**
     * 按最后修改时间倒序排列
     */
    public static class FileComparator implements Comparator<String> {

        /**
         * Orders newest first: if lhs was modified at 2000 and rhs at 1000, it returns -1 and lhs
         * goes ahead. File.lastModified returns 0 for a missing file, so missing paths sink to the
         * end. Equal times return 0, and since Collections.sort is stable, such paths keep their
         * list order.
         */
        @Override
        public int compare(String lhs, String rhs) {

            int result = 0;

            File lfile = new File(lhs);
            File rfile = new File(rhs);

            long lat = lfile.lastModified();
            long rat = rfile.lastModified();

            if (lat > rat)
                result = -1;
            else if (lat < rat)
                result = 1;

            return result;
        }
    }

    /**
     * 获取指定文件夹下的所有图片和视频的路径
     */
    public static ArrayList<String> getAllImageAndVideoPathsByFolder(
            String folderName) {
        ArrayList<String> result;

        // folderName is joined without a separator, so it must end with one: "/data/app/" yields
        // "/data/app/snapshot/".
        File folderSnapshot = new File(folderName + "snapshot/");
        String[] tempPathSnapshot;
        // list returns null when the folder is missing or cannot be read, and the check below then
        // adds nothing from it.
        tempPathSnapshot = folderSnapshot.list();

        result = new ArrayList<String>();

        if (tempPathSnapshot != null && tempPathSnapshot.length > 0) {
            // The reverse walk matters only among files with equal times, because the final sort
            // decides every other order.
            for (int i = tempPathSnapshot.length - 1; i >= 0; i--) {
                if (isImage(tempPathSnapshot[i]))
                {
                    result.add(folderName + "snapshot/"
                            + tempPathSnapshot[i]);
                }
            }
        }

        File folderVideo = new File(folderName + "video/");
        String[] tempPathVideo;
        tempPathVideo = folderVideo.list();

        ArrayList<String> vResult = new ArrayList<String>();
        if (tempPathVideo != null && tempPathVideo.length >= 0) {
            for (int i = tempPathVideo.length - 1; i >= 0; i--) {
                if (isVideo(tempPathVideo[i])) {
                    vResult.add(folderName + "video/"
                            + tempPathVideo[i]);
                }
            }
        }
        // Images and videos are merged into one list so the sort interleaves them by time instead
        // of grouping them by type.
        result.addAll(vResult);

        Collections.sort(result, new FileComparator());

        return result;
    }
    /**
     * Lists ".mp4" files directly inside folderName. Names are appended to it as is, so it must
     * end with a separator. A missing folder gives an empty list.
     */
    public static ArrayList<String> getAllVideoPathsByFolder(
            String folderName) {
        ArrayList<String> result;

        File folder = new File(folderName);
        String[] tempPath;
        tempPath = folder.list();

        result = new ArrayList<String>();
        if (tempPath != null && tempPath.length >= 0) {
            for (int i = tempPath.length - 1; i >= 0; i--) {
                if (isVideo(tempPath[i])) {
                    result.add(folderName
                            + tempPath[i]);
                }
            }
        }

        Collections.sort(result, new FileComparator());

        return result;
    }

    /**
     * 保存Bitmap文件
     */
    public static void saveBitmap2File(final Bitmap bmp, final String filename, final String pathname, final OnSaveSuccessFileCallback callback) {
        // The work runs on a new thread, and this method returns before anything is written.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(pathname);
                if (!file.exists()) {
                    // Creates the whole directory chain, so a deep path that does not exist yet
                    // still works.
                    file.mkdirs();
                }
                FileOutputStream fos = null;
                File pic = new File(pathname, filename);

                Log.v("ccc", "保存文件到本地:" + pic.getPath() + " bmp:" + bmp.getWidth() + "x" + bmp.getHeight());

                // When external storage is not mounted, nothing is written and the callback is
                // never called.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    try {
                        fos = new FileOutputStream(pic);
                        // PNG is lossless, so the quality argument of 100 does not change the
                        // output.
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        fos.close();
                        // Runs on the worker thread, not the UI thread, and only after the stream
                        // was flushed and closed without error. On an exception the stack trace is
                        // printed and the callback is skipped.
                        if (callback != null) {
                            callback.onSuccess(pic.getAbsolutePath());
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Closes the stream when compress or flush threw before the close inside
                        // the try block.
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Receives the absolute path of the saved file, on the background thread that wrote it.
     */
    public interface OnSaveSuccessFileCallback {
        void onSuccess(String path);
    }

    /**
     * Delete bitmap
     */
    public static void deleteBitmapFile(final String filename, final String pathname) {
        // Runs on a new thread and returns at once. The folder is created when absent, even though
        // only a file inside it is deleted.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(pathname);
                if (!file.exists()) {
                    file.mkdirs();
                }
                File pic = new File(pathname, filename);
                // 文件可能尚未写入，等待后再检查
                if (!pic.exists()) {
                    try {
                        // A single 5-second wait gives a file that is still being written, for
                        // example by saveBitmap2File, time to appear before the second check. A
                        // file that shows up later is not deleted.
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if(pic.exists()){
                    pic.delete();
                }

            }
        }).start();
    }

    /**
     * Deletes on a new thread. A missing path is ignored, and a failed delete is not reported.
     */
    public static void deleteFile(final String pathname) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File pic = new File(pathname);
                if(!pic.exists()){
                    return;
                }
                pic.delete();
            }
        }).start();
    }

    public static void shareShotsnap(Activity activity, String shotFolderPath, String shotname) {
        File file = new File(shotFolderPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        Uri uri = Uri.fromFile(new File(shotFolderPath, shotname));
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        try {
            activity.startActivity(Intent.createChooser(shareIntent,
                    activity.getResources().getText(R.string.share_to)));
        } catch (Exception e) {
            Toast.makeText(activity, R.string.no_way_to_share,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
