/*
 * Checks the rules the app and camera glue depend on, with no screens involved. Each layout test
 * builds a field with a SimpleDeviceAppDataUpdate encoder, compares its exact bytes and decodes it
 * back, then feeds in a malformed field that the decoder must answer with null, the unsync case.
 * Status codes are checked one by one against DATASLOT_NOTIFICATION. The last two tests work on
 * static AppData slots and DATASLOT_ACT actions that other code shares.
 */
package com.branozo.cam.z18;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.branozo.cam.z18.SimpleDeviceAppBasicUpdate.DATASLOT_ACT;
import com.branozo.cam.z18.SimpleDeviceAppBasicUpdate.DATASLOT_NOTIFICATION;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the app-camera glue rests on: the field layouts, status codes, completion values. */
@RunWith(RobolectricTestRunner.class)
public class GlueRulesTest {

    // ---- field layouts (SimpleDeviceAppDataUpdate), each written by the encoder and read back by the decoder ----

    @Test
    public void dvrSettingsFieldHoldsOneValueIndexPerSettingAndAnOddFieldIsUnsync() {
        // Picks the last value of each setting's list, so each encoded byte should be that list's
        // length minus one, the index of its last value.
        String[] values = new String[SimpleDeviceAppDataUpdate.DVR_SETTING_VALUES.length];
        for (int i = 0; i < values.length; i++) {
            String[] list = SimpleDeviceAppDataUpdate.DVR_SETTING_VALUES[i];
            values[i] = list[list.length - 1];
        }
        values[2] = "15";                                           // split file time, the middle value
        byte[] field = SimpleDeviceAppDataUpdate.dvrSettingField(values);
        // Byte 2 is 1, the middle of three split times. Every other byte is its list's last index;
        // for example, byte 9 is 4 for a list of five values.
        assertArrayEquals(new byte[]{1, 1, 1, 1, 1, 3, 3, 3, 1, 4, 1, 1, 2, 2, 2, 1}, field);
        // The decoder turns the indexes back into the same strings, so the encoder and decoder
        // mirror each other.
        assertArrayEquals(values, SimpleDeviceAppDataUpdate.dvrSettingValues(field));

        // A field one byte short of the 16 settings decodes to null rather than to partial
        // settings.
        assertNull(SimpleDeviceAppDataUpdate.dvrSettingValues(Arrays.copyOf(field, 15)));
        field[2] = 3;                                               // a fourth split time does not exist
        // An index past the end of its list is rejected the same way as a wrong length.
        assertNull(SimpleDeviceAppDataUpdate.dvrSettingValues(field));
    }

    @Test
    public void clockFieldIsUnsignedSecondsThenSignedOffsetLittleEndianAndAShortOneIsUnsync() {
        long seconds = 0xF0000001L;                                 // past 2038: needs the unsigned read
        byte[] field = SimpleDeviceAppDataUpdate.rtcField(seconds, -18000);
        // Little-endian: 0xF0000001 gives 01 00 00 F0, and -18000, which is 0xFFFFB9B0 in two's
        // complement, gives B0 B9 FF FF.
        assertArrayEquals(new byte[]{0x01, 0, 0, (byte) 0xF0, (byte) 0xB0, (byte) 0xB9, (byte) 0xFF, (byte) 0xFF}, field);
        // Decoding into longs keeps the seconds positive, where a signed 32-bit read would give a
        // negative count.
        assertArrayEquals(new long[]{seconds, -18000}, SimpleDeviceAppDataUpdate.rtcValues(field));

        // Seven bytes, one short of the two 4-byte values, decode to null.
        assertNull(SimpleDeviceAppDataUpdate.rtcValues(Arrays.copyOf(field, 7)));
    }

    @Test
    public void wakeOnBtFieldIsWakeThenRecoverRecording() {
        // Byte 0 is the wake flag and byte 1 the recover-recording flag, 1 for true and 0 for
        // false.
        assertArrayEquals(new byte[]{1, 0}, SimpleDeviceAppDataUpdate.wakeOnBtField(true, false));
        assertArrayEquals(new byte[]{0, 1}, SimpleDeviceAppDataUpdate.wakeOnBtField(false, true));
    }

