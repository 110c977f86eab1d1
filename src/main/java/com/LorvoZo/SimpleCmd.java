package com.LorvoZo;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.Arrays;

public class SimpleCmd extends SimpleDatabase
{
	public static final int PARAMETER_VERSION_0 = 0;


	public boolean ENABLE_FIRMWARE_UPGRADE = true; 

	public String BUILTIN_FIRMWARE_VERSION = "0101"; 

	// ----------------------------------------------------------
	// Reply command resposne
	public enum COMMAND_STATE
	{
		COMMAND_STATE_ERROR,
		COMMAND_STATE_IN_PROGRESS,
		COMMAND_STATE_DONE;
		private static final int BASE_CODE = 0;
		private static final int len = COMMAND_STATE.values().length;
		public static int getLength()
		{
			return len;
		}
		public int getCode()
		{
			// The reply state code equals the ordinal, so reordering these constants changes how
			// replies are decoded.
			return ordinal() + BASE_CODE;
		}
	}
	
	// User Login parameter type between user and device
	public enum LOGIN_TYPE
	{
		LOGIN_PASSWORD,		// Text Password between user and device
		LOGIN_TOKEN			// Binary Token between user and device
	} 
	
	// commands send from master to slave, or from remote data cloud to master
	public enum PROTOCOL_CMD
	{
		CMD_START,
		CMD_DEVICE_REPLY,						// slave command reply information for authentication and key exchange
		
		// connection establishment command, and following connected commands over the operation channel
		CMD_LINK_SCAN,							// to HW address of slave
		CMD_LINK_CONNECT,						// slave command from central communicator
		CMD_LINK_DISCONNECT,					// slave command from central communicator
		CMD_LINK_RESET_PARAMETER,				// set master parameter to slave
		CMD_LINK_PUBLIC_KEY_EXCHANGE,			// to produce key in order to negotiate the master-slave linkage
		CMD_LINK_SYMMETRIC_KEY_EXCHANGE,		// to produce the master-slave linkage
		CMD_LINK_AUTHENTICATION_KEY_EXCHANGE,	// refresh the 72 bits random number
		
		// commands after master-slave linkage is set up
		CMD_USER_LOGIN,							// login user information to slave
		CMD_UPDATE_LOGIN,						// update user information to slave
		CMD_RESTART_COMMUNICATION,				// renew communication client information to slave
		CMD_END_COMMUNICATION,					// logout to prepare termination connection
		CMD_GET_DEVICE_INFO,					// get hardware device information
		CMD_DOWNLOAD_FIRMWARE,					// to upgrade the firmware of slave

		CMD_READ_DEVICE_FIELD,					// to read device data in variable data length
		CMD_WRITE_DEVICE_FIELD,					// to write device data in variable data length
		CMD_READ_BYTES,							// to read device data in fixed data length
		CMD_WRITE_BYTES,						// to write device data in fixed data length
		CMD_CREATE_DATA_CHANNEL,				// to split a big data into segments
		CMD_STOP_DATA_CHANNEL,					// to fail to transmit data segments, while continue to transfer all others
		CMD_REMOVE_DATA_CHANNEL,				// to cancel transmission segments totally
		CMD_GET_DEVICE_IN_CHANNEL_MISSING_SEQ_INDEX,	// to check if there is Missing Sequence between all segments transmitted
		CMD_MASTER_IN_CHANNEL_RESEND,			// master resend some data segments to slave
		CMD_DEVICE_IN_CHANNEL_RESEND,			// slave resend some data segments to master

		CMD_SLAVE_CUSTOM,
		CMD_MASTER_CUSTOM,
		CMD_PERIODIC_SELF_CHECK,
		CMD_END;
		
		private static final int BASE_CODE = 0;
		private static final int len = PROTOCOL_CMD.values().length;
		public static int getLength()
		{
			return len;
		}
		public int getCode()
		{
			// Wire codes are ordinals, so reordering or inserting constants changes every command
			// code exchanged with the peer.
			return ordinal() + BASE_CODE;
		}
	}
	
	// encryption options for certain commands or all communications between master and slave
	public static final int ENCRYPTION_LEVEL_NO_ENCRYPTION = 0;
	public static final int ENCRYPTION_LEVEL_FIXED_AES = 1;
	public static final int ENCRYPTION_LEVEL_RSA_AES = 2;
	
	// command packet information parsed
	public static class SimpleCmdParsedPacket
	{
		public byte prefix = (byte) 0;
		
		public byte seqIndex = (byte) 0;
		
		public byte cmd = (byte) PROTOCOL_CMD.CMD_START.getCode();
		
		public int cmdSizeInPacket = 0; // 0 ~ 65534
		
		public Byte[] payload = null;
		
		public boolean validWholeCmd = false;
		
