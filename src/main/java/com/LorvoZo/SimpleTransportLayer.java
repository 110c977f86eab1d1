/*
 * Declares the contract of a channel-based link between a master and a slave side on Android,
 * together with the constants its implementations share: channel IDs, message type codes, packet
 * indicator values and packet sizes. Lifecycle calls (enable check, turn on and off, discovery,
 * connect, disconnect, exit) report asynchronously through NotifyMessageListener, while channel
 * writes report progress and completion through TransportDataListener; both hand back
 * android.os.Message objects. ChannelState holds one channel's transfer progress and is exposed
 * through STL_GetChannelState.
 */
package com.LorvoZo;

import android.app.Activity;
import android.os.Message;

public interface SimpleTransportLayer {

	public static final String PROTOCOL_VERSION_INTENT = "com.LorvoZo.protocolversion";

	/**
	 * ID 0 is the command channel; data channel n has ID n+1 for master-to-slave and n+5 for
	 * slave-to-master, e.g. S_TO_M_DATA_CHANNEL2 = 2+5 = 7.
	 */
	public static final int MS_TO_SM_CMD_CHANNEL 	= 0;
	public static final int M_TO_S_DATA_CHANNEL0 	= 1;
	public static final int M_TO_S_DATA_CHANNEL1 	= 2;
	public static final int M_TO_S_DATA_CHANNEL2 	= 3;
	public static final int M_TO_S_DATA_CHANNEL3 	= 4;

	public static final int S_TO_M_DATA_CHANNEL0 	= 5;
	public static final int S_TO_M_DATA_CHANNEL1 	= 6;
	public static final int S_TO_M_DATA_CHANNEL2 	= 7;
	public static final int S_TO_M_DATA_CHANNEL3 	= 8;

	/**
	 * Evaluates to 9, so valid channel IDs run 0 to 8.
	 */
	public static final int TOTAL_NUM_OF_CHANNEL 	= 
			S_TO_M_DATA_CHANNEL3 + 1;


	public static final int MESG_TYPE_INTERNAL_ACK				= 0;
	public static final int MESG_TYPE_SLAVE_REPLY 				= 1;
	public static final int MESG_TYPE_CHANNEL_NOTIFICATION		= 2;
	public static final int MESG_TYPE_SCAN_RESULT				= 3;

	public static final int MESG_TYPE_SLAVE_BYTES				= 4;
	public static final int MESG_TYPE_MASTER_BYTES				= 5;
	public static final int MESG_TYPE_MASTER_CONNECTED			= 6;
	public static final int MESG_TYPE_MASTER_DISCONNECTED  		= 7;

	public static final int MESG_TYPE_TRANSPORT_EXCEPTION_SHUTDOWN  = 100;
	public static final int MESG_TYPE_DEVICE_EXCEPTION_DISCONNECTED  = 101;
	public static final int MESG_TYPE_MASTER_EXCEPTION_DISCONNECTED  = 102;

	/**
	 * Indicators come in groups of four: base, base+1 for START, base+2 for END and base+3 for
	 * START_END, e.g. 32, 33, 34, 35. The slave-to-master values exceed 127, so stored in a Java
	 * byte they read as negative, e.g. 192 becomes -64.
	 */
	public static final int CHANNEL1_M_TO_S_INDICATOR 	  				= 32;
	public static final int CHANNEL1_M_TO_S_END_INDICATOR 	  			= 34;
	public static final int CHANNEL1_M_TO_S_START_INDICATOR 	  		= 33;
	public static final int CHANNEL1_M_TO_S_START_END_INDICATOR 	  	= 35;

	public static final int CHANNEL1_S_TO_M_INDICATOR 	  				= 192;
	public static final int CHANNEL1_S_TO_M_END_INDICATOR 	  			= 194;
	public static final int CHANNEL1_S_TO_M_START_INDICATOR 	  		= 193;
	public static final int CHANNEL1_S_TO_M_START_END_INDICATOR 	  	= 195;

	public static final int CHANNEL2_M_TO_S_INDICATOR 	  				= 48;
	public static final int CHANNEL2_M_TO_S_END_INDICATOR 	  			= 50;
	public static final int CHANNEL2_M_TO_S_START_INDICATOR 	  		= 49;
	public static final int CHANNEL2_M_TO_S_START_END_INDICATOR 	  	= 51;

	public static final int CHANNEL2_S_TO_M_INDICATOR 	  				= 208;
	public static final int CHANNEL2_S_TO_M_END_INDICATOR 	  			= 210;
	public static final int CHANNEL2_S_TO_M_START_INDICATOR 	  		= 209;
	public static final int CHANNEL2_S_TO_M_START_END_INDICATOR 	  	= 211;

	public static final int CHANNEL3_M_TO_S_INDICATOR 	  				= 64;
	public static final int CHANNEL3_M_TO_S_END_INDICATOR 	  			= 66;
	public static final int CHANNEL3_M_TO_S_START_INDICATOR 	  		= 65;
	public static final int CHANNEL3_M_TO_S_START_END_INDICATOR 	  	= 67;

	public static final int CHANNEL3_S_TO_M_INDICATOR 	  				= 224;
	public static final int CHANNEL3_S_TO_M_END_INDICATOR 	  			= 226;
	public static final int CHANNEL3_S_TO_M_START_INDICATOR 	  		= 225;
	public static final int CHANNEL3_S_TO_M_START_END_INDICATOR 	  	= 227;

