/*
 * Runs a command protocol from this app to a device over a SimpleTransportLayer, turning each SPL_
 * call into a task on a private looper thread. SPL_ methods check stage and connection on the
 * caller's thread, then post a task code with a list whose first entry is the listener.
 * SPM_MessageHandler dispatches that task to an SPM_ method, which sets a busy stage and passes a
 * framed command to SPM_HandlingCommand. Replies reassembled by the transport callback flow back
 * until the stage returns to enabled and the listener's completion is posted. Tasks that arrive
 * while another is busy are re-queued, so requests run one at a time.
 */
package com.LorvoZo.Master;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.LorvoZo.SimpleCmd;
import com.LorvoZo.SimpleCmd.COMMAND_STATE;
import com.LorvoZo.SimpleCmd.PROTOCOL_CMD;
import com.LorvoZo.SimpleCmd.SimpleCmdDeviceReply;
import com.LorvoZo.SimpleCmd.SimpleCmdParsedPacket;
import com.LorvoZo.SimpleDatabase.SimpleDataFields;
import com.LorvoZo.SimpleEncryption;
import com.LorvoZo.SimpleHelper;
import com.LorvoZo.SimpleTransportLayer;
import com.LorvoZo.SimpleTransportLayer.ChannelState;
import com.LorvoZo.SimpleTransportLayer.NotifyMessageListener;
import com.LorvoZo.SimpleTransportLayer.TransportDataListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each instance owns one looper thread, started in the constructor and stopped by SPL_Exit. The
 * SPM_ task methods and the completions posted through mMesgQueueHandler run on it, while the SPL_
 * gates and SPL_StopScan run on the caller's thread.
 */
public class SimpleProtocolManager implements SimpleProtocolLayer {
    //Debug
    private static final String DEBUG_TAG = "SPM";

    //Stage
    private static final int STAGE_CURRENT_INVALID = 0;
    /**
     * Stages are ordered so the gates can compare with <. INVALID (0) holds at first and after
     * exit, INITED (1) means idle but off, and ENABLED (2) means idle and on. Every value from 3
     * up marks one operation in flight.
     */
    private static final int STAGE_CURRENT_INITED = 1;
    private static final int STAGE_CURRENT_ENABLED = 2;
    /**
     * SPM_MessageHandler defers ordinary tasks while the stage is any of these busy values. The
     * stage goes back to ENABLED through SPM_HandleCompletionMessage, SPM_HandlingCommand or the
     * transport callbacks.
     */
    private static final int STAGE_SCAN = 3;
    private static final int STAGE_CONNECT = 4;
    private static final int STAGE_RESET_LINK_PARAMETER = 5;
    private static final int STAGE_REQUEST_RESTART = 6;
    private static final int STAGE_REQUEST_COMMUNICATION_END = 7;
    private static final int STAGE_GET_DEVICE_INFO = 8;
    private static final int STAGE_SEND_FIRMWARE = 9;
    private static final int STAGE_READ_DEVICE_FIELD = 10;
    private static final int STAGE_SEND_DEVICE_FIELD = 11;
    private static final int STAGE_READ_BYTES = 12;
    private static final int STAGE_WRITE_BYTES = 13;
    private static final int STAGE_REQUEST_PUBLIC_KEY_EXCHANGE = 14;
    private static final int STAGE_REQUEST_SYMMETRIC_KEY_EXCHANGE = 15;
    private static final int STAGE_REQUEST_AUTHENTICATION_KEY_EXCHANGE = 16;
    private static final int STAGE_REQUEST_USER_LOGIN = 17;
    private static final int STAGE_UPDATE_LOGIN = 18;
    private static final int STAGE_CREATE_DATA_CHANNEL = 19;
    private static final int STAGE_STOP_DATA_CHANNEL = 20;
    private static final int STAGE_REMOVE_DATA_CHANNEL = 21;
    private static final int STAGE_REQUEST_DATA_INPUT_CHANNEL_RESEND = 22;
    private static final int STAGE_REQUEST_DATA_OUTPUT_CHANNEL_RESEND = 23;
    private static final int STAGE_DISCONNECT = 24;


    //Connection status
    private static final int CONNECTION_DISCONNECTED = -1;
    /**
     * The connection is tracked apart from the stage. Every request gate except connect needs
     * CONNECTED, and connect refuses while CONNECTED.
     */
    private static final int CONNECTION_DISCONNECTING = 0;
    private static final int CONNECTION_CONNECTING = 1;
    private static final int CONNECTION_CONNECTED = 2;

    //Class private
    private SimpleTransportLayer mTransportLayer;
    private SimpleCmd mCmdHandler;
    /**
     * Bound to mThread's looper, and null until that thread has built it. The constructor waits
     * for that to happen.
     */
    private Handler mMesgQueueHandler = null;
    /**
     * Held for the whole of each dispatch in SPM_MessageHandler.
     */
    private final Object mOperationLock = new Object();

    /**
     * Shared busy indicator. Task methods and transport callbacks write it, and the SPL_ gates
     * read it on whatever thread calls them.
     */
    private int mCurStage = STAGE_CURRENT_INVALID;
    /**
     * Only the successful connect callback sets CONNECTED. A failed connect, a finished disconnect
     * or a transport shutdown notice sets DISCONNECTED.
     */
    private int mCurConnected = CONNECTION_DISCONNECTED;
    private SimpleDataFields mCurrentRawFields;

    /**
     * Holds the code of the last fully received device command as an unsigned value from 0 to 255,
     * or -1 when none has been received.
     */
    private AtomicInteger mReceivedDeviceCmdAtomic = new AtomicInteger(-1);
    private Byte[] mReceivedDeviceCmdPayload = null;

    /**
     * Starts at 20 as the requested total. After construction it holds the data payload size that
     * the transport grants.
     */
    private int mDataPacketSize = 20;

    /**
     * Field initializers, including mThread and mTransportNotifyCallback, run before this body, so
     * both exist when used below. For the same reason, the null initializer of
     * mProtocolNotifyListener does not overwrite the value set here.
     */
    public SimpleProtocolManager(SimpleTransportLayer transportLayer, SimpleCmd cmdLayer, int cmdResponseTimeout, NotifyMessageListener changeListener){
        mProtocolNotifyListener = changeListener;

        mTransportLayer = transportLayer;
        mCmdHandler = cmdLayer;

        mCurConnected = CONNECTION_DISCONNECTED;
        mTransportLayer.STL_SetTimeout(cmdResponseTimeout);
        // Asks the transport for a command payload of packet size minus header and keeps the size
        // it grants. The next line rebuilds the packet size from that grant: a 20-byte packet with
        // a 4-byte header asks for 16, and a grant of 12 makes the packet 16.
        mCmdHandler.mCmdPayloadSize = mTransportLayer.STL_SetMaxCmdPacketPayloadSize(mCmdHandler.mCmdPacketSize - SimpleTransportLayer.CMD_PACKET_HEADER_SIZE);
        mCmdHandler.mCmdPacketSize = mCmdHandler.mCmdPayloadSize + SimpleTransportLayer.CMD_PACKET_HEADER_SIZE;
        // The data size is negotiated the same way, but the granted payload size is stored without
        // adding the header back.
        mDataPacketSize = mTransportLayer.STL_SetMaxDataPacketPayloadSize(mDataPacketSize - SimpleTransportLayer.DATA_PACKET_HEADER_SIZE);

        // From here on, transport notifications are routed through mTransportNotifyCallback.
        mTransportLayer.STL_SetNotifyCallback(mTransportNotifyCallback);

        // SC_Init runs here and again after each successful connect.
        mCmdHandler.SC_Init();
        // This sets the stage to ENABLED along with clearing the recorded reply. The assignment at
        // the end of this constructor then lowers it to INITED, so that order matters.
        SPM_ClearForNewCmd();

        //Launch a new thread to handle the messages
        mThread.start();

        // Busy-waits in 1 ms steps until the new thread has created mMesgQueueHandler, because
        // every queuing SPL_ method posts through it. An interrupt is ignored and the wait goes
        // on.
        while(mMesgQueueHandler == null){
            try{
                Thread.sleep(1);
            }
            catch(InterruptedException e){

            }
        }

        // Only from here can SPL_Enable pass its gate; SPL_Init has no gate at all.
        mCurStage = STAGE_CURRENT_INITED;
    }