		public boolean validThisPacket = false;
		
		public boolean validThisHeader = false;
		
		public boolean validBufferFull = false;
		
		public int packetIndex = -1;
		
		public int intermediateSkipped = 0;

		SimpleCmdParsedPacket()
		{
		}
	}
	
	// command packet and device type
	// sizes will be negotiated between master and slave in the procedure of key exchange 
	public static final int DEVICE_TYPE_MOBILE_ANDROID = 0;
	public static final int DEVICE_TYPE_MOBILE_IOS = 1;
	public static final int DEVICE_TYPE_Z18 = 2;
	
	public int mCmdPacketSize = 20; // default 20 bytes
	/**
	 * Computed once from the initial mCmdPacketSize (20 - 5 = 15). It does not follow later
	 * changes to mCmdPacketSize, so both fields must be updated together.
	 */
	public int mCmdPayloadSize = mCmdPacketSize - CMD_PACKET_PAYLOAD_OFFSET; // default 15 bytes
	public int mCmdPacketAckDuration = 4; // default 4
	public int mCmdPacketSequenceIndex = 0;
	
	/**
	 * The mask clears the low two bits, so 0xAC, 0xAD, 0xAE and 0xAF all match
	 * CMD_PACKET_PREFIX_VALUE. Both sides are sign-extended bytes, so the comparison in
	 * SC_ParsePacketHeader holds without & 0xFF.
	 */
	public static final byte CMD_PACKET_PREFIX_MASK = ((byte) 0xFC);
	public static final byte CMD_PACKET_PREFIX_VALUE = ((byte) 0xAC);
	public static final byte CMD_PACKET_END_PREFIX_VALUE = ((byte) 0xAE);
	public static final byte CMD_PACKET_START_PREFIX_VALUE = ((byte) 0xAD);
	public static final byte CMD_PACKET_START_END_PREFIX_VALUE = ((byte) 0xAF);

	/**
	 * Packet layout: prefix (1), sequence index (1), command (1), packet count (2, little-endian),
	 * then the payload up to mCmdPacketSize.
	 */
	public static final int CMD_PACKET_PREFIX_OFFSET = 0;
	public static final int CMD_PACKET_SEQUENCE_INDEX_OFFSET = 1;
	public static final int CMD_PACKET_CMD_OFFSET = 2;
	public static final int CMD_PACKET_SIZE_IN_PACKET_OFFSET = 3;
	public static final int CMD_PACKET_PAYLOAD_OFFSET = 5;
	
	
	
	// completing command sequence recorder
	public SimpleCmdParsedPacket mLastReceivedPacket = null;
	
	// device firmware version type negotiated
	public int mDeviceFirmwareVersionType = DEVICE_TYPE_MOBILE_ANDROID;
	
	// communication security handler for entity authentication and communication encryption
	public SimpleEncryption mCommunicationSecurityHandler = null;
	
	// configuration of enciphering all of the commands or some of them
	public boolean mEncryptionOn = false;
	
	public int mEncryptionLevel = ENCRYPTION_LEVEL_NO_ENCRYPTION;
	
	// ------------ Internal Functions ------------------
	// only initialize after creation of this class object
	public void SC_Init()
	{
		mCmdPacketSequenceIndex = 0;
		// Must run before SC_SavePacket, which dereferences mLastReceivedPacket. Its cmd starts as
		// CMD_START, so the first packet is accepted with any sequence index.
		mLastReceivedPacket = new SimpleCmdParsedPacket();
	}
	
