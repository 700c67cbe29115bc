/*
 * Shows a two-panel dialog for picking a cloud disk and then entering an account and password for
 * it. The caller supplies a map from disk id to disk info. Each time the dialog starts, the list
 * panel is rebuilt from that map with the first entry preselected. Pressing confirm switches to
 * the verify panel, titled with the disk's last path segment. Once both fields hold text, the
 * second confirm passes the credentials and the selected id to the callback. The caller then
 * reports the outcome through setCloudDiskVerifyResult, which either dismisses the dialog or shows
 * the error tip.
 */
package belrenor.ux.pad;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.Map;

import belrenor.castbox.controller.pro.R;
import belrenor.model.media.MediaDefines;

public class DialogCloudDiskSearch extends Dialog {
    private static final String TAG = "DialogCloudDiskSearch";
    private DialogCallback mCallback;
    /**
     * Maps disk id to disk info and is set by the caller. It is read only when the list is rebuilt
     * or confirm is pressed, so changes made to it after a rebuild show up only at the next
     * rebuild.
     */
    private Map<Integer, MediaDefines.DiskInfo> mCloudDiskInfoDataMap;

    public void setDialogCallback(DialogCallback callback) {
        this.mCallback = callback;
    }

    /**
     * onConfirm receives the typed account, the password and the selected disk id. onCancel fires
     * only from the list panel's cancel button, never from the verify panel's cancel button.
     */
    public interface DialogCallback {
        void onConfirm(String account, String password, int clouddiskId);

        void onCancel();
    }

    /**
     * Tagged onto each list item view so a click can recover which disk the item stands for. The
     * name field keeps the full DiskName, not the trimmed label that is shown.
     */
    class HolderView {
        public TextView mCloudDiskNameTv;
        public int mCloudDiskId;
        public String mCloudDiskName;
        public int mIndex;
    }

    /**
     * Result codes for setCloudDiskVerifyResult; any value other than SUCCESS is handled as a
     * failure.
     */
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;
    /**
     * -1 means no disk is selected. It is reset on start and on each rebuild, and the rebuild then
     * sets it to the first entry's id.
     */
    private int mSelectedCloudDiskId; //当前选中的云盘ID
    private Context mContext;

    private TextView mConfirmTextButton;
    private TextView mCancelTextButton;
    private LinearLayout mThumbnailLinearLayout;
    private TextView mVerifyConfirmTextButton;
    private TextView mVerifyCancelTextButton;
    private LinearLayout mLinearLayoutDisplayCloudDisk;
    private LinearLayout mLinearLayoutVerifyCloudDisk;
    /**
     * The item view currently marked selected, kept so that a click on another item can clear its
     * highlight.
     */
    private View mCloudDiskSelectedItem;
    private LayoutInflater mLayoutInflater;
    private TextView mCloudDiskVerifyTitleTv;
    private EditText mCloudDiskAccountEt;
    private EditText mCloudDisklPasswordEt;
    private TextView mVerifyTip;
    private String mPasswordErrorStr;

    public DialogCloudDiskSearch(Context context) {
        this(context, 0);
    }

    /**
     * resId is passed to Dialog as the theme; the one-argument constructor passes 0, which makes
     * Dialog use its default theme.
     */
    public DialogCloudDiskSearch(Context context, int resId) {
        super(context, resId);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mSelectedCloudDiskId = -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every show starts on the list panel with a fresh selection. The rebuild is posted, so it
        // runs after onStart returns.
        mSelectedCloudDiskId = -1;
        mCloudDiskSelectedItem = null;
        mLinearLayoutVerifyCloudDisk.setVisibility(View.GONE);
        mLinearLayoutDisplayCloudDisk.setVisibility(View.VISIBLE);
        notifyCloudDiskDataChange();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLinearLayoutVerifyCloudDisk.setVisibility(View.GONE);
        mLinearLayoutDisplayCloudDisk.setVisibility(View.VISIBLE);
        // Drops the list item views and empties both fields so the next show starts blank.
        // Clearing the fields fires the text watchers, which also disable the verify confirm
        // button.
        mThumbnailLinearLayout.removeAllViews();
        mConfirmTextButton.setEnabled(false);
        mCloudDiskAccountEt.setText(null);
        mCloudDisklPasswordEt.setText(null);
        mVerifyTip.setVisibility(View.INVISIBLE);
        mVerifyConfirmTextButton.setEnabled(false);
    }

