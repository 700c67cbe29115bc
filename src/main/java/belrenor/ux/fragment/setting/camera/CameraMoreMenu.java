/*
 * A popup menu for a camera entry. It offers teacher and student label toggles, a cast-screen
 * checkbox, and reboot, rename and delete actions, each reported to the EventListener as a Type.
 * Whenever a listener method returns true, the menu closes itself; otherwise it stays open.
 * showAsDropDown first loads the caller's state into the controls: checkbox value, label
 * selection, and which rows are visible. It then measures the content and places the popup so that
 * it ends at the anchor. The label toggles are mutually exclusive, and their selected state is the
 * only record of which label is on.
 */
package belrenor.ux.fragment.setting.camera;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Arrays;

import belrenor.castbox.controller.pro.R;

public class CameraMoreMenu {
	private static final String TAG = "CameraMoreMenu";

	public enum Type {
		Label_Idle,
		Label_Teacher,
		Label_Student,
		Cast_Screen_Select,
		Rename,
		Delete,
		Reboot,
	}
	
	public interface EventListener {
		/**
		 * 事件钩子
		 * @return 是否拦截点击事件
		 */
		boolean onClick(Type type);

		/**
		 * Same contract as onClick: returning true closes the menu.
		 */
		boolean onCheckedChanged(Type type, boolean isChecked);
	}

	/**
	 * The ordinals 0, 1 and 2 are the ints that showAsDropDown and setLabelChecked take. Any other
	 * value throws ArrayIndexOutOfBoundsException in setLabelChecked.
	 */
	public enum LabelCheckType {
		Idle,
		Label_Teacher,
		Label_Student;
	}

	private ImageView mIvBtnLabelTeacher, mIvBtnLabelStudent;
	private View mViewCastScreenParent;
	private CheckBox mCheckBoxCastScreen;
	private boolean mIgnoreCastScreenChange;
	private TextView mTvBtnReboot, mTvBtnRename, mTvBtnDelete;

	private EventListener mEventListener;
	private PopupWindow mPopupWindow;
	private View mAnchorView;

	private int mCurrentLabelCheckType;
	private int mPosition, mDefaultXOff, mDefaultYOff;

	public CameraMoreMenu(Activity activity) {
		mCurrentLabelCheckType = LabelCheckType.Idle.ordinal();
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.setting_camera_more_menu, null);
		mPopupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		initView(view);
		mPopupWindow.setContentView(view);
		initEvent();
		// A non-null background is set together with outside-touchable so that a touch outside the
		// popup can close it.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setTouchable(true);
		mPosition = -1;

		activity.getResources();
		// Measuring with UNSPECIFIED gives the content's natural size before the window has ever
		// been shown.
		int[] size = getPopSize(view);
		int popWidth = size[0];
		int popHeight = size[1];

		mDefaultXOff = -popWidth;
		mDefaultYOff = -popHeight;