	// ------------ Incoming Command Packet Section -----------
	public SimpleCmdParsedPacket SC_ParsePacketHeader(Byte[] data, int remainingSize, SimpleCmdParsedPacket lastRecord)
	{
		int idx, invalidSize;
		Byte[] tmpData;
		SimpleCmdParsedPacket newRecord;

		tmpData = new Byte[mCmdPacketSize];
		newRecord = new SimpleCmdParsedPacket();
		// Number of start offsets at which a whole packet still fits. For example, 40 buffered
		// bytes with 20-byte packets give 21 candidate offsets (0..20).
		invalidSize = remainingSize - mCmdPacketSize + 1;
		for (idx = 0; idx < invalidSize; idx++)
		{
			// prefix
			// find a byte matching the packet prefix pattern
			for (; idx < invalidSize; idx++)
			{
				if ((data[idx + CMD_PACKET_PREFIX_OFFSET] & CMD_PACKET_PREFIX_MASK) == CMD_PACKET_PREFIX_VALUE)
				{
					break;
				}
			}
			
			if (idx >= invalidSize)
			{
				break;
			}
			newRecord.prefix = data[idx + CMD_PACKET_PREFIX_OFFSET];
			
			// sequence index
			if ((lastRecord.cmd == PROTOCOL_CMD.CMD_START.getCode()) || (lastRecord.cmd == PROTOCOL_CMD.CMD_LINK_RESET_PARAMETER.getCode()))
			{
				newRecord.seqIndex = data[idx + CMD_PACKET_SEQUENCE_INDEX_OFFSET];
			}
			else
			{
				// The expected previous index wraps, so an incoming 0x00 must follow 0xFF and 0x05
				// must follow 0x04.
				int seqIndex = data[idx + CMD_PACKET_SEQUENCE_INDEX_OFFSET] & 0xFF;
				if (seqIndex == 0)
				{
					seqIndex = 0xFF;
				}
				else
				{
					seqIndex--;
				}
				if ((lastRecord.seqIndex & 0xFF) != seqIndex)
				{
					// new command packet is not consecutive with the last packet received
					continue;
				}
				newRecord.seqIndex = data[idx + CMD_PACKET_SEQUENCE_INDEX_OFFSET];
			}
			
			// move data from buffer to new packet buffer
			if (idx < invalidSize)
			{
				// Stays in bounds because idx < invalidSize implies idx + mCmdPacketSize <=
				// remainingSize.
				System.arraycopy(data, idx, tmpData, 0, mCmdPacketSize);
			}
			
			// decrypt packet if needed
			if (mEncryptionOn)
			{
				// decrypt rest of packet data
				byte[] tmp = SimpleHelper.helperToPrimitiveByteArray(tmpData);
				// Only the payload part is decrypted. Prefix, sequence, command and count bytes
				// are read as received.
				mCommunicationSecurityHandler.SE_Aes128Decryption(mCommunicationSecurityHandler.mSlaveAES128KeyIndex, tmp, CMD_PACKET_PAYLOAD_OFFSET, mCmdPacketSize - CMD_PACKET_PAYLOAD_OFFSET);
				for (int i = 0; i < tmpData.length; i++)
				{
					tmpData[i] = tmp[i];
				}
			}
			
			// cmd
			if (idx < invalidSize)
			{
				// The byte is signed, so values of 0x80 and above are negative and rejected along
				// with CMD_START and CMD_END.
				if (tmpData[CMD_PACKET_CMD_OFFSET] > PROTOCOL_CMD.CMD_START.getCode()
						&& tmpData[CMD_PACKET_CMD_OFFSET] < PROTOCOL_CMD.CMD_END.getCode())
				{
					newRecord.cmd = tmpData[CMD_PACKET_CMD_OFFSET];
				}
				else
				{
					// unrecognized command packet
					continue;
				}
			}
			
			// cmdSizeInPacket
			if (idx < invalidSize)
			{
				int cmdSize = 0;
				// This is the total packet count of the command, as written by
				// SC_GenerateCmdPacketSequence, not a byte size. 65535 is rejected, and a count of
				// 0 never completes a command.
				cmdSize = tmpData[CMD_PACKET_SIZE_IN_PACKET_OFFSET] & 0xFF;
				cmdSize |= (tmpData[CMD_PACKET_SIZE_IN_PACKET_OFFSET + 1] & 0xFF) << 8;
				if (cmdSize < 0 || cmdSize >= 65535)
				{
					// unrecognized command packet
					continue;
				}
				newRecord.cmdSizeInPacket = cmdSize;
			
				break;
			}
		}
		
		// idx stays below invalidSize only when the break after the count check was reached. Every
		// skip path advances idx through the for-loop increment.
		if (idx < invalidSize)
		{
			// new header packet found
			
			newRecord.validThisHeader = true;
			
			// check packet index
			if(newRecord.cmd == lastRecord.cmd
				&& !lastRecord.validWholeCmd
				&& newRecord.prefix != CMD_PACKET_START_PREFIX_VALUE
				&& newRecord.prefix != CMD_PACKET_START_END_PREFIX_VALUE)
			{
				// command packet index increase in case the payload is more than a packet can cover
				newRecord.packetIndex = lastRecord.packetIndex + 1;
			}
			else
			{
				newRecord.packetIndex = 0;
			}
			
			newRecord.validThisPacket = true;
			// The command is complete at the last index. For example, a count of 3 completes at
			// packetIndex 2.
			if((newRecord.cmdSizeInPacket - 1) == newRecord.packetIndex)
			{
				// command packet packaging completed
				newRecord.validWholeCmd = true;
			}

			// take payload from packet for command payload
			newRecord.payload = new Byte[mCmdPayloadSize];
			System.arraycopy(tmpData, CMD_PACKET_PAYLOAD_OFFSET, newRecord.payload, 0, mCmdPayloadSize);
			
			// Buffer bytes consumed up to the end of this packet. For example, a header found at
			// offset 3 with 20-byte packets gives 23.
			newRecord.intermediateSkipped = idx + mCmdPacketSize;
		}
		else
		{
			newRecord = null;
		}
		
		return newRecord;
	}
	
