/*
 * Provides a raw-byte channel for the sender-data model. Once given a NetManagement, it registers
 * itself as a network callback, and sendData passes byte arrays to it over TCP at normal send
 * level. Its network-event and receive callbacks do nothing.
 */
package belrenor.nt.module;

import java.nio.ByteBuffer;

import belrenor.nt.NetworkService;

public class SenderDataModuleManagement extends ModuleHelper.Moudle implements ModuleHelper.INetCallback
{
	private static String TAG = "SenderDataModuleManagement";
	private NetworkService mRefService;

	public SenderDataModuleManagement(NetworkService service)
	{
		mRefService = service;
	}


	@Override
	public void setNetManagement(ModuleHelper.NetManagement netManagement)
	{
		super.setNetManagement(netManagement);
		netManagement.addNetCallback(this);
	}


	@Override
	public int modelId()
	{
		return ModuleHelper.Model_SenderData;
	}


	@Override
	public void onNetStartSucceed()
	{

	}


	@Override
	public void onNetStartFailed()
	{

	}


	@Override
	public void onNetDisconnect()
	{

	}


	@Override
	public void onReceive(ByteBuffer buffer, String senderToken)
	{
	}
	public void sendData(byte[] data)
	{
		// The whole array is sent, with its length taken from data.length, so data must not be
		// null.
		m_INetManagement.send(modelId(), data, data.length, ModuleHelper.NetSendModel_Tcp, ModuleHelper.SendLevel_Normal, null);
	}

}