		Log.d(TAG, "CameraMoreMenu " + ",popWidth:" + popWidth +
			",popHeight:" + popHeight);
	}

	private int[] getPopSize() {
		View contentView = mPopupWindow.getContentView();
		return getPopSize(contentView);
	}

	/**
	 * Besides returning {width, height}, this also stores their negatives as the default offsets.
	 * For example, 200x300 gives offsets -200 and -300.
	 */
	private int[] getPopSize(View contentView) {
		contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int[] size = new int[2];
		size[0] = contentView.getMeasuredWidth();
		mDefaultXOff = -size[0];
		size[1] = contentView.getMeasuredHeight();
		mDefaultYOff = -size[1];
		return size;
	}

	private void initView(View popView) {
		mIvBtnLabelTeacher = (ImageView) popView.findViewById(R.id.ivBtnLabelTeacher);
		mIvBtnLabelStudent = (ImageView) popView.findViewById(R.id.ivBtnLabelStudent);
		mViewCastScreenParent = popView.findViewById(R.id.llCastScreenParent);
		mCheckBoxCastScreen = (CheckBox) popView.findViewById(R.id.ckCastScreen);
		mTvBtnReboot = (TextView) popView.findViewById(R.id.tvReboot);
		mTvBtnRename = (TextView) popView.findViewById(R.id.tvRename);
		mTvBtnDelete = (TextView) popView.findViewById(R.id.tvDelete);
	}

	private void initEvent() {
		mIvBtnLabelTeacher.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The icon's selected state serves as its checked state. Tapping a selected icon
				// clears both labels to Idle; tapping an unselected one selects it and clears the
				// other. The state changes even if no listener is set.
				boolean isChecked = v.isSelected();
				Log.d(TAG, "IvBtnLabelTeacher onCheckedChanged isChecked:" + isChecked);

				Type type = Type.Label_Idle;
				if (!isChecked) {
					setLabelChecked(LabelCheckType.Label_Teacher.ordinal());
					type = Type.Label_Teacher;
				} else {
					setLabelChecked(LabelCheckType.Idle.ordinal());
					type = Type.Label_Idle;
				}

				// The menu closes only when the listener returns true; with no listener it stays
				// open.
				boolean consume = false;
				if (mEventListener != null) {
					consume = mEventListener.onClick(type);
				}

				if (consume) {
					dismiss();
				}
			}
		});

		mIvBtnLabelStudent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isChecked = v.isSelected();
				Log.d(TAG, "IvBtnLabelStudent onCheckedChanged isChecked:" + isChecked);

				Type type = Type.Label_Idle;
				if (!isChecked) {
					setLabelChecked(LabelCheckType.Label_Student.ordinal());
					type = Type.Label_Student;
				} else {
					setLabelChecked(LabelCheckType.Idle.ordinal());
					type = Type.Label_Idle;
				}

				boolean consume = false;
				if (mEventListener != null) {
					consume = mEventListener.onClick(type);
				}

				if (consume) {
					dismiss();
				}
			}
		});

		// CompoundButton also calls this when setChecked in showAsDropDown changes the value.
		// Such calls are ignored so that opening the menu does not report Cast_Screen_Select.
		mCheckBoxCastScreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.d(TAG, "CheckBoxCastScreen onCheckedChanged isChecked:" + isChecked);
				if (mIgnoreCastScreenChange) {
					return;
				}

				boolean consume = false;
				if (mEventListener != null) {
					consume = mEventListener.onCheckedChanged(Type.Cast_Screen_Select, isChecked);
				}

				if (consume) {
					dismiss();
				}
			}
		});

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The three text rows share this listener and are told apart by view id. Without a
				// listener, consume stays false and nothing is reported.
				int id = v.getId();
				Type type = null;
				boolean consume = false;
				switch (id) {
				case R.id.tvReboot:
					Log.d(TAG, "reboot click ");
					if (mEventListener != null) {
						type = Type.Reboot;
						consume = mEventListener.onClick(type);
					}
					break;
				case R.id.tvRename:
					Log.d(TAG, "rename click ");
					if (mEventListener != null) {
						type = Type.Rename;
						consume = mEventListener.onClick(type);
					}
					break;
				case R.id.tvDelete:
					Log.d(TAG, "delete click ");
					if (mEventListener != null) {
						type = Type.Delete;
						consume = mEventListener.onClick(type);
					}
					break;
				}

				if (consume) {
					dismiss();
				}
			}
		};

		mTvBtnReboot.setOnClickListener(listener);
		mTvBtnRename.setOnClickListener(listener);
		mTvBtnDelete.setOnClickListener(listener);
	}

	/**
	 * Takes an ordinal of LabelCheckType. For example, 2 selects the student icon and deselects
	 * the teacher icon.
	 */
	private void setLabelChecked(int type) {
		LabelCheckType checkType = LabelCheckType.values()[type];
		switch (checkType) {
			case Idle:
				mIvBtnLabelTeacher.setSelected(false);
				mIvBtnLabelStudent.setSelected(false);
				break;

			case Label_Teacher:
				mIvBtnLabelTeacher.setSelected(true);
				mIvBtnLabelStudent.setSelected(false);
				break;

			case Label_Student:
				mIvBtnLabelTeacher.setSelected(false);
				mIvBtnLabelStudent.setSelected(true);
				break;
		}
		mCurrentLabelCheckType = type;
	}

	public void setEventListener(EventListener eventListener) {
		mEventListener = eventListener;
	}

	/**
	 * labelCheckType is a LabelCheckType ordinal. When showCastScreen is false, the checkbox row
	 * is hidden and its checked value is left unchanged.
	 */
	public void showAsDropDown(View anchorView, boolean showCastScreen,
							   boolean castScreenChecked, int labelCheckType, boolean showReboot) {
		mAnchorView = anchorView;
		if (showCastScreen) {
			mViewCastScreenParent.setVisibility(View.VISIBLE);
			mIgnoreCastScreenChange = true;
			mCheckBoxCastScreen.setChecked(castScreenChecked);
			mIgnoreCastScreenChange = false;
		} else {
			mViewCastScreenParent.setVisibility(View.GONE);
		}

		mTvBtnReboot.setVisibility(showReboot ? View.VISIBLE : View.GONE);
		setLabelChecked(labelCheckType);
		final int xoff;
		final int yoff;
		View contentView = mPopupWindow.getContentView();

		// 获取view在屏幕上的位置
		Rect localRect = new Rect();
		// The rectangle and screen location are only written to the log; they do not affect where
		// the popup goes.
		contentView.getGlobalVisibleRect(localRect);


		int[] location = new int[2];
		contentView.getLocationOnScreen(location);

		int popWidth = location[0];
		int popHeight = location[1];

		// The size is re-measured on every show, so the visibility set just above for the cast row
		// and the reboot row is reflected. For example, a 240x180 menu gets offsets -240 and -180.
		// Since showAsDropDown places the popup's top-left at the anchor's bottom-left plus these
		// offsets, the popup's bottom-right corner lands on the anchor's bottom-left, before any
		// adjustment the window makes to stay on screen.
		int[] size = getPopSize();
		xoff = -size[0];
		yoff = -size[1];
		Log.d(TAG, "showAsDropDown " + ",globalRect:" + localRect + ",location:" +
				Arrays.toString(location) + ",xoff:" + xoff + ",yoff:" + yoff
				+ ",anchor:" + anchorView);

		mPopupWindow.showAsDropDown(anchorView, xoff, yoff);
	}

	/**
	 * Drops the anchor reference along with closing the window.
	 */
	public void dismiss() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mAnchorView = null;
		}
	}

	public PopupWindow getPopupWindow() {
		return mPopupWindow;
	}
}