    /**
     * The looper on this thread handles one message at a time, so the task methods never overlap
     * one another.
     */
    Thread mThread = new Thread(new Runnable() {
        @Override
        public void run() {
            // Looper.prepare must come before the Handler is built, because the no-argument
            // Handler constructor binds to the current thread's looper.
            Looper.prepare();

            // Assigning this field is what releases the constructor's wait loop.
            mMesgQueueHandler = new Handler() {

                public void handleMessage(Message msg) {
                    SPM_MessageHandler(msg);
                }
            };

            // Blocks here, dispatching messages, until SPL_Exit quits this looper.
            Looper.loop();
        }
    });

    /**
     * Receives the shutdown and disconnect notices that mTransportNotifyCallback forwards.
     */
    private NotifyMessageListener mProtocolNotifyListener = null;
    /**
     * Runs on whatever thread the transport calls it from. Shutdown and disconnect notices are
     * handled right there, while channel notifications are posted to mThread so reply parsing is
     * ordered with the tasks.
     */
    private NotifyMessageListener mTransportNotifyCallback = new NotifyMessageListener() {
        /* Handles the connection-ended messages and the payload-received message */
        public boolean completion(final Message message, final boolean result){

            if((message.what == SimpleTransportLayer.MESG_TYPE_TRANSPORT_EXCEPTION_SHUTDOWN) || (message.what == SimpleTransportLayer.MESG_TYPE_DEVICE_EXCEPTION_DISCONNECTED)){
                //
                if(mCurStage != STAGE_CURRENT_ENABLED){
                    for(int i = 0; i < SimpleTransportLayer.TOTAL_NUM_OF_CHANNEL; i++){
                        ChannelState channelState = mTransportLayer.STL_GetChannelState(i);
                        if(channelState.callback != null) {
                            channelState.callback.completion(false, null);
                            mTransportLayer.STL_CloseChannel(i);
                        }
                    }
                }

                // The link is gone, so the stage drops to idle ENABLED and the connection to
                // DISCONNECTED before the outer listener is told.
                mCurStage = STAGE_CURRENT_ENABLED;
                mCurConnected = CONNECTION_DISCONNECTED;
                // Message.obtain(message) makes a copy, so the listener holds its own message
                // rather than the transport's.
                Message mesg = Message.obtain(message);
                mProtocolNotifyListener.completion(mesg, result);
            }
            else if(message.what == SimpleTransportLayer.MESG_TYPE_CHANNEL_NOTIFICATION){
                // Handled on mThread so that reply parsing and listener calls are serialized with
                // the queued tasks.
                mMesgQueueHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // arg2 carries the channel number. That channel's state supplies the
                        // pending buffer, offset and data listener.
                        ChannelState channelState = mTransportLayer.STL_GetChannelState(message.arg2);
                        Message mesg = new Message();
                        // Starts as an internal ack and becomes SLAVE_REPLY only when a complete
                        // reply is matched to a pending write.
                        mesg.what = SimpleTransportLayer.MESG_TYPE_INTERNAL_ACK;

                        // A failed notification fails the channel's listener at once and skips all
                        // parsing.
                        if (result == false) {
                            channelState.callback.completion(false, mesg);
                            return;
                        }

                        if(message.what == SimpleTransportLayer.MESG_TYPE_CHANNEL_NOTIFICATION) {
                            switch (message.arg2) {
                                case SimpleTransportLayer.MS_TO_SM_CMD_CHANNEL:{
                                    // The loop ends only when fewer than mCmdPacketSize bytes are
                                    // counted. Each pass therefore relies on its false-flag read
                                    // to lower that count.
                                    while(true){
                                        int received = mTransportLayer.STL_ReadChannelReceivedCount(SimpleTransportLayer.MS_TO_SM_CMD_CHANNEL);
                                        // When no valid header is found, skip drops all but the
                                        // last mCmdPacketSize - 1 bytes. With 25 bytes counted and
                                        // a 20-byte packet, skip is 6, and if that many are
                                        // dropped, 19 remain: too few for another pass.
                                        int skip = received - mCmdHandler.mCmdPacketSize + 1;

                                        if(received >= mCmdHandler.mCmdPacketSize){
                                            Byte[] allData = mTransportLayer.STL_ReadChannelReceivedData(SimpleTransportLayer.MS_TO_SM_CMD_CHANNEL, received, true);
                                            // Parses against mLastReceivedPacket, the command
                                            // layer's record of the reply being assembled. On a
                                            // valid header, intermediateSkipped gives how many
                                            // bytes to advance.
                                            SimpleCmdParsedPacket parseResult = mCmdHandler.SC_ParsePacketHeader(allData, received, mCmdHandler.mLastReceivedPacket);

                                            if(parseResult != null && parseResult.validThisPacket){
                                                mTransportLayer.STL_ReadChannelReceivedData(SimpleTransportLayer.MS_TO_SM_CMD_CHANNEL, parseResult.intermediateSkipped, false);
                                                // A null result publishes nothing, and the loop goes
                                                // on to look at the next packet.
                                                Byte[] cmdPayload = mCmdHandler.SC_SavePacket(allData, parseResult.intermediateSkipped);

                                                if(cmdPayload != null){
                                                    Byte cmd = mCmdHandler.mLastReceivedPacket.cmd;

                                                    mReceivedDeviceCmdPayload = cmdPayload;
                                                    // The payload is stored before the code is set.
                                                    // Masking records a command byte of 0xF0 as 240
                                                    // rather than -16, and the atomic write publishes
                                                    // the earlier payload write to any thread that reads
                                                    // the code first.
                                                    mReceivedDeviceCmdAtomic.set(cmd.byteValue() & 0xFF);

                                                    {
                                                        // At most the first 15 payload bytes are logged.
                                                        Byte[] loggedPayload = new Byte[Math.min(15, mReceivedDeviceCmdPayload.length)];
                                                        System.arraycopy(mReceivedDeviceCmdPayload, 0, loggedPayload, 0, loggedPayload.length);
                                                        Log.d(DEBUG_TAG, "receiving cmd: " + mReceivedDeviceCmdAtomic.get() + " payload size: " + mReceivedDeviceCmdPayload.length);
                                                        Log.d(DEBUG_TAG, "receiving payload: " + SimpleHelper.helperBytesToHexString(loggedPayload));
                                                    }

                                                    // A non-null buffer means a write is pending on this
                                                    // channel, so the reply goes to that write's
                                                    // listener.
                                                    if(channelState.buffer != null) {
                                                        mesg.what = SimpleTransportLayer.MESG_TYPE_SLAVE_REPLY;
                                                        mesg.obj = cmdPayload;

                                                        // If the whole request has been written, the reply
                                                        // completes the write and the channel is closed.
                                                        // Otherwise inProgress hands back the buffer and
                                                        // offset, so SPM_HandlingCommand can resume writing
                                                        // from there.
                                                        if (channelState.currentOffset >= channelState.buffer.length) {
                                                            channelState.callback.completion(true, mesg);
                                                            mTransportLayer.STL_CloseChannel(SimpleTransportLayer.MS_TO_SM_CMD_CHANNEL);
                                                        } else {
                                                            channelState.callback.inProgress(channelState.buffer, channelState.currentOffset, mesg);
                                                        }
                                                    }
                                                }

                                                // Checks for a further packet that is already
                                                // buffered, without dropping any bytes.
                                                continue;
                                            }

                                            // There is no valid header at the current position, so
                                            // skip bytes are read away as worked out above.
                                            mTransportLayer.STL_ReadChannelReceivedData(SimpleTransportLayer.MS_TO_SM_CMD_CHANNEL, skip, false);
                                        }
                                        else{
                                            break;
                                        }
                                    }
                                }
                                default:
                                    break;
                            }
                        }
                    }
                });
            }
            return true;
        }
    };

    /**************
     * SPL API
     **************/

    @Override
    public SimpleTransportLayer SPL_GetTransportHandler(){
        return mTransportLayer;
    }

    @Override
    public SimpleCmd SPL_GetCmdHandler(){
        return mCmdHandler;
    }

    @Override
    public int SPL_GetEncryptionLevel(){
        // At level 0, SPM_Init creates no SimpleEncryption handler.
        return mCmdHandler.mEncryptionLevel;
    }

    @Override
    public boolean SPL_Init(byte[] keyFile, byte[] masterId, int randomSeed){
        // TASK_INIT reads these back by position: key file, master ID, then seed. There is no
        // listener, so the dispatcher's listener cast at index 0 fails and is caught.
        ArrayList args = new ArrayList();
        args.add(keyFile);
        args.add(masterId);
        args.add(randomSeed);

        // Queued without any stage check, so it runs once the dispatcher reaches it at INITED or
        // ENABLED.
        Message request = mMesgQueueHandler.obtainMessage(TASK_INIT, 0, 0, args);
        mMesgQueueHandler.sendMessage(request);

        return true;
    }

    private Message SPM_Init(byte[] keyFile, byte[] masterId, int randomSeed){
        // The key exchange task methods call into mCommunicationSecurityHandler, so they require
        // that this ran with a nonzero level.
        if(mCmdHandler.mEncryptionLevel != 0) {
            mCmdHandler.mCommunicationSecurityHandler = new SimpleEncryption();

            mCmdHandler.mCommunicationSecurityHandler.SE_Init(keyFile);
            mCmdHandler.mCommunicationSecurityHandler.SE_InitMasterEncryptedID(masterId);
            mCmdHandler.mCommunicationSecurityHandler.SE_InitRandom(randomSeed);
        }

        // Returning null ends the dispatcher's loop for this message.
        return null;
    }

    @Override
    public boolean SPL_Exit(){
        // Disable is only queued here. The looper is quit right after, which drops pending
        // messages, and SPM_MessageHandler returns at once while the stage is INVALID.
        if(mCurStage >= STAGE_CURRENT_ENABLED){
            SPL_Disable(new OnChangeListener() {
                @Override
                public void inProgress(Byte[] data, boolean result) {

                }

                @Override
                public void completion(Byte[] data, boolean result) {
                    mCurStage = STAGE_CURRENT_INITED;
                }
            });
        }

        mTransportLayer.STL_Exit();
        mMesgQueueHandler.getLooper().quit();
        mCurStage = STAGE_CURRENT_INVALID;

        return true;
    }

    @Override
    public boolean SPL_Enable(OnChangeListener changeListener){
        if(mCurStage < STAGE_CURRENT_INITED){
            return false;
        }

        // Index 0 holds the listener, the slot the dispatcher casts for every task.
        ArrayList args = new ArrayList();
        args.add(changeListener);
        Message request = mMesgQueueHandler.obtainMessage(TASK_ENABLE, 0, 0, args);
        mMesgQueueHandler.sendMessage(request);

        return true;
    }

    private Message SPM_Enable(final OnChangeListener listener){
        // Whenever the transport reports back, success sets ENABLED and failure sets INITED; the
        // listener gets no data either way.
        mTransportLayer.STL_TurnOn(new NotifyMessageListener() {
            @Override
            public boolean completion(Message message, boolean result){
                if(result == true) {
                    mCurStage = STAGE_CURRENT_ENABLED;
                }
                else{
                    mCurStage = STAGE_CURRENT_INITED;
                }
                listener.completion(null, result);

                return true;
            }
        });

        return null;
    }

    @Override
    public boolean SPL_Disable(OnChangeListener changeListener){
        if(mCurStage < STAGE_CURRENT_ENABLED){
            return false;
        }

        // A live link is first queued for immediate disconnect with a no-op listener, so that task
        // sits ahead of the disable task.
        if(mCurConnected == CONNECTION_CONNECTED){
            SPL_RequestImmediateDisconnect(new OnChangeListener() {
                @Override
                public void completion(Byte[] data, boolean result) {
                }

                @Override
                public void inProgress(Byte[] data, boolean result) {
                }
            });
        }

        // While that disconnect is pending the stage is DISCONNECT, so the dispatcher re-queues
        // this disable every 200 ms until the disconnect callback restores ENABLED.
        ArrayList args = new ArrayList();
        args.add(changeListener);
        Message request = mMesgQueueHandler.obtainMessage(TASK_DISABLE, 0, 0, args);
        mMesgQueueHandler.sendMessage(request);

        return true;
    }

    private Message SPM_Disable(final OnChangeListener listener){
        // The stage returns to INITED whatever the result.
        mTransportLayer.STL_TurnOff(new NotifyMessageListener() {
            @Override
            public boolean completion(Message message, boolean result){
                mCurStage = STAGE_CURRENT_INITED;
                listener.completion(null, result);
                return true;
            }
        });

        return null;
    }

    @Override
    public boolean SPL_RequestScan(OnChangeListener changeListener, int devScanTimeout){
        if(mCurStage < STAGE_CURRENT_ENABLED){
            return false;
        }

        ArrayList args = new ArrayList();
        args.add(changeListener);
        args.add(devScanTimeout);
        Message request = mMesgQueueHandler.obtainMessage(TASK_REQUEST_SCAN, 0, 0, args);
        mMesgQueueHandler.sendMessage(request);

        return true;
    }

    private Message SPM_RequestScan(final OnChangeListener listener, int devScanTimeout){
        // The stage is checked again because it may have changed since the gate. A task only runs
        // at INITED or ENABLED, so this branch means INITED, and it reports success without
        // scanning.
        if(mCurStage < STAGE_CURRENT_ENABLED) {
            mCurStage = STAGE_CURRENT_ENABLED;
            listener.completion(null, true);
        }
        else {
            mCurStage = STAGE_SCAN;
            // The timeout is set before discovery starts so that it applies to this scan.
            mTransportLayer.STL_SetDiscoveryTimeout(devScanTimeout);
            mTransportLayer.STL_Discover(null, new NotifyMessageListener() {
                @Override
                public boolean completion(Message message, boolean result) {
                    mCurStage = STAGE_CURRENT_ENABLED;

                    // The stage returns to ENABLED on every callback, including intermediate ones,
                    // so other tasks may run while discovery continues. A true result ends the
                    // scan. Each false one carries a result string in message.obj, which is passed
                    // to inProgress as ASCII bytes.
                    if (result == true) {
                        listener.completion(null, true);
                    } else {
                        String scanResultItems = (String) message.obj;
                        Byte[] scanResultBytes = SimpleHelper.helperStringGetAsciiByteArray(scanResultItems);
                        listener.inProgress(scanResultBytes, true);
                    }
                    return true;
                }
            });
        }

        return null;
    }

    /**
     * Runs directly on the caller's thread instead of through the queue, so it is not held back by
     * a busy stage.
     */
    @Override
    public boolean SPL_StopScan(){
        if(mCurStage < STAGE_CURRENT_ENABLED){
            return false;
        }

        return mTransportLayer.STL_StopDiscovery();

    }

    @Override
    public boolean SPL_RequestConnect(String address, OnChangeListener changeListener){
        // Refuses only when already CONNECTED; a connect that is still in progress passes this
        // gate.
        if(mCurStage < STAGE_CURRENT_ENABLED || mCurConnected == CONNECTION_CONNECTED){
            return false;
        }

        ArrayList args = new ArrayList();
        args.add(changeListener);
        args.add(address);
        Message request = mMesgQueueHandler.obtainMessage(TASK_REQUEST_CONNECT, 0, 0, args);
        mMesgQueueHandler.sendMessage(request);

        return true;
    }

    private Message SPM_RequestConnect(final OnChangeListener listener, String address) {
        // Same recheck as in the scan task, but here it reports failure.
        if(mCurStage < STAGE_CURRENT_ENABLED) {
            mCurStage = STAGE_CURRENT_ENABLED;
            listener.completion(null, false);
            return null;
        }

        mCurStage = STAGE_CONNECT;
        mCurConnected = CONNECTION_CONNECTING;

        // Any running discovery is stopped before connecting.
        mTransportLayer.STL_StopDiscovery();

        // If STL_Connect returns false, the code below restores ENABLED and fails the listener at
        // once. If it returns true, the callback settles the state later.
        if (mTransportLayer.STL_Connect(address, new NotifyMessageListener() {
            @Override
            public boolean completion(Message message, boolean result) {
                if (result) {
                    // SC_Init runs for the new link before the connection is marked CONNECTED.
                    mCmdHandler.SC_Init();

                    mCurConnected = CONNECTION_CONNECTED;
                } else {
                    mCurConnected = CONNECTION_DISCONNECTED;
                }

                mCurStage = STAGE_CURRENT_ENABLED;
                listener.completion(null, result);

                return true;
            }
        })) {
            return null;
        }

        mCurStage = STAGE_CURRENT_ENABLED;
        listener.completion(null, false);
        return null;
    }

    @Override
    public boolean SPL_RequestInfo(OnChangeListener changeListener){
        // This gate runs on the caller's thread and needs an enabled layer and a live link. Even
        // after it passes, the task can still wait in the queue while another operation is busy.
        if(mCurStage < STAGE_CURRENT_ENABLED || mCurConnected != CONNECTION_CONNECTED){
            return false;
        }

        ArrayList args = new ArrayList();
        args.add(changeListener);
        Message request = mMesgQueueHandler.obtainMessage(TASK_REQUEST_INFO, 0, 0, args);
        mMesgQueueHandler.sendMessage(request);

        return true;
    }

    private Message SPM_RequestInfo(final OnChangeListener listener) {
        // Shared pattern of the request tasks: build the payload, frame it with the command
        // ordinal and length into a packet sequence, flatten that list into one array, set a busy
        // stage, then send. The ordinal also tells SPM_HandleCompletionMessage which reply to
        // accept.
        Byte[] cmdPayload = mCmdHandler.SC_GenerateMasterCmdRequestInfo();
        Byte[] cmdData = SimpleHelper.helperListOfByteToArrayOfByte(mCmdHandler.SC_GenerateCmdPacketSequence(PROTOCOL_CMD.CMD_GET_DEVICE_INFO.ordinal(), cmdPayload.length, cmdPayload));

        // A busy stage makes the dispatcher defer other ordinary tasks until a reply or a failure
        // restores ENABLED.
        mCurStage = STAGE_GET_DEVICE_INFO;
        return SPM_HandlingCommand(listener, cmdData, 0, PROTOCOL_CMD.CMD_GET_DEVICE_INFO.ordinal());
    }

    @Override
    public boolean SPL_RequestResetLinkParameter(byte[] newLinkParameter, OnChangeListener changeListener){
        if(mCurStage < STAGE_CURRENT_ENABLED || mCurConnected != CONNECTION_CONNECTED){
            return false;
        }

        ArrayList args = new ArrayList();
        args.add(changeListener);
        args.add(newLinkParameter);
        Message request = mMesgQueueHandler.obtainMessage(TASK_REQUEST_RESET_LINK_PARAMETER, 0, 0, args);
        mMesgQueueHandler.sendMessage(request);

        return true;
    }

    private Message SPM_RequestResetLinkParameter(final OnChangeListener listener, byte[] newLinkParameter) {
        Byte[] cmdPayload = mCmdHandler.SC_GenerateMasterCmdResetLinkedDeviceParameter(newLinkParameter);
        Byte[] cmdData = SimpleHelper.helperListOfByteToArrayOfByte(mCmdHandler.SC_GenerateCmdPacketSequence(PROTOCOL_CMD.CMD_LINK_RESET_PARAMETER.ordinal(), cmdPayload.length, cmdPayload));

        mCurStage = STAGE_RESET_LINK_PARAMETER;

        return SPM_HandlingCommand(new OnChangeListener() {
            @Override
            public void inProgress(Byte[] data, boolean result) {

            }

            @Override
            public void completion(Byte[] data, boolean result) {
                //now check the reset result
                if(data != null && data.length != 0) {

                    // A zero first byte turns encryption off and sets the level to 0. Otherwise, a
                    // zero at index 15 does the same, provided the reply has more than 15 bytes.
                    // For example, {0} or a 16-byte reply that starts with 1 and ends with 0 both
                    // turn it off, while a 10-byte reply starting with 1 leaves it unchanged.
                    if (data[0] == 0) {
                        mCmdHandler.mEncryptionOn = false;
                        mCmdHandler.mEncryptionLevel = 0;
                    }
                    else{
                        if(data.length > 15 && data[15] == 0) {
                            mCmdHandler.mEncryptionOn = false;
                            mCmdHandler.mEncryptionLevel = 0;
                        }
                    }
                }

                // The caller gets the raw reply whether or not the encryption settings changed.
                listener.completion(data, result);
            }
        }, cmdData, 0, PROTOCOL_CMD.CMD_LINK_RESET_PARAMETER.ordinal());
    }

    @Override
    public boolean SPL_RequestRestartCommunication(OnChangeListener changeListener){
        if(mCurStage < STAGE_CURRENT_ENABLED || mCurConnected != CONNECTION_CONNECTED){
            return false;
        }

        ArrayList args = new ArrayList();
        args.add(changeListener);
        Message request = mMesgQueueHandler.obtainMessage(TASK_REQUEST_RESTART_COMMUNICATION, 0, 0, args);
        mMesgQueueHandler.sendMessage(request);

        return true;
    }

    private Message SPM_RequestRestartCommunication(final OnChangeListener listener) {
        Byte[] cmdPayload = mCmdHandler.SC_GenerateMasterCmdRequestRestart();
        Byte[] cmdData = SimpleHelper.helperListOfByteToArrayOfByte(mCmdHandler.SC_GenerateCmdPacketSequence(PROTOCOL_CMD.CMD_RESTART_COMMUNICATION.ordinal(), cmdPayload.length, cmdPayload));

        mCurStage = STAGE_REQUEST_RESTART;

        return SPM_HandlingCommand(listener, cmdData, 0, PROTOCOL_CMD.CMD_RESTART_COMMUNICATION.ordinal());
    }

    @Override
    public boolean SPL_RequestEndCommunication(OnChangeListener changeListener){
        if(mCurStage < STAGE_CURRENT_ENABLED || mCurConnected != CONNECTION_CONNECTED){
            return false;
        }

        ArrayList args = new ArrayList();
        args.add(changeListener);
        Message request = mMesgQueueHandler.obtainMessage(TASK_REQUEST_END_COMMUNICATION, 0, 0, args);
        mMesgQueueHandler.sendMessage(request);

        return true;
    }

    private Message SPM_RequestEndCommunication(final OnChangeListener listener) {
        Byte[] cmdPayload = mCmdHandler.SC_GenerateMasterCmdRequestDisconnect();
        Byte[] cmdData = SimpleHelper.helperListOfByteToArrayOfByte(mCmdHandler.SC_GenerateCmdPacketSequence(PROTOCOL_CMD.CMD_END_COMMUNICATION.ordinal(), cmdPayload.length, cmdPayload));

        mCurStage = STAGE_REQUEST_COMMUNICATION_END;
        return SPM_HandlingCommand(listener, cmdData, 0, PROTOCOL_CMD.CMD_END_COMMUNICATION.ordinal());
    }

    @Override
    public boolean SPL_RequestSendFirmware(byte[] firmware, OnChangeListener changeListener){
        if(mCurStage < STAGE_CURRENT_ENABLED || mCurConnected != CONNECTION_CONNECTED){
            return false;
        }

        ArrayList args = new ArrayList();
        args.add(changeListener);
        args.add(firmware);
        Message request = mMesgQueueHandler.obtainMessage(TASK_REQUEST_SEND_FIRMWARE, 0, 0, args);
        mMesgQueueHandler.sendMessage(request);

        return true;
    }

    private Message SPM_RequestSendFirmware(final OnChangeListener listener, byte[] firmware) {
        // The first argument is null, and the whole image becomes one payload. SPM_HandlingCommand
        // then resumes the write from each offset the transport reports.
        Byte[] cmdPayload = mCmdHandler.SC_GenerateMasterCmdSendFirmware(null, firmware);
        Byte[] cmdData = SimpleHelper.helperListOfByteToArrayOfByte(mCmdHandler.SC_GenerateCmdPacketSequence(PROTOCOL_CMD.CMD_DOWNLOAD_FIRMWARE.ordinal(), cmdPayload.length, cmdPayload));

        mCurStage = STAGE_SEND_FIRMWARE;
        return SPM_HandlingCommand(listener, cmdData, 0, PROTOCOL_CMD.CMD_DOWNLOAD_FIRMWARE.ordinal());
    }

    @Override
    public boolean SPL_RequestGetFields(SimpleDataFields fields, OnChangeListener changeListener){
        Log.d(DEBUG_TAG, "SPL_RequestGetFields");
        if(mCurStage < STAGE_CURRENT_ENABLED || mCurConnected != CONNECTION_CONNECTED){
            return false;
        }

        ArrayList args = new ArrayList();
        args.add(changeListener);
        args.add(fields);
        Message request = mMesgQueueHandler.obtainMessage(TASK_REQUEST_GET_FIELDS, 0, 0, args);
        mMesgQueueHandler.sendMessage(request);

        return true;
    }

    private Message SPM_RequestGetFields(final OnChangeListener listener, final SimpleDataFields fields) {
        Log.d(DEBUG_TAG, "SPM_RequestGetFields");
        // Builds the payload from fields. SPM_RequestSetFields uses this same generator; only the
        // command ordinal differs.
        Byte[] cmdPayload = mCmdHandler.SC_GenerateMasterCmdRequestFields(fields);
        Byte[] cmdData = SimpleHelper.helperListOfByteToArrayOfByte(mCmdHandler.SC_GenerateCmdPacketSequence(PROTOCOL_CMD.CMD_READ_DEVICE_FIELD.ordinal(), cmdPayload.length, cmdPayload));

        mCurStage = STAGE_READ_DEVICE_FIELD;
        return SPM_HandlingCommand(listener, cmdData, 0, PROTOCOL_CMD.CMD_READ_DEVICE_FIELD.ordinal());
    }

    @Override
    public boolean SPL_RequestSetFields(SimpleDataFields fields, OnChangeListener changeListener){
        if(mCurStage < STAGE_CURRENT_ENABLED || mCurConnected != CONNECTION_CONNECTED){
            return false;
        }

        ArrayList args = new ArrayList();
        args.add(changeListener);
        args.add(fields);
        Message request = mMesgQueueHandler.obtainMessage(TASK_REQUEST_SET_FIELDS, 0, 0, args);
        mMesgQueueHandler.sendMessage(request);

        return true;
    }

    private Message SPM_RequestSetFields(final OnChangeListener listener, SimpleDataFields fields) {
        // Same payload generator as the field read; only the command ordinal differs.
        Byte[] cmdPayload = mCmdHandler.SC_GenerateMasterCmdRequestFields(fields);
        Byte[] cmdData = SimpleHelper.helperListOfByteToArrayOfByte(mCmdHandler.SC_GenerateCmdPacketSequence(PROTOCOL_CMD.CMD_WRITE_DEVICE_FIELD.ordinal(), cmdPayload.length, cmdPayload));

        mCurStage = STAGE_SEND_DEVICE_FIELD;

        return SPM_HandlingCommand(listener, cmdData, 0, PROTOCOL_CMD.CMD_WRITE_DEVICE_FIELD.ordinal());
    }

    @Override
    public boolean SPL_RequestGetBytes(SimpleDataFields fields, OnChangeListener changeListener){
        if(mCurStage < STAGE_CURRENT_ENABLED || mCurConnected != CONNECTION_CONNECTED){
            return false;
        }

        ArrayList args = new ArrayList();
        args.add(changeListener);
        args.add(fields);
        Message request = mMesgQueueHandler.obtainMessage(TASK_REQUEST_GET_BYTES, 0, 0, args);
        mMesgQueueHandler.sendMessage(request);

        return true;
    }

    private Message SPM_RequestGetBytes(final OnChangeListener listener, SimpleDataFields fields) {
        Byte[] cmdPayload = mCmdHandler.SC_GenerateMasterCmdReadBytes(fields);
        Byte[] cmdData = SimpleHelper.helperListOfByteToArrayOfByte(mCmdHandler.SC_GenerateCmdPacketSequence(PROTOCOL_CMD.CMD_READ_BYTES.ordinal(), cmdPayload.length, cmdPayload));

        mCurStage = STAGE_READ_BYTES;

        return SPM_HandlingCommand(listener, cmdData, 0, PROTOCOL_CMD.CMD_READ_BYTES.ordinal());
    }

    @Override
    public boolean SPL_RequestSetBytes(SimpleDataFields fields, OnChangeListener changeListener){
        if(mCurStage < STAGE_CURRENT_ENABLED || mCurConnected != CONNECTION_CONNECTED){
            return false;
        }

        ArrayList args = new ArrayList();
        args.add(changeListener);
        args.add(fields);
        Message request = mMesgQueueHandler.obtainMessage(TASK_REQUEST_SET_BYTES, 0, 0, args);
        mMesgQueueHandler.sendMessage(request);

        return true;
    }

    private Message SPM_RequestSetBytes(final OnChangeListener listener, SimpleDataFields fields) {
        Byte[] cmdPayload = mCmdHandler.SC_GenerateMasterCmdWriteBytes(fields);
        Byte[] cmdData = SimpleHelper.helperListOfByteToArrayOfByte(mCmdHandler.SC_GenerateCmdPacketSequence(PROTOCOL_CMD.CMD_WRITE_BYTES.ordinal(), cmdPayload.length, cmdPayload));

        mCurStage = STAGE_WRITE_BYTES;

        return SPM_HandlingCommand(listener, cmdData, 0, PROTOCOL_CMD.CMD_WRITE_BYTES.ordinal());
    }

    @Override
    public boolean SPL_RequestPublicKeyExchange(OnChangeListener changeListener){
        if(mCurStage < STAGE_CURRENT_ENABLED || mCurConnected != CONNECTION_CONNECTED){
            return false;
        }

        ArrayList args = new ArrayList();
        args.add(changeListener);
        Message request = mMesgQueueHandler.obtainMessage(TASK_REQUEST_PUBLIC_KEY_EXCHANGE, 0, 0, args);
        mMesgQueueHandler.sendMessage(request);

        return true;
    }

    /**
     * First of three exchanges that run in order. This one stores the key indexes that the
     * symmetric exchange decrypts with, and the symmetric one stores the random numbers that the
     * authentication exchange builds its key from.
     */
    private Message SPM_RequestPublicKeyExchange(final OnChangeListener listener) {
        mCurStage = STAGE_REQUEST_PUBLIC_KEY_EXCHANGE;

        // A fresh key pair is made, and mEncryptionOn is cleared before this request's payload is
        // generated.
        mCmdHandler.mCommunicationSecurityHandler.mMasterRSA1024KeyIndex = mCmdHandler.mCommunicationSecurityHandler.SE_Rsa1024GenerateNewKeyPair();
        // Keeps the low 16 bits of a random int: 0x12345678 becomes 0x5678.
        mCmdHandler.mCommunicationSecurityHandler.mMasterAES128KeyIndex = SimpleHelper.helperGetRandom() & 0xFFFF;
        mCmdHandler.mEncryptionOn = false;

        Byte[] cmdPayload = mCmdHandler.SC_GenerateMasterPublicKeyExchange();
        Byte[] cmdData = SimpleHelper.helperListOfByteToArrayOfByte(mCmdHandler.SC_GenerateCmdPacketSequence(PROTOCOL_CMD.CMD_LINK_PUBLIC_KEY_EXCHANGE.ordinal(), cmdPayload.length, cmdPayload));

        return SPM_HandlingCommand(new OnChangeListener() {
            @Override
            public void inProgress(Byte[] data, boolean result) {

            }

            @Override
            public void completion(Byte[] data, boolean result) {
                //now check the key exchange result
                if(result == false) {
                    listener.completion(null, false);
                    return;
                }
                int currentOffset = 0;
                int keyIndex = 0;

                byte[] key = new byte[128];

                // The reply must hold a 128-byte key plus a 2-byte index, so at least 130 bytes. A
                // null or shorter reply fails.
                if(data == null || data.length < key.length + 2) {
                    listener.completion(null, false);
                    return;
                }

                for(int i = 0; i < key.length; i++) {
                    key[i] = data[i];
                }

                currentOffset += key.length;

                // The index is little-endian: bytes 0x34 and 0x12 at offsets 128 and 129 give
                // 0x1234. The masks stop a negative byte from spreading sign bits.
                keyIndex = data[currentOffset++].byteValue() & 0x00FF;
                keyIndex |= (data[currentOffset++].byteValue() << 8) & 0xFF00;

                mCmdHandler.mCommunicationSecurityHandler.mSlaveAES128KeyIndex = keyIndex;
                mCmdHandler.mCommunicationSecurityHandler.mSlaveRSA1024KeyIndex = mCmdHandler.mCommunicationSecurityHandler.SE_Rsa1024SetPublicKey(key);

                // The result of SE_Rsa1024SetPublicKey counts as valid only when it is
                // non-negative.
                if(mCmdHandler.mCommunicationSecurityHandler.mSlaveRSA1024KeyIndex >= 0) {
                    listener.completion(null, true);
                }
                else {
                    listener.completion(null, false);
                }
            }
        }, cmdData, 0, PROTOCOL_CMD.CMD_LINK_PUBLIC_KEY_EXCHANGE.ordinal());
    }

    @Override
    public boolean SPL_RequestSymmetricKeyExchange(OnChangeListener changeListener){
        if(mCurStage < STAGE_CURRENT_ENABLED || mCurConnected != CONNECTION_CONNECTED){
            return false;
        }

        ArrayList args = new ArrayList();
        args.add(changeListener);
        Message request = mMesgQueueHandler.obtainMessage(TASK_REQUEST_SYMMETRIC_KEY_EXCHANGE, 0, 0, args);
        mMesgQueueHandler.sendMessage(request);

        return true;
    }

    private Message SPM_RequestSymmetricKeyExchange(final OnChangeListener listener) {
        // Nine bytes. The authentication exchange later uses the first eight and the ninth.
        final byte[] randomNumber = new byte[9];

        mCurStage = STAGE_REQUEST_SYMMETRIC_KEY_EXCHANGE;

        mCmdHandler.mCommunicationSecurityHandler.SE_RandomNumberGenerator(SimpleHelper.helperGetRandom(), randomNumber);
        mCmdHandler.mCommunicationSecurityHandler.mMasterRandomNumber72bit = randomNumber;

        mCmdHandler.mEncryptionOn = false;

        Byte[] cmdPayload = mCmdHandler.SC_GenerateMasterSymmetricKeyExchange();
        Byte[] cmdData = SimpleHelper.helperListOfByteToArrayOfByte(mCmdHandler.SC_GenerateCmdPacketSequence(PROTOCOL_CMD.CMD_LINK_SYMMETRIC_KEY_EXCHANGE.ordinal(), cmdPayload.length, cmdPayload));

        return SPM_HandlingCommand(new OnChangeListener() {
            @Override
            public void inProgress(Byte[] data, boolean result) {

            }

            @Override
            public void completion(Byte[] data, boolean result) {
                //now check the key exchange result
                if (result == false || data == null) {
                    listener.completion(null, false);
                    return;
                }

                int currentOffset = 0;

                byte[] id = new byte[128];
                byte[] rand = new byte[9];

                // The whole reply is first decrypted with the master RSA key index from the public
                // key exchange; a null result fails.
                byte[] processedPublicKey = mCmdHandler.mCommunicationSecurityHandler.SE_Rsa1024Decryption(mCmdHandler.mCommunicationSecurityHandler.mMasterRSA1024KeyIndex, SimpleHelper.helperToPrimitiveByteArray(data), 0, data.length);
                if (processedPublicKey == null) {
                    listener.completion(null, false);
                    return;
                }

                // Uses the slave AES index from the public key exchange. Its return value is not
                // kept, and the checks below read processedPublicKey as it stands after the call.
                mCmdHandler.mCommunicationSecurityHandler.SE_Aes128Decryption(mCmdHandler.mCommunicationSecurityHandler.mSlaveAES128KeyIndex, processedPublicKey, 0, processedPublicKey.length);

                // Needs at least 137 bytes: 128 for the ID, then 9 for the random number. Any
                // bytes after the first 137 are ignored.
                if (processedPublicKey.length < id.length + rand.length) {
                    listener.completion(null, false);
                    return;
                }

                for (int i = 0; i < id.length; i++) {
                    id[i] = processedPublicKey[currentOffset];
                    currentOffset += 1;
                }

                for (int i = 0; i < rand.length; i++) {
                    rand[i] = processedPublicKey[currentOffset];
                    currentOffset += 1;
                }

                mCmdHandler.mCommunicationSecurityHandler.mSlaveRandomNumber72bit = rand;

                // Success depends on SE_InitSlaveEncryptedID accepting the decoded ID.
                if (mCmdHandler.mCommunicationSecurityHandler.SE_InitSlaveEncryptedID(id) == true) {
                    listener.completion(null, true);
                } else {
                    listener.completion(null, false);
                }
            }
        }, cmdData, 0, PROTOCOL_CMD.CMD_LINK_SYMMETRIC_KEY_EXCHANGE.ordinal());
    }

    @Override
    public boolean SPL_RequestAuthenticationKeyExchange(OnChangeListener changeListener){
        if(mCurStage < STAGE_CURRENT_ENABLED || mCurConnected != CONNECTION_CONNECTED){
            return false;
        }

        ArrayList args = new ArrayList();
        args.add(changeListener);
        Message request = mMesgQueueHandler.obtainMessage(TASK_REQUEST_AUTHENTICATION_KEY_EXCHANGE, 0, 0, args);
        mMesgQueueHandler.sendMessage(request);

        return true;
    }

    private Message SPM_RequestAuthenticationKeyExchange(final OnChangeListener listener) {
        // The key is 16 bytes: the first eight of the master random number, then the first eight
        // of the slave one. Both come from the symmetric exchange, which must have completed
        // before this runs.
        byte[] key = new byte[16];

        for(int i = 0; i < 16 / 2; i++) {
            key[i + 0]  = mCmdHandler.mCommunicationSecurityHandler.mMasterRandomNumber72bit[i];
        }

        for(int i = 0; i < 16 / 2; i++) {
            key[i + 8]  = mCmdHandler.mCommunicationSecurityHandler.mSlaveRandomNumber72bit[i];
        }

        mCurStage = STAGE_REQUEST_AUTHENTICATION_KEY_EXCHANGE;

        mCmdHandler.mCommunicationSecurityHandler.mMasterAES128KeyIndex = mCmdHandler.mCommunicationSecurityHandler.SE_Aes128SetKey(key);

        // Packs the ninth byte of each random number into 16 bits, master low and slave high, so
        // 0x5A and 0x01 give 0x015A. Shift binds tighter than &, so the slave byte is shifted and
        // then masked, which also strips the sign bits of a negative byte.
        mCmdHandler.mCommunicationSecurityHandler.mWhiteningSeed = mCmdHandler.mCommunicationSecurityHandler.mMasterRandomNumber72bit[8] & 0x00FF;
        mCmdHandler.mCommunicationSecurityHandler.mWhiteningSeed |= mCmdHandler.mCommunicationSecurityHandler.mSlaveRandomNumber72bit[8] << 8 & 0xFF00;

        // Encryption is switched on before this request's payload is built. It is cleared again
        // only if the exchange fails.
        mCmdHandler.mEncryptionOn = true;

        Byte[] cmdPayload = mCmdHandler.SC_GenerateMasterAuthenticationKeyExchange();
        Byte[] cmdData = SimpleHelper.helperListOfByteToArrayOfByte(mCmdHandler.SC_GenerateCmdPacketSequence(PROTOCOL_CMD.CMD_LINK_AUTHENTICATION_KEY_EXCHANGE.ordinal(), cmdPayload.length, cmdPayload));

        return SPM_HandlingCommand(new OnChangeListener() {
            @Override
            public void inProgress(Byte[] data, boolean result) {

            }

            @Override
            public void completion(Byte[] data, boolean result) {
                //now engage the key exchange result
                if(result == true) {
                    listener.completion(null, true);
                }
                else{
                    mCmdHandler.mEncryptionOn = false;
                    listener.completion(null, false);
                }
            }
        }, cmdData, 0, PROTOCOL_CMD.CMD_LINK_AUTHENTICATION_KEY_EXCHANGE.ordinal());
    }

    @Override
    public boolean SPL_RequestUserLogin(String userLogin, OnChangeListener changeListener){
        if(mCurStage < STAGE_CURRENT_ENABLED || mCurConnected != CONNECTION_CONNECTED){
            return false;
        }

        ArrayList args = new ArrayList();
        args.add(changeListener);
        args.add(userLogin);
        Message request = mMesgQueueHandler.obtainMessage(TASK_REQUEST_USER_LOGIN, 0, 0, args);
        mMesgQueueHandler.sendMessage(request);

        return true;
    }

    private Message SPM_RequestUserLogin(final OnChangeListener listener, String itemizedUserLogin) {
        // The itemized string becomes a map, and its values under T, P and C are passed in that
        // order. A missing key passes null.
        Map<String, String> loginItems = SimpleHelper.helperStringToItemMap(itemizedUserLogin);
        Byte[] cmdPayload = mCmdHandler.SC_GenerateMasterUserLogin(loginItems.get("T"), loginItems.get("P"), loginItems.get("C"));
        Byte[] cmdData = SimpleHelper.helperListOfByteToArrayOfByte(mCmdHandler.SC_GenerateCmdPacketSequence(PROTOCOL_CMD.CMD_USER_LOGIN.ordinal(), cmdPayload.length, cmdPayload));

        mCurStage = STAGE_REQUEST_USER_LOGIN;
        return SPM_HandlingCommand(listener, cmdData, 0, PROTOCOL_CMD.CMD_USER_LOGIN.ordinal());
    }

    @Override
    public boolean SPL_RequestUpdateLogin(String newLoginCredential, OnChangeListener changeListener){
        if(mCurStage < STAGE_CURRENT_ENABLED || mCurConnected != CONNECTION_CONNECTED){
            return false;
        }

        ArrayList args = new ArrayList();
        args.add(changeListener);
        args.add(newLoginCredential);
        Message request = mMesgQueueHandler.obtainMessage(TASK_REQUEST_UPDATE_LOGIN, 0, 0, args);
        mMesgQueueHandler.sendMessage(request);

        return true;
    }

    private Message SPM_RequestUpdateLogin(final OnChangeListener listener, String itemizedLogin) {
        // Values under O and N are passed in that order; a missing key passes null.
        Map<String, String> loginItems = SimpleHelper.helperStringToItemMap(itemizedLogin);
        Byte[] cmdPayload = mCmdHandler.SC_GenerateMasterUpdateLogin(loginItems.get("O"), loginItems.get("N"));
        Byte[] cmdData = SimpleHelper.helperListOfByteToArrayOfByte(mCmdHandler.SC_GenerateCmdPacketSequence(PROTOCOL_CMD.CMD_UPDATE_LOGIN.ordinal(), cmdPayload.length, cmdPayload));

        mCurStage = STAGE_UPDATE_LOGIN;

        return SPM_HandlingCommand(listener, cmdData, 0, PROTOCOL_CMD.CMD_UPDATE_LOGIN.ordinal());
    }

    @Override
    public boolean SPL_RequestCreateDataChannel(int streamID, OnChangeListener changeListener){
        if(mCurStage < STAGE_CURRENT_ENABLED || mCurConnected != CONNECTION_CONNECTED){
            return false;
        }

        return true;
    }

    @Override
    public boolean SPL_RequestStartDataChannel(int streamID, byte startFlag, OnChangeListener changeListener){
        if(mCurStage < STAGE_CURRENT_ENABLED || mCurConnected != CONNECTION_CONNECTED){
            return false;
        }

        return true;
    }

    @Override
    public boolean SPL_RequestSendDataChannel(int streamID, Byte[] data, OnChangeListener changeListener){
        if(mCurStage < STAGE_CURRENT_ENABLED || mCurConnected != CONNECTION_CONNECTED){
            return false;
        }

        return true;
    }

    @Override
    public boolean SPL_RequestRecvDataChannel(int streamID, OnRecvListener changeListener){
        if(mCurStage < STAGE_CURRENT_ENABLED || mCurConnected != CONNECTION_CONNECTED){
            return false;
        }

        return true;
    }

    @Override
    public boolean SPL_RequestResendDataChannel(int streamID, Byte[] indices, OnChangeListener changeListener){
        if(mCurStage < STAGE_CURRENT_ENABLED || mCurConnected != CONNECTION_CONNECTED){
            return false;
        }

        return true;
    }

    @Override
    public boolean SPL_RequestMissingInDataChannel(int streamID, OnChangeListener changeListener){
        if(mCurStage < STAGE_CURRENT_ENABLED || mCurConnected != CONNECTION_CONNECTED){
            return false;
        }

        return true;
    }

    @Override
    public boolean SPL_RequestStopDataChannel(int streamID, OnChangeListener changeListener){
        if(mCurStage < STAGE_CURRENT_ENABLED || mCurConnected != CONNECTION_CONNECTED){
            return false;
        }

        return true;
    }

    @Override
    public boolean SPL_RequestRemoveDataChannel(int streamID, OnChangeListener changeListener){
        if(mCurStage < STAGE_CURRENT_ENABLED || mCurConnected != CONNECTION_CONNECTED){
            return false;
        }

        return true;
    }

    @Override
    public boolean SPL_RequestImmediateDisconnect(OnChangeListener changeListener){
        if(mCurStage < STAGE_CURRENT_ENABLED || mCurConnected != CONNECTION_CONNECTED){
            return false;
        }

        ArrayList args = new ArrayList();
        args.add(changeListener);
        Message request = mMesgQueueHandler.obtainMessage(TASK_REQUEST_IMMEDIATE_DISCONNECT, 0, 0, args);
        mMesgQueueHandler.sendMessage(request);

        return true;
    }

    private Message SPM_RequestImmediateDisconnect(final OnChangeListener listener) {
        // The busy DISCONNECT stage makes other ordinary tasks wait until the transport callback
        // restores ENABLED and DISCONNECTED.
        mCurStage = STAGE_DISCONNECT;
        mCurConnected = CONNECTION_DISCONNECTING;

        mTransportLayer.STL_Disconnect(new NotifyMessageListener() {
            @Override
            public boolean completion(Message message, boolean result){
                mCurStage = STAGE_CURRENT_ENABLED;
                mCurConnected = CONNECTION_DISCONNECTED;
                listener.completion(null, result);
                return true;
            }
        });

        return null;
    }

    /**
     * Runs on mThread for every task message, under mOperationLock. It returns false only for an
     * unknown task code, and the Handler discards the result.
     */
    private boolean SPM_MessageHandler(Message msg) {
        boolean result = false;
        int task = msg.what;

        synchronized (mOperationLock) {
            // After SPL_Exit the stage is INVALID, so tasks are dropped here.
            if(mCurStage == STAGE_CURRENT_INVALID){
                return true;
            }

            // The loop lets a task method return a follow-up Message, whose what then runs with
            // the same arguments. Every task method here returns null, so each message takes one
            // pass.
            while (true) {
                // The periodic self check (which re-arms itself) and the immediate disconnect bypass the busy check
                if (mCurStage == STAGE_CURRENT_INITED || mCurStage == STAGE_CURRENT_ENABLED || task == TASK_PERIODIC_SELF_CHECK || task == TASK_REQUEST_IMMEDIATE_DISCONNECT) {
                    Message message = null;
                    boolean handled = true;

                    ArrayList args = null;
                    OnChangeListener listener = null;

                    // Self-check messages are sent empty, so obj is null, and TASK_INIT's first
                    // entry is a byte array. The try leaves listener null in both cases.
                    args = (ArrayList) msg.obj;
                    try {
                        listener = (OnChangeListener) args.get(0);
                    }
                    catch (Exception e){
                    }

                    switch (task) {
                        case TASK_INIT:{
                            byte[] uuid = (byte[]) args.get(0);
                            byte[] id = (byte[]) args.get(1);
                            int seed = (int) args.get(2);
                            message = SPM_Init(uuid, id, seed);
                            break;
                        }

                        case TASK_PERIODIC_SELF_CHECK:{
                            // Re-arms itself 100 ms later, using the ordinal of
                            // CMD_PERIODIC_SELF_CHECK as the message code.
                            mMesgQueueHandler.sendEmptyMessageDelayed(PROTOCOL_CMD.CMD_PERIODIC_SELF_CHECK.ordinal(), 100);
                            break;
                        }

                        case TASK_ENABLE: {
                            message = SPM_Enable(listener);
                            break;
                        }

                        case TASK_DISABLE: {
                            message = SPM_Disable(listener);
                            break;
                        }

                        case TASK_REQUEST_SCAN: {
                            // Unboxes the Integer that SPL_RequestScan packed at index 1.
                            int timeout = (int) args.get(1);
                            message = SPM_RequestScan(listener, timeout);
                            break;
                        }

                        case TASK_REQUEST_CONNECT: {
                            String uuid = (String) args.get(1);
                            message = SPM_RequestConnect(listener, uuid);
                            break;
                        }

                        case TASK_REQUEST_INFO: {
                            message = SPM_RequestInfo(listener);
                            break;
                        }

                        case TASK_REQUEST_RESET_LINK_PARAMETER: {
                            byte[] linkParameter = (byte[]) args.get(1);
                            message = SPM_RequestResetLinkParameter(listener, linkParameter);
                            break;
                        }

                        case TASK_REQUEST_RESTART_COMMUNICATION: {
                            message = SPM_RequestRestartCommunication(listener);
                            break;
                        }

                        case TASK_REQUEST_END_COMMUNICATION: {
                            message = SPM_RequestEndCommunication(listener);
                            break;
                        }

                        case TASK_REQUEST_SEND_FIRMWARE: {
                            byte[] image = (byte[]) args.get(1);
                            message = SPM_RequestSendFirmware(listener, image);
                            break;
                        }

                        case TASK_REQUEST_GET_FIELDS: {
                            SimpleDataFields fields = (SimpleDataFields) args.get(1);
                            message = SPM_RequestGetFields(listener, fields);
                            break;
                        }

                        case TASK_REQUEST_SET_FIELDS: {
                            SimpleDataFields fields = (SimpleDataFields) args.get(1);
                            message = SPM_RequestSetFields(listener, fields);
                            break;
                        }

                        case TASK_REQUEST_GET_BYTES: {
                            SimpleDataFields fields = (SimpleDataFields) args.get(1);
                            message = SPM_RequestGetBytes(listener, fields);
                            break;
                        }

                        case TASK_REQUEST_SET_BYTES: {
                            SimpleDataFields fields = (SimpleDataFields) args.get(1);
                            message = SPM_RequestSetBytes(listener, fields);
                            break;
                        }

                        case TASK_REQUEST_PUBLIC_KEY_EXCHANGE: {
                            message = SPM_RequestPublicKeyExchange(listener);
                            break;
                        }

                        case TASK_REQUEST_SYMMETRIC_KEY_EXCHANGE: {
                            message = SPM_RequestSymmetricKeyExchange(listener);
                            break;
                        }

                        case TASK_REQUEST_AUTHENTICATION_KEY_EXCHANGE: {
                            message = SPM_RequestAuthenticationKeyExchange(listener);
                            break;
                        }

                        case TASK_REQUEST_USER_LOGIN: {
                            String userlogin = (String) args.get(1);
                            message = SPM_RequestUserLogin(listener, userlogin);
                            break;
                        }

                        case TASK_REQUEST_UPDATE_LOGIN: {
                            String login = (String) args.get(1);
                            message = SPM_RequestUpdateLogin(listener, login);
                            break;
                        }

                        case TASK_REQUEST_IMMEDIATE_DISCONNECT: {
                            message = SPM_RequestImmediateDisconnect(listener);
                            break;
                        }

                        default:
                            // An unknown code is not handled, so the method returns false.
                            handled = false;
                            break;
                    }

                    if (message != null) {
                        task = message.what;
                    } else {
                        result = handled;
                        break;
                    }
                } else {
                    // While busy, a copy is re-queued 200 ms later, because the Looper recycles
                    // msg once handleMessage returns. A task cycles this way for as long as an
                    // operation stays in flight.
                    mMesgQueueHandler.sendMessageDelayed(Message.obtain(msg), 200);
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**************
     *SPM-SCL-STL message processing utilities
     **************/
    private void SPM_ClearForNewCmd(){
        // -1 means no command has been received.
        mReceivedDeviceCmdAtomic.set(-1);
        mReceivedDeviceCmdPayload = null;
        // Also marks the stage idle.
        mCurStage = STAGE_CURRENT_ENABLED;
    }

    private SimpleCmdDeviceReply SPM_HandleDeviceReply(Byte[] deviceCmdReply){
        SimpleCmdDeviceReply deviceReply = null;

        // A null reply is returned as null rather than parsed.
        if(deviceCmdReply != null){
            deviceReply = mCmdHandler.SC_ParseCmdDeviceReply(deviceCmdReply);
        }

        return deviceReply;
    }

    /**
     * Decides whether a progress notice lets the write continue. It returns true for any non-reply
     * message, and false for a reply that cannot be parsed or that reports COMMAND_STATE_ERROR.
     */
    private boolean SPM_HandleSendingInProgressMessage(Message msg){
        boolean result = false;

        switch (msg.what){
            case SimpleTransportLayer.MESG_TYPE_SLAVE_REPLY:{
                SimpleCmdDeviceReply reply = SPM_HandleDeviceReply((Byte[])msg.obj);

                if(reply == null){
                    break;
                }

                if(reply.result == COMMAND_STATE.COMMAND_STATE_ERROR){
                    break;
                }

                result = true;
                break;
            }

            default:
                result = true;
                break;
        }

        return result;
    }

    /**
     * Settles the outcome once the transport reports a write done. Only a parsed reply in
     * COMMAND_STATE_DONE whose cmd equals the requested one succeeds, and the listener gets a copy
     * of its data. The boolean mirrors the outcome, but SPM_HandlingCommand ignores it.
     */
    private boolean SPM_HandleCompletionMessage(Message msg, final int cmd, final OnChangeListener listener){
        Byte[] runnableCompletionData = null;

        switch (msg.what){
            case SimpleTransportLayer.MESG_TYPE_SLAVE_REPLY:{
                SimpleCmdDeviceReply reply = SPM_HandleDeviceReply((Byte[])msg.obj);

                if(reply == null){
                    break;
                }

                if(reply.result == COMMAND_STATE.COMMAND_STATE_DONE){
                    if(reply.cmd == cmd) {
                        // Cloned so the listener receives an array of its own.
                        final Byte[] replyData = reply.data.clone();

                        // The stage returns to ENABLED before the completion is posted, so
                        // deferred tasks can run again.
                        mCurStage = STAGE_CURRENT_ENABLED;
                        // Posted rather than called directly, so the listener runs on mThread
                        // after the current message finishes.
                        mMesgQueueHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.completion(replyData, true);
                            }
                        });

                        return true;
                    }
                }

                // A reply that parsed but was not a matching DONE gives the listener an empty
                // array. An unparseable reply or any other message type leaves the data null.
                runnableCompletionData = new Byte[0];
                break;
            }

            default: {
                break;
            }
        }

        mCurStage = STAGE_CURRENT_ENABLED;
        final Byte[] completionData = runnableCompletionData;
        mMesgQueueHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.completion(completionData, false);
            }
        });

        return false;
    }

    /**
     * Writes data from offset on the command channel and lets the transport's callbacks settle the
     * stage and listener. It returns null in every case, which ends the dispatcher loop.
     */
    private Message SPM_HandlingCommand(final OnChangeListener listener, final Byte[] data, int offset, final int cmd){
        // Without a connection, the stage is reset and the listener is failed synchronously on the
        // current thread.
        if(mCurConnected == CONNECTION_CONNECTED) {
            Log.d(DEBUG_TAG, "SPM_HandlingCommand: mTransportLayer = " + mTransportLayer.toString());
            mTransportLayer.STL_WriteChannel(SimpleTransportLayer.MS_TO_SM_CMD_CHANNEL, data, offset, new TransportDataListener() {
                // The transport reports the buffer and how far it has been written. An acceptable
                // reply resumes the write from that offset with the same listener and command, so
                // a long request advances one step per reply. A rejected reply stops the write,
                // and no listener is called here.
                public boolean inProgress(Byte[] data, int offset, Message msg) {
                    final boolean correctCmd = SPM_HandleSendingInProgressMessage(msg);

                    if(correctCmd == true){
                        SPM_HandlingCommand(listener, data, offset, cmd);
                    }
                    return true;
                }

                public boolean completion(boolean result, Message msg) {
                    // A failed write resets the stage and posts a failure with null data to the
                    // listener.
                    if(result == false){
                        mCurStage = STAGE_CURRENT_ENABLED;
                        mMesgQueueHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.completion(null, false);
                            }
                        });
                    }
                    else{
                        SPM_HandleCompletionMessage(msg, cmd, listener);
                    }

                    return true;
                }
            });

            return null;
        }

        mCurStage = STAGE_CURRENT_ENABLED;
        listener.completion(null, false);

        return null;
    }

    @Override
    public void SPL_ProcessActivityResult(int requestCode, int resultCode){
        mTransportLayer.STL_ProcessActivityResult(requestCode, resultCode);
    }

    @Override
    public void SPL_UpdateCurActivity(Activity currentActivity) {
        mTransportLayer.STL_UpdateCurActivity(currentActivity);
    }

}
