package standin;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * STAND-IN for the real camera, field half: the stand-in camera's field table, the data that
 * command 15 (read device field) returns and command 16 (write device field) changes. It is not
 * the camera's firmware; it keeps its own state (power, clock, wake-on-Bluetooth option, DVR
 * settings and schedule) and computes every answer from it, in the field layouts written down in
 * SimpleDeviceAppDataUpdate. Plain Java; {@link StandInCamera} is the transport half.
 */
public class CameraFields {

    // field indices (the app's SimpleDatabase.PAGE_ITEM_INDEXING ordinals)
    public static final int FIRMWARE_VERSION = 0x03;
    public static final int POWER_OFF = 0x04;
    public static final int POWER_ON = 0x05;
    public static final int POWER_TOGGLE = 0x06;
    public static final int POWER_STATE = 0x07;
    public static final int STATUS = 0x08;
    public static final int WAKE_ON_BT = 0x45;
    public static final int RTC = 0x46;
    public static final int DVR_SETTING = 0x47;
    public static final int DVR_SCHEDULER_PART0 = 0x48;
    public static final int DVR_SCHEDULER_PART5 = 0x4D;

    // status codes this camera reports (the DVR_BLE_SEND_STATUS_* codes)
    public static final int STATUS_PWR_DOWN__BUTTON__BLE = 0x12;
    public static final int STATUS_OPERATING__RECORD__NORMAL_BATT = 0x31;

    /** Clock before anyone sets it: 2020-01-01 00:00:00 UTC, offset 0. */
    private static final long CLOCK_START_SECONDS = 1577836800L;

    private final byte[] mFirmwareVersion = "1.00".getBytes(StandardCharsets.US_ASCII);
    private boolean mPowerOn = false;
    private long mClockSeconds = CLOCK_START_SECONDS;     // at mClockSetAtMs
    private long mClockSetAtMs = System.currentTimeMillis();
    private int mClockOffsetSeconds = 0;
    private byte[] mWakeOnBt = {0, 0};
    /**
     * One index per setting into its value list: timestamp Enable, circular record Enable, split
     * 10 min, mic Enable, LED On, voice/vibration/motion trigger Medium, standby FastWakeUp, auto
     * on/off Disable, frame rate High, resolution High, quality High, light 50Hz, day/night Auto,
     * orientation Normal.
     */
    private byte[] mDvrSetting = {0, 0, 0, 0, 0, 1, 1, 1, 0, 4, 0, 0, 0, 0, 2, 0};
    private final byte[][] mDvrScheduler = new byte[DVR_SCHEDULER_PART5 - DVR_SCHEDULER_PART0 + 1][4];

    /** The field's current bytes; never null, never empty. */
    public synchronized byte[] read(int index) {
        switch (index) {
            case FIRMWARE_VERSION:
                return mFirmwareVersion.clone();
            case POWER_STATE:
                return new byte[]{(byte) (mPowerOn ? 1 : 0)};
            case STATUS:
                return new byte[]{(byte) (mPowerOn ? STATUS_OPERATING__RECORD__NORMAL_BATT : STATUS_PWR_DOWN__BUTTON__BLE)};
            case WAKE_ON_BT:
                return mWakeOnBt.clone();
            case RTC:
                long now = mClockSeconds + (System.currentTimeMillis() - mClockSetAtMs) / 1000;
                return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt((int) now).putInt(mClockOffsetSeconds).array();
            case DVR_SETTING:
                return mDvrSetting.clone();
            default:
                if (index >= DVR_SCHEDULER_PART0 && index <= DVR_SCHEDULER_PART5) {
                    return mDvrScheduler[index - DVR_SCHEDULER_PART0].clone();
                }
                return new byte[]{0};   // a field this camera has no use for
        }
    }

    public synchronized void write(int index, byte[] data) {
        switch (index) {
            case POWER_OFF:
                mPowerOn = false;
                break;
            case POWER_ON:
                mPowerOn = true;
                break;
            case POWER_TOGGLE:
                mPowerOn = !mPowerOn;
                break;
            case WAKE_ON_BT:
                mWakeOnBt = data.clone();
                break;
            case RTC:
                ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                mClockSeconds = buffer.getInt() & 0xFFFFFFFFL;
                mClockOffsetSeconds = buffer.getInt();
                mClockSetAtMs = System.currentTimeMillis();
                break;
            case DVR_SETTING:
                mDvrSetting = data.clone();
                break;
            default:
                if (index >= DVR_SCHEDULER_PART0 && index <= DVR_SCHEDULER_PART5) {
                    mDvrScheduler[index - DVR_SCHEDULER_PART0] = data.clone();
                }
                break;
        }
    }
}
