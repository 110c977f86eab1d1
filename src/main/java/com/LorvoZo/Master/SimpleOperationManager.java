/*
 * Runs device commands over a list of protocol managers on a private looper thread, so each queued
 * public request only posts a message and returns true at once. The looper thread hands each
 * message to SOM_MessageHandler, which defers it while another command is working and otherwise
 * calls the matching SOM_ handler; that handler starts an asynchronous protocol request and
 * reports back through the caller's listener. The shared mCurStage field is the gate: it becomes
 * STAGE_COMMAND_WORKING when a command starts, and the completion paths set it back to
 * STAGE_CURRENT_ENABLED so the next queued command can run. Single-transport commands go through
 * mProtocolTryAllListener, which can retry on the next manager in the list. Commands that index
 * the manager list need SOL_InitAllTransport to have been processed first, since the list starts
 * empty.
 */
package com.LorvoZo.Master;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.LorvoZo.SimpleDatabase;
import com.LorvoZo.SimpleHelper;
import com.LorvoZo.SimpleTransportLayer;
import com.veldanix.bluetooth.BluetoothTransportManager;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements SimpleOperationLayer. The public SOL_ methods may be called from any thread, while
 * the SOM_ handlers run on the looper thread started in the constructor or inside callbacks from
 * the protocol managers.
 */
public class SimpleOperationManager implements SimpleOperationLayer {

    private static final String DEBUG_TAG = "SOM";

    /**
     * Position of the Bluetooth protocol manager in mProtocolManager; SOM_InitAllTransport adds it
     * as the first entry.
     */
    private static final int TRANSPORTATION_BT_INDEX = 0;
    /**
     * Reported to the init listener as the number of transports.
     */
    private static final int TRANSPORTATION_TOTAL_NUM = 1;

    /**
     * Starting stage. SOM_MessageHandler drops any message seen in this stage without calling its
     * listener, and no path here sets the stage back to it once the constructor has finished.
     */
    private static final int STAGE_CURRENT_INVALID = 0;
    /**
     * Idle stage: the next queued command may start.
     */
    private static final int STAGE_CURRENT_ENABLED = 1;
    /**
     * Set while a command waits for its protocol reply. Every command except disconnect is
     * re-posted until the stage is enabled again.
     */
    private static final int STAGE_COMMAND_WORKING = 2;

    /**
     * Per-command timeout given to each SimpleProtocolManager, in milliseconds (15 seconds).
     */
    public static final int DEFAULT_CMD_TIMEOUT_IN_MS = 15000;

    /**
     * Handler of the private looper thread. mThread assigns it on that thread, and the constructor
     * polls it until it is set.
     */
    private Handler mMesgQueueHandler = null;
    /**
     * Data cache created in SOM_InitAllTransport with caching switched on and handed to the
     * protocol manager.
     */
    private SimpleDataCache mDataHandler = null;
    /**
     * Protocol managers, one per transport. A position in this list is the transport id used by
     * the enable, disable and info calls, and mProtocolTryAllIndex walks it for fallback.
     */
    private ArrayList<SimpleProtocolManager> mProtocolManager =
            new ArrayList<SimpleProtocolManager>();

    /**
     * Created in SOM_InitAllTransport. The activity-result and activity-update methods forward to
     * it, so they depend on init having run.
     */
    private BluetoothTransportManager mBtTransportationManager = null;

    private Context mCurrAppContext = null;
    private Activity mCurrActivity = null;
    /**
     * Key file, master id and seed are passed to SPL_Init. mMasterID is sent again in the
     * reset-link-parameter step of a connect.
     */
    private byte[] mKeyFile = null;
    private byte[] mMasterID = null;
    private int mRandomSeed = 0;

    /**
     * Held by SOM_MessageHandler for the whole dispatch of one message. The protocol callbacks
     * that write mCurStage do not take it.
     */
    private final Object mOperationLock = new Object();
    private int mCurStage = STAGE_CURRENT_INVALID;