    @Test
    public void schedulerPartsHoldFourHoursEachOneBitPerModeAndOddPartsAreUnsync() {
        // modes in SimpleDeviceAppDataUpdate.DVR_SCHEDULER_MODES order: always, voice, motion, vibration;
        // hour h gets the modes of the bits of h, so every combination occurs
        boolean[][] modes = new boolean[4][24];
        // Hour h gets the modes whose bits are set in h. For example, hour 5 (binary 0101) gets
        // always and motion. Hours 16 to 23 repeat the patterns of hours 0 to 7, since only bits 0
        // to 3 count.
        for (int mode = 0; mode < 4; mode++)
            for (int hour = 0; hour < 24; hour++)
                modes[mode][hour] = ((hour >> mode) & 1) != 0;
        // Twenty-four hours at four per part give six parts, one byte per hour.
        byte[][] parts = SimpleDeviceAppDataUpdate.dvrSchedulerFields(modes);
        assertEquals(6, parts.length);
        // A mode's bit position is its index, so for hours below 16 the byte for hour h equals h,
        // and part 1 reads 4, 5, 6, 7.
        assertArrayEquals(new byte[]{4, 5, 6, 7}, parts[1]);        // hours 4-7
        boolean[][] back = SimpleDeviceAppDataUpdate.dvrSchedulerModes(parts);
        for (int mode = 0; mode < 4; mode++)
            assertArrayEquals(SimpleDeviceAppDataUpdate.DVR_SCHEDULER_MODES[mode], modes[mode], back[mode]);

        // A part with three bytes instead of four makes the whole schedule undecodable.
        parts[5] = new byte[]{0, 0, 0};
        assertNull(SimpleDeviceAppDataUpdate.dvrSchedulerModes(parts));
        parts[5] = new byte[]{0, 0x10, 0, 0};                       // a fifth mode does not exist
        // Bit 4 (0x10) would be a fifth mode, so the decoder returns null.
        assertNull(SimpleDeviceAppDataUpdate.dvrSchedulerModes(parts));
    }

    // ---- status codes to device notifications ----

    @Test
    public void everyStatusCodeHasItsOwnNotificationAndAnUnknownCodeIsNotValid() {
        Object[][] table = {
                {SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_NOT_READY, DATASLOT_NOTIFICATION.DN_STRING_DVR_BLE_SEND_STATUS_NOT_READY},
                {SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_PWR_DOWN__ABNORMAL, DATASLOT_NOTIFICATION.DN_STRING_DVR_BLE_SEND_STATUS_PWR_DOWN__ABNORMAL},
                {SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_PWR_DOWN__BUTTON__BLE, DATASLOT_NOTIFICATION.DN_STRING_DVR_BLE_SEND_STATUS_PWR_DOWN__BUTTON__BLE},
                {SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_PWR_DOWN__LOW_BATT__CARD_ISSUE, DATASLOT_NOTIFICATION.DN_STRING_DVR_BLE_SEND_STATUS_PWR_DOWN__LOW_BATT__CARD_ISSUE},
                {SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_PWR_DOWN__WAIT_TRIG__WAIT_AUTO_ON, DATASLOT_NOTIFICATION.DN_STRING_DVR_BLE_SEND_STATUS_PWR_DOWN__WAIT_TRIG__WAIT_AUTO_ON},
                {SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_STANDBY__BOOTING, DATASLOT_NOTIFICATION.DN_STRING_DVR_BLE_SEND_STATUS_STANDBY__BOOTING},
                {SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_STANDBY__CHARGING, DATASLOT_NOTIFICATION.DN_STRING_DVR_BLE_SEND_STATUS_STANDBY__CHARGING},
                {SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_STANDBY__WAIT_AUTO_ON, DATASLOT_NOTIFICATION.DN_STRING_DVR_BLE_SEND_STATUS_STANDBY__WAIT_AUTO_ON},
                {SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_STANDBY__CARD_ISSUE__OTHER_ERROR, DATASLOT_NOTIFICATION.DN_STRING_DVR_BLE_SEND_STATUS_STANDBY__CARD_ISSUE__OTHER_ERROR},
                {SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_OPERATING__RECORD__NORMAL_BATT, DATASLOT_NOTIFICATION.DN_STRING_DVR_BLE_SEND_STATUS_OPERATING__RECORD__NORMAL_BATT},
                {SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_OPERATING__RECORD__LOW_BATT, DATASLOT_NOTIFICATION.DN_STRING_DVR_BLE_SEND_STATUS_OPERATING__RECORD__LOW_BATT},
                {SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_OPERATING__WAIT_TRIG__NORMAL_BATT, DATASLOT_NOTIFICATION.DN_STRING_DVR_BLE_SEND_STATUS_OPERATING__WAIT_TRIG__NORMAL_BATT},
                {SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_OPERATING__WAIT_TRIG__LOW_BATT, DATASLOT_NOTIFICATION.DN_STRING_DVR_BLE_SEND_STATUS_OPERATING__WAIT_TRIG__LOW_BATT},
        };
        List<String> seen = new ArrayList<>();
        for (Object[] row : table) {
            String text = DATASLOT_NOTIFICATION.deviceNotificationForStatus((Integer) row[0]);
            assertEquals("code " + row[0], row[1], text);
            // Besides matching, each text must differ from every earlier one, so no two codes
            // share a notification.
            assertFalse("code " + row[0] + " shares " + text, seen.contains(text));
            seen.add(text);
        }
        assertFalse(seen.contains(DATASLOT_NOTIFICATION.DN_STRING_DVR_BLE_SEND_STATUS_NOT_VALID));
        assertEquals(DATASLOT_NOTIFICATION.DN_STRING_DVR_BLE_SEND_STATUS_NOT_VALID,
                DATASLOT_NOTIFICATION.deviceNotificationForStatus(SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_NOT_VALID));
        // A code outside the table, 0x99, also gets the not-valid text.
        assertEquals(DATASLOT_NOTIFICATION.DN_STRING_DVR_BLE_SEND_STATUS_NOT_VALID, DATASLOT_NOTIFICATION.deviceNotificationForStatus(0x99));
    }

