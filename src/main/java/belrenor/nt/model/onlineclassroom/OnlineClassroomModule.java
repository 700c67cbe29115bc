/*
 * Receives online classroom messages, turns raw JSON strings into typed payload objects and passes
 * them to the classroom UI controller. subscribeModels registers for every message through
 * registerModuleAll. postValue sends String values to onReceive and leaves other values to the
 * base class. onReceive reads MethodName from the JSON, loads the nested
 * OnlineClassroomModuleDefines class named "tag" plus that name, parses the whole string into it
 * and forwards it with the topic.
 */
package belrenor.nt.model.onlineclassroom;

import android.util.Log;

import com.google.gson.Gson;

import belrenor.nt.Protocol;
import belrenor.nt.module.AbsSignalModule;
import belrenor.nt.module.ModuleHelper;
import belrenor.ux.form.kt.controller.FrmOLCRController;

public class OnlineClassroomModule extends AbsSignalModule {

    @Override
    public int modelId() {
        return ModuleHelper.MODEL_ONLINE_CLASSROOM;
    }

    @Override
    public void subscribeModels() {
        registerModuleAll();
    }

    // Raw JSON strings are decoded here; everything else goes the default way
    @Override
    protected void postValue(Object o, String topic) {
        if (String.class.isInstance(o)) {
            onReceive((String) o , topic);
        } else {
            super.postValue(o,topic);
        }
    }

    public void onReceive(final String value , String topic){
        try {
            Log.d("magewell", "OnlineClassroomModule onReceive :" + value);
            // The first parse uses the base request type only to pull out MethodName; all other
            // fields are ignored at this step.
            String methodName = new Gson().fromJson(value, Protocol.tagRequestType.class).MethodName;
            // The payload class is resolved from the method name
            String tags = "belrenor.nt.model.onlineclassroom.OnlineClassroomModuleDefines$tag" + methodName;
            // If no nested class matches the method name, forName throws and the catch below logs
            // the error and drops the message.
            Class c = Class.forName(tags);
            Object oo = new Gson().fromJson(value, c);
            Log.d("magewell", "OnlineClassroomModule modelId " + modelId() +", MethodName:" + methodName + " receive data:" + new Gson().toJson(oo));
            FrmOLCRController.sendMessage(2, topic, oo,null);
        } catch (Exception e) {
            Log.e("magewell", "OnlineClassroomModule onReceive ,Exception:" + e);
        }
    }
}
