/*
 * Connects a Bluetooth adaptation layer (the superclass) to the SimpleTransportLayer interface.
 * Each STL_ call starts its operation by storing a one-shot listener and calling a Bluetooth_
 * routine, and the matching Bluetooth_ callback later completes and clears that listener. A
 * private looper thread owns mMesgQueueHandler, and the scan stop, connection timeout, bond
 * retries and protocol-version polling all run on it as delayed messages or runnables. Outgoing
 * command data is split into 20-byte packets: STL_WriteChannel sends the first packet, and each
 * write-characteristic callback sends the next one from that channel's ChannelState. Sudden
 * shutdowns and disconnects go to the listener set by STL_SetNotifyCallback, which STL_Exit and an
 * unrequested power-off use without a null check.
 */
package com.veldanix.bluetooth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.LorvoZo.SimpleHelper;
import com.LorvoZo.SimpleTransportLayer;

import java.util.UUID;

public class BluetoothTransportManager extends LocalAdaptationLayer implements SimpleTransportLayer {

	private static final String         DEBUG_TAG                = "BTM";

    /**
     * Delay before the scan-stop message 131077 is handled. It is static, so all instances share
     * it, and only positive values from STL_SetDiscoveryTimeout replace it.
     */
    private static int mScanDurationInMs = 30 * 1000;
    public static String  TRANSPORT_STRING         = "BT";
    /**
     * Static, so all instances share this flag. The connection-state message sets it, and turn-off
     * and the disconnect callback clear it.
     */
    private static boolean 		mIsConnected = false;
    
    /**
     * Fixed size of every command packet; a shorter tail is padded with zeros up to this length.
     */
    private static int            mCmdPacketSizeInByte     = 20;
    /**
     * Packet count after which the write callback stops sending on its own; see the totalSent
     * check in Bluetooth_WriteCharacteristicCallback.
     */
    private static int            mCmdAcknowledgementDuration = CMD_PACKET_ACK_MAX_DURATION;

	
    /**
     * Receives channel notifications, transport shutdowns and sudden disconnects. Unlike the
     * one-shot listeners below, nothing in this class ever clears it.
     */
    NotifyMessageListener mChannelNotifyListener;
    
	/**
	 * Indexed by channel id. The constructor fills every slot, so lookups with an id below
	 * TOTAL_NUM_OF_CHANNEL never return null.
	 */
	ChannelState[] mChannelStateList = new ChannelState[TOTAL_NUM_OF_CHANNEL];
	

	/**
	 * Interval between bond retries while connecting. It is static and set by STL_SetTimeout.
	 */
	private static int            mCmdTimeout              = 15000;  // 15 seconds
    /**
     * Name prefix used to filter scan results; null or empty lets every device through.
     */
    String  mScanningPrefix  = null;
    NotifyMessageListener mOnListener = null;
    NotifyMessageListener mOffListener = null;
    NotifyMessageListener mDiscoveryListener = null;
    NotifyMessageListener mConnectListener = null;
    NotifyMessageListener mDisconnectListener;
    
    /**
     * Bond-list index found by STL_Connect, reused by each retry.
     */
    int mConnectIndex;
    Runnable mConnectTimeoutRunnable = null;
    Runnable mRetryTimeoutRunnable;
    Runnable mGetProtocolVersionRunnable;
    
