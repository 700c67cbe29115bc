/*
 * Checks protocol rules directly on a ManagementSession, with no network involved. Before each
 * test, session() configures the SDK singleton with the JSON adapter, the basic and login modules,
 * and an interceptor that copies each outgoing payload into mSent as UTF-8 text. receive() feeds
 * box JSON into the session in the form the channel delivers it. The tests read the Caller a
 * request was sent with out of mSent, then replay replies to see which observers get them, which
 * failure codes a login reports, and how an IPv4 address is packed into an int.
 */
package belrenor.nt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import belrenor.common.JsonSdkAdapter;
import belrenor.model.basic.BasicDefines;
import belrenor.model.basic.BasicModule;
import belrenor.model.login.LoginDefines;
import belrenor.model.login.LoginModule;
import belrenor.model.login.LoginObserver;
import belrenor.nt.module.ManagementSession;
import belrenor.nt.module.ModuleHelper;
import belrenor.ux.setting.WifiAdvancedOptionsDialog;
import mw.android.utils.ConvertUtils;

/** The rules the box jobs rest on: how replies reach observers, what a login reply's Result means, the byte forms. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolRulesTest {
    /**
     * Outgoing payloads in send order, so the last entry belongs to the request just made.
     */
    private final List<String> mSent = new ArrayList<>();
    private ManagementSession mSession;

    @Before
    public void session() {
        CastBoxSdk sdk = CastBoxSdk.get();
        sdk.config(CastBoxSdk.Builder.create().setJsonAdapter(new JsonSdkAdapter())
                .addModule(BasicModule.class).addModule(LoginModule.class)
                .addInterceptor(new ManagementSession.Interceptor() {
                    // The interceptor only watches traffic: the receive hook does nothing, and the
                    // send hook records the bytes before returning.
                    @Override public boolean onReceiveBefore(int modelId, ByteBuffer buffer, String from) { return false; }
                    @Override public boolean onSend(int modelId, byte[] data) { mSent.add(new String(data, StandardCharsets.UTF_8)); return false; }
                }));
        sdk.initialized(RuntimeEnvironment.getApplication());
        // The session is built anew before each test, over the freshly configured SDK and an empty
        // map.
        mSession = new ManagementSession(sdk, new HashMap<>());
    }

    /** Box bytes as the channel hands them on: a direct buffer, NUL padded. */
    private void receive(int model, String json) {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        // The buffer is four bytes longer than the JSON, so the zero-filled direct buffer leaves
        // NUL bytes after the text. rewind sets the position back to 0 and leaves the limit at
        // full capacity, so the session reads the padding too.
        ByteBuffer buf = ByteBuffer.allocateDirect(bytes.length + 4);
        buf.put(bytes).rewind();
        mSession.onReceiveData(model, buf, "box");
    }

    @Test
    public void replyWithCallerReachesOnlyItsOnceObserver() {
        BasicModule basic = mSession.findModule(BasicModule.class);
        List<BasicDefines.tagRemoteVolumeControlSetResponse> plain = new ArrayList<>();
        List<BasicDefines.tagRemoteVolumeControlSetResponse> once = new ArrayList<>();
        basic.getVolumeControlChangeNotify().observe(this, plain::add);
        basic.sendVolumeControlSetRequest(0, 30).observeOnce(this, once::add);
        // This is the Caller tag the volume request went out with, parsed from the last recorded
        // payload; a reply that echoes it answers this request.
        String caller = JsonParser.parseString(mSent.get(mSent.size() - 1)).getAsJsonObject().get("Caller").getAsString();

        String reply = "{\"MethodName\":\"RemoteVolumeControlSetResponse\",\"Result\":0,\"CurrentValue\":";
        // Three replies arrive: one with a foreign Caller, one with this request's Caller, and one
        // with no Caller. The asserts require that the foreign reply reaches neither observer. The
        // matching reply, value 30, must reach only the once observer. The reply without a Caller,
        // value 50, must reach the plain notify observer and be flagged as a notify.
        receive(ModuleHelper.MODEL_REMOTE, reply + "10,\"Caller\":\"@O:A@I:1\"}");
        receive(ModuleHelper.MODEL_REMOTE, reply + "30,\"Caller\":\"" + caller + "\"}");
        receive(ModuleHelper.MODEL_REMOTE, reply + "50}");
        assertEquals(1, once.size());
        assertEquals(30, once.get(0).CurrentValue);
        assertEquals(1, plain.size());
        assertEquals(50, plain.get(0).CurrentValue);
        assertTrue(plain.get(0).isNotify());
    }

    @Test
    public void loginResultDecidesTheOutcome() {
        LoginModule login = mSession.findModule(LoginModule.class);
        List<Integer> failed = new ArrayList<>();
        List<LoginDefines.tagLoginResponse> passed = new ArrayList<>();
        login.registerLoginObserver(new LoginObserver() {
            @Override public void onConnectChanged(boolean connected) { }
            @Override public void onSuccess(LoginDefines.tagLoginResponse r, ClassRoomInfo room) { passed.add(r); }
            @Override public void onRestore(ClassRoomInfo room) { }
            @Override public void onFailed(int code, LoginDefines.tagLoginResponse r) { failed.add(code); }
            @Override public void onBefore(LoginDefines.tagLogin l) { }
        });
        ClassRoomInfo old = new ClassRoomInfo();
        old.version = 1;
        // A room with version 1 is refused as too old and a null room is refused as missing; the
        // asserts show both failures come before the Result 3 reply in the failed list.
        login.connect(old, "", "127.0.0.1");
        login.connect(null, "", "127.0.0.1");
        // Result 3 is reported as RESULT_LOGIN_PASSWORD_ERROR and leaves the module logged out.
        // The later Result 0 with a SessionId logs in and hands the reply to onSuccess.
        receive(ModuleHelper.MODEL_LOGIN, "{\"MethodName\":\"LoginResponse\",\"Result\":3}");
        assertFalse(login.isLogged());
        receive(ModuleHelper.MODEL_LOGIN, "{\"MethodName\":\"LoginResponse\",\"Result\":0,\"SessionId\":\"s1\"}");
        assertEquals(List.of(LoginDefines.CONNECT_FAILED_BOX_VERSION_LOW, LoginDefines.CONNECT_FAILED_ROOM_NULL, LoginDefines.RESULT_LOGIN_PASSWORD_ERROR), failed);
        assertEquals("s1", passed.get(0).SessionId);
        assertTrue(login.isLogged());
        mSession.onNetDisconnect();
    }

    /** The box's addresses are little-endian ints (first number lowest), read back by the app's own intToIp. */
    @Test
    public void ipv4IsLittleEndian() {
        // Worked example: the octets 192, 168, 5 and 254 are 0xC0, 0xA8, 0x05 and 0xFE. Placed
        // lowest byte first they give 0xFE05A8C0, which is a negative int because its top bit is
        // set. intToIp must turn that value back into the same dotted string.
        int ip = ConvertUtils.ipv4StrToIntLE("192.168.5.254");
        assertEquals(0xFE05A8C0, ip);
        assertEquals("192.168.5.254", WifiAdvancedOptionsDialog.intToIp(ip));
    }
}
