/*
 * Declares the application-facing operations on a device: transport setup, discovery, connect and
 * disconnect, login and logout, cache and database control, device info, firmware upgrade, field
 * reads and writes, and stream and file transfer. Each operation takes a listener and returns a
 * boolean, except the transport-info, cache-enable, activity and exit calls. Field operations
 * report through FieldListener with a SimpleDataFields pack; the others use OnChangeListener. The
 * constants supply task codes, a message type, and one-letter prefixes for login, scan and
 * transport text.
 */
package com.LorvoZo.Master;

import android.app.Activity;
import android.os.Message;

import com.LorvoZo.SimpleDatabase;

public interface SimpleOperationLayer {

	/*
	 * 模組通知項目定義
	 */
	static final int TASK_INIT_ALL_TRANSPORT = 0;
	/**
	 * Task codes run 0 to 19 without gaps.
	 */
	static final int TASK_ENABLE_TRANSPORT = 1;
	static final int TASK_DISABLE_TRANSPORT = 2;
	static final int TASK_DISCOVERY = 3;
	static final int TASK_CONNECT = 4;
	static final int TASK_LOGIN = 5;
	static final int TASK_UPDATE_LOGIN = 6;
	static final int TASK_FIELD_CACHE_ENABLE = 7;
	static final int TASK_GET_DEVICE_INFO = 8;
	static final int TASK_GET_DEVICE_STATUS = 9;
	static final int TASK_REINIT_DATABASE = 10;
	static final int TASK_READ_FIELDS = 11;
	static final int TASK_WRITE_FIELDS = 12;
	static final int TASK_UPGRADE_FIRMWARE = 13;
	static final int TASK_STREAM_WRITE = 14;
	static final int TASK_STREAM_READ = 15;
	static final int TASK_FILE_WRITE = 16;
	static final int TASK_FILE_READ = 17;
	static final int TASK_LOGOUT = 18;
	static final int TASK_DISCONNECT = 19;

	/*
	 * Android Message 類型定義
	 */
	static final int MESG_TYPE_DEVICE_DISCONNECTED = 0;

	/*
	 * 登入資訊替代
	 */
	static final String PREFIX_LOGIN_USER = "U";
	/**
	 * Letters are unique only within their group: N and T also appear in the scan and transport
	 * groups, so text must be read knowing which group it belongs to.
	 */
	static final String PREFIX_LOGIN_NEW_PASSWORD = "N";
	static final String PREFIX_LOGIN_OLD_PASSWORD = "O";
	static final String PREFIX_LOGIN_PASSWORD = "P";
	static final String PREFIX_LOGIN_TARGET = "T";
	static final String PREFIX_LOGIN_COOKIE = "C";

	/*
	 * 掃描結果替代
	 */
	static final String PREFIX_SCAN_RESULT_NAME = "N";
	static final String PREFIX_SCAN_RESULT_ADDR = "A";
	static final String PREFIX_SCAN_RESULT_TRANSPORT = "T";
	static final String PREFIX_SCAN_RESULT_MODEL = "M";
	static final String PREFIX_SCAN_RESULT_STRENGTH = "S";

	/*
	 * 傳輸模組資訊替代
	 */
	static final String PREFIX_TRANSPORT_RESULT_TYPE = "T";
	static final String PREFIX_TRANSPORT_RESULT_INDEX = "I";

	static interface MessageListener {
		public boolean completion(Message message, boolean status);
	}

	/**
	 * Unlike the protocol layer's listener of the same name, both callbacks return a Byte[].
	 */
	static interface OnChangeListener {
		public Byte[] inProgress(Byte[] data, boolean status);
		public Byte[] completion(Byte[] data, boolean status);
	}

	static interface FieldListener {
		public void completion(SimpleDatabase.SimpleDataFields dataPack, boolean status);
	}

	public boolean SOL_InitAllTransport(OnChangeListener listener);

	public boolean SOL_EnableTransport(OnChangeListener listener, int transportType);

	public boolean SOL_DisableTransport(OnChangeListener listener, int transportType);

	public String SOL_GetTransportInfo(int transportId);

	public boolean SOL_Discovery(OnChangeListener listener, boolean scan, int scanTimeout);

	public boolean SOL_Connect(OnChangeListener listener, String connectTo);

	public boolean SOL_Disconnect(OnChangeListener listener, String connectTo);

	/**
	 * Takes target, user, password and cookie separately, while the protocol layer's login takes
	 * one string.
	 */
	public boolean SOL_Login(OnChangeListener listener, String target, String user, String password, String cookie);

	public boolean SOL_UpdateLogin(OnChangeListener listener, String oldPassword, String newPassword);

	public boolean SOL_Logout(OnChangeListener listener);

	public boolean SOL_ReinitFieldDatabase(OnChangeListener listener);

	/**
	 * Takes only the flag, with no listener.
	 */
	public boolean SOL_FieldCacheEnable(boolean enable);

	public boolean SOL_GetDeviceInfo(OnChangeListener listener);

	public boolean SOL_UpgradeFirmware(OnChangeListener listener, byte[] firmware);

	public boolean SOL_ReadFields(FieldListener listener, SimpleDatabase.SimpleDataFields object);

	public boolean SOL_WriteFields(FieldListener listener, SimpleDatabase.SimpleDataFields object);

	public boolean SOL_StreamWrite(OnChangeListener listener);

	public boolean SOL_StreamRead(OnChangeListener listener);

	public boolean SOL_FileWrite(OnChangeListener listener, String fileName);

	public boolean SOL_FileRead(OnChangeListener listener, String fileName);

	/**
	 * Same signature as SPL_ProcessActivityResult in the protocol layer.
	 */
	public void SOL_ProcessActivityResult(int requestCode, int resultCode);

	public boolean SOL_Exit();

	public void SOL_UpdateCurActivity(Activity mCurActivity);
}