	// save command packet and return command data if completed receiving, or return null with receiving in progress
	public Byte[] SC_SavePacket(Byte[] packet, int bufferSize)
	{
		Byte[] result;
		SimpleCmdParsedPacket newPacket;
		
		result = null;
		
		newPacket = SC_ParsePacketHeader(packet, bufferSize, mLastReceivedPacket);
		
		if (newPacket != null)
		{
			// valid setting of new command packet header and store the packet
			
			if (newPacket.validThisHeader)
			{
				Byte[] saving;
				
				// new startPacket packet is valid
				saving = new Byte[(newPacket.packetIndex * mCmdPayloadSize) + mCmdPayloadSize];
				if (newPacket.packetIndex > 0)
				{
					// copy saved history packet to the result
					if (mLastReceivedPacket.payload != null)
					{
						System.arraycopy(mLastReceivedPacket.payload, 0, saving, 0, mLastReceivedPacket.payload.length);
					}
				}
				
				// copy new packet to the result
				System.arraycopy(newPacket.payload, 0, saving, newPacket.packetIndex * mCmdPayloadSize, mCmdPayloadSize);
				newPacket.payload = saving;
				// Replaced only when a header parses; a null parse keeps the previous reassembly
				// state.
				mLastReceivedPacket = newPacket;
				
				if (mLastReceivedPacket.validWholeCmd)
				{
					// the whole command packets are all received, and re-construct them
					result = mLastReceivedPacket.payload;
				}
			}
		}
		
		return result;
	}
	
	// command reply from the CMD_DEVICE_REPLY command received
	public static class SimpleCmdDeviceReply
	{
		public byte cmd;
		public COMMAND_STATE result;
		public Byte[] data;
	}
	
	//get info from CMD_DEVICE_REPLY command
	public SimpleCmdDeviceReply SC_ParseCmdDeviceReply(Byte[] data)
	{
		SimpleCmdDeviceReply cmd_info = new SimpleCmdDeviceReply();
		
		// An empty reply gives cmd 0. A missing or unknown state byte leaves COMMAND_STATE_ERROR,
		// and data is null when no bytes follow the two-byte header.
		cmd_info.cmd = (data.length > 0) ? data[0] : 0;
		cmd_info.result = COMMAND_STATE.COMMAND_STATE_ERROR;
		for (COMMAND_STATE c: COMMAND_STATE.values())
		{
			if (data.length > 1 && (data[1] & 0xFF) == c.getCode())
			{
				cmd_info.result = c;
				break;
			}
		}
		cmd_info.data = null;
		if (data.length > 2)
		{
			cmd_info.data = new Byte[data.length - 2];
			System.arraycopy(data, 2, cmd_info.data, 0, cmd_info.data.length);
		}
		
		return cmd_info;
	}
	
	// ------------ Outgoing Command Packet Section -----------
	
