/*
 * Shows a full-screen popup that lists files from an annotation cache folder on external storage
 * and emits sigSelectHistory with the chosen file's name. The constructor builds the popup and the
 * list. show() rescans the folder, rebinds a new GalleryAdapter and sets the layout-no-limits and
 * blur-behind flags on the host window, then shows or moves the popup. dismiss() closes the popup
 * and clears those flags 500 ms later. mFileList is shared by the adapter and the click handler,
 * so a click position indexes the list that the current adapter was built from.
 */
package belrenor.ux.annotation.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import belrenor.castbox.controller.pro.R;
import belrenor.libj.SignalSlot;
import belrenor.ux.annotation.base.widget.GalleryAdapter;

public class AnnotationHistoryHandler {
    /**
     * Emits one String argument, the name of the selected file.
     */
    public SignalSlot.Signal sigSelectHistory = new SignalSlot.Signal(String.class);

    private PopupWindow mPopWindow;

    private View mView;
    private Activity context;
    /**
     * Bound to the looper of the thread that constructs this object; dismiss() uses it for the
     * delayed flag reset.
     */
    private Handler mHandler = new Handler();
    private ListView mListView;
    /**
     * Static, so each new instance reassigns the same path for all instances.
     */
    private static String FILEPATH;
    private List<File> mFileList = new ArrayList<File>();

    public AnnotationHistoryHandler(Activity context, int nWidth, int nHeight) {
        this.context = context;
        mView = LayoutInflater.from(context).inflate(R.layout.annotation_history, null);

        mPopWindow = new PopupWindow(mView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // A background drawable is set so that, together with setOutsideTouchable, a touch outside
        // the popup can dismiss it.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopWindow.setAnimationStyle(R.style.popwin_anim_translate_right_style);

        mPopWindow.setOutsideTouchable(true);
        mView.findViewById(R.id.anno_linearLayout_history_close).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
        mListView = (ListView) mView.findViewById(R.id.listView_anno_history);
        mListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Toast.makeText(context, String.valueOf(position) + "-" + String.valueOf(id),
                                1000).show();
                        Object[] args = new Object[1];
                        // Indexing works only while mFileList is the same list the adapter shows;
                        // show() rebuilds the adapter after each rescan for this reason.
                        args[0] = mFileList.get(position).getName();
                        sigSelectHistory.emit(args);
                        dismiss();
                    }
                });
        // FILEPATH has to be set before generateBitmapsPath, which builds the cache folder path
        // from it.
        FILEPATH = Environment.getExternalStorageDirectory().getPath()
                + "/EDU-Class/teacher/user/annotation/";
        generateBitmapsPath();
        mListView = (ListView) mView.findViewById(R.id.listView_anno_history);
        mListView.setAdapter(new GalleryAdapter(context, mFileList, mListView));
    }

    private void generateBitmapsPath() {
        File file = new File(FILEPATH + "cache/");
        // listFiles runs before mkdirs, so when the folder does not exist yet it returns null and
        // mFileList keeps its previous contents.
        File[] fileList = file.listFiles();
        if (!file.exists())
            file.mkdirs();
        if (fileList != null) {
            // A new list is made on every scan, so adapters built earlier keep showing the old
            // list.
            mFileList = new ArrayList<File>();
            int listLen = fileList.length;
            for (int i = 0; i < listLen; i++) {
                mFileList.add(fileList[i]);
            }
            // The comparator compares the second name with the first, which gives descending name
            // order, for example "b.png" before "a.png".
            Collections.sort(mFileList, new Comparator<File>() {
                public int compare(File file, File nestFile) {
                    return nestFile.getName().compareTo(file.getName());
                }
            });
        }
    }

    public void dismiss() {
        mPopWindow.dismiss();
        // The window flags are cleared on the handler 500 ms after the popup closes rather than at
        // once; show() sets the same two flags.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams params = context.getWindow().getAttributes();
                params.flags &= ~(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                context.getWindow().setAttributes(params);
            }
        }, 500);
    }

    public boolean isShowing() {
        return mPopWindow.isShowing();
    }

    public void show(View anchor, int x, int y) {
        generateBitmapsPath();
        GalleryAdapter adapter = new GalleryAdapter(context, mFileList, mListView);
        mListView.setAdapter(adapter);

        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        // Both flags are added to the host window before the popup appears.
        params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        context.getWindow().setAttributes(params);

        // A popup that is already showing is only moved to x, y and kept at full size.
        if (!mPopWindow.isShowing())
            mPopWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        else
            mPopWindow.update(x, y, LayoutParams.MATCH_PARENT
                    , LayoutParams.MATCH_PARENT);
    }
}
