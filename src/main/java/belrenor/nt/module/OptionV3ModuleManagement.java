/*
 * Sends camera-control requests and routes their replies for one network module. Each send method
 * fills one request object, Gson turns it into JSON, and the inherited network manager sends it
 * over TCP under modelId(). Replies come back through onReceive, which looks up by reflection the
 * public Signal field named "sig" plus the reply's MethodName. It parses the JSON into the class
 * that signal was built with and emits the result to whatever is connected to it. The Set flags in
 * each request mark which value fields the receiver should apply, so the methods raise a flag next
 * to each value they mean to change. showReceiveData suppresses the inherited display for the
 * listed camera and stream replies and passes everything else to the superclass.
 */
package belrenor.nt.module;

import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Field;

import belrenor.libj.SignalSlot.Signal;
import belrenor.nt.Protocol;

public class OptionV3ModuleManagement extends OptionModuleManagement implements ModuleHelper.INetCallback {
	/**
	 * Each Signal is built with the reply class it carries, and onReceive finds these fields by
	 * name. A field must stay public and be named exactly "sig" plus the reply's MethodName, or
	 * the reply is dropped with a printed stack trace.
	 */
	public Signal sigOptionIPCCameraStoredDevicesResponse = new Signal(OptionCameraModuleDefines.tagOptionIPCCameraStoredDevicesResponse.class);
	public Signal sigOptionIPCCameraDiscoveredDevicesResponse = new Signal(OptionCameraModuleDefines.tagOptionIPCCameraDiscoveredDevicesResponse.class);
	public Signal sigOptionIPCCameraDeviceSetResponse = new Signal(OptionCameraModuleDefines.tagOptionIPCCameraDeviceSetResponse.class);
	public Signal sigOptionIPCCameraDeviceInfoGetResponse = new Signal(OptionCameraModuleDefines.tagOptionIPCCameraDeviceInfoGetResponse.class);
	public Signal sigOptionIPCCameraDevicePositionSetResponse = new Signal(OptionCameraModuleDefines.tagOptionIPCCameraDevicePositionSetResponse.class);
	public Signal sigOptionIPCCameraDeviceSortPositionResponse = new Signal(OptionCameraModuleDefines.tagOptionIPCCameraDeviceSortPositionResponse.class);
	public Signal sigOptionIPCCameraDeviceMoveResponse = new Signal(OptionCameraModuleDefines.tagOptionIPCCameraDeviceMoveResponse.class);
	public Signal sigOptionIPCCameraThumbnailResponse = new Signal(OptionCameraModuleDefines.tagOptionIPCCameraThumbnailResponse.class);
	public Signal sigOptionIPCCameraDeviceRequestEnterPermissionResponse = new Signal(OptionCameraModuleDefines.tagOptionIPCCameraDeviceRequestEnterPermissionResponse.class);
	public Signal sigOptionIPCCameraDeviceSpeedGetResponse = new Signal(OptionCameraModuleDefines.tagOptionIPCCameraDeviceSpeedGetResponse.class);
	public Signal sigOptionIPCCameraDeviceSpeedSetResponse = new Signal(OptionCameraModuleDefines.tagOptionIPCCameraDeviceSpeedSetResponse.class);
	public Signal sigOptionHDMIUSBStreamResponse = new Signal(OptionCameraModuleDefines.tagOptionHDMIUSBStreamResponse.class);
	/**
	 * This name passes neither filter in onReceive, so onReceive does not emit this signal.
	 */
	public Signal sigOptionDebugModeResponse = new Signal(OptionModuleDefines.tagOptionDebugModeResponse.class);

	@Override
	public void showReceiveData(Protocol.tagRequestType dataType, String strData) {
		// The listed replies skip the inherited display, and matching ignores case. All other
		// replies go to super, including the permission and speed replies, which are not in the
		// list.
		if (dataType.MethodName.equalsIgnoreCase("OptionIPCCameraDeviceInfoGetResponse")
				|| dataType.MethodName.equalsIgnoreCase("OptionIPCCameraDeviceMoveResponse")
        		|| dataType.MethodName.equalsIgnoreCase("OptionIPCCameraDevicePositionSetResponse")
        		|| dataType.MethodName.equalsIgnoreCase("OptionIPCCameraDeviceSortPositionResponse")
        		|| dataType.MethodName.equalsIgnoreCase("OptionIPCCameraDeviceSetResponse")
        		|| dataType.MethodName.equalsIgnoreCase("OptionIPCCameraDiscoveredDevicesResponse")
        		|| dataType.MethodName.equalsIgnoreCase("OptionIPCCameraStoredDevicesResponse")
        		|| dataType.MethodName.equalsIgnoreCase("OptionIPCCameraThumbnailResponse")
				|| dataType.MethodName.equalsIgnoreCase("OptionHDMIUSBStreamResponse")){
		}
		else{
			super.showReceiveData(dataType, strData);
		}
	}
	