	// split command data into a sequence of command packets
	public Byte[][] SC_GenerateCmdPacketSequence(int cmd, int dataItemSize, Byte[] data)
	{
		int cmdPacketCount, count, sizeInThis, size;
		Byte[][] result;
		
		// Ceiling division. For example, 31 bytes with 15-byte payloads gives 3 packets. Empty
		// data still yields one packet with an empty payload.
		cmdPacketCount = ((dataItemSize + mCmdPayloadSize - 1) / mCmdPayloadSize);
		if (cmdPacketCount == 0)
		{
			cmdPacketCount += 1;
		}
		int[] count2 = {cmdPacketCount, mCmdPacketSize};
		// Builds Byte[count][mCmdPacketSize] with null elements. The zero fill below is needed
		// because the payload copy may not reach the end of the packet.
		result = (Byte[][]) Array.newInstance(Byte.class, count2);

		// offset of the next payload chunk in data
		count = 0;
		for (int i = 0; i < cmdPacketCount; i++)
		{
			for (int j = (result[i].length - 1); j >= 0; j--)
			{
				result[i][j] = 0;
			}
			
			// prefix
			if (cmdPacketCount == 1)
			{
				result[i][CMD_PACKET_PREFIX_OFFSET] = CMD_PACKET_START_END_PREFIX_VALUE;
			}
			else
			{
				if (i == 0)
				{
					result[i][CMD_PACKET_PREFIX_OFFSET] = CMD_PACKET_START_PREFIX_VALUE;
				}
				else if (i == cmdPacketCount - 1)
				{
					result[i][CMD_PACKET_PREFIX_OFFSET] = CMD_PACKET_END_PREFIX_VALUE;
				}
				else
				{
					result[i][CMD_PACKET_PREFIX_OFFSET] = CMD_PACKET_PREFIX_VALUE;
				}
			}
			
			// sequence index
			result[i][CMD_PACKET_SEQUENCE_INDEX_OFFSET] = (byte) mCmdPacketSequenceIndex++;
			if (mCmdPacketSequenceIndex >= 256)
			{
				mCmdPacketSequenceIndex = 0;
			}

			// cmd
			result[i][CMD_PACKET_CMD_OFFSET] = (byte) (cmd & 0xFF);

			// cmdSizeInPacket
			result[i][CMD_PACKET_SIZE_IN_PACKET_OFFSET] = (byte) (cmdPacketCount & 0xFF);
			result[i][CMD_PACKET_SIZE_IN_PACKET_OFFSET + 1] = (byte) ((cmdPacketCount >> 8) & 0xFF);
			
			if (dataItemSize > mCmdPayloadSize)
			{
				sizeInThis = mCmdPayloadSize;
			}
			else
			{
				sizeInThis = dataItemSize;
			}
			dataItemSize -= sizeInThis;
			
			// payload
			size = CMD_PACKET_PAYLOAD_OFFSET;
			// data must hold at least the original dataItemSize bytes; the last packet carries the
			// remainder, and its tail stays zero.
			System.arraycopy(data, count, result[i], size, sizeInThis);
			count += sizeInThis;
			
			// encrypt packet if needed
			if (mEncryptionOn)
			{
				// encrypt rest of packet data
				byte[] tmp = SimpleHelper.helperToPrimitiveByteArray(result[i]);
				// The whitening seed is offset by this packet's signed sequence byte, so each
				// packet is whitened differently before AES.
				mCommunicationSecurityHandler.SE_RandomWhitening(mCommunicationSecurityHandler.mWhiteningSeed + tmp[CMD_PACKET_SEQUENCE_INDEX_OFFSET], tmp, CMD_PACKET_CMD_OFFSET, tmp.length - CMD_PACKET_CMD_OFFSET);
				mCommunicationSecurityHandler.SE_Aes128Encryption(mCommunicationSecurityHandler.mMasterAES128KeyIndex, tmp, CMD_PACKET_CMD_OFFSET, tmp.length - CMD_PACKET_CMD_OFFSET);
				for (int k = 0; k < tmp.length; k++)
				{
					result[i][k] = tmp[k];
				}
			}
		}
		
		return result;
	}

	// generate a data field for communication from a raw data sent by a peer
	public SimpleDataFields SC_ParseRawToField(Byte[] rawData)
	{
		SimpleDataFields result;
		int itemCount, itemPhysicalAddrInBit, itemPhysicalLenInBit, itemSize, idx, i;
		
		// Raw format: item count byte, then per item a 4-byte little-endian bit address, a 2-byte
		// little-endian bit length, and ceil(length / 8) data bytes.
		itemCount = (rawData.length > 0) ? (rawData[0] & 0xFF) : 0;
		
		result = new SimpleDataFields();
		result.pageItemIndex = new int[itemCount];
		result.pageItemData = new Byte[itemCount][];
		result.pageItemPhysicalAddrInBit = new int[itemCount];
		result.pageItemPhysicalLenInBit = new int[itemCount];
		
		idx = 1;
		for (i = 0; i < itemCount; i++)
		{
			if (rawData.length - idx < 6)
			{
				break;
			}
			itemPhysicalAddrInBit = (rawData[idx++] & 0xFF);
			itemPhysicalAddrInBit |= (rawData[idx++] & 0xFF) << 8;
			itemPhysicalAddrInBit |= (rawData[idx++] & 0xFF) << 16;
			itemPhysicalAddrInBit |= (rawData[idx++] & 0xFF) << 24;
			itemPhysicalLenInBit = (rawData[idx++] & 0xFF);
			itemPhysicalLenInBit |= (rawData[idx++] & 0xFF) << 8;

			PAGE_ITEM_INDEXING pageItemIndexing = SimpleDataFields.FIELDADDRESS.getPageItemIndexingByAddress(itemPhysicalAddrInBit);
			
			result.pageItemIndex[i] = pageItemIndexing.getCode() & 0xFF;
			result.pageItemPhysicalAddrInBit[i] = itemPhysicalAddrInBit;
			result.pageItemPhysicalLenInBit[i] = itemPhysicalLenInBit;
			// bit length rounded up to whole bytes
			itemSize = (itemPhysicalLenInBit + 8 - 1) / 8;
			if (itemSize > rawData.length - idx)
			{
				break;
			}
			
			result.pageItemData[i] = new Byte[itemSize];
			System.arraycopy(rawData, idx, result.pageItemData[i], 0, itemSize);
			idx += itemSize;
		}
		
		if (i < itemCount)
		{
			// A truncated input stops parsing. The arrays are cut to the items fully read, so a
			// partial trailing item is dropped.
			result.pageItemIndex = Arrays.copyOf(result.pageItemIndex, i);
			result.pageItemData = Arrays.copyOf(result.pageItemData, i);
			result.pageItemPhysicalAddrInBit = Arrays.copyOf(result.pageItemPhysicalAddrInBit, i);
			result.pageItemPhysicalLenInBit = Arrays.copyOf(result.pageItemPhysicalLenInBit, i);
		}
		
		return result;
	}

