/*
 * Bridges network traffic for the module with id ModuleHelper.Model_HDKT. Incoming JSON is decoded
 * into a message class and handed to FrmHomeHDKTController, and outgoing objects are encoded with
 * Gson and sent over TCP at high send level. setNetManagement must run before send, because it
 * sets the inherited m_INetManagement and registers this object for network callbacks.
 */
package belrenor.nt.module;

import android.util.Log;

import com.google.gson.Gson;

import java.nio.ByteBuffer;

import belrenor.common.LogUtils;
import belrenor.nt.NetworkService;
import belrenor.nt.Protocol;
import belrenor.ux.form.home.hdkt.FrmHomeHDKTController;

public class HDKTModuleManagement extends ModuleHelper.Moudle implements ModuleHelper.INetCallback {
    private NetworkService mRefService;

    public HDKTModuleManagement(NetworkService service){
        mRefService = service;
    }

    @Override
    public int modelId() {
        return ModuleHelper.Model_HDKT;
    }

    @Override
    public void onReceive(ByteBuffer buffer, String sender) {
        try {
            // Decodes the buffer's whole backing array as UTF-8, then parses twice. The first
            // parse reads MethodName from the base type, and the second decodes into
            // HDKTModuleDefines$tag plus that name, so "Foo" becomes tagFoo. An unknown name or
            // bad JSON throws, is printed, and the message is dropped.
            String strData = new String(buffer.array(), "UTF-8");
            Log.d("magewell", "HDKTModuleManager onReceive :" + strData);
            Protocol.tagRequestType dataType = (new Gson()).fromJson(strData, Protocol.tagRequestType.class);
            Log.d("magewell", "HDKTModuleManager ClassName:  belrenor.nt.module.HDKTModuleDefines$tag"+dataType.MethodName);
            // The concrete message class is resolved by name from the received MethodName
            Object object = (new Gson()).fromJson(strData, Class.forName("belrenor.nt.module.HDKTModuleDefines$tag"+dataType.MethodName));
            Log.d("magewell", "HDKTModuleManager modelId " + modelId() + ", MethodName:" + dataType.MethodName + " receive data:" + (new Gson()).toJson(object));
            FrmHomeHDKTController.sendMessage(2, sender, object, null);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void send(Object data,String to)
    {
        String jsonString =new Gson().toJson(data);
        LogUtils.d("ll1 C2S data="+jsonString);
        send(jsonString,to);
    }

    public void send(String jsonData,String to)
    {

        // A null target passes a null address array to the net layer; otherwise the single address
        // is wrapped in a one-element array.
        String[] toAdds = null ;
        if(to!=null)
        {
            toAdds=new String[1];
            toAdds[0] = to;
        }
        m_INetManagement.send(modelId(), jsonData, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, toAdds);

    }

    @Override
    public void setNetManagement(ModuleHelper.NetManagement netManagement){
        super.setNetManagement(netManagement);

        netManagement.addNetCallback(this);
    }

    @Override
    public void onNetStartSucceed() {

    }

    @Override
    public void onNetStartFailed() {

    }

    @Override
    public void onNetDisconnect() {

    }

}