    // ---- completion values ----

    @Test
    public void aFailedUpdateIsPutDownToTheBatteryOnlyAfterALowBatteryStatus() {
        // The check reads the shared static AppData.dataSlot_camState, so the old value is saved
        // here and put back in finally, even when an assertion fails.
        String before = AppData.dataSlot_camState;
        try {
            // Codes 19, 51 and 52 count as low battery; the slot holds them as decimal strings.
            for (int code : new int[]{19, 51, 52}) {
                AppData.dataSlot_camState = String.valueOf(code);
                assertTrue("code " + code, SimpleDeviceAppDataUpdate.lastStatusLowBattery());
            }
            AppData.dataSlot_camState = "49";
            assertFalse(SimpleDeviceAppDataUpdate.lastStatusLowBattery());
            AppData.dataSlot_camState = null;                       // no status read yet
            assertFalse(SimpleDeviceAppDataUpdate.lastStatusLowBattery());
        } finally {
            AppData.dataSlot_camState = before;
        }
    }

    @Test
    public void aLostLinkCompletesOnlyThePendingActionsWithTheErrorTheirPollingLoopsLeaveOn() {
        final List<String> heard = new ArrayList<>();
        AppData.IDataSlotChangeListener listener = new AppData.IDataSlotChangeListener() {
            public void dataSlotUpdated(String name) {
                heard.add(name);
            }
        };
        // Both actions start with the listener, then the DVR settings action is completed with
        // lowbat_error, which leaves only the device-time action pending.
        DATASLOT_ACT.ACTIONUPDATEDEVTIME.trigger("start", listener);
        DATASLOT_ACT.ACTIONUPDATEDVRSETTINGS.trigger("start", listener);
        DATASLOT_ACT.ACTIONUPDATEDVRSETTINGS.complete("lowbat_error");
        // Drops what the listener heard during setup, so only notifications from the completion
        // below are counted.
        heard.clear();

        DATASLOT_ACT.UnexpectedErrorCompletion();
        DATASLOT_ACT.ACTIONUPDATEDEVTIME.release(listener);

        // CamTimeScreenFragment's UpdateDvrTimeTask polls until success, error or lowbat_error
        assertEquals(SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONUPDATEDEVTIMECALLBACK_ERROR, AppData.dataSlot_actionUpdateDevTimeCallback);
        // The action that had already completed keeps its lowbat_error rather than being
        // overwritten with the error value.
        assertEquals("lowbat_error", AppData.dataSlot_actionUpdateDvrSettingsCallback);
        // Exactly one slot change is heard: the callback of the pending action.
        assertEquals(Arrays.asList("actionUpdateDevTimeCallback"), heard);
    }
}
