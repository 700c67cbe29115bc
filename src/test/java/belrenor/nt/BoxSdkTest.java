package belrenor.nt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import belrenor.TestApp;
import belrenor.model.annotation.AnnotationDefines.ANNO_CMD_PACKET;
import belrenor.model.annotation.AnnotationDefines.ANNO_CMD_TYPE;
import belrenor.model.annotation.AnnotationDefines.WhitePageOperate;
import belrenor.model.annotation.AnnotationModule;
import belrenor.model.setting.SettingDefines;
import belrenor.model.setting.SettingModule;
import belrenor.nt.model.login.CastLoginModule;
import belrenor.ux.annotation.base.module.AnnotationPacketFactory;

/** The box SDK as its callers use it, beside the app logged in to the stand-in box. */
@RunWith(RobolectricTestRunner.class)
public class BoxSdkTest {
    @Test
    public void requestsAnnotationAndLoginAgain() throws Exception {
        TestApp.loggedIn();
        EBoxSdkHelper sdk = EBoxSdkHelper.get();
        Object owner = new Object();

        // A set the box keeps is read back by a get, each reply observed once
        SettingModule setting = sdk.getSettingModule();
        SettingDefines.tagOptionPersonalSet set = new SettingDefines.tagOptionPersonalSet();
        set.SetHomeDefaultLayout = 1;
        set.HomeDefaultLayout = 2;
        AtomicReference<SettingDefines.tagOptionPersonalSetResponse> setReply = new AtomicReference<>();
        setting.sendPersonalSetRequest(set).observeOnce(owner, setReply::set);
        TestApp.idle(1);
        assertNotNull(setReply.get());
        SettingDefines.tagOptionPersonalGet get = new SettingDefines.tagOptionPersonalGet();
        get.GetHomeDefaultLayout = 1;
        AtomicReference<SettingDefines.tagOptionPersonalGetResponse> getReply = new AtomicReference<>();
        setting.sendPersonalGetRequest(get).observeOnce(owner, getReply::set);
        TestApp.idle(1);
        assertEquals(2, getReply.get().HomeDefaultLayout);
        set.HomeDefaultLayout = 0;
        setting.sendPersonalSetRequest(set);

        // A whiteboard page added through the annotation channel comes back as the box's page count
        AnnotationModule anno = sdk.getAnnotationModule();
        AtomicReference<ANNO_CMD_PACKET> cmd = new AtomicReference<>();
        // (the box also ends its recovery of the page: only its page sync is kept here)
        anno.getPacketCmdNotify().observe(owner, p -> {
            if (p.nCMDType == ANNO_CMD_TYPE.ANNOCMD_WHITE_PAGE_SYNC.ordinal()) cmd.set(p);
        });
        anno.sendAnnoData(AnnotationPacketFactory.createWhiteBoardPageOperate(1, anno.getLocalInterface(), WhitePageOperate.ADD, 1));
        TestApp.idle(1);
        assertNotNull(cmd.get());
        assertEquals(2, cmd.get().mWhitePageSyncPacket.mnTotal);
        anno.getPacketCmdNotify().removeObserver(owner);

        // Disconnect, then log in again through the login module
        ClassRoomInfo room = sdk.getConnectClassRoomInfo();
        sdk.disconnect();
        TestApp.idle(1);
        assertFalse(sdk.isLogged());
        sdk.getModule(CastLoginModule.class).connect(room, "", false, sdk.getCurrentIp());
        TestApp.idle(2);
        assertTrue(sdk.isLogged());
    }
}