    private void initView() {
        // All views are bound here, so every other method that touches a view needs onCreate to
        // have run first.
        setContentView(R.layout.dialog_clouddisk_search);
        mPasswordErrorStr = mContext.getResources().getString(R.string.clouddisk_password_error);
        mLinearLayoutDisplayCloudDisk = (LinearLayout) findViewById(R.id.linearLayoutSearchCloudDisk);
        mThumbnailLinearLayout = (LinearLayout) findViewById(R.id.thumbnailLinearLayout);

        mCancelTextButton = (TextView) findViewById(R.id.textView_cancle);
        mConfirmTextButton = (TextView) findViewById(R.id.textView_confirm);
        mCancelTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mCallback != null) {
                    mCallback.onCancel();
                }
                dismiss();
            }
        });

        mConfirmTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // With no disk data there is nothing to verify, so the press is ignored.
                if (mCloudDiskInfoDataMap == null || mCloudDiskInfoDataMap.isEmpty()) {
                    return;
                }
                MediaDefines.DiskInfo di = mCloudDiskInfoDataMap.get(mSelectedCloudDiskId);
                String cloudDiskName = di.DiskName;
                // If DiskName is null, the press does nothing and the list panel stays on screen.
                if (cloudDiskName != null) {
                    // Only the last "/" segment becomes the title. For example, "root/share/Media"
                    // gives "Media", and because split drops trailing empty strings, "root/share/"
                    // gives "share".
                    String[] cloudDiskNameArray = cloudDiskName.split("/");
                    String tempName = cloudDiskNameArray[cloudDiskNameArray.length - 1];
                    mCloudDiskVerifyTitleTv.setText(tempName);
                    mLinearLayoutDisplayCloudDisk.setVisibility(View.GONE);
                    mLinearLayoutVerifyCloudDisk.setVisibility(View.VISIBLE);
                }
            }
        });

        mLinearLayoutVerifyCloudDisk = (LinearLayout) findViewById(R.id.linearLayoutVerifyCloudDisk);
        mCloudDiskVerifyTitleTv = (TextView) findViewById(R.id.clouddisk_name_tv);
        mCloudDiskAccountEt = (EditText) findViewById(R.id.clouddisk_account_et);
        mCloudDisklPasswordEt = (EditText) findViewById(R.id.clouddisk_password_et);
        mVerifyCancelTextButton = (TextView) findViewById(R.id.textView_cancle1);
        mVerifyConfirmTextButton = (TextView) findViewById(R.id.textView_confirm1);
        mVerifyTip = (TextView) findViewById(R.id.textView_tip);
        mVerifyTip.setVisibility(View.INVISIBLE);

        mCloudDiskAccountEt.setHint("");
        mCloudDisklPasswordEt.setHint("");
        mCloudDiskAccountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Any edit hides the error tip. Verify confirm is enabled only while both fields hold
            // text, judged from this field's new content and the other field's current text; for
            // example, account "a" with an empty password keeps it disabled.
            @Override
            public void afterTextChanged(Editable arg0) {
                mVerifyTip.setVisibility(View.INVISIBLE);
                int accountStrSize = arg0.length();
                int passwordStrSize = mCloudDisklPasswordEt.getText().length();
                if (accountStrSize > 0 && passwordStrSize > 0) {
                    mVerifyConfirmTextButton.setEnabled(true);
                } else {
                    mVerifyConfirmTextButton.setEnabled(false);
                }
                // The field's selected state simply follows whether it holds any text.
                if (accountStrSize > 0) {
                    mCloudDiskAccountEt.setSelected(true);
                } else {
                    mCloudDiskAccountEt.setSelected(false);
                }
            }
        });

        mCloudDisklPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Mirrors the account watcher, with the roles of the two fields swapped.
            @Override
            public void afterTextChanged(Editable arg0) {
                mVerifyTip.setVisibility(View.INVISIBLE);
                int passwordStrSize = arg0.length();
                int accountStrSize = mCloudDiskAccountEt.getText().length();
                if (accountStrSize > 0 && passwordStrSize > 0) {
                    mVerifyConfirmTextButton.setEnabled(true);
                } else {
                    mVerifyConfirmTextButton.setEnabled(false);
                }
                if (passwordStrSize > 0) {
                    mCloudDisklPasswordEt.setSelected(true);
                } else {
                    mCloudDisklPasswordEt.setSelected(false);
                }
            }
        });

        mVerifyCancelTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back rebuilds the list, which resets the selection to the first entry
                // instead of keeping the disk that was chosen.
                notifyCloudDiskDataChange();
                mLinearLayoutVerifyCloudDisk.setVisibility(View.GONE);
                mLinearLayoutDisplayCloudDisk.setVisibility(View.VISIBLE);
            }
        });

        mVerifyConfirmTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after this call, and the caller answers through
                // setCloudDiskVerifyResult. Without a callback the press does nothing.
                if (mCallback != null) {
                    String account = mCloudDiskAccountEt.getText().toString();
                    String password = mCloudDisklPasswordEt.getText().toString();
                    mCallback.onConfirm(account, password, mSelectedCloudDiskId);
                }
            }
        });
    }

    /**
     * Rebuilds the list panel from the current map and resets the selection, preselecting the
     * first entry.
     */
    private void notifyCloudDiskDataChange() {
        // Before onCreate the container is not yet bound, so nothing can be built.
        if (mThumbnailLinearLayout == null) {
            Log.e(TAG, "mThumbnailLinearLayout==null");
            return;
        }
        // Posted to the container's queue so the rebuild runs on the UI thread after the current
        // work. The selection reset happens when the runnable runs, not at call time.
        mThumbnailLinearLayout.post(new Runnable() {
            public void run() {
                mThumbnailLinearLayout.removeAllViews();
                mCloudDiskSelectedItem = null;
                mSelectedCloudDiskId = -1;
                mConfirmTextButton.setEnabled(false);
                // A null map and an empty map both count as size 0 and leave confirm disabled.
                int size = mCloudDiskInfoDataMap == null ? 0 : mCloudDiskInfoDataMap.size();
                if (size <= 0) {
                    Log.e(TAG, "mCloudDiskData=" + mCloudDiskInfoDataMap + ",sise=" + size);
                    mConfirmTextButton.setEnabled(false);
                    return;
                }
                // Walks keys and values side by side, relying on both views of the same map
                // yielding entries in matching order. size bounds the loop, so next() is called
                // exactly size times.
                Iterator<Integer> keys = mCloudDiskInfoDataMap.keySet().iterator();
                Iterator<MediaDefines.DiskInfo> values = mCloudDiskInfoDataMap.values().iterator();
                Integer key;
                MediaDefines.DiskInfo di;
                for (int index = 0; index < size; index++) {
                    key = keys.next();
                    di = values.next();
                    final View thumbnailItem = mLayoutInflater.inflate(R.layout.dialog_clouddisk_search_horizontal_list_item, mThumbnailLinearLayout, false);
                    TextView name = (TextView) thumbnailItem.findViewById(R.id.clouddisk_item_name_tv);
                    String cloudDiskName = di.DiskName;
                    String[] nameArray = cloudDiskName.split("/");
                    name.setText(nameArray[nameArray.length - 1]);
                    HolderView holderView = new HolderView();
                    holderView.mCloudDiskId = key.intValue();
                    holderView.mCloudDiskName = cloudDiskName;
                    thumbnailItem.setTag(holderView);
                    // The first item passes this check, and its id then replaces -1 so later items
                    // skip it; an id of -1 would let the next item be selected too. For example,
                    // with ids 7 then 9, item 7 starts selected and confirm is enabled.
                    if (mSelectedCloudDiskId == -1) {
                        mCloudDiskSelectedItem = thumbnailItem;
                        thumbnailItem.setSelected(true);
                        mSelectedCloudDiskId = holderView.mCloudDiskId;
                        mConfirmTextButton.setEnabled(mSelectedCloudDiskId != -1);
                    }
                    thumbnailItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            HolderView holder = (HolderView) arg0.getTag();
                            if (holder == null) {
                                return;
                            }
                            // Clicking the item that is already selected changes nothing.
                            if (mSelectedCloudDiskId == holder.mCloudDiskId && arg0.isSelected()) {
                                return;
                            }
                            mSelectedCloudDiskId = holder.mCloudDiskId;
                            mConfirmTextButton.setEnabled(true);
                            // Clears the previous item's highlight before marking this one, so at
                            // most one item is shown as selected.
                            if (mCloudDiskSelectedItem != null) {
                                if (arg0 != mCloudDiskSelectedItem) {
                                    mCloudDiskSelectedItem.setSelected(false);
                                }
                            }
                            arg0.setSelected(true);
                            mCloudDiskSelectedItem = arg0;
                        }
                    });
                    mThumbnailLinearLayout.addView(thumbnailItem);
                }
            }
        });
    }

    /**
     * Only stores the map; the list picks it up at the next rebuild, on onStart or verify cancel.
     * Unlike notifyCloudDiskInfoChange, this triggers no immediate rebuild.
     */
    public void setCloudDiskListData(Map<Integer, MediaDefines.DiskInfo> data) {
        this.mCloudDiskInfoDataMap = data;
    }

    /**
     * On SUCCESS, empties both fields and dismisses, which leads into onStop. Any other value
     * clears only the password, focuses it and shows the tip, keeping the account for a retry; the
     * tip hides again on the next edit.
     */
    public void setCloudDiskVerifyResult(int result) {
        if (result == SUCCESS) { //successfully verification
            mVerifyTip.setVisibility(View.INVISIBLE);
            mCloudDiskAccountEt.setText(null);
            mCloudDisklPasswordEt.setText(null);
            mCloudDiskAccountEt.requestFocus();
            dismiss();
        } else { //Failed to verification.
            mCloudDisklPasswordEt.setText(null);
            mCloudDisklPasswordEt.requestFocus();
            mVerifyTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false before onCreate, since the panel is still null then.
     */
    private boolean isShowCloudDisk() {//是否显示网络盘列表
        return mLinearLayoutDisplayCloudDisk != null && mLinearLayoutDisplayCloudDisk.getVisibility() == View.VISIBLE;
    }

    //通知云盘数据有变化了
    public void notifyCloudDiskInfoChange(Map<Integer, MediaDefines.DiskInfo> changeCloudDiskInfoDataMap) {
        // Rebuilds at once only while the list panel is visible. During verify, the new map waits
        // until the user goes back, and the selected id used by the verify panel is left as it
        // was.
        this.mCloudDiskInfoDataMap = changeCloudDiskInfoDataMap;
        if (isShowCloudDisk()) {//如果此时正在显示网络盘列表
            notifyCloudDiskDataChange();
        }
    }

}
