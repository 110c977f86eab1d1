/*
 * Declares the protocol-level requests to a device: enable, scan, connect, info, link reset,
 * firmware, field and byte get/set, three key exchanges, user login, data channels and disconnect.
 * Most requests take an OnChangeListener and return a boolean. Data-channel receive instead takes
 * an OnRecvListener, which is called per channel with data or counts of missing and lost units.
 * The transport and SimpleCmd handlers are exposed through getters.
 */
package com.LorvoZo.Master;

import android.app.Activity;

import com.LorvoZo.SimpleCmd;
import com.LorvoZo.SimpleDatabase;
import com.LorvoZo.SimpleTransportLayer;

public interface SimpleProtocolLayer {

	/*
	 * 模組操作定義
	 */
	static final int TASK_INIT = 0x0000;
	/**
	 * Codes run 0x0000 to 0x001B without gaps, one per request method below and in the same order;
	 * StopScan, the getters and the encryption-level query have none.
	 */
	static final int TASK_ENABLE = 0x0001;
	static final int TASK_DISABLE = 0x0002;
	static final int TASK_REQUEST_SCAN = 0x0003;
	static final int TASK_REQUEST_CONNECT = 0x0004;
	static final int TASK_REQUEST_INFO = 0x0005;
	static final int TASK_REQUEST_RESET_LINK_PARAMETER = 0x0006;
	static final int TASK_REQUEST_RESTART_COMMUNICATION = 0x0007;
	static final int TASK_REQUEST_END_COMMUNICATION = 0x0008;
	static final int TASK_REQUEST_SEND_FIRMWARE = 0x0009;
	static final int TASK_REQUEST_GET_FIELDS = 0x000A;
	static final int TASK_REQUEST_SET_FIELDS = 0x000B;
	static final int TASK_REQUEST_GET_BYTES = 0x000C;
	static final int TASK_REQUEST_SET_BYTES = 0x000D;
	static final int TASK_REQUEST_PUBLIC_KEY_EXCHANGE = 0x000E;
	static final int TASK_REQUEST_SYMMETRIC_KEY_EXCHANGE = 0x000F;
	static final int TASK_REQUEST_AUTHENTICATION_KEY_EXCHANGE = 0x0010;
	static final int TASK_REQUEST_USER_LOGIN = 0x0011;
	static final int TASK_REQUEST_UPDATE_LOGIN = 0x0012;
	static final int TASK_REQUEST_CREATE_DATA_CHANNEL = 0x0013;
	static final int TASK_REQUEST_START_DATA_CHANNEL = 0x0014;
	static final int TASK_REQUEST_SEND_DATA_CHANNEL = 0x0015;
	static final int TASK_REQUEST_RECV_DATA_CHANNEL = 0x0016;
	static final int TASK_REQUEST_RESEND_DATA_CHANNEL = 0x0017;
	static final int TASK_REQUEST_MISSING_IN_DATA_CHANNEL = 0x0018;
	static final int TASK_REQUEST_STOP_DATA_CHANNEL = 0x0019;
	static final int TASK_REQUEST_REMOVE_DATA_CHANNEL = 0x001A;
	static final int TASK_REQUEST_IMMEDIATE_DISCONNECT = 0x001B;

	/**
	 * 0x10000 lies above every request code, so it cannot collide with them.
	 */
	static final int TASK_PERIODIC_SELF_CHECK = 0x10000;

	/**
	 * Both callbacks return nothing, unlike the operation layer's listener of the same name.
	 */
	static interface OnChangeListener {
		public void inProgress(Byte[] data, boolean status);
		public void completion(Byte[] data, boolean status);
	}

	/**
	 * inMissing and inLost pass a count instead of data.
	 */
	static interface OnRecvListener {
		public boolean inProgress(int channel, Byte[] data);
		public boolean inMissing(int channel, int amount);
		public boolean inLost(int channel, int amount);
	}

	/**
	 * The key file, master id and random seed are used only when the encryption level
	 * (SPL_GetEncryptionLevel) is not 0.
	 */
	public boolean SPL_Init(byte[] keyFile, byte[] masterId, int randomSeed);

	public boolean SPL_Enable(OnChangeListener o);

	public boolean SPL_Disable(OnChangeListener o);

	public boolean SPL_RequestScan(OnChangeListener o, int scanTimeout);

	public boolean SPL_StopScan();

	public SimpleTransportLayer SPL_GetTransportHandler();

	/**
	 * SimpleCmd is the base class of SimpleDataCache.
	 */
	public SimpleCmd SPL_GetCmdHandler();

	public boolean SPL_RequestConnect(String address, OnChangeListener o);

	public int SPL_GetEncryptionLevel();

	public boolean SPL_RequestInfo(OnChangeListener o);

	public boolean SPL_RequestResetLinkParameter(byte[] objLinkParameter, OnChangeListener o);

	public boolean SPL_RequestRestartCommunication(OnChangeListener o);

	public boolean SPL_RequestEndCommunication(OnChangeListener o);

	public boolean SPL_RequestSendFirmware(byte[] firmware, OnChangeListener o);

	public boolean SPL_RequestGetFields(SimpleDatabase.SimpleDataFields fields, OnChangeListener o);

	public boolean SPL_RequestSetFields(SimpleDatabase.SimpleDataFields fields, OnChangeListener o);

	/**
	 * Byte variants take the same SimpleDataFields type as the field variants.
	 */
	public boolean SPL_RequestGetBytes(SimpleDatabase.SimpleDataFields fields, OnChangeListener o);

	public boolean SPL_RequestSetBytes(SimpleDatabase.SimpleDataFields fields, OnChangeListener o);

	public boolean SPL_RequestPublicKeyExchange(OnChangeListener o);

	public boolean SPL_RequestSymmetricKeyExchange(OnChangeListener o);

	public boolean SPL_RequestAuthenticationKeyExchange(OnChangeListener o);

	public boolean SPL_RequestUserLogin(String loginData, OnChangeListener o);

	public boolean SPL_RequestUpdateLogin(String loginData, OnChangeListener o);

	/**
	 * After creation, channels are addressed by index; start also takes a direction byte.
	 */
	public boolean SPL_RequestCreateDataChannel(int filePartCapacity, OnChangeListener o);

	public boolean SPL_RequestStartDataChannel(int channelIndex, byte channelDirection, OnChangeListener o);

	public boolean SPL_RequestSendDataChannel(int channelIndex, Byte[] data, OnChangeListener o);

	/**
	 * The only request taking an OnRecvListener rather than an OnChangeListener.
	 */
	public boolean SPL_RequestRecvDataChannel(int channelIndex, OnRecvListener l);

	public boolean SPL_RequestResendDataChannel(int channelIndex, Byte[] data, OnChangeListener o);

	public boolean SPL_RequestMissingInDataChannel(int channelIndex, OnChangeListener o);

	public boolean SPL_RequestStopDataChannel(int channelIndex, OnChangeListener o);

	public boolean SPL_RequestRemoveDataChannel(int channelIndex, OnChangeListener o);

	public boolean SPL_RequestImmediateDisconnect(OnChangeListener o);

	public void SPL_ProcessActivityResult(int requestCode, int resultCode);

	public boolean SPL_Exit();

	public void SPL_UpdateCurActivity(Activity mCurActivity);
}