	public BluetoothTransportManager(Context appContext, Activity currentActivity) {
		super(null, appContext, currentActivity);

		Bluetooth_Setup(true, false);
		int   ll;
		
		 for (ll = 0; ll < TOTAL_NUM_OF_CHANNEL; ll++) {
			 mChannelStateList[ll] = new ChannelState();  //channel id start at 0
			 mChannelStateList[ll].channelID = ll;
		 }
		 
		 // mThread is a field initializer, so it already exists when the constructor body runs.
		 // Its run method assigns mMesgQueueHandler, which lets later methods post to the handler
		 // without a null check.
		 mThread.start();
		 // wait until the message thread has created its handler
		 while (mMesgQueueHandler == null)
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
			}

	}

	@Override
	public boolean  Bluetooth_OnCallback(boolean oAsync)  {
		// The listener is cleared before it completes, so its callback can start another turn-on
		// without losing the new listener.
		if (mOnListener != null) {
			NotifyMessageListener  local = mOnListener;
			mOnListener = null;
			local.completion(null, oAsync);
		}

		return true;
	}

	@Override
	public boolean  Bluetooth_OffCallback(boolean oAsync) {
		// A scan-stop message still in the queue means a scan was running when Bluetooth went off,
		// so the message is dropped and discovery is finished here instead.
		if (mMesgQueueHandler.hasMessages(131077)) {
			mMesgQueueHandler.removeMessages(131077);
			Bluetooth_ScanEndCallback();  // pending scan is cancelled
		}

		// With an STL_TurnOff pending this is an expected power-off; otherwise the channel
		// listener gets a shutdown message that names the transport.
		if(mOffListener != null){
			NotifyMessageListener  local = mOffListener;
			mOffListener = null;
			local.completion(null, oAsync);
		}
		else
		{
			Log.d(DEBUG_TAG, "BT off suddenly. channel notified.");
			Message oMsg = new Message();
			oMsg.what = MESG_TYPE_TRANSPORT_EXCEPTION_SHUTDOWN;
			oMsg.arg1 = 0;
			oMsg.obj = TRANSPORT_STRING;
			mChannelNotifyListener.completion(oMsg, true);
		}
		return true;
	}

	@Override
	public boolean  Bluetooth_ScanCallback(BluetoothScanResult  result) {
		// For example, prefix "AB" accepts "ABC-1" but rejects "XAB", and a null or empty prefix
		// accepts every device.
		if (mScanningPrefix == null || mScanningPrefix.length() <= 0 || result.mDeviceName.startsWith(mScanningPrefix) == true) // no prefix or startsWith
		{
			if (mDiscoveryListener != null) {
				String  oResultMsg = null;
				Message  oMsg = new Message();

				// The result is a helper string holding the items T, A, N and S: transport,
				// address, name and RSSI.
				oResultMsg = SimpleHelper.helperStringAddItem(oResultMsg, "T", TRANSPORT_STRING);   // type: Transport Type
				oResultMsg = SimpleHelper.helperStringAddItem(oResultMsg, "A", result.mAddr);       // addr: bluetooth address
				oResultMsg = SimpleHelper.helperStringAddItem(oResultMsg, "N", result.mDeviceName); // name: device name, startsWith Prefix
				oResultMsg = SimpleHelper.helperStringAddItem(oResultMsg, "S", String.valueOf(result.mRssi));   // signal: RSSI
			
				
				oMsg.obj = oResultMsg;
				oMsg.what = MESG_TYPE_SCAN_RESULT;

                // A scan result completes with a message and false, while the end of the scan
                // completes with a null message and true, so the listener can tell them apart.
                mDiscoveryListener.completion(oMsg, false);
			}
		}
		return true;
	}

	@Override
	public boolean  Bluetooth_ScanEndCallback() {
		// Runs after a normal stop, after the scan-stop message, or on power-off. Clearing the
		// listener first keeps late results from reaching it.
		if (mDiscoveryListener != null) {
			NotifyMessageListener  local = mDiscoveryListener;
			mDiscoveryListener = null;
			local.completion(null, true);
		}
		return true;
	}
	 
    @Override
	public boolean Bluetooth_DisconnectedCallback () {
		// There are three cases. A live link drops after STL_Disconnect, and the disconnect
		// listener is told. A live link drops without a request, and the channel listener is told.
		// Or no link exists but a connect is pending, and the next bond retry is moved to one
		// second from now instead of waiting out mCmdTimeout.
		if(mIsConnected)
		{
		    Message oMsg = new Message();
		    oMsg.what = MESG_TYPE_DEVICE_EXCEPTION_DISCONNECTED;
		    oMsg.arg1 = 0;
		    oMsg.obj = TRANSPORT_STRING;
			mIsConnected = false;
		    if(mDisconnectListener != null)
		    {    // user disconnect 

		    	Log.d(DEBUG_TAG, "disconnection happened due to user disconnect. diconnect callback is called.");
		    	
		    	NotifyMessageListener  local = mDisconnectListener;
		    	mDisconnectListener = null;
		    	
                local.completion(oMsg, true);
		    }
		    else if(mChannelNotifyListener != null)
		    { // suddenly disconnected
		    	Log.d(DEBUG_TAG, "disconnection happened suddenly. channel notified.");
		    	mChannelNotifyListener.completion(oMsg, true);
		    }
		}
		else if (mConnectListener != null) {
			
			Log.d(DEBUG_TAG, "disconnection happened in connecting.");
			
			if (mRetryTimeoutRunnable != null)
			{
				Log.d(DEBUG_TAG, "disconnected and retry");
				mMesgQueueHandler.removeCallbacks(mRetryTimeoutRunnable);
				mMesgQueueHandler.postDelayed(mRetryTimeoutRunnable, 1000); // retry after 1s
			}
		}
		return true;
	}
    
	@Override
	public boolean Bluetooth_NotificationCallback(UUID uuid) {
		if (null != mChannelNotifyListener) {
	  		Message msg = new Message();
	  		
	  		// Only the command-read characteristic produces a notification. arg1 carries the count
	  		// of bytes now available, which the listener can pass to STL_ReadChannelReceivedData.
	  		if(uuid.toString().equalsIgnoreCase(SIMPLE_DEVICE_CMD_RD_UUID) == true)
	  		{
				msg.what = MESG_TYPE_CHANNEL_NOTIFICATION;
				msg.arg1 = Bluetooth_CmdCheckRead(); /* actual number of bytes avail */
				msg.arg2 = 0;
				mChannelNotifyListener.completion(msg, true);	
	  		}
		}
		return true;
	}
	 
	@Override
	public boolean Bluetooth_WriteCharacteristicCallback(UUID  uuid, boolean isSuccess) {
		Message  oMsg = new Message();
		oMsg.what = MESG_TYPE_INTERNAL_ACK;
		// TOTAL_NUM_OF_CHANNEL is an out-of-range marker; only the command characteristic maps to
		// the command channel, so other UUIDs fall through and return false.
		int cid = TOTAL_NUM_OF_CHANNEL;
		
		// Runs after each command packet is written and sends the rest of a multi-packet write
		// started by STL_WriteChannel.
		if (uuid.toString().equalsIgnoreCase(SIMPLE_DEVICE_CMD_WR_UUID) == true) cid = MS_TO_SM_CMD_CHANNEL;
		if (cid < TOTAL_NUM_OF_CHANNEL) {
			ChannelState  psState = mChannelStateList[cid];
			
			if(psState.buffer == null)
			{
				if(isSuccess == false){ /* problematic case. what can I do?*/
					Log.e(DEBUG_TAG, "channel write complete with failure but channel has been closed by upper layer");
				}
				return false;
			}

		// Example with 45 bytes from offset 0: STL_WriteChannel sends bytes 0-19, and the
		// callbacks send bytes 20-39 and then bytes 40-44 padded with 15 zeros. After that,
		// currentOffset equals the length, and only a failure is reported.
		if (psState.buffer.length > psState.currentOffset) {
		    // When totalSent reaches a multiple of the acknowledgement count times 20 before the
		    // data ends, this callback sends no packet and reports only a failure.
		    if (psState.totalSent % (mCmdAcknowledgementDuration * mCmdPacketSizeInByte) == 0) {
		        if (isSuccess == false) { // call to upper layer only when it is failed.
		            psState.callback.completion(false, oMsg);
		        }
		    } else {
		        //packet size fixed to mCmdPacketSizeInByte
		        int  sent = psState.buffer.length - psState.currentOffset;
		        if (sent > mCmdPacketSizeInByte)  sent = mCmdPacketSizeInByte; //always 20 bytes
		        Byte[] write = new Byte[mCmdPacketSizeInByte]; // always length 20
		        int ll;
	            for (ll = 0; ll < mCmdPacketSizeInByte; ll++) write[ll] = 0; // pad with 0
            
		        System.arraycopy(psState.buffer, psState.currentOffset, write, 0, sent);
		        psState.currentOffset += sent;
		        psState.totalSent += sent;//sent might less than 20 if at the end of data.
		        Bluetooth_CmdWriteAsync(write);
		    }
		        
		} else {
	        if (isSuccess == false) { // call to upper layer only when it is failed.
	            psState.callback.completion(false, oMsg);
            }
		}
    	}
	    // Every path returns false.
	    return false; // always return false
	}
	@Override
	public boolean STL_Exit() {
		Message oMsg = new Message();
		oMsg.what = MESG_TYPE_TRANSPORT_EXCEPTION_SHUTDOWN;
		oMsg.arg1 = 0;
		oMsg.obj = TRANSPORT_STRING;
		mChannelNotifyListener.completion(oMsg, true);
		mMesgQueueHandler.getLooper().quit();
		return true;
	}

	@Override
	public boolean STL_IsEnabled() {
		return mIsBluetoothOn;

	}
	
	
	@Override
	public boolean STL_IsConnected() {
		return mIsConnected;
	}

	
	@Override
	public String STL_GetType() {
		return TRANSPORT_STRING;
	}

	
	
	@Override
	public boolean STL_TurnOn(NotifyMessageListener oAsyncHandler)  {

		mOnListener = oAsyncHandler;
		// The result only says whether the turn-on request was accepted; completion comes later
		// through Bluetooth_OnCallback.
		if (Bluetooth_TurnOn() == true) return true;
		else return false;
	}
	
	@Override
	public boolean STL_TurnOff(NotifyMessageListener oAsyncHandler) {
		mOffListener = oAsyncHandler;
		// The connected flag is cleared at once, and the method always returns false; completion
		// comes through Bluetooth_OffCallback.
		mIsConnected = false;
		Bluetooth_TurnOff();

		return false;
	}
	
	
	@Override
	public boolean STL_Discover(String prefix, NotifyMessageListener oAsyncHandler) {
	
	     mScanningPrefix = prefix;
	     mDiscoveryListener = oAsyncHandler;
	     Bluetooth_Scan(true);
	     // Re-queuing the scan-stop message restarts the full scan duration, even if an earlier
	     // discovery's message was still waiting.
	     mMesgQueueHandler.removeMessages(131077);
	     mMesgQueueHandler.sendEmptyMessageDelayed(131077, mScanDurationInMs);

		return true;
	}

	
	
	@Override
	public boolean STL_StopDiscovery() {

	    // The queued scan-stop message stays in place. When it fires, it finds scanning already
	    // off and does nothing.
	    if (mIsBluetoothScanning != true) return false;
	    Bluetooth_Scan(false);
        
		return true;
	}
	
	
	
	@Override
	public boolean STL_Connect(String address, NotifyMessageListener  oAsyncHandler) {

	    String  info;
	    boolean found = false;
	    int     bondIndex = 0;

	    // Walks the bond list until the address matches or the list ends; entries are
	    // comma-separated with the address at index 2, and bondIndex ends as the index used
	    // for bonding and retries.
	    for (;;) {
	    	// Only bonded addresses can be connected, and the address comparison ignores case.
	    	if ((info = Bluetooth_GetSimpleInfo(bondIndex)) == null) {
	    		break;
	    	}
	    	String[] bondInfo = info.split(",");
	    	if (address.equalsIgnoreCase(bondInfo[2]) == true) { /*index: 2 for address */
	    		found = true;
	    		break;
	    	}
	    	bondIndex++;
	    }

	    if (found != true)  return false; /* address should from the bond list. */
	        
		// Dropping the runnables of an earlier attempt keeps its timers from firing during the new
		// attempt.
		if(mConnectTimeoutRunnable != null) // cancel a pending connection request
		{
			mMesgQueueHandler.removeCallbacks(mConnectTimeoutRunnable);
			mMesgQueueHandler.removeCallbacks(mRetryTimeoutRunnable);
			mConnectTimeoutRunnable = null;
			mRetryTimeoutRunnable = null;
		}
		// If no connection-state message arrives within 60 seconds, this disconnects and completes
		// the connect listener with a null message and false.
		mConnectTimeoutRunnable = new Runnable() {
			@Override
			public void run() {
				if (mConnectListener != null) {
					
					Log.d(DEBUG_TAG, "connection timeout");
					
					NotifyMessageListener local = mConnectListener;
					mConnectListener = null;
					mMesgQueueHandler.removeCallbacks(mRetryTimeoutRunnable);
					mMesgQueueHandler.removeCallbacks(mConnectTimeoutRunnable);
					mRetryTimeoutRunnable = null;
					mConnectTimeoutRunnable = null;
	    			Bluetooth_CmdDisconnect();
					local.completion(null, false);
				}
			}
		};
		
		// The runnable re-posts itself before each bond attempt, so retries repeat every
		// mCmdTimeout until the connection-state message or the timeout removes it.
		mRetryTimeoutRunnable = new Runnable() {
			
			@Override
			public void run() {
				if(mConnectListener != null)
				{
					Log.d(DEBUG_TAG, "retry timeout");
					mMesgQueueHandler.postDelayed(mRetryTimeoutRunnable, mCmdTimeout); 
					Bluetooth_CreateBond(mConnectIndex);
				}
			}
		};
		
		mMesgQueueHandler.postDelayed(mConnectTimeoutRunnable, 60 * 1000);  // give up connecting after one minute
		mMesgQueueHandler.postDelayed(mRetryTimeoutRunnable, mCmdTimeout);
		// Both timers run on the handler thread and check mConnectListener, so they act only while
		// a connect is pending.
		mConnectListener = oAsyncHandler;
		mConnectIndex = bondIndex;
		// The result only says whether the first bond request started; the outcome arrives as the
		// connection-state message on mThread.
		return  Bluetooth_CreateBond(bondIndex);
	}

	
	@Override
	public boolean STL_Disconnect(NotifyMessageListener  oAsyncHandler) {
		// Setting this listener marks the next drop as requested, so
		// Bluetooth_DisconnectedCallback reports to it instead of the channel listener.
		mDisconnectListener = oAsyncHandler;
		Log.d(DEBUG_TAG, "(jordan-2) STL_Disconnect");
		return Bluetooth_Disconnect();
	}
	
	
	
	
	@Override
	public boolean STL_SetNotifyCallback(NotifyMessageListener oCallback) {
	     mChannelNotifyListener = oCallback;
		return true;
	}

	
	
	@Override
	public boolean STL_OpenChannel(int iChannel) {
	    // channels need no explicit opening
		return true;
	}

	
	
	
     @Override
     public boolean STL_CloseChannel(int iChannel) {
         // Ids at or above TOTAL_NUM_OF_CHANNEL are ignored.
         if (iChannel < TOTAL_NUM_OF_CHANNEL) {
        	 mChannelStateList[iChannel].finished();
         }
         return true;
     }
	
	
 
	
	@Override
	public ChannelState STL_GetChannelState(int iChannel) {
	    ChannelState state = null;

		// Returns null for ids at or above TOTAL_NUM_OF_CHANNEL.
		if (iChannel < TOTAL_NUM_OF_CHANNEL) {
		    state = mChannelStateList[iChannel];
		}
		return state;
	}
	
	
     @Override
     public boolean STL_WriteChannel(int iChannel, Byte[] data, int startingOffset, TransportDataListener  oCallback) {
    	 boolean isWriteSuccess = false;
        ChannelState psState = mChannelStateList[iChannel];
         Log.d(DEBUG_TAG, "STL_WriteChannel");
        // A new write resets this channel's progress, replacing any write still running on it.
        // Only the command channel sends data; for any other id isWriteSuccess stays false, so the
        // link is dropped and false is returned.
        psState.startOffset = startingOffset;
        psState.currentOffset = startingOffset;
        psState.totalSent = 0;
        psState.buffer = data;
        psState.directionOut = true;
        psState.channelID = iChannel;
        psState.callback = oCallback;


        // Example: 8 bytes from offset 0 go out as one packet of 8 data bytes and 12 zeros,
        // leaving currentOffset and totalSent at 8.
        if (iChannel == MS_TO_SM_CMD_CHANNEL) {
            int  sent = data.length - startingOffset;
            if (sent > mCmdPacketSizeInByte)  sent = mCmdPacketSizeInByte; //always 20 bytes

            Byte[] write = new Byte[mCmdPacketSizeInByte]; // always length 20
            int ll;
            for (ll = 0; ll < mCmdPacketSizeInByte; ll++) write[ll] = 0; // pad with 0

            System.arraycopy(data, startingOffset, write, 0, sent);

            psState.currentOffset += sent;
            psState.totalSent += sent;

            isWriteSuccess = Bluetooth_CmdWriteAsync(write);
        }
        if(isWriteSuccess == false)
        {
        	Log.e(DEBUG_TAG, "(jordan-1) write channel error, lets disconnect");
        	Bluetooth_Disconnect();
        	return false;
        }

        return true;
    }
	
	@Override
	public int STL_ReadChannelReceivedCount(int iChannel) {
        // Every other channel reports zero bytes.
        if (iChannel == MS_TO_SM_CMD_CHANNEL) {
            return Bluetooth_CmdCheckRead();
        }
        return 0;

	}
	
	
     @Override
     public Byte[] STL_ReadChannelReceivedData(int iChannel, int bytes, boolean peek) {
         int  oRead;
         Byte[]  oReadBuffer = new Byte[bytes];

         Log.d(DEBUG_TAG, "STL_ReadChannelReceivedData");
         // For any other channel, the returned array has the requested length and every element
         // null. A short read is trimmed to oRead elements.
         if (iChannel == MS_TO_SM_CMD_CHANNEL) {
             oRead = (Bluetooth_CmdReadAsync(oReadBuffer, bytes, peek));
             if (oRead != bytes) { // re-create buffer with correct size
                 Byte[]  oResizedReadBuffer = new Byte[oRead];

                 System.arraycopy(oReadBuffer, 0, oResizedReadBuffer, 0, oRead);
                 oReadBuffer = oResizedReadBuffer;
             }
         }
         return oReadBuffer;
     }

	
	@Override
	public boolean STL_ReadProtocolVersion() {
		Byte[] oVersionBuffer = null;
		int oRead = 0;
		
		oVersionBuffer = new Byte[20];
		// Reads up to 20 bytes and broadcasts them as the "PROTOCOL" extra of
		// PROTOCOL_VERSION_INTENT. Returning false when nothing was read makes the connection
		// poller try again.
		oRead = Bluetooth_ProtocolVersionReadAsync(oVersionBuffer, oVersionBuffer.length);
		if (oRead > 0) {
			Log.d("BLUETOOTH_BLE", "Valid protocol version is read");
		    // The terminating 0 goes at oRead, capped at the last slot: 8 bytes read put it at
		    // index 8, while 20 bytes overwrite index 19.
		    oVersionBuffer[oRead > oVersionBuffer.length - 1 ? oVersionBuffer.length - 1 : oRead] = 0;
		    String oVersion = SimpleHelper.helperByteArrayToString(oVersionBuffer);
		    Intent intent = new Intent(PROTOCOL_VERSION_INTENT);
			intent.putExtra("PROTOCOL", oVersion);
			mCurrentAppContext.sendBroadcast(intent);
		    return true;
		}
		else {
			return false;
		}
		

	}
	
	
	
	
	@Override
	public int STL_SetDiscoveryTimeout(int value) {
	     // Zero or negative values keep the current duration; the return value is the duration now
	     // in effect.
	     if (value > 0) mScanDurationInMs = value;
	     return mScanDurationInMs;
	}

	

	@Override
	public int  STL_SetTimeout(int value) {
	     // Any value is accepted. It applies from the next time a retry is scheduled.
	     mCmdTimeout = value;
	     return mCmdTimeout;
	}
	
	

	@Override
	public int   STL_SetMaxCmdPacketPayloadSize(int value) {
	     // The argument is ignored; the command payload is the 20-byte packet minus its 5-byte
	     // header, i.e. 15 bytes.
	     return mCmdPacketSizeInByte - CMD_PACKET_HEADER_SIZE;
	}
	

	
	@Override
	public int STL_GetCmdChannelAckDurationInPacket() {
		return mCmdAcknowledgementDuration;
	}

	

	@Override
	public void STL_ProcessActivityResult(int requestCode, int resultCode) {
		Bluetooth_ProcessActivityResult(requestCode, resultCode);
	}
  

	
	
	@Override
	public void STL_UpdateCurActivity(Activity oActivity) {
		mCurrentAppActivity = oActivity;
	}

	@Override
	public int STL_SetMaxDataPacketPayloadSize(int size) {
		// The argument is ignored.
		return DATA_PACKET_PAYLOAD_FACTOR;
	}

	
	// message loop thread that owns mMesgQueueHandler
	Thread mThread = new Thread(new Runnable() {

		@Override
		public void run() {
			Looper.prepare();
		    // Created after Looper.prepare, so the handler is bound to this thread's looper. This
		    // assignment is what ends the constructor's wait.
		    mMesgQueueHandler = new Handler() {
		   		 public void handleMessage(Message msg) {
		   			 switch(msg.what)
		   			 {
		   			 case 65543: // connection state changed
		   				 boolean isConnected = (msg.arg1 == 1)?true:false;
		   				 if(isConnected)
		   				 {
		   					 mIsConnected = true;
		   				 }
		   				 else
		   				 {
		   					 mIsConnected = false;
		   				 }
		   				 // Any connection-state change, up or down, stops the pending attempt's
		   				 // timeout and retry timers.
		   				 if(mConnectTimeoutRunnable != null)
		   				 {
		   					 mMesgQueueHandler.removeCallbacks(mConnectTimeoutRunnable);
		   					 mMesgQueueHandler.removeCallbacks(mRetryTimeoutRunnable); // stop retry no matter retry is established or not
		   					 mConnectTimeoutRunnable = null;
		   					 mRetryTimeoutRunnable = null;
		   				 }
		   				 // The connect listener completes once, with what set to 101 and the
		   				 // connected flag.
		   				 if(mConnectListener != null)
		   				 {

		   					Message oMsg = new Message();
		   					oMsg.what = 101;
							NotifyMessageListener local = mConnectListener;
							mConnectListener = null;
		   					local.completion(oMsg, isConnected);
		   				 }

		   				 // Polls the protocol version every 100 ms, starting 100 ms after
		   				 // connecting, until a read succeeds or the link drops.
		   				 mGetProtocolVersionRunnable = new Runnable(){
							@Override
							public void run() {
								if(STL_ReadProtocolVersion() == false)
								{
									if(mIsConnected) // if read fail with keeping bluetooth connected, retry after 100ms;
									{
										mMesgQueueHandler.postDelayed(mGetProtocolVersionRunnable, 100);
									}
								}									
							}};
		   				 if(isConnected)
		   				 {
		   					 mMesgQueueHandler.postDelayed(mGetProtocolVersionRunnable, 100); // delay 100ms and then get protocol version
		   				 }
						break;
					case 131077: // scan duration elapsed
						if (mIsBluetoothScanning == true)  Bluetooth_Scan(false);
						break;
					default:
		   			 	// All other message types go to Bluetooth_MessageHandler.
		   			 	Bluetooth_MessageHandler(msg);
		   			 	break;
		   			 }
		   		 }
		   	 };
		   	 Looper.loop();
		}
	});
}
