/*
 * Routes incoming JSON strings to the HDKT home controller. postValue casts the data to String and
 * calls onReceive. onReceive parses the string once to read MethodName, then parses it again into
 * the class named after it, and sends the result with code 2. subscribeModels registers this
 * module for every module.
 */
package belrenor.nt.model.hdkt;

import android.util.Log;

import com.google.gson.Gson;

import belrenor.nt.Protocol;
import belrenor.nt.module.AbsSignalModule;
import belrenor.nt.module.ModuleHelper;
import belrenor.ux.form.home.hdkt.FrmHomeHDKTController;

public class HDKTModuleManagement extends AbsSignalModule  {

    @Override
    public void postValue(Object data,String exceptModuleName) {
        // The cast sits outside the try block, so non-String data throws ClassCastException to the
        // caller.
        onReceive((String)data, exceptModuleName);
    }

    public void onReceive(final String requestData,final String exceptModuleName) {
        try{
            Log.d("magewell","HDKTModuleManager onReceive :"+requestData);
            Gson gson = new Gson();
            Protocol.tagRequestType request = gson.fromJson(requestData,Protocol.tagRequestType.class);
            Log.d("magewell","HDKTModuleManager ClassName:  "+"belrenor.nt.model.hdkt.HDKTModuleDefines$"+"tag"+request.MethodName);
            // For MethodName "Foo" the class looked up is HDKTModuleDefines$tagFoo. An unknown
            // name throws ClassNotFoundException, which the catch logs before dropping the
            // message.
            Object modelData = gson.fromJson(requestData,Class.forName("belrenor.nt.model.hdkt.HDKTModuleDefines$"+"tag"+request.MethodName));
            Log.d("magewell","HDKTModuleManager modelId " + modelId() + ", MethodName:" + request.MethodName + " receive data:" +  gson.toJson(modelData));
            FrmHomeHDKTController.sendMessage(2,exceptModuleName,modelData,null);
        }catch (Exception e) {
            e.printStackTrace();
            return;
        }

    }

    @Override
    public void subscribeModels() {
        registerModuleAll();
    }

    @Override
    public int modelId() {
        return ModuleHelper.MODEL_HDKT;
    }
}