	public SimpleDataFields SC_ParseDeviceFields(Byte[] fields)
	{
		SimpleDataFields result;
		int itemCount, itemSize, idx, i;
		
		itemCount = 0;
		// First pass counts entries of the form index byte, length byte, data, up to the
		// terminator or the first entry that would overrun. The second pass relies on these bounds
		// and does no checks of its own.
		for (idx = 0; idx < fields.length; )
		{
			if (PAGE_ITEM_INDEXING.PAGE_ITEM_INDEXING_TERMINATOR.getCode() == fields[idx])
			{
				break;
			}
			if (idx + 1 >= fields.length || idx + 2 + (fields[idx + 1] & 0xFF) > fields.length)
			{
				break;
			}
			idx += 1;
			idx += 1 + (fields[idx] & 0xFF);
			itemCount += 1;
		}
		
		// Entries carry no physical address or bit length, so those arrays are filled with 0.
		if (itemCount > 0)
		{
			result = new SimpleDataFields();
			result.pageItemIndex = new int[itemCount];
			result.pageItemData = new Byte[itemCount][];
			result.pageItemPhysicalLenInBit = new int[itemCount];
			result.pageItemPhysicalAddrInBit = new int[itemCount];
		}
		else
		{
			result = new SimpleDataFields();
			result.pageItemIndex = new int[0];
			result.pageItemData = new Byte[0][];
			
			return result;
		}
		
		idx = 0;
		for (i = 0; i < itemCount; i++)
		{
			itemSize = (fields[idx + 1] & 0xFF);
			
			result.pageItemIndex[i] = (fields[idx] & 0xFF);
			result.pageItemData[i] = new Byte[itemSize];
			result.pageItemPhysicalLenInBit[i] = 0;
			result.pageItemPhysicalAddrInBit[i] = 0;

			if (itemSize > 0)
			{
				System.arraycopy(fields, idx + 2, result.pageItemData[i], 0, itemSize);
			}
			
			idx += (2 + itemSize);
		}
		
		return result;
	}
	
	// ------------- Master Command Product Section --------------
	public Byte[] SC_GenerateMasterCmdRequestRestart()
	{
		Byte[] definition = {'R','E','S','T','A','R', 'T', 0};
		
		return definition;
	}
	
	public Byte[] SC_GenerateMasterCmdResetLinkedDeviceParameter(byte[] session)
	{
		byte[] definition;
		
		// 13 bytes: 0x00, 8 session bytes, payload size (16-bit LE), ack duration (16-bit LE).
		// session must have at least 8 bytes.
		definition = new byte[13];
		definition[0] = 0x00;
		System.arraycopy(session, 0, definition, 1, 8);
		definition[9] = (byte) (mCmdPayloadSize & 0xFF);
		definition[10] = (byte) ((mCmdPayloadSize >> 8) & 0xFF);
		definition[11] = (byte) (mCmdPacketAckDuration & 0xFF);
		definition[12] = (byte) ((mCmdPacketAckDuration >> 8) & 0xFF);
		
		return SimpleHelper.helperToByteObjectArray(definition);
	}

	public Byte[] SC_GenerateMasterCmdRequestInfo()
	{
		Byte[] definition = {};
		return definition;
	}
	
	public Byte[] SC_GenerateMasterCmdSendFirmware(Context context, byte[] buffer_in)
	{
		Byte[] definition;
		byte[] buffer;
		int totalLength, idx, byteRead;
		InputStream is = new ByteArrayInputStream(buffer_in);
		
		totalLength = 0;
		
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			buffer = new byte[1000];
			while ((byteRead = is.read(buffer, 0, buffer.length)) != -1)
			{
				baos.write(buffer, 0, byteRead);
				totalLength += byteRead;
			}

			buffer = baos.toByteArray();

			try
			{
				is.close();
			}
			catch (IOException e1)
			{
			}
		}
		catch (IOException e1)
		{
			buffer = buffer_in;
		}
		
