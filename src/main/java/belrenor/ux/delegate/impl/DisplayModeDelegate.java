/*
 * Toggles the secondary HDMI output between copy and extend mode from a menu entry and keeps the
 * entry's label in step with the box. A click builds a display-set request from the shared
 * Common.s_isExtendDisplayMode flag. The box's response arrives through a slot connected when the
 * service binds. On the UI thread, that response updates the same flag, shows a toast and sends a
 * "set_more_item_text" message with the new label, so the label changes only after the response
 * and not on click.
 */
package belrenor.ux.delegate.impl;

import android.app.Service;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.model.display.DisplayDefines;
import belrenor.nt.EBoxSdkHelper;
import belrenor.ux.delegate.core.AbsMoreDelegate;
import belrenor.ux.delegate.meta.MetaMessage;

public class DisplayModeDelegate extends AbsMoreDelegate {
    //region init
    @Override
    protected void initMetaFuncData() {
        registerMetaFuncData(
                R.id.home_func_display_mode,
                R.string.extend_mode,
                R.drawable.selector_func_display);
    }
    //endregion

    //region override
    @Override
    public void onServiceConnected(Service s) {
        super.onServiceConnected(s);
        // The slot is named by string here, so slotDisplaySetResponse must keep exactly this name
        // and its public signature for the response to reach it.
        EBoxSdkHelper.get().getDisplayModule().getDisplaySetResponse().connect(this, "slotDisplaySetResponse");
    }
    //endregion

    //region override - MoreItem
    @Override
    public void onViewClick(int funcId) {
        DisplayDefines.tagOptionDisplaySet item = new DisplayDefines.tagOptionDisplaySet();
        // Marks the HDMI2 output type as a field to apply; the response handler likewise acts only
        // when SetResponseHDMI2OutputType is 1.
        item.SetHDMI2OutputType = 1;
        // Any non-zero flag counts as extend, so a stored 1 sends 0 (copy) and a stored 0 sends 1
        // (extend).
        item.HDMI2OutputType = (Common.s_isExtendDisplayMode != 0) ? 0 : 1;// 在复制(0)与扩展(1)模式间切换
        // With the SDK not initialized the request is dropped with no feedback, and the flag and
        // label stay as they were.
        if (EBoxSdkHelper.get().isInitialized()) {
            EBoxSdkHelper.get().getDisplayModule().sendRequestSetDisplay(item);
        }
    }


    @Override
    public int onBindMoreItemText(int funcId) {
        // Reads the shared flag, so the label follows the last response: 0 gives copy_mode and any
        // other value gives extend_mode.
        if (Common.s_isExtendDisplayMode == 0) {
            return R.string.copy_mode;
        } else {
            return R.string.extend_mode;
        }
    }
    //endregion

    //region callback
    public void slotDisplaySetResponse(final DisplayDefines.tagOptionDisplaySetResponse res) {
        // The toast and the label message are posted to the UI thread, since the response may be
        // delivered on another thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (res.SetResponseHDMI2OutputType == 1) {
                    // Stores the mode the box reports, not the one that was requested, so the flag
                    // follows the device.
                    Common.s_isExtendDisplayMode = res.ResponseHDMI2OutputType;
                    String s = mRefService.getString((res.ResponseHDMI2OutputType == 0) ? R.string.copy_mode : R.string.extend_mode);
                    mRefService.showToast(String.format(mRefService.getString(R.string.sub_screen_mode_switched_to_pattern), s));
                    // arg1 names the entry to relabel and arg2 carries its label resource,
                    // computed after the flag update so it shows the new mode.
                    MetaMessage message = obtainSelfMessage()
                            .setKey("set_more_item_text")
                            .setArg1(getFirstFuncId());
                    message.setArg2(onBindMoreItemText(getFirstFuncId()))
                            .sendToTarget();
                }
            }
        });
    }
    //endregion

    @Override
    public int getDefGroup() {
        return 2;
    }
}
