/*
 * Shows a dropdown "more" menu from top_more_bar. The gallery and about rows report clicks to the
 * caller's listener, while the auto control, auto cast and screen audio rows are toggles handled
 * here that mirror their values in Common.s_SettingPreferences. The constructor runs initPopup,
 * which binds the toggle fields that setShowType and the click handler then use. show toggles the
 * popup, opening it below the anchor and then applying the requested ShowType, or closing it when
 * it is already open.
 */
package belrenor.ux;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;

public class MorePopupWindow {

	public enum ShowType {
		/**
		 * 全部显示
		 */
		All,

		/**
		 * 无相册
		 */
		NoGallery,

		NoSetting,

		AutoControl,
		AutoCast
	}

	private PopupWindow mPopupWindow;
	/**
	 * The three toggle rows use their selected state to show whether each setting is on.
	 */
	private LinearLayout mLlAutoControl;
	private LinearLayout mLlAutoCast;
	private LinearLayout mLlAudioOnOff;

	public MorePopupWindow(Activity activity, View.OnClickListener listener) {
		mPopupWindow = new CustomPopupWindow(activity, R.layout.top_more_bar, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		initPopup(listener);
	}

	public void show(Activity activity, View anchor, ShowType type) {
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			// The popup is shifted left by half the anchor width less 9 dp, so it sits under the
			// anchor's center.
			mPopupWindow.showAsDropDown(anchor, -(anchor.getWidth() / 2 - Common.dip2px(activity, 9)), 0);
			setShowType(type);
		}
	}

	public void initPopup(View.OnClickListener listener) {
		View view = mPopupWindow.getContentView();

		LinearLayout linearLayout_gallery = (LinearLayout)view.findViewById(R.id.linearLayout_gallery);
		LinearLayout linearLayout_about = (LinearLayout)view.findViewById(R.id.linearLayout_about);
		linearLayout_gallery.setOnClickListener(listener);
		linearLayout_about.setOnClickListener(listener);

		initAutoControlAndCastView();
		initAutoControlAndCastViewEvent();
	}

	private void initAutoControlAndCastView() {
		View view = mPopupWindow.getContentView();
		mLlAutoControl = (LinearLayout) view.findViewById(R.id.llAutoControl);
		mLlAutoCast = (LinearLayout) view.findViewById(R.id.llAutoCast);
        mLlAudioOnOff = (LinearLayout) view.findViewById(R.id.llAudioOnOff);

		// Preferences are read only here, at construction; show and setShowType do not re-read
		// them.
		boolean isAutoControl = belrenor.common.Common.s_SettingPreferences.GetAutoControl();
		boolean isAutoCast = belrenor.common.Common.s_SettingPreferences.GetAutoCast();

		mLlAutoControl.setSelected(isAutoControl);
		mLlAutoCast.setSelected(isAutoCast);

		boolean isAudioOnOff = belrenor.common.Common.s_SettingPreferences.GetScreenAudio();
        mLlAudioOnOff.setSelected(isAudioOnOff);
	}

	private void initAutoControlAndCastViewEvent() {
		View.OnClickListener l = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each toggle flips the clicked row from its current selected state and writes the
				// same value to the preferences. Clicking auto control or auto cast also clears
				// the other, so after either is clicked at most one of them is selected; clicking
				// an unselected auto cast row, for example, selects it and stores cast true and
				// control false. Screen audio changes on its own.
				boolean isSelected = v.isSelected();
				switch (v.getId()) {
				case R.id.llAudioOnOff:
                    MorePopupWindow.this.mLlAudioOnOff.setSelected(!isSelected);
                    belrenor.common.Common.s_SettingPreferences.SetScreenAudio(!isSelected);
					break;
				case R.id.llAutoControl:
					MorePopupWindow.this.mLlAutoControl.setSelected(!isSelected);
					MorePopupWindow.this.mLlAutoCast.setSelected(false);
					belrenor.common.Common.s_SettingPreferences.SetAutoControl(!isSelected);
					belrenor.common.Common.s_SettingPreferences.SetAutoCast(false);
					break;
				case R.id.llAutoCast:
					MorePopupWindow.this.mLlAutoControl.setSelected(false);
					MorePopupWindow.this.mLlAutoCast.setSelected(!isSelected);
					belrenor.common.Common.s_SettingPreferences.SetAutoControl(false);
					belrenor.common.Common.s_SettingPreferences.SetAutoCast(!isSelected);
					break;
				}
			}
		};

		mLlAutoControl.setOnClickListener(l);
		mLlAutoCast.setOnClickListener(l);
        mLlAudioOnOff.setOnClickListener(l);
	}
	
	public void setShowType(ShowType type) {
		View view = mPopupWindow.getContentView();
		LinearLayout linearLayout_gallery = (LinearLayout) view.findViewById(R.id.linearLayout_gallery);
		LinearLayout linearLayout_about = (LinearLayout) view.findViewById(R.id.linearLayout_about);
		
		// All and NoGallery change only the gallery and about rows; NoSetting also makes the three
		// toggle rows visible.
		if (type == ShowType.All) {
			linearLayout_gallery.setVisibility(View.VISIBLE);
			linearLayout_about.setVisibility(View.VISIBLE);
		} else if (type == ShowType.NoGallery) {
			linearLayout_gallery.setVisibility(View.GONE);
			linearLayout_about.setVisibility(View.VISIBLE);
		}else if (type == ShowType.NoSetting) {
			linearLayout_gallery.setVisibility(View.VISIBLE);
			linearLayout_about.setVisibility(View.VISIBLE);
			mLlAutoControl.setVisibility(View.VISIBLE);
			mLlAutoCast.setVisibility(View.VISIBLE);
			mLlAudioOnOff.setVisibility(View.VISIBLE);
		}
	}

	public void dismiss() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}
}