	public static final int CHANNEL0_M_TO_S_INDICATOR 	  				= 16;
	public static final int CHANNEL0_M_TO_S_END_INDICATOR 	  			= 18;
	public static final int CHANNEL0_M_TO_S_START_INDICATOR 	  		= 17;
	public static final int CHANNEL0_M_TO_S_START_END_INDICATOR 	  	= 19;

	public static final int CHANNEL0_S_TO_M_INDICATOR 	  				= 176;
	public static final int CHANNEL0_S_TO_M_END_INDICATOR 	  			= 178;
	public static final int CHANNEL0_S_TO_M_START_INDICATOR 	  		= 177;
	public static final int CHANNEL0_S_TO_M_START_END_INDICATOR 	  	= 179;

	/**
	 * 252 is 0xFC, which clears the two low bits, so any START or END variant masked with it
	 * yields its group's base: 35 & 252 = 32 and 179 & 252 = 176.
	 */
	public static final int CHANNEL_INDICATOR_MASK 	  	= 252;

	/**
	 * Both command groups follow the same four-value pattern: 157 & 252 = 156 and 175 & 252 = 172.
	 */
	public static final int CHANNEL_LINK_CMD_INDICATOR 	  				= 156;
	public static final int CHANNEL_LINK_CMD_END_INDICATOR 	  			= 158;
	public static final int CHANNEL_LINK_CMD_START_INDICATOR 	  		= 157;
	public static final int CHANNEL_LINK_CMD_START_END_INDICATOR 	  	= 159;

	public static final int CHANNEL_CMD_INDICATOR 	  				= 172;
	public static final int CHANNEL_CMD_END_INDICATOR 	  			= 174;
	public static final int CHANNEL_CMD_START_INDICATOR 	  		= 173;
	public static final int CHANNEL_CMD_START_END_INDICATOR 	  	= 175;

	public static final int CMD_PACKET_PAYLOAD_FACTOR				= 15;
	/**
	 * Evaluates to 18.
	 */
	public static final int DATA_PACKET_PAYLOAD_FACTOR				= CMD_PACKET_PAYLOAD_FACTOR + 3;
	public static final int CMD_PACKET_HEADER_SIZE					= 5;
	public static final int DATA_PACKET_HEADER_SIZE					= 2;

	public static final int CMD_PACKET_ACK_MAX_DURATION				= 4;



	public static final String TRANSPORT_STRING = "";

	/**
	 * 15000 ms, i.e. 15 seconds.
	 */
	public static final int DEFAULT_CONNECT_TIMEOUT_IN_MS = 15000;


	/**
	 * Member classes of an interface are implicitly static, so this can be created without a
	 * transport instance. -1 and null mark an idle channel.
	 */
	public class ChannelState {
		public int startOffset			= -1;
		public int currentOffset		= -1;

		public int totalSent			= -1;

		public Byte[] buffer				= null;
		public boolean directionOut     = true;
		public int		channelID			= -1;
		public TransportDataListener callback = null;

		/**
		 * Resets every transfer field but leaves channelID, so the object can be reused for its
		 * channel.
		 */
		public void finished() {
			startOffset			= -1;
			currentOffset		= -1;

			totalSent			= -1;
			buffer				= null;
			directionOut		= true;
			callback			= null;
		}

	}


	/**
	 * Progress arrives as a byte array with a separate length, and the final call carries a
	 * success flag; both pass an android.os.Message.
	 */
	public interface TransportDataListener {
		public boolean inProgress(Byte[] data, int len, Message curActivity);
		public boolean completion(boolean result, Message curActivity);
	}

	/**
	 * The parameter order (Message, boolean) is the reverse of TransportDataListener.completion's
	 * (boolean, Message).
	 */
	public interface NotifyMessageListener {

		public boolean completion(Message curActivity, boolean result);
	}


	public  String   STL_GetType();

	public  boolean  STL_IsEnabled();

	public  boolean  STL_Connect(String connectString, NotifyMessageListener callback);

	public  boolean  STL_Discover(String prefix, NotifyMessageListener callback);

	public  boolean  STL_IsConnected();

	public  boolean  STL_TurnOn(NotifyMessageListener callback);

	public  boolean  STL_TurnOff(NotifyMessageListener callback);

	public  boolean  STL_Disconnect(NotifyMessageListener callback);

	public  boolean  STL_Exit();

	public  boolean  STL_OpenChannel(int subChannelID);


	public  boolean  STL_CloseChannel(int channelID);

	/**
	 * The buffer, startOffset and callback arguments have counterparts among ChannelState's
	 * fields, which STL_GetChannelState returns.
	 */
	public  boolean  STL_WriteChannel(int subChannelID, Byte[] buffer, int startOffset, TransportDataListener callback);

	public  ChannelState  STL_GetChannelState(int channelID);

	public  void  STL_ProcessActivityResult(int requestCode, int resultCode);

	public  void  STL_UpdateCurActivity(Activity curActivity);

	public int  	STL_SetDiscoveryTimeout(int timeout);

	public int		STL_SetTimeout(int timeoutInMs);

	public boolean 	STL_ReadProtocolVersion();

	public int		STL_GetCmdChannelAckDurationInPacket();

	public  boolean  STL_SetNotifyCallback(NotifyMessageListener callback);

	public int 		STL_SetMaxCmdPacketPayloadSize(int maxCmdPayloadSize);

	public int 		STL_SetMaxDataPacketPayloadSize(int maxDataPayloadSize);

	public int 		STL_ReadChannelReceivedCount(int channelID);

	/**
	 * The peek flag is passed to the implementation alongside the requested byte count.
	 */
	public Byte[] 	STL_ReadChannelReceivedData(int subChannelID, int numOfBytes, boolean peek);

	public boolean 		STL_StopDiscovery();

}