	@Override
	public void onReceive(Protocol.tagRequestType dataType, String strData) {
		// No matching field, JSON that does not fit the class, or a null parse result all end in
		// the catch below, so the signal is simply not emitted.
		try {
			// contains is case-sensitive while the stream check ignores case. Messages passing
			// neither test are ignored here and are not handed to super.
			if (dataType.MethodName.contains("OptionIPCCamera")
					|| dataType.MethodName.equalsIgnoreCase("OptionHDMIUSBStreamResponse")){		
				// getField only sees public fields and matches case exactly. For example,
				// OptionIPCCameraDeviceMoveResponse resolves to
				// sigOptionIPCCameraDeviceMoveResponse, while a differently cased name throws
				// NoSuchFieldException.
				Field fld = OptionV3ModuleManagement.class.getField("sig"+dataType.MethodName);
				Signal sigs = (Signal)fld.get(this);
				final Gson gson = new Gson();
				// The first construct parameter is the class passed to the Signal constructor, so
				// the JSON becomes, e.g., a tagOptionIPCCameraDeviceMoveResponse. Gson returns
				// null for empty input, which makes obj.toString() below throw.
				Object obj = gson.fromJson(strData, sigs.getConstructParams()[0]);
				
				Log.d("magewell", "OptionModuleManagement modelId "+modelId()+", MethodName:"+dataType.MethodName+" receive data:"+obj.toString());
				// Emission comes after logging, so a null parse result never reaches listeners.
				sigs.emit(obj);
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}	
	}
	
	/**
	 * Uuid picks the device, and action is copied into the request unchanged.
	 */
	public void sendRequestEnterPermission(String uuid, int action){
		OptionCameraModuleDefines.tagOptionIPCCameraDeviceRequestEnterPermission info = new OptionCameraModuleDefines.tagOptionIPCCameraDeviceRequestEnterPermission();
    	info.Uuid = uuid;
    	info.Action = action;
    	sendData(info);
	}
	
	/**
	 * isOpen maps directly onto the Open field of the stream request.
	 */
	public void sendRequestHDMIUSBStream(String uuid, boolean isOpen){
		OptionCameraModuleDefines.tagOptionHDMIUSBStreamRequest info = new OptionCameraModuleDefines.tagOptionHDMIUSBStreamRequest();
    	info.Uuid = uuid;
    	info.Open = isOpen;
    	sendData(info);
	}

	/**
	 * cameraProperty is copied as is into the stored-device query, and no other field is set.
	 */
	public void sendRequestStoredDevices(int cameraProperty){
		OptionCameraModuleDefines.tagOptionIPCCameraStoredDevicesRequest info = new OptionCameraModuleDefines.tagOptionIPCCameraStoredDevicesRequest();
    	info.CameraProperty = cameraProperty;
    	sendData(info);
	}
	
	/**
	 * The discovery request carries no parameters.
	 */
	public void sendRequestDiscoveredDevices(){
		OptionCameraModuleDefines.tagOptionIPCCameraDiscoveredDevicesRequest info = new OptionCameraModuleDefines.tagOptionIPCCameraDiscoveredDevicesRequest();
    	sendData(info);
	}
	// 添加录播设备
	public void sendRecordDevicesAdd(String uuid, String u, String p, String n, int CameraSourceType){
		// Each Set flag is raised only for a non-null argument, yet all three values are copied.
		// Passing null for u leaves SetUserName at its default while UserName is null.
		// SetRecordDevice with IsRecordDevice 1 marks the device as a record device, and Type is
		// not set here.
		OptionCameraModuleDefines.tagOptionIPCCameraDeviceSet devicesAddInfo = new OptionCameraModuleDefines.tagOptionIPCCameraDeviceSet();
		devicesAddInfo.Uuid = uuid;
		if (u != null) {
			devicesAddInfo.SetUserName = 1;
    	}
    	if (n != null) {
    		devicesAddInfo.SetDeviceName = 1;
    	}
		if (p != null) {
			devicesAddInfo.SetPassword = 1;
    	}
    	devicesAddInfo.UserName = u;
    	devicesAddInfo.Password = p;
    	devicesAddInfo.DeviceName = n;
		devicesAddInfo.CameraSourceType = CameraSourceType;
    	devicesAddInfo.SetRecordDevice = 1;
    	devicesAddInfo.IsRecordDevice = 1;
    	
    	sendData(devicesAddInfo);
	}
	
	/**
	 * Same request with IsRecordDevice 0 and only the record flag raised, so name, user and
	 * password stay unflagged.
	 */
	public void sendRecordDevicesDelete(String uuid){
		OptionCameraModuleDefines.tagOptionIPCCameraDeviceSet devicesAddInfo = new OptionCameraModuleDefines.tagOptionIPCCameraDeviceSet();
		devicesAddInfo.Uuid = uuid;
		devicesAddInfo.SetRecordDevice = 1;
    	devicesAddInfo.IsRecordDevice = 0;

    	sendData(devicesAddInfo);
	}
	
	/**
	 * Type 1 with all three Set flags raised unconditionally, so null arguments are still flagged,
	 * unlike sendRecordDevicesAdd.
	 */
	public void sendDevicesAdd(String uuid, String u, String p, String n, int CameraSourceType, int CameraProperty){
		OptionCameraModuleDefines.tagOptionIPCCameraDeviceSet devicesAddInfo = new OptionCameraModuleDefines.tagOptionIPCCameraDeviceSet();
		
		devicesAddInfo.Type = 1;
		devicesAddInfo.Uuid = uuid;
    	devicesAddInfo.SetUserName = 1;
    	devicesAddInfo.SetDeviceName = 1;
    	devicesAddInfo.SetPassword = 1;
    	devicesAddInfo.UserName = u;
    	devicesAddInfo.Password = p;
    	devicesAddInfo.DeviceName = n;
    	devicesAddInfo.CameraProperty = CameraProperty;
    	devicesAddInfo.CameraSourceType = CameraSourceType;
    	sendData(devicesAddInfo);
	}
	
	/**
	 * Type 2 with only the device-name flag, leaving credentials unflagged; the overload below
	 * does the reverse.
	 */
	public void sendDevicesModify(String uuid, String n){
		OptionCameraModuleDefines.tagOptionIPCCameraDeviceSet devicesAddInfo = new OptionCameraModuleDefines.tagOptionIPCCameraDeviceSet();
		
		devicesAddInfo.Type = 2;
		devicesAddInfo.Uuid = uuid;
    	devicesAddInfo.SetDeviceName = 1;
    	devicesAddInfo.DeviceName = n;
    	sendData(devicesAddInfo);
	}
	
	/**
	 * Raises only the user and password flags, so the device name is not flagged.
	 */
	public void sendDevicesModify(String uuid, String u, String p){
		OptionCameraModuleDefines.tagOptionIPCCameraDeviceSet devicesAddInfo = new OptionCameraModuleDefines.tagOptionIPCCameraDeviceSet();
		
		devicesAddInfo.Type = 2;
		devicesAddInfo.Uuid = uuid;
		devicesAddInfo.SetUserName = 1;
    	devicesAddInfo.SetPassword = 1;
    	devicesAddInfo.UserName = u;
    	devicesAddInfo.Password = p;
    	sendData(devicesAddInfo);
	}
	
	/**
	 * Type 3 carries only the Uuid, with no Set flags.
	 */
	public void sendDevicesDelete(String uuid){
		OptionCameraModuleDefines.tagOptionIPCCameraDeviceSet devicesAddInfo = new OptionCameraModuleDefines.tagOptionIPCCameraDeviceSet();
		
		devicesAddInfo.Type = 3;
    	devicesAddInfo.Uuid = uuid;
    	sendData(devicesAddInfo);
	}
	
	/**
	 * The overload below also fills Caller; this one leaves Caller unset.
	 */
	public void sendRequestDeviceInfo(String uuid, int SurfaceID){
    	OptionCameraModuleDefines.tagOptionIPCCameraDeviceInfoGet getInfo = new OptionCameraModuleDefines.tagOptionIPCCameraDeviceInfoGet();
    	getInfo.Uuid = uuid;
    	getInfo.SurfaceId = SurfaceID;
    	sendData(getInfo);
	}
	
	public void sendRequestDeviceInfo(String uuid, int SurfaceID, String caller){
    	OptionCameraModuleDefines.tagOptionIPCCameraDeviceInfoGet getInfo = new OptionCameraModuleDefines.tagOptionIPCCameraDeviceInfoGet();
    	getInfo.Caller = caller;
    	getInfo.Uuid = uuid;
    	getInfo.SurfaceId = SurfaceID;
    	sendData(getInfo);
	}
	
	/**
	 * Type 1 position request with the name flag always raised. hasHomePosition only raises
	 * SetPositionCoordinate; no coordinate values are put in the request, and Index is not set.
	 */
	public void sendDevicesPositionAdd(String uuid, String n, boolean hasHomePosition){
		OptionCameraModuleDefines.tagOptionIPCCameraDevicePositionSet positionSetInfo = new OptionCameraModuleDefines.tagOptionIPCCameraDevicePositionSet();
		
    	positionSetInfo.Type = 1;
    	positionSetInfo.Uuid = uuid;
    	
    	positionSetInfo.SetPositionName = 1;
    	positionSetInfo.PositionName = n;
    	
    	if (hasHomePosition) {
    		positionSetInfo.SetPositionCoordinate = 1;
		}
    	sendData(positionSetInfo);
	}

	/**
	 * Type 2 targets the position at index, and Caller is copied in. A null name leaves
	 * SetPositionName and PositionName unset, so only the coordinate flag can change.
	 */
	public void sendDevicesPositionModify(String caller, String uuid, int index, String n, boolean hasHomePosition){
		OptionCameraModuleDefines.tagOptionIPCCameraDevicePositionSet positionSetInfo = new OptionCameraModuleDefines.tagOptionIPCCameraDevicePositionSet();
		
		positionSetInfo.Caller = caller;
    	positionSetInfo.Type = 2;
    	positionSetInfo.Uuid = uuid;
    	positionSetInfo.Index = index;
    	
		if (n != null) {
			positionSetInfo.SetPositionName = 1;
			positionSetInfo.PositionName = n;
		}
    	
    	if (hasHomePosition) {
    		positionSetInfo.SetPositionCoordinate = 1;
		}
    	sendData(positionSetInfo);
	}
	
	/**
	 * Same as the overload above, but without Caller.
	 */
	public void sendDevicesPositionModify(String uuid, int index, String n, boolean hasHomePosition){
		OptionCameraModuleDefines.tagOptionIPCCameraDevicePositionSet positionSetInfo = new OptionCameraModuleDefines.tagOptionIPCCameraDevicePositionSet();
		
    	positionSetInfo.Type = 2;
    	positionSetInfo.Uuid = uuid;
    	positionSetInfo.Index = index;
    	
		if (n != null) {
			positionSetInfo.SetPositionName = 1;
			positionSetInfo.PositionName = n;
		}
    	
    	if (hasHomePosition) {
    		positionSetInfo.SetPositionCoordinate = 1;
		}
    	sendData(positionSetInfo);
	}
	
	/**
	 * Type 3 sends the index alone, with no name or coordinate flags.
	 */
	public void sendDevicesPositionDelete(String uuid, int index){
		OptionCameraModuleDefines.tagOptionIPCCameraDevicePositionSet positionSetInfo = new OptionCameraModuleDefines.tagOptionIPCCameraDevicePositionSet();
		
    	positionSetInfo.Type = 3;
    	positionSetInfo.Index = index;
    	positionSetInfo.Uuid = uuid;
    	sendData(positionSetInfo);
	}
	
	/**
	 * Type 4 carries only the Uuid and leaves Index unset.
	 */
	public void sendDevicesPositionDeleteAll(String uuid){
		OptionCameraModuleDefines.tagOptionIPCCameraDevicePositionSet positionSetInfo = new OptionCameraModuleDefines.tagOptionIPCCameraDevicePositionSet();
		
		positionSetInfo.Type = 4;
    	positionSetInfo.Uuid = uuid;
    	sendData(positionSetInfo);
	}
	
	/**
	 * Both indexes are passed as is, e.g. oldindex 0 and newindex 2, with no range check here.
	 */
	public void sendDeviceSortPosition(String uuid, int oldindex, int newindex){
		OptionCameraModuleDefines.tagOptionIPCCameraDeviceSortPosition sortPositionInfo = new OptionCameraModuleDefines.tagOptionIPCCameraDeviceSortPosition();
    	sortPositionInfo.Uuid = uuid;
    	sortPositionInfo.OldIndex = oldindex;
    	sortPositionInfo.NewIndex = newindex;
    	sendData(sortPositionInfo);
	}
	
	/**
	 * Raises SetMoveToHomePosition and fills PositionHomeIndex. sendDeviceMoveToIndex below raises
	 * SetMoveToPosition and fills PositionIndex instead, so each request carries one move mode.
	 */
	public void sendDeviceMoveToHomeIndex(String uuid, int SurfaceID, int PositionHomeIndex, String positionName){
		OptionCameraModuleDefines.tagOptionIPCCameraDeviceMove cameraMove = new OptionCameraModuleDefines.tagOptionIPCCameraDeviceMove();
		
    	cameraMove.Uuid = uuid;
    	cameraMove.SurfaceId = SurfaceID;
    	cameraMove.SetMoveToHomePosition = 1;
    	cameraMove.PositionHomeIndex = PositionHomeIndex;
    	cameraMove.PositionName = positionName;
    	sendData(cameraMove);
	}
	
	public void sendDeviceMoveToIndex(String uuid, int SurfaceID, int PositionIndex, String positionName){
		OptionCameraModuleDefines.tagOptionIPCCameraDeviceMove cameraMove = new OptionCameraModuleDefines.tagOptionIPCCameraDeviceMove();
		
    	cameraMove.Uuid = uuid;
    	cameraMove.SurfaceId = SurfaceID;
    	cameraMove.SetMoveToPosition = 1;
    	cameraMove.PositionIndex = PositionIndex;
    	cameraMove.PositionName = positionName;
    	sendData(cameraMove);
	}
	
	/**
	 * bTap is a boxed Boolean, so null throws NullPointerException when unboxed. Exactly one of
	 * the tap or hold flags is raised, and x, y and z are sent unchanged as direction values.
	 */
	public void sendDeviceMoveToPosition(String uuid, int SurfaceID, Boolean bTap, int x, int y, int z){
		OptionCameraModuleDefines.tagOptionIPCCameraDeviceMove cameraMove = new OptionCameraModuleDefines.tagOptionIPCCameraDeviceMove();
		
		cameraMove.Uuid = uuid;
    	cameraMove.SurfaceId = SurfaceID;
    	if (bTap) {
    		cameraMove.SetMoveByRockerTap = 1;
		}
    	else {
			cameraMove.SetMoveByRockerHold = 1; 
		}
    	
    	cameraMove.DirectionX = x;
    	cameraMove.DirectionY = y;
    	cameraMove.DirectionZ = z;
    	sendData(cameraMove);
	}
	
	/**
	 * Only the hold-cancel flag is raised, with no direction values.
	 */
	public void sendDeviceMoveCancel(String uuid, int SurfaceID){
		OptionCameraModuleDefines.tagOptionIPCCameraDeviceMove cameraMove = new OptionCameraModuleDefines.tagOptionIPCCameraDeviceMove();
		
		cameraMove.Uuid = uuid;
    	cameraMove.SurfaceId = SurfaceID;
    	cameraMove.SetMoveByRockerHoldCancel = 1;
    	sendData(cameraMove);
	}
	
	/**
	 * Every request method above ends here. It serializes with a fresh Gson and sends over TCP at
	 * SendLevel_High with a null last argument. m_INetManagement and modelId() come from the
	 * superclass.
	 */
	private void sendData(Protocol.tagRequestType data){
    	final Gson gson = new Gson();
    	String strGson = gson.toJson(data);
    	m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_High, null);
	} 

	/**
	 * Builds its own send instead of calling sendData, so the thumbnail request goes at
	 * SendLevel_Normal rather than High.
	 */
	public void sendRemoteIPCCameraThumbnailGet(String Uuid) {
		OptionCameraModuleDefines.tagOptionIPCCameraThumbnailGet req = new OptionCameraModuleDefines.tagOptionIPCCameraThumbnailGet();
		req.Uuid = Uuid;
		
		final Gson gson = new Gson();
        String strGson = gson.toJson(req);
        m_INetManagement.send(modelId(), strGson, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_Normal, null);
    }
    
}