    /**
     * Starts the looper thread and busy-waits, sleeping 1 ms per pass, until that thread has
     * created mMesgQueueHandler, so every SOL_ call made after construction has a handler to post
     * to. Interrupts during the wait are ignored. Only after the wait does the stage become
     * enabled.
     */
    public SimpleOperationManager(Context context, Activity currActivity, byte[] keyFile, byte[] masterId,
                                  int randomSeed, SimpleTransportLayer.NotifyMessageListener callback) {
        // The application listener receives the sudden-disconnect notices forwarded by
        // mProtocolNotifyCallback.
        mOperationNotifyListener = callback;
        mCurrAppContext = context;
        mCurrActivity = currActivity;
        mKeyFile = keyFile;
        mMasterID = masterId;
        mRandomSeed = randomSeed;

        mThread.start();
        // Without this wait, a command posted straight after construction would dereference a null
        // handler.
        while(mMesgQueueHandler == null)
        {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
            }
        }
        mCurStage = STAGE_CURRENT_ENABLED;
    }

    /**
     * Calls SPL_Exit on each manager, then quits the looper, which ends Looper.loop in mThread.
     * Commands still waiting in the queue are discarded and their listeners are never called. Runs
     * on the caller's thread, not through the queue.
     */
    @Override
    public boolean SOL_Exit()
    {
        for(int i=0; i<mProtocolManager.size(); i++) {
            mProtocolManager.get(i).SPL_Exit();
        }
        mMesgQueueHandler.getLooper().quit();
        return true;
    }

    /**
     * Queues the init command. Like the other queued SOL_ methods, it returns true as soon as the
     * message is posted; the outcome arrives only through the listener.
     */
    @Override
    public boolean SOL_InitAllTransport(SimpleOperationLayer.OnChangeListener listener)
    {
        ArrayList<Object> argList = new ArrayList<Object>();
        argList.add(listener);
        // The argument list travels as message.obj. SOM_MessageHandler reads index 0 as the
        // listener and the remaining entries by position, so the order of the add calls must match
        // the casts in its switch.
        Message message = mMesgQueueHandler.obtainMessage(SOM_MSG_CMD_INIT_ALL_TRANSPORT, 0, 0, argList);
        mMesgQueueHandler.sendMessage(message);
        return true;
    }

    /**
     * Builds the Bluetooth transport and wraps it in a protocol manager that shares the new data
     * cache, the default timeout and mProtocolNotifyCallback. It then initialises the manager at
     * TRANSPORTATION_BT_INDEX with the stored key file, master id and seed. Each processed init
     * appends one more manager to the list.
     */
    private Message SOM_InitAllTransport(SimpleOperationLayer.OnChangeListener listener)
    {
        mDataHandler = new SimpleDataCache();
        mDataHandler.SDC_EnableCache(true);

        mBtTransportationManager = new BluetoothTransportManager(mCurrAppContext, mCurrActivity);
        mProtocolManager.add(new SimpleProtocolManager(mBtTransportationManager,
                mDataHandler, DEFAULT_CMD_TIMEOUT_IN_MS, mProtocolNotifyCallback));
        mProtocolManager.get(TRANSPORTATION_BT_INDEX).SPL_Init(mKeyFile, mMasterID, mRandomSeed);


        // The reply is one element holding the number of transports.
        Byte[] reply = new Byte[1];
        reply[0] = TRANSPORTATION_TOTAL_NUM;
        // Setting the stage back lets the next queued command start. The listener then receives
        // success with the one-element reply.
        mCurStage = STAGE_CURRENT_ENABLED;
        listener.completion(reply, true);
        return null;
    }


    /**
     * transportId is a position in the manager list, the same number SOL_GetTransportInfo returns
     * in its "I:" item.
     */
    @Override
    public boolean SOL_EnableTransport(OnChangeListener listener, int transportId)
    {
        ArrayList<Object> argList = new ArrayList<Object>();
        argList.add(listener);
        argList.add(transportId);
        Message message = mMesgQueueHandler.obtainMessage(SOM_MSG_CMD_ENABLE_TRANSPORT, 0, 0, argList);
        mMesgQueueHandler.sendMessage(message);
        return true;
    }

    /**
     * Asks the selected manager to enable its transport. Progress reports are ignored, and the
     * completion passes on only the success flag, with null status. If the manager refuses the
     * request, failure is reported at once.
     */
    private Message SOM_EnableTransport(final OnChangeListener listener, int transportId)
    {
        // transportId must be a valid list index; an out-of-range id makes ArrayList.get throw on
        // the looper thread.
        boolean statusOK = mProtocolManager.get(transportId).SPL_Enable(
                new SimpleProtocolLayer.OnChangeListener() {
            @Override
            public void inProgress(Byte[] status, boolean success) {
            }
            @Override
            public void completion(Byte[] status, boolean success) {
                mCurStage = STAGE_CURRENT_ENABLED;
                listener.completion(null, success);
            }
        });
        if(statusOK == false) {
            listener.completion(null, false);
        }
        return null;
    }

    @Override
    public boolean SOL_DisableTransport(OnChangeListener listener, int transportId)
    {
        ArrayList<Object> argList = new ArrayList<Object>();
        argList.add(listener);
        argList.add(transportId);
        Message message = mMesgQueueHandler.obtainMessage(SOM_MSG_CMD_DISABLE_TRANSPORT, 0, 0, argList);
        mMesgQueueHandler.sendMessage(message);
        return true;
    }

    /**
     * Disabling is done as an immediate disconnect request on the selected manager. Its reply
     * handling mirrors SOM_EnableTransport.
     */
    private Message SOM_DisableTransport(final OnChangeListener listener, int transportId)
    {
        boolean statusOK = mProtocolManager.get(transportId).SPL_RequestImmediateDisconnect(
                new SimpleProtocolLayer.OnChangeListener() {
                    @Override
                    public void inProgress(Byte[] status, boolean success) {
                    }
                    @Override
                    public void completion(Byte[] status, boolean success) {
                        mCurStage = STAGE_CURRENT_ENABLED;
                        listener.completion(null, success);
                    }
                });
        if(statusOK == false) {
            listener.completion(null, false);
        }
        return null;
    }

    /**
     * Runs on the caller's thread and builds an item string from the manager's transport type and
     * its list position. For id 0 the result is "T:" followed by the type, then ",I:0". The "T"
     * key is the same one that SOM_Connect and SOM_Disconnect look up.
     */
    @Override
    public String SOL_GetTransportInfo(int transportId)
    {
        String result = "T:" + mProtocolManager.get(transportId).SPL_GetTransportHandler().STL_GetType();
        result += ",I:" + transportId;
        return result;
    }

    /**
     * With scan true, a scan is started on each manager and scanTimeout is passed through; with
     * scan false, scanning is stopped on each manager.
     */
    @Override
    public boolean SOL_Discovery(OnChangeListener listener, boolean scan, int scanTimeout)
    {
        ArrayList<Object> argList = new ArrayList<Object>();
        argList.add(listener);
        argList.add(scan);
        argList.add(scanTimeout);
        Message message = mMesgQueueHandler.obtainMessage(SOM_MSG_CMD_DISCOVERY, 0, 0, argList);
        mMesgQueueHandler.sendMessage(message);
        return true;
    }

    /**
     * Overall completion is reported once a count shared by all managers reaches the list size.
     * Each manager adds one when its scan completes, or at once if it refuses the scan request.
     * With two managers where one refuses, the count is 1 after the refusal and 2 when the other
     * finishes; only then does the listener get its result. Every completion call here reports
     * success with null status, whatever the managers returned.
     */
    private Message SOM_Discovery(final OnChangeListener listener, boolean scan, int scanTimeout)
    {
        // The counter is a final mutable object so the anonymous listeners can share it. The
        // synchronized blocks keep each increment together with its size check.
        final AtomicInteger completedCount = new AtomicInteger(0);
        for(int i=0; i<mProtocolManager.size(); i++) {
            // Handle discovery/stopscan
            if (scan == true) {
                if(mProtocolManager.get(i).SPL_RequestScan(new SimpleProtocolLayer.OnChangeListener() {
                    @Override
                    public void inProgress(Byte[] status, boolean success) {
                        // Scan progress is forwarded with success forced to true.
                        listener.inProgress(status, true);
                    }

                    @Override
                    public void completion(Byte[] status, boolean success) {
                        synchronized (completedCount) {
                            if (completedCount.addAndGet(1) >= mProtocolManager.size()) {
                                mCurStage = STAGE_CURRENT_ENABLED;
                                listener.completion(null, true);
                            }
                        }
                    }
                }, scanTimeout) == false) {
                    synchronized (completedCount) {
                        if (completedCount.addAndGet(1) >= mProtocolManager.size()) {
                            mCurStage = STAGE_CURRENT_ENABLED;
                            listener.completion(null, true);
                        }
                    }
                }
            }
            else {
                // For a stop, the count is raised as soon as SPL_StopScan returns, without waiting
                // for any callback.
                boolean stopped = mProtocolManager.get(i).SPL_StopScan();
                synchronized (completedCount) {
                    if (completedCount.addAndGet(1) >= mProtocolManager.size()) {
                        mCurStage = STAGE_CURRENT_ENABLED;
                        listener.completion(null, true);
                    }
                }
                if(stopped == false) {
                    synchronized (completedCount) {
                        if (completedCount.addAndGet(1) >= mProtocolManager.size()) {
                            mCurStage = STAGE_CURRENT_ENABLED;
                            listener.completion(null, true);
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public boolean SOL_Connect(OnChangeListener listener, String connectTo)
    {
        ArrayList<Object> argList = new ArrayList<Object>();
        argList.add(listener);
        argList.add(connectTo);
        Message message = mMesgQueueHandler.obtainMessage(SOM_MSG_CMD_CONNECT, 0, 0, argList);
        mMesgQueueHandler.sendMessage(message);
        return true;
    }

    /**
     * connectTo is an item string: its "T" item selects the first manager whose transport type
     * matches, ignoring case, and its "A" item is the address to connect to. It must contain "T",
     * because transport is dereferenced in the match. On success the command moves on to
     * SOM_ResetLinkParameter and, for encryption level 2, through the public, symmetric and
     * authentication key exchanges. The stage stays working through every step until one of them
     * completes.
     */
    private Message SOM_Connect(final OnChangeListener listener, String connectTo)
    {
        Map<String, String> items = SimpleHelper.helperStringToItemMap(connectTo);
        String transport = items.get("T");
        String address = items.get("A");

        boolean done = false;
        for(int i=0; i<mProtocolManager.size(); i++) {
            // find requested transport
            if(transport.equalsIgnoreCase(mProtocolManager.get(i).SPL_GetTransportHandler().STL_GetType()))
            {
                boolean statusOK = mProtocolManager.get(i).SPL_RequestConnect(address,
                        new SimpleProtocolLayer.OnChangeListener() {
                            @Override
                            public void inProgress(Byte[] status, boolean success) {
                            }
                            @Override
                            public void completion(Byte[] status, boolean success) {
                                if (success) {
                                    // The caller's listener is passed on rather than called here;
                                    // the next step decides when the connect finishes.
                                    SOM_ResetLinkParameter(listener, transport);
                                }
                                else {
                                    mCurStage = STAGE_CURRENT_ENABLED;
                                    listener.completion(status, success);
                                }
                            }
                        });
                if(statusOK == false) {
                    done = false;
                }
                else {
                    done = true;
                }
                break;
            }
        }
        // done is false both when no manager type matches and when the matched manager refuses the
        // request.
        if (done == false) {
            mCurStage = STAGE_CURRENT_ENABLED;
            listener.completion(null, false);
        }
        return null;
    }
    /**
     * Second step of a connect: sends the master id in a reset-link-parameter request to the
     * manager of the given type. On success it reads that manager's encryption level. Level 2
     * continues into the key exchange chain; any other level, or no matching manager, ends the
     * connect with success and null status.
     */
    private Message SOM_ResetLinkParameter(final OnChangeListener listener, final String transport)
    {
        boolean done = false;
        for(int i=0; i<mProtocolManager.size(); i++) {
            // find requested transport
            if(transport.equalsIgnoreCase(mProtocolManager.get(i).SPL_GetTransportHandler().STL_GetType()))
            {
                boolean statusOK = mProtocolManager.get(i).SPL_RequestResetLinkParameter(mMasterID,
                        new SimpleProtocolLayer.OnChangeListener() {
                    @Override
                    public void inProgress(Byte[] status, boolean success) {
                    }
                    @Override
                    public void completion(Byte[] status, boolean success) {
                        if (success) {
                            boolean doNow = true;
                            int transportIndex = 0;
                            // The loop has an empty body and finds the first manager of the same
                            // type again. transportIndex equals the list size when no type
                            // matches.
                            for (transportIndex = 0; (transportIndex < mProtocolManager.size()) &&
                                    (transport.equalsIgnoreCase(
                                            mProtocolManager.get(transportIndex).SPL_GetTransportHandler().STL_GetType()) == false);
                                    transportIndex++) {
                            }
                            if (transportIndex < mProtocolManager.size()) {
                                int encryptionLevel = mProtocolManager.get(transportIndex).SPL_GetEncryptionLevel();
                                // level 2 needs the key exchange sequence
                                if (encryptionLevel == 2) {
                                    SOM_EstablishPublicKeyExchange(listener, transport);
                                    doNow = false;
                                }
                            }
                            if (doNow) {
                                mCurStage = STAGE_CURRENT_ENABLED;
                                listener.completion(null, true);
                            }
                        }
                        else {
                            mCurStage = STAGE_CURRENT_ENABLED;
                            listener.completion(status, success);
                        }
                    }
                });
                if(statusOK == false) {
                    done = false;
                }
                else {
                    done = true;
                }
                break;
            }
        }
        if (done == false) {
            mCurStage = STAGE_CURRENT_ENABLED;
            listener.completion(null, false);
        }
        return null;
    }

    public boolean SOL_EstablishPublicKeyExchange(OnChangeListener listener, String transport)
    {
        return true;
    }
    /**
     * Third step when the encryption level is 2: requests the public key exchange and, on success,
     * moves on to the symmetric key exchange with the same listener. On failure, the reply status
     * goes to the caller.
     */
    private Message SOM_EstablishPublicKeyExchange(final OnChangeListener listener, final String transport)
    {
        boolean done = false;
        for(int i=0; i<mProtocolManager.size(); i++) {
            // find requested transport
            if(transport.equalsIgnoreCase(mProtocolManager.get(i).SPL_GetTransportHandler().STL_GetType()))
            {
                boolean statusOK = mProtocolManager.get(i).SPL_RequestPublicKeyExchange(new SimpleProtocolLayer.OnChangeListener() {
                    @Override
                    public void inProgress(Byte[] status, boolean success) {
                    }

                    @Override
                    public void completion(Byte[] status, boolean success) {
                        if (success) {
                            SOM_EstablishSymmetricKeyExchange(listener, transport);
                        }
                        else {
                            mCurStage = STAGE_CURRENT_ENABLED;
                            listener.completion(status, success);
                        }
                    }
                });
                if(statusOK == false) {
                    done = false;
                }
                else {
                    done = true;
                }
                break;
            }
        }
        if (done == false) {
            mCurStage = STAGE_CURRENT_ENABLED;
            listener.completion(null, false);
        }
        return null;
    }

    public boolean SOL_EstablishSymmetricKeyExchange(OnChangeListener listener, String transport)
    {
        return true;
    }
    /**
     * Fourth step: the symmetric key exchange, followed on success by the authentication key
     * exchange.
     */
    private Message SOM_EstablishSymmetricKeyExchange(final OnChangeListener listener, final String transport)
    {
        boolean done = false;
        for(int i=0; i<mProtocolManager.size(); i++) {
            // find requested transport
            if(transport.equalsIgnoreCase(mProtocolManager.get(i).SPL_GetTransportHandler().STL_GetType()))
            {
                boolean statusOK = mProtocolManager.get(i).SPL_RequestSymmetricKeyExchange(
                        new SimpleProtocolLayer.OnChangeListener() {
                    @Override
                    public void inProgress(Byte[] status, boolean success) {
                    }

                    @Override
                    public void completion(Byte[] status, boolean success) {
                        if (success) {
                            SOM_EstablishAuthenticationKeyExchange(listener, transport);
                        }
                        else {
                            mCurStage = STAGE_CURRENT_ENABLED;
                            listener.completion(status, success);
                        }
                    }
                });
                if(statusOK == false) {
                    done = false;
                }
                else {
                    done = true;
                }
                break;
            }
        }
        if (done == false) {
            mCurStage = STAGE_CURRENT_ENABLED;
            listener.completion(null, false);
        }
        return null;
    }

    public boolean SOL_EstablishAuthenticationKeyExchange(OnChangeListener listener, String transport)
    {
        return true;
    }
    /**
     * Last step of the connect chain. Both outcomes reset the stage and pass the reply status to
     * the caller, with success forwarded as true.
     */
    private Message SOM_EstablishAuthenticationKeyExchange(final OnChangeListener listener, final String transport)
    {
        boolean done = false;
        for(int i=0; i<mProtocolManager.size(); i++) {
            // find requested transport
            if(transport.equalsIgnoreCase(mProtocolManager.get(i).SPL_GetTransportHandler().STL_GetType()))
            {
                boolean statusOK = mProtocolManager.get(i).SPL_RequestAuthenticationKeyExchange(
                        new SimpleProtocolLayer.OnChangeListener() {
                    @Override
                    public void inProgress(Byte[] status, boolean success) {
                    }

                    @Override
                    public void completion(Byte[] status, boolean success) {
                        if (success) {
                            mCurStage = STAGE_CURRENT_ENABLED;
                            listener.completion(status, true);
                        }
                        else {
                            mCurStage = STAGE_CURRENT_ENABLED;
                            listener.completion(status, success);
                        }
                    }
                });
                if(statusOK == false) {
                    done = false;
                }
                else {
                    done = true;
                }
                break;
            }
        }
        if (done == false) {
            mCurStage = STAGE_CURRENT_ENABLED;
            listener.completion(null, false);
        }
        return null;
    }

    /**
     * Arguments are stored in the order listener, target, user, password, cookie, and
     * SOM_MessageHandler reads them back at indexes 1 to 4.
     */
    @Override
    public boolean SOL_Login(OnChangeListener listener, String target,
                               String user, String password, String cookie)
    {
        ArrayList<Object> argList = new ArrayList<Object>();
        // A null password or cookie becomes an empty string. The "P" and "C" items are then always
        // present in the token, while the user and target items are left out when they are
        // null.
        if (null == password) {
            password = "";
        }
        if (null == cookie) {
            cookie = "";
        }
        argList.add(listener);
        argList.add(target);
        argList.add(user);
        argList.add(password);
        argList.add(cookie);
        Message message = mMesgQueueHandler.obtainMessage(SOM_MSG_CMD_LOGIN, 0, 0, argList);
        mMesgQueueHandler.sendMessage(message);
        return true;
    }

    /**
     * Builds the auth token by adding items in the fixed order U, T, P, C, starting from a null
     * string. For example, user "u" with a null target gives a token holding U, then P, then C.
     * The request goes to the manager at mProtocolTryAllIndex through mProtocolTryAllListener,
     * which passes the final result to the listener stored in mProtocolTargetListener.
     */
    private Message SOM_Login(final OnChangeListener listener, String target,
                              String user, String password, String cookie)
    {
        String authToken = null;
        if (null != user) {
            authToken = SimpleHelper.helperStringAddItem(authToken, "U", user);
        }
        if (null != target) {
            authToken = SimpleHelper.helperStringAddItem(authToken, "T", target);
        }
        if (null != password) {
            authToken = SimpleHelper.helperStringAddItem(authToken, "P", password);
        }
        if (null != cookie) {
            authToken = SimpleHelper.helperStringAddItem(authToken, "C", cookie);
        }
        // This must be set before the request, because mProtocolTryAllListener forwards to it.
        // Keeping it in a field also lets a retry on the next manager reach the same caller.
        mProtocolTargetListener = new SimpleProtocolLayer.OnChangeListener() {
            @Override
            public void inProgress(Byte[] status, boolean success) {
            }

            @Override
            public void completion(Byte[] status, boolean success) {
                mCurStage = STAGE_CURRENT_ENABLED;
                listener.completion(status, success);
            }
        };
        // mProtocolTryAllIndex is 0 for a fresh command. mProtocolTryAllListener raises it when it
        // retries this message on the next manager.
        boolean statusOK = mProtocolManager.get(mProtocolTryAllIndex).SPL_RequestUserLogin(authToken, mProtocolTryAllListener);
        if(statusOK == false) {
            mCurStage = STAGE_CURRENT_ENABLED;
            listener.completion(null, false);
        }
        return null;
    }

    @Override
    public boolean SOL_UpdateLogin(OnChangeListener listener,
                                       String oldPassword, String newPassword)
    {
        ArrayList<Object> argList = new ArrayList<Object>();
        argList.add(listener);
        argList.add(oldPassword);
        argList.add(newPassword);
        Message message = mMesgQueueHandler.obtainMessage(SOM_MSG_CMD_UPDATE_LOGIN, 0, 0, argList);
        mMesgQueueHandler.sendMessage(message);
        return true;
    }

    /**
     * Follows the same flow as login. The token holds an "O" item for the old password and an "N"
     * item for the new one, each left out when null; with both null, the token stays null.
     */
    private Message SOM_UpdateLogin(final OnChangeListener listener,
                                       String oldPassword, String newPassword)
    {
        String passwordToken = null;
        if (null != oldPassword) {
            passwordToken = SimpleHelper.helperStringAddItem(passwordToken,
                    "O", oldPassword);
        }
        if (null != newPassword) {
            passwordToken = SimpleHelper.helperStringAddItem(passwordToken,
                    "N", newPassword);
        }
        mProtocolTargetListener = new SimpleProtocolLayer.OnChangeListener() {
            @Override
            public void inProgress(Byte[] status, boolean success) {
            }

            @Override
            public void completion(Byte[] status, boolean success) {
                mCurStage = STAGE_CURRENT_ENABLED;
                listener.completion(status, success);
            }
        };
        boolean statusOK = mProtocolManager.get(mProtocolTryAllIndex).SPL_RequestUpdateLogin(passwordToken, mProtocolTryAllListener);
        if(statusOK == false) {
            mCurStage = STAGE_CURRENT_ENABLED;
            listener.completion(null, false);
        }
        return null;
    }

    /**
     * Runs on the caller's thread without queueing and switches caching on or off in every
     * manager's command handler, which it casts to SimpleDataCache; any other handler type fails
     * the cast. With no managers yet, it does nothing and still returns true.
     */
    @Override
    public boolean SOL_FieldCacheEnable(boolean enable)
    {
        for(int i=0; i<mProtocolManager.size(); i++) {
            SimpleDataCache dataCache = ((SimpleDataCache)mProtocolManager.get(i).SPL_GetCmdHandler());
            dataCache.SDC_EnableCache(enable);
        }
        return true;
    }


    @Override
    public boolean SOL_GetDeviceInfo(OnChangeListener listener)
    {
        ArrayList<Object> argList = new ArrayList<Object>();
        argList.add(listener);
        Message message = mMesgQueueHandler.obtainMessage(SOM_MSG_CMD_GET_DEVICE_INFO, 0, 0, argList);
        mMesgQueueHandler.sendMessage(message);
        return true;
    }
    /**
     * Requests device info through mProtocolTryAllListener. The caller receives the reply status
     * only on success.
     */
    private Message SOM_GetDeviceInfo(final OnChangeListener listener)
    {
        mProtocolTargetListener = new SimpleProtocolLayer.OnChangeListener() {
            @Override
            public void inProgress(Byte[] status, boolean success) {
            }

            @Override
            public void completion(Byte[] status, boolean success) {
                mCurStage = STAGE_CURRENT_ENABLED;
                listener.completion(status, success);
            }
        };
        boolean statusOK = mProtocolManager.get(mProtocolTryAllIndex).SPL_RequestInfo(mProtocolTryAllListener);
        if(statusOK == false) {
            mCurStage = STAGE_CURRENT_ENABLED;
            listener.completion(null, false);
        }
        return null;
    }



    /**
     * Pending read requests, used head first: each successful reply removes index 0 and sends the
     * next entry.
     */
    ArrayList<SimpleDatabase.SimpleDataFields> mReadFields = null;
    /**
     * Pending write requests, used head first in the same way as mReadFields.
     */
    ArrayList<SimpleDatabase.SimpleDataFields> mWriteFields = null;
    /**
     * While true, the reinit, read and write entry points return false without queueing anything.
     */
    boolean mRawFieldSupported = false;
    @Override
    public boolean SOL_ReinitFieldDatabase(OnChangeListener listener)
    {
        if (mRawFieldSupported == false) {
            ArrayList<Object> argList = new ArrayList<Object>();
            argList.add(listener);
            Message message = mMesgQueueHandler.obtainMessage(SOM_MSG_CMD_REINIT_FIELD, 0, 0, argList);
            mMesgQueueHandler.sendMessage(message);
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Replaces mReadFields with the list returned by the cache's reinit and reads every entry from
     * the device. The adapter converts the field result for an OnChangeListener caller: an empty
     * Byte array when fields came back, null otherwise, with the success flag unchanged.
     */
    private Message SOM_ReinitFieldDatabase(final OnChangeListener listener)
    {
        mReadFields = ((SimpleDataCache)mProtocolManager.get(mProtocolTryAllIndex).SPL_GetCmdHandler()).SDC_ReinitDatabase();
        return SOM_ReadFieldsUpdateCacheInternal(
                new FieldListener() {
                    @Override
                    public void completion(SimpleDatabase.SimpleDataFields simpleDataFields, boolean success) {
                        Byte[] byteResult = null;
                        if(simpleDataFields != null) {
                            byteResult = new Byte[0];
                        }
                        listener.completion(byteResult, success);
                    }
                }
        );
    }

    /**
     * Sends the first pending read. On each successful reply it feeds the data to the cache, drops
     * the head of mReadFields and sends the next entry with the same listener object; after the
     * last entry it completes with the cache's upper-layer reply and success. A failure ends the
     * chain, giving the caller an empty field set if the reply carried a status, or null if it did
     * not. mReadFields must hold at least one entry on entry.
     */
    private Message SOM_ReadFieldsUpdateCacheInternal(final FieldListener listener)
    {
        final SimpleProtocolLayer.OnChangeListener replyListener = new SimpleProtocolLayer.OnChangeListener() {
            @Override
            public void inProgress(Byte[] status, boolean success) {

            }

            @Override
            public void completion(Byte[] status, boolean success) {
                if (success == false) {
                    SimpleDatabase.SimpleDataFields resultFields = null;
                    if (status != null) {
                        resultFields = new SimpleDatabase.SimpleDataFields();
                    }
                    mCurStage = STAGE_CURRENT_ENABLED;
                    listener.completion(resultFields, false);
                } else {
                    ((SimpleDataCache) (mProtocolManager.get(mProtocolTryAllIndex).SPL_GetCmdHandler()))
                            .SDC_ProcessLowerLayerReply(status);
                    // Example: with three pending entries, the first reply leaves two and sends
                    // the next one. The third reply empties the list and completes.
                    mReadFields.remove(0);
                    if (mReadFields.size() > 0) {
                        // this is the anonymous listener itself, so every later reply comes back
                        // here until the list is empty.
                        if (mProtocolManager.get(mProtocolTryAllIndex).SPL_RequestGetFields(mReadFields.get(0), this) == false) {
                            mCurStage = STAGE_CURRENT_ENABLED;
                            listener.completion(null, false);
                        }
                    } else {
                        SimpleDatabase.SimpleDataFields resultFields = new SimpleDatabase.SimpleDataFields();
                        resultFields = ((SimpleDataCache) (mProtocolManager.get(mProtocolTryAllIndex).SPL_GetCmdHandler()))
                                .SDC_ReplyUpperLayerRequest();
                        mCurStage = STAGE_CURRENT_ENABLED;
                        listener.completion(resultFields, true);
                    }
                }
            }
        };

        Log.d(DEBUG_TAG, "SOM_ReadFieldsUpdateCacheInternal: index = " + mProtocolTryAllIndex);
        // The listener goes straight to the manager rather than through mProtocolTryAllListener,
        // so a failed read does not move on to another transport.
        mProtocolTargetListener = replyListener;
        boolean statusOK = mProtocolManager.get(mProtocolTryAllIndex).SPL_RequestGetFields(mReadFields.get(0), replyListener);
        if(statusOK == false) {
            mCurStage = STAGE_CURRENT_ENABLED;
            listener.completion(null, false);
        }
        return null;
    }

    @Override
    public boolean SOL_ReadFields(FieldListener listener, SimpleDatabase.SimpleDataFields fields)
    {
        if (mRawFieldSupported == false) {
            ArrayList<Object> argList = new ArrayList<Object>();
            argList.add(listener);
            argList.add(fields);
            Message message = mMesgQueueHandler.obtainMessage(SOM_MSG_CMD_READ_FIELD, 0, 0, argList);
            mMesgQueueHandler.sendMessage(message);
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * The cache turns the requested fields into device requests, in read mode (second argument
     * true). A null list means no device request is sent, and the caller's own fields object comes
     * back with success.
     */
    private Message SOM_ReadFields(final FieldListener listener, SimpleDatabase.SimpleDataFields fields)
    {
        mReadFields = ((SimpleDataCache)mProtocolManager.get(mProtocolTryAllIndex).SPL_GetCmdHandler()).SDC_ProcessUpperLayerRequest(fields, true);
        if (mReadFields == null) {
            mCurStage = STAGE_CURRENT_ENABLED;
            listener.completion(fields, true);
            return null;
        }
        return SOM_ReadFieldsUpdateCacheInternal(listener);
    }

    @Override
    public boolean SOL_WriteFields(FieldListener listener, SimpleDatabase.SimpleDataFields fields)
    {
        if (mRawFieldSupported == false) {
            ArrayList<Object> argList = new ArrayList<Object>();
            argList.add(listener);
            argList.add(fields);
            Message message = mMesgQueueHandler.obtainMessage(SOM_MSG_CMD_WRITE_FIELD, 0, 0, argList);
            mMesgQueueHandler.sendMessage(message);
            return true;
        }
        else {
            return false;
        }
    }
    /**
     * Write counterpart of SOM_ReadFields, with the cache in write mode. Each successful
     * set-fields reply drops the head of mWriteFields and sends the next entry. Unlike reads,
     * replies are not fed to the cache, and the final success carries a new empty field set.
     */
    private Message SOM_WriteFields(final FieldListener listener, SimpleDatabase.SimpleDataFields fields)
    {
        mWriteFields = ((SimpleDataCache)mProtocolManager.get(mProtocolTryAllIndex).SPL_GetCmdHandler()).SDC_ProcessUpperLayerRequest(fields, false);
        if (mWriteFields == null) {
            mCurStage = STAGE_CURRENT_ENABLED;
            listener.completion(fields, true);
            return null;
        }

        // The chained assignment stores the same listener in both replyListener and
        // mProtocolTargetListener.
        final SimpleProtocolLayer.OnChangeListener replyListener =
                mProtocolTargetListener = new SimpleProtocolLayer.OnChangeListener() {
            @Override
            public void inProgress(Byte[] status, boolean success) {

            }
            @Override
            public void completion(Byte[] status, boolean success) {
                if (success == false) {
                    SimpleDatabase.SimpleDataFields resultFields = null;
                    if (status != null) {
                        resultFields = new SimpleDatabase.SimpleDataFields();
                    }
                    mCurStage = STAGE_CURRENT_ENABLED;
                    listener.completion(resultFields, false);
                } else {
                    mWriteFields.remove(0);
                    if (mWriteFields.size() > 0) {
                        if (mProtocolManager.get(mProtocolTryAllIndex).SPL_RequestSetFields(mWriteFields.get(0), this) == false) {
                            mCurStage = STAGE_CURRENT_ENABLED;
                            listener.completion(null, false);
                        }
                    } else {
                        SimpleDatabase.SimpleDataFields resultFields = new SimpleDatabase.SimpleDataFields();
                        mCurStage = STAGE_CURRENT_ENABLED;
                        listener.completion(resultFields, true);
                    }
                }
            }
        };
        boolean statusOK = mProtocolManager.get(mProtocolTryAllIndex).SPL_RequestSetFields(mWriteFields.get(0), replyListener);
        if(statusOK == false) {
            mCurStage = STAGE_CURRENT_ENABLED;
            listener.completion(null, false);
        }
        return null;
    }

    @Override
    public boolean SOL_UpgradeFirmware(OnChangeListener listener, byte[] firmware)
    {
        ArrayList<Object> argList = new ArrayList<Object>();
        argList.add(listener);
        argList.add(firmware);
        Message message = mMesgQueueHandler.obtainMessage(SOM_MSG_CMD_UPGRADE_FW, 0, 0, argList);
        mMesgQueueHandler.sendMessage(message);
        return true;
    }
    /**
     * Sends the whole firmware array in one request through mProtocolTryAllListener; the caller
     * receives the reply status only on success.
     */
    private Message SOM_UpgradeFirmware(final OnChangeListener listener, byte[] firmware)
    {
        mProtocolTargetListener = new SimpleProtocolLayer.OnChangeListener() {
            @Override
            public void inProgress(Byte[] status, boolean success) {
            }

            @Override
            public void completion(Byte[] status, boolean success) {
                mCurStage = STAGE_CURRENT_ENABLED;
                listener.completion(status, success);
            }
        };
        boolean statusOK = mProtocolManager.get(mProtocolTryAllIndex).SPL_RequestSendFirmware(firmware, mProtocolTryAllListener);
        if(statusOK == false) {
            mCurStage = STAGE_CURRENT_ENABLED;
            listener.completion(null, false);
        }
        return null;
    }

    @Override
    public boolean SOL_StreamWrite(OnChangeListener listener)
    {
        ArrayList<Object> argList = new ArrayList<Object>();
        argList.add(listener);
        Message message = mMesgQueueHandler.obtainMessage(SOM_MSG_CMD_STREAM_WRITE, 0, 0, argList);
        mMesgQueueHandler.sendMessage(message);
        return true;
    }

    /**
     * Completes at once with failure and null status, sending no protocol request. The stream read
     * and file handlers below do the same.
     */
    private Message SOM_StreamWrite(final OnChangeListener listener)
    {
        mCurStage = STAGE_CURRENT_ENABLED;
        listener.completion(null, false);
        return null;
    }

    @Override
    public boolean SOL_StreamRead(OnChangeListener listener)
    {
        ArrayList<Object> argList = new ArrayList<Object>();
        argList.add(listener);
        Message message = mMesgQueueHandler.obtainMessage(SOM_MSG_CMD_STREAM_READ, 0, 0, argList);
        mMesgQueueHandler.sendMessage(message);
        return true;
    }

    private Message SOM_StreamRead(final OnChangeListener listener)
    {
        mCurStage = STAGE_CURRENT_ENABLED;
        listener.completion(null, false);
        return null;
    }

    @Override
    public boolean SOL_FileWrite(OnChangeListener listener, String fileName)
    {
        ArrayList<Object> argList = new ArrayList<Object>();
        argList.add(listener);
        argList.add(fileName);
        Message message = mMesgQueueHandler.obtainMessage(SOM_MSG_CMD_FILE_WRITE, 0, 0, argList);
        mMesgQueueHandler.sendMessage(message);
        return true;
    }

    private Message SOM_FileWrite(final OnChangeListener listener, String fileName)
    {
        mCurStage = STAGE_CURRENT_ENABLED;
        listener.completion(null, false);
        return null;
    }

    @Override
    public boolean SOL_FileRead(OnChangeListener listener, String fileName)
    {
        ArrayList<Object> argList = new ArrayList<Object>();
        argList.add(listener);
        argList.add(fileName);
        Message message = mMesgQueueHandler.obtainMessage(SOM_MSG_CMD_FILE_READ, 0, 0, argList);
        mMesgQueueHandler.sendMessage(message);
        return true;
    }

    private Message SOM_FileRead(final OnChangeListener listener, String fileName)
    {
        mCurStage = STAGE_CURRENT_ENABLED;
        listener.completion(null, false);
        return null;
    }

    @Override
    public boolean SOL_Logout(OnChangeListener listener)
    {
        ArrayList<Object> argList = new ArrayList<Object>();
        argList.add(listener);
        Message message = mMesgQueueHandler.obtainMessage(SOM_MSG_CMD_LOGOUT, 0, 0, argList);
        mMesgQueueHandler.sendMessage(message);
        return true;
    }

    /**
     * Ends the session with an end-communication request sent through mProtocolTryAllListener.
     */
    private Message SOM_Logout(final OnChangeListener listener)
    {
        mProtocolTargetListener = new SimpleProtocolLayer.OnChangeListener() {
            @Override
            public void inProgress(Byte[] status, boolean success) {
            }

            @Override
            public void completion(Byte[] status, boolean success) {
                mCurStage = STAGE_CURRENT_ENABLED;
                listener.completion(status, success);
            }
        };
        boolean statusOK = mProtocolManager.get(mProtocolTryAllIndex).SPL_RequestEndCommunication(mProtocolTryAllListener);
        if(statusOK == false) {
            mCurStage = STAGE_CURRENT_ENABLED;
            listener.completion(null, false);
        }
        return null;
    }

    @Override
    public boolean SOL_Disconnect(OnChangeListener listener, String connectTo)
    {
        ArrayList<Object> argList = new ArrayList<Object>();
        argList.add(listener);
        argList.add(connectTo);
        Message message = mMesgQueueHandler.obtainMessage(SOM_MSG_CMD_DISCONNECT, 0, 0, argList);
        mMesgQueueHandler.sendMessage(message);
        return true;
    }

    /**
     * Parses the same item string as SOM_Connect and sends an immediate disconnect to the first
     * manager whose type matches "T". This is the only command SOM_MessageHandler lets through
     * while another command is still working.
     */
    private Message SOM_Disconnect(final OnChangeListener listener, String connectTo)
    {
        Map<String, String> items = SimpleHelper.helperStringToItemMap(connectTo);
        String transport = items.get("T");
        String address = items.get("A");

        boolean done = false;
        for(int i=0; i<mProtocolManager.size(); i++) {
            // find requested transport
            if(transport.equalsIgnoreCase(mProtocolManager.get(i).SPL_GetTransportHandler().STL_GetType()))
            {
                boolean statusOK = mProtocolManager.get(i).SPL_RequestImmediateDisconnect(new SimpleProtocolLayer.OnChangeListener() {
                    @Override
                    public void inProgress(Byte[] status, boolean success) {
                    }

                    @Override
                    public void completion(Byte[] status, boolean success) {
                        mCurStage = STAGE_CURRENT_ENABLED;
                        listener.completion(status, success);
                    }
                });
                if(statusOK == false) {
                    done = false;
                }
                else {
                    done = true;
                }
                break;
            }
        }
        if (done == false) {
            mCurStage = STAGE_CURRENT_ENABLED;
            listener.completion(null, false);
        }
        return null;
    }

    /**
     * Command codes carried in message.what. Each one needs a case in the SOM_MessageHandler
     * switch.
     */
    private static final int SOM_MSG_CMD_INIT_ALL_TRANSPORT = 0;
    private static final int SOM_MSG_CMD_ENABLE_TRANSPORT = 1;
    private static final int SOM_MSG_CMD_DISABLE_TRANSPORT = 2;
    private static final int SOM_MSG_CMD_DISCOVERY = 3;
    private static final int SOM_MSG_CMD_CONNECT = 4;
    private static final int SOM_MSG_CMD_LOGIN = 5;
    private static final int SOM_MSG_CMD_UPDATE_LOGIN = 6;
    private static final int SOM_MSG_CMD_GET_DEVICE_INFO = 8;
    private static final int SOM_MSG_CMD_REINIT_FIELD = 10;
    private static final int SOM_MSG_CMD_READ_FIELD = 11;
    private static final int SOM_MSG_CMD_WRITE_FIELD = 12;
    private static final int SOM_MSG_CMD_UPGRADE_FW = 13;
    private static final int SOM_MSG_CMD_STREAM_WRITE = 14;
    private static final int SOM_MSG_CMD_STREAM_READ = 15;
    private static final int SOM_MSG_CMD_FILE_WRITE = 16;
    private static final int SOM_MSG_CMD_FILE_READ = 17;
    private static final int SOM_MSG_CMD_LOGOUT = 18;
    private static final int SOM_MSG_CMD_DISCONNECT = 19;


    /**
     * The message of the command in progress, kept so mProtocolTryAllListener can dispatch it
     * again for the next manager.
     */
    private Message mProtocolTargetMessage = null;
    /**
     * Per-command listener that each SOM_ handler sets before its request; mProtocolTryAllListener
     * forwards results to it.
     */
    private SimpleProtocolLayer.OnChangeListener mProtocolTargetListener = null;
    /**
     * List position of the manager the current command uses; reset to 0 when a fresh command
     * starts.
     */
    private int mProtocolTryAllIndex = 0;
    /**
     * True from the start of a command until its first progress report or its final completion.
     * While it is true, a failure with null status may retry on the next manager.
     */
    private boolean mProtocolTryAllTransport = false;
    private int mProtocolTryAllTransportPriority[] = null;
    /**
     * Wrapper listener for single-transport commands. A failure with null status, arriving before
     * any progress and with managers left after the current index, raises the index and dispatches
     * the stored message again for the next manager. Any other result ends the command. With one
     * manager in the list, index 0 is already the last, so every result ends the command.
     */
    final SimpleProtocolLayer.OnChangeListener mProtocolTryAllListener = new SimpleProtocolLayer.OnChangeListener() {
        @Override
        public void inProgress(Byte[] status, boolean success) {
            // Once a manager reports progress, fallback is turned off for this command.
            mProtocolTryAllTransport = false;
            mProtocolTargetListener.inProgress(status, success);
        }

        @Override
        public void completion(Byte[] status, boolean success) {
            // last transport give up.
            if ((success == false) &&
                    (status == null) &&
                    (mProtocolTryAllTransport == true) &&
                    (mProtocolTryAllIndex < mProtocolManager.size()-1)) {
                Log.d(DEBUG_TAG, "transport " + "(" + mProtocolTryAllIndex + ") failed. Try next one");
                mProtocolTryAllIndex++;
                // dispatchMessage calls handleMessage directly on the current thread rather than
                // queueing the message.
                mMesgQueueHandler.dispatchMessage(mProtocolTargetMessage);
            }
            else {
                mProtocolTryAllTransport = false;
                // Status is passed on only with success; a failed result reaches the caller with
                // null status.
                mProtocolTargetListener.completion(success ? status : null, success);
            }
        }
    };

    /**
     * Given to each protocol manager at init. For the two disconnect notices, it puts the stage
     * back to enabled so queued commands can run again, forwards a copy of the message to the
     * application listener and returns true. Any other message makes it return false.
     */
    SimpleTransportLayer.NotifyMessageListener mProtocolNotifyCallback =
            new SimpleTransportLayer.NotifyMessageListener() {
        @Override
        public boolean completion(Message message, boolean success) {
            // 100 and 101 are the transport's disconnect notifications
            if ((message.what == SimpleTransportLayer.MESG_TYPE_DEVICE_EXCEPTION_DISCONNECTED) ||
                    (message.what == SimpleTransportLayer.MESG_TYPE_TRANSPORT_EXCEPTION_SHUTDOWN)) {
                Log.d(DEBUG_TAG, "disconnected suddenly");
                mCurStage = STAGE_CURRENT_ENABLED;
                Message resultMessage = Message.obtain(message);
                mOperationNotifyListener.completion(resultMessage, success);
                return true;
            }
            return false;
        }
    };


    SimpleTransportLayer.NotifyMessageListener mOperationNotifyListener = null;

    /**
     * Looper thread: prepares a looper, creates the handler bound to it and loops until SOL_Exit
     * quits it. The handler field is assigned before the loop starts, which is the condition the
     * constructor waits for.
     */
    Thread mThread = new Thread(new Runnable() {
        @Override
        public void run() {
            Looper.prepare();
            mMesgQueueHandler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    // process incoming messages here
                    SOM_MessageHandler(message);
                }
            };
            Looper.loop();
        }
    });

    /**
     * Handles queued messages and retries dispatched by mProtocolTryAllListener. Under
     * mOperationLock it drops the message while the stage is invalid, and re-posts a copy 200 ms
     * later while another command works (disconnect excepted). Otherwise it sets up fallback state
     * for a new command and calls the matching SOM_ handler. It returns true in every case.
     */
    private boolean SOM_MessageHandler(Message message)
    {
        int cmd = message.what;

        synchronized (mOperationLock) {
            if (mCurStage == STAGE_CURRENT_INVALID) {
                return true;
            }

            do
            {
                // Example: a login arriving while a connect chain runs is copied and re-posted
                // every 200 ms until that chain sets the stage to enabled. A copy is needed
                // because the looper recycles the original message once handleMessage returns.
                if((mCurStage != STAGE_CURRENT_ENABLED) &&
                        (cmd != SOM_MSG_CMD_DISCONNECT)) {
                    Message newMessage = Message.obtain(message);
                    mMesgQueueHandler.sendMessageDelayed(newMessage, 200);
                    break;
                }
                // Only a fresh command resets fallback state. A retry keeps
                // mProtocolTryAllTransport true, so the raised index survives.
                if (mProtocolTryAllTransport == false) {
                    mProtocolTargetMessage = message;
                    mProtocolTryAllIndex = 0;
                    mProtocolTryAllTransport = true;
                    mCurStage = STAGE_COMMAND_WORKING;
                    Log.d(DEBUG_TAG, message.toString());
                }

                ArrayList<Object> argList = (ArrayList<Object>) message.obj;
                // the first argument is the listener for most commands
                OnChangeListener currListener = null;
                // Read and write commands carry a FieldListener at index 0 and cast it themselves.
                // Any exception from this cast is ignored and leaves currListener null.
                try {
                    currListener = (OnChangeListener) argList.get(0);
                } catch (Exception e) {
                }

                // Each handler in this switch returns null, so for the listed commands the loop
                // makes a single pass.
                switch (cmd) {
                    case SOM_MSG_CMD_INIT_ALL_TRANSPORT:
                        message = SOM_InitAllTransport(currListener);
                        break;

                    case SOM_MSG_CMD_ENABLE_TRANSPORT:
                        message = SOM_EnableTransport(currListener, (int)argList.get(1));
                        break;

                    case SOM_MSG_CMD_DISABLE_TRANSPORT:
                        message = SOM_DisableTransport(currListener, (int)argList.get(1));
                        break;

                    // The casts unbox the Boolean scan flag and the Integer timeout that
                    // SOL_Discovery stored at positions 1 and 2.
                    case SOM_MSG_CMD_DISCOVERY:
                        message =
                                SOM_Discovery(currListener, (boolean)argList.get(1), (int)argList.get(2));
                        break;

                    case SOM_MSG_CMD_CONNECT:
                        message = SOM_Connect(currListener, (String) argList.get(1));
                        break;

                    case SOM_MSG_CMD_LOGIN:
                        message =
                                SOM_Login(currListener, (String) argList.get(1),
                                        (String) argList.get(2), (String) argList.get(3), (String) argList.get(4));
                        break;

                    case SOM_MSG_CMD_UPDATE_LOGIN:
                        message =
                                SOM_UpdateLogin(currListener, (String) argList.get(1), (String) argList.get(2));
                        break;

                    case SOM_MSG_CMD_GET_DEVICE_INFO:
                        message = SOM_GetDeviceInfo(currListener);
                        break;

                    case SOM_MSG_CMD_REINIT_FIELD:
                        message = SOM_ReinitFieldDatabase(currListener);
                        break;

                    case SOM_MSG_CMD_READ_FIELD:
                        message =
                                SOM_ReadFields((FieldListener)argList.get(0), (SimpleDatabase.SimpleDataFields)argList.get(1));
                        break;

                    case SOM_MSG_CMD_WRITE_FIELD:
                        message =
                                SOM_WriteFields((FieldListener)argList.get(0), (SimpleDatabase.SimpleDataFields)argList.get(1));
                        break;

                    case SOM_MSG_CMD_UPGRADE_FW:
                        message =
                                SOM_UpgradeFirmware(currListener, (byte[]) argList.get(1));
                        break;

                    case SOM_MSG_CMD_STREAM_WRITE:
                        message = SOM_StreamWrite(currListener);
                        break;

                    case SOM_MSG_CMD_STREAM_READ:
                        message = SOM_StreamRead(currListener);
                        break;

                    case SOM_MSG_CMD_FILE_WRITE:
                        message = SOM_FileWrite(currListener, (String) argList.get(1));
                        break;

                    case SOM_MSG_CMD_FILE_READ:
                        message = SOM_FileRead(currListener, (String) argList.get(1));
                        break;

                    case SOM_MSG_CMD_LOGOUT:
                        message = SOM_Logout(currListener);
                        break;

                    case SOM_MSG_CMD_DISCONNECT:
                        message =
                                SOM_Disconnect(currListener, (String) argList.get(1));
                        break;

                    default:
                        break;
                }
            }while(message != null);

            return true;
        }
    }

    /**
     * Forwards on the caller's thread to the Bluetooth transport. mBtTransportationManager stays
     * null until the init command has been processed.
     */
    @Override
    public void SOL_ProcessActivityResult(int requestCode, int resultCode)
    {
        mBtTransportationManager.STL_ProcessActivityResult(requestCode, resultCode);
    }

    /**
     * Forwards the new activity to the Bluetooth transport on the caller's thread. This also
     * depends on init having created mBtTransportationManager.
     */
    @Override
    public void SOL_UpdateCurActivity(Activity activity)
    {
        mBtTransportationManager.STL_UpdateCurActivity(activity);
    }
}