		// Output: 0x55, 0xAA, then (totalLength - 16) as 3 bytes big-endian, then the image bytes.
		definition = new Byte[5 + totalLength];
		if (buffer != null)
		{
			idx = 0;
			definition[idx++] = 0x55;
			definition[idx++] = (byte)0xAA;
			definition[idx++] = (byte)(((totalLength - 16) >> 16) & 0xFF);
			definition[idx++] = (byte)(((totalLength - 16) >> 8) & 0xFF);
			definition[idx++] = (byte)((totalLength - 16) & 0xFF);
			for (int i = 0; i < totalLength; i++)
			{
				definition[idx++] = buffer[i];
			}
		}
		return definition;
	}
	
	private Byte[] SC_GenerateMasterCmdRequestRaw(SimpleDataFields request)
	{
		Byte[] definition;
		int dataSize, idx;
		
		dataSize = 0;
		for (int i = 0; i < request.pageItemIndex.length; i++)
		{
			if (request.pageItemData != null)
			{
				dataSize += request.pageItemData[i].length;
			}
		}
		
		// One count byte plus 6 header bytes per item plus data, the layout SC_ParseRawToField
		// reads back. The count travels in one byte.
		definition = new Byte[1 + dataSize + request.pageItemIndex.length * 6];
		definition[0] = (byte)(request.pageItemIndex.length & 0xFF);
		idx = 1;
		for (int i = 0; i < request.pageItemIndex.length; i++)
		{
			definition[idx++] = (byte)(request.pageItemPhysicalAddrInBit[i] & 0xFF);
			definition[idx++] = (byte)((request.pageItemPhysicalAddrInBit[i] >> 8) & 0xFF);
			definition[idx++] = (byte)((request.pageItemPhysicalAddrInBit[i] >> 16) & 0xFF);
			definition[idx++] = (byte)((request.pageItemPhysicalAddrInBit[i] >> 24) & 0xFF);
			definition[idx++] = (byte)(request.pageItemPhysicalLenInBit[i] & 0xFF);
			definition[idx++] = (byte)((request.pageItemPhysicalLenInBit[i] >> 8) & 0xFF);
			
			if (request.pageItemData != null)
			{
				if (request.pageItemData[i].length > 0)
				{
					System.arraycopy(request.pageItemData[i], 0, definition, idx, request.pageItemData[i].length);
					idx += request.pageItemData[i].length;
				}
			}
		}
		
		return definition;
	}

	
	public Byte[] SC_GenerateMasterCmdWriteBytes(SimpleDataFields request)
	{
		new SimpleDataFields();
		return SC_GenerateMasterCmdRequestRaw(request);
	}
	
	public Byte[] SC_GenerateMasterCmdReadBytes(SimpleDataFields request)
	{
		new SimpleDataFields();
		return SC_GenerateMasterCmdRequestRaw(request);
	}
	
	public Byte[] SC_GenerateMasterCmdRequestFields(Byte[][] objIdx)
	{
		Byte[] definition;
		int dataSize, idx;
		Byte[] endOfArray =
		{ (byte) (PAGE_ITEM_INDEXING.PAGE_ITEM_INDEXING_TERMINATOR.getCode() & 0xFF)};
				
		dataSize = 0;
		for (int j = 0; j < objIdx.length; j++)
		{
			dataSize += objIdx[j].length;
		}
		
		// The pre-encoded items are concatenated and one terminator byte is appended.
		definition = new Byte[dataSize + 1];
		idx = 0;
		for (int k = 0; k < objIdx.length; k++)
		{
			System.arraycopy(objIdx[k], 0, definition, idx, objIdx[k].length);
			idx += objIdx[k].length;
		}
		definition[idx] = endOfArray[0];
		
		return definition;
	}
	
	public Byte[] SC_GenerateMasterCmdRequestFields(SimpleDataFields objIdx)
	{
		Byte[] definition;
		int dataSize, idx;
		
		dataSize = 0;
		for (int j = 0; j < objIdx.pageItemIndex.length; j++)
		{
			if (objIdx.pageItemData != null)
			{
				dataSize += objIdx.pageItemData[j].length;
			}
		}
		
		// Each item takes its index byte, a length byte and its data, followed by one final
		// terminator. The length travels in one byte, as SC_ParseDeviceFields reads it.
		definition = new Byte[dataSize + objIdx.pageItemIndex.length * 2 + 1];
		idx = 0;
		for (int k = 0; k < objIdx.pageItemIndex.length; k++)
		{
			definition[idx++] = (byte) (objIdx.pageItemIndex[k] & 0xFF);
			
			if ((objIdx.pageItemIndex[k] & 0xFF) != PAGE_ITEM_INDEXING.PAGE_ITEM_INDEXING_TERMINATOR.getCode())
			{
				definition[idx++] = (byte) (objIdx.pageItemData[k].length & 0xFF);
				
				if (objIdx.pageItemData[k].length > 0)
				{
					System.arraycopy(objIdx.pageItemData[k], 0, definition, idx, objIdx.pageItemData[k].length);
					idx += objIdx.pageItemData[k].length;
				}
			}
		}
		definition[idx] = (byte) (PAGE_ITEM_INDEXING.PAGE_ITEM_INDEXING_TERMINATOR.getCode() & 0xFF);
		
		return definition;
	}
	
	
	public Byte[] SC_GenerateMasterCmdRequestDisconnect()
	{
		Byte[] definition = {'D','I','S','C','O','N','N','E','C','T', 0};
		return definition;
	}

	public Byte[] SC_GenerateMasterPublicKeyExchange()
	{
		Byte[] definition;

		if (mCommunicationSecurityHandler != null)
		{
			// The public key bytes are followed by the master AES key index as 16-bit
			// little-endian.
			byte[] buffer = mCommunicationSecurityHandler.SE_Rsa1024GetPublicKey(mCommunicationSecurityHandler.mMasterRSA1024KeyIndex);
			definition = new Byte[buffer.length + 2];
			for (int i = 0; i < buffer.length; i++)
			{
				definition[i] = buffer[i];
			}
			definition[buffer.length + 0] = (byte) (mCommunicationSecurityHandler.mMasterAES128KeyIndex & 0xFF);
			definition[buffer.length + 1] = (byte) ((mCommunicationSecurityHandler.mMasterAES128KeyIndex >> 8) & 0xFF);
		}
		else
		{
			definition = new Byte[0];
		}
		
		return definition;
	}
	
	public Byte[] SC_GenerateMasterSymmetricKeyExchange()
	{
		Byte[] definition;
		byte[] buffer;
		int idx;
		
		if (mCommunicationSecurityHandler != null)
		{
			// The encrypted ID and the 9-byte master random are AES-encrypted in place with the
			// master key first, then RSA-encrypted with the slave key. The peer must undo them in
			// reverse order.
			buffer = new byte[mCommunicationSecurityHandler.mMasterEncryptedID.length + 9];
			idx = 0;
			for (int i = 0; i < mCommunicationSecurityHandler.mMasterEncryptedID.length; i++)
			{
				buffer[idx++] = mCommunicationSecurityHandler.mMasterEncryptedID[i];
			}
			
			for (int i = 0; i < 9; i++)
			{
				buffer[idx++] = mCommunicationSecurityHandler.mMasterRandomNumber72bit[i];
			}
			mCommunicationSecurityHandler.SE_Aes128Encryption(
					mCommunicationSecurityHandler.mMasterAES128KeyIndex, buffer, 0, buffer.length);
			buffer = mCommunicationSecurityHandler.SE_Rsa1024Encryption(
					mCommunicationSecurityHandler.mSlaveRSA1024KeyIndex, buffer, 0, buffer.length);
			
			definition = SimpleHelper.helperToByteObjectArray(buffer);
		}
		else
		{
			definition = new Byte[0];
		}
		
		return definition;
	}
	
	public Byte[] SC_GenerateMasterAuthenticationKeyExchange()
	{
		Byte[] definition;
		byte[] buffer;
		int idx;
		
		if (mCommunicationSecurityHandler != null)
		{
			// 15 bytes: the slave's 9-byte random echoed back, then 6 freshly generated random
			// bytes.
			definition = new Byte[15];
			idx = 0;
			for (int i = 0; i < 9; i++)
			{
				definition[idx++] = mCommunicationSecurityHandler.mSlaveRandomNumber72bit[i];
			}
			buffer = new byte[definition.length - 9];
			mCommunicationSecurityHandler.SE_RandomNumberGenerator(
					SimpleHelper.helperGetRandom(), buffer);
			for (int i = 0; i < buffer.length; i++)
			{
				definition[idx++] = buffer[i];
			}
		}
		else
		{
			definition = new Byte[0];
		}
		
		return definition;
	}
	
	public Byte[] SC_GenerateMasterUserLogin(String target, String password, String cookie)
	{
		Byte[] definition;
		String line;

		line = "";
		if (target != null)
		{
			line = SimpleHelper.helperStringAddItem("", "T", target);
		}
		// A password takes precedence, so a cookie is sent only when password is null.
		if (password != null)
		{
			line = SimpleHelper.helperStringAddItem(line, "P", password);
		}
		else if (cookie != null)
		{
			line = SimpleHelper.helperStringAddItem(line, "C", cookie);
		}

		definition = SimpleHelper.helperStringGetAsciiByteArray(line);
		
		return definition;
	}
	
	public Byte[] SC_GenerateMasterUpdateLogin(String oldKey, String newKey)
	{
		Byte[] definition;
		String line;
		
		line = "";
		if (oldKey != null)
		{
			line = SimpleHelper.helperStringAddItem("", "O", oldKey);
		}
		if (newKey != null)
		{
			line = SimpleHelper.helperStringAddItem(line, "N", newKey);
		}

		definition = SimpleHelper.helperStringGetAsciiByteArray(line);
		
		return definition;
	}
}
