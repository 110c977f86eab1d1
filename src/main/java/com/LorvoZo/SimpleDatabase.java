/*
 * Holds fixed build and scan settings, a numbered catalogue of page items identified by their enum
 * position, and a container that records items as parallel arrays of code, data bytes and bit
 * address and length. Callers append entries with one of the put methods, which store an unknown
 * code as the terminator and grow the arrays by one. They then read entries back one at a time
 * through a cursor that returns a one-entry container until it returns null. The convert variants
 * also translate a few values between text and stored form, and SD_FieldNeedRefresh tells which
 * items must be reloaded after a command.
 */
package com.LorvoZo;

public class SimpleDatabase {
    public final static boolean SYSTEM_SETTING_ENABLE_BLE = true;
    /**
     * Not final, so other code can replace the list of name filters at run time; it holds two
     * entries here.
     */
    public static String[] SYSTEM_SETTING_DEVICE_NAME_FILTER =
            {
                    "Z18", "PN1"
            };
    /**
     * Kept as text and not final, so any numeric comparison must parse it first and other code may
     * overwrite it.
     */
    public static String SYSTEM_SETTING_DEVICE_RSSI_FILTER = "-50";
    /**
     * 20000 ms is a 20 second scan.
     */
    public final static int SYSTEM_SETTING_SCANNING_DURATION_IN_MS = 20000;
    public final static boolean SYSTEM_SETTING_ENABLE_SECURITY = false;
    public final static boolean SYSTEM_SETTING_ENABLE_FIRMWARE_UPGRADE = false;
    public final static String SYSTEM_SETTING_BUILD_VERSION = "5.13";
    public final static String SYSTEM_SETTING_BUILTIN_FIRMWARE_VERSION = "1.0";

    /**
     * Each constant's numeric code is its declaration position, so inserting, removing or
     * reordering constants shifts the code of every constant after it. START_ and END_ constants
     * sit around each group of related items.
     */
    public enum PAGE_ITEM_INDEXING {
        PAGE_ITEM_INDEXING_TERMINATOR(),
        PAGE_ITEM_INDEXING_INVALID(),
        PAGE_ITEM_INDEXING_EXTENSION(),

        SYSTEM_FIRMWARE_VERSION(),
        SYSTEM_OFF_3770(),
        SYSTEM_ON_3770(),
        SYSTEM_TOGGLE_3770(),
        SYSTEM_PWR_STATE_3770(),
        SYSTEM_3770_STATE(),
        SYSTEM_FIRST_USE(),

        START_INITIALIZE(),
        INITIALIZE_BLUETOOTHON(),
        INITIALIZE_BLUETOOTHOFF(),
        END_INITIALIZE(),

        START_DEVICELIST(),
        DEVICELIST_DEVICESAVED_US(),
        DEVICELIST_BLUETOOTHSWITCH(),
        DEVICELIST_BLUETOOTHLISTSAVED_US(),
        END_DEVICELIST(),

        START_LOGIN(),
        LOGIN_PASSWORD_ENTRY(),
        END_LOGIN(),

        START_DEVICEDIT(),
        DEVICEDIT_ISECURITYHORN_CALLREPLY(),
        DEVICEDIT_HORNNAME_ENTRY(),
        DEVICEDIT_HORNVOLUME_ENTRY_CALLREPLY(),
        DEVICEDIT_HORNMELODY_ENTRY(),
        DEVICEDIT_SIRENCYCLETIME_ENTRY(),
        DEVICEDIT_ALARMSOUND_ENTRY_CALLREPLY(),
        DEVICEDIT_SENSORSENSITIVITY_ENTRY(),
        DEVICEDIT_SIRENOUTPUTTIME_ENTRY(),
        DEVICEDIT_FLASHPATTERN_ENTRY(),
        DEVICEDIT_BRIGHTNESS_ENTRY_CALLREPLY(),
        DEVICEDIT_BROADCASTVOLUME_ENTRY(),
        END_DEVICEEDIT(),

        START_HORNFUNCTION(),
        HORNFUNCTION_HORNNAME_DISPLAY(),
        HORNFUNCTION_SERIALNO_CALLREPLY(),
        HORNFUNCTION_STATUS_CALLREPLY(),
        HORNFUNCTION_BATTERYLEVEL_CALLPEPLY(),
        HORNFUNCTION_HORNSOUND_SWITCH(),
        HORNFUNCTION_ALARMVOICE_SWITCH(),
        HORNFUNCTION_FLASHLIGHT_SWITCH(),
        HORNFUNCTION_DEVICECHANNEL_SWITCH(),
        HORNFUNCTION_BROADCAST_VOICE(),
        END_HORNFUNCTION(),

        STARTGENERALSETTING(),
        GENERALSETTING_HORNNAME_ENTRY(),
        GENERALSETTING_PASSWORD_ENTRY(),
        ENDGENERALSETTING(),

        STARTHORNSETTING(),
        HORNSETTING_HORNMELODY_ENTRY_CALLREPLY(),
        HORNSETTING_HORNVOLUME_ENTRY_CALLREPLY(),
        ENDHORNSETTING(),

        STARTFLASHLIGHTSETTING(),
        FLASHLIGHTSETTING_FLASHPATTERN_ENTRY_CALLREPLY(),
        FLASHLIGHTSETTING_BRIGHTNESS_ENTRY_CALLREPLY(),
        ENDFLASHLIGHTSETTING(),

        STARTANTI_THEFTSETTING(),
        ANTI_THEFTSETTING_SENSORSENSITIVITY_ENTRY_CALLREPLY(),
        ANTI_THEFTSETTING_ALARMSOUND_ENTRY_CALLREPLY(),
        ANTI_THEFTSETTING_SIRENOUTPUTTIME_ENTRY_CALLREPLY(),
        ANTI_THEFTSETTING_SIRENCYCLETIME_ENTRY_CALLREPLY(),
        ENDANTI_THEFTSETTING(),

        STARTBROADCASTSETTING(),
        BROADCASTSETTING_BROADCASTVOLUME_ENTRY_CALLREPLY(),
        ENDBROADCASTSETTING(),

        START_DEBUG(),
        END_DEBUG(),
        SYSTEM_TOGGLE_3770_OPTION_WAKE_ON_BT(),
        SYSTEM_3770_RTC(),
        SYSTEM_3770_DVR_SETTING(),
        SYSTEM_3770_DVR_SCHEDULER_PART0(),
        SYSTEM_3770_DVR_SCHEDULER_PART1(),
        SYSTEM_3770_DVR_SCHEDULER_PART2(),
        SYSTEM_3770_DVR_SCHEDULER_PART3(),
        SYSTEM_3770_DVR_SCHEDULER_PART4(),
        SYSTEM_3770_DVR_SCHEDULER_PART5(),
        ;

        private final static int BASE_CODE = 0;
        /**
         * Computed once at class load, because values() builds a new array on every call; with the
         * 78 constants declared above it is 78.
         */
        private static final int len = values().length;

        public static int getLength() {
            return len;
        }

        public int getCode() {
            // With BASE_CODE 0 the code equals the ordinal, for example SYSTEM_FIRMWARE_VERSION,
            // the fourth constant, has code 3.
            return ordinal() + BASE_CODE;
        }

        public static PAGE_ITEM_INDEXING searchPage(int code) {
            PAGE_ITEM_INDEXING pageIndexingObject = PAGE_ITEM_INDEXING_TERMINATOR;
            // Only the low eight bits are matched, so 0x103 finds code 3, SYSTEM_FIRMWARE_VERSION,
            // while -1 becomes 255. No constant has code 255, so the terminator stays as the
            // result.
            code &= 0xff;

            for (PAGE_ITEM_INDEXING index : values()) {
                if (index.getCode() == code) {
                    pageIndexingObject = index;
                    break;
                }
            }

            return pageIndexingObject;
        }
    }

    //**************************************************************************************
    // for field editing needing refresh after feature execution
    //**************************************************************************************
    public boolean SD_FieldNeedRefresh(PAGE_ITEM_INDEXING index) {
        boolean refresh = false;
        // Only the eleven listed items ask for a refresh; every other item, including the
        // terminator, gives false. A null index throws NullPointerException from the switch.
        switch (index) {
            case SYSTEM_PWR_STATE_3770:
            case SYSTEM_FIRMWARE_VERSION:
            case SYSTEM_3770_STATE:
            case SYSTEM_3770_RTC:
            case SYSTEM_3770_DVR_SETTING:
            case SYSTEM_3770_DVR_SCHEDULER_PART0:
            case SYSTEM_3770_DVR_SCHEDULER_PART1:
            case SYSTEM_3770_DVR_SCHEDULER_PART2:
            case SYSTEM_3770_DVR_SCHEDULER_PART3:
            case SYSTEM_3770_DVR_SCHEDULER_PART4:
            case SYSTEM_3770_DVR_SCHEDULER_PART5:
                refresh = true;
            break;
        }
        return refresh;
    }

    //**************************************************************************************
    // page item fields: index, physical address, physical length and data per entry
    //**************************************************************************************
    public final static class SimpleDataFields {
        /**
         * Four parallel arrays in which entry i is described by element i of each. They start
         * empty rather than null, though the put methods also accept null arrays and create them.
         */
        public int[] pageItemIndex = new int[0];
        public Byte[][] pageItemData = new Byte[0][]; // the first dimension should be equal to pageItemIndex
        public int[] pageItemPhysicalAddrInBit = new int[0];
        public int[] pageItemPhysicalLenInBit = new int[0];

        // Database Get Entry
        private int getIndex = 0;

        //************************************************Clone*********************************************
        public SimpleDataFields SDF_Clone() {
            // Deep copy: each array and each inner data row is cloned, so edits to the copy never
            // reach this object, and null inner rows stay null. Where one of this object's arrays
            // is null, the copy keeps its own empty default for that field. The copy's read cursor
            // starts at 0, so reading restarts from the first entry.
            SimpleDataFields r = new SimpleDataFields();

            if (pageItemIndex != null) {
                r.pageItemIndex = pageItemIndex.clone();
            } else {
                pageItemIndex = null;
            }

            if (pageItemData != null) {
                r.pageItemData = new Byte[pageItemData.length][];
                for (int i = 0; i < pageItemData.length; i++) {
                    if (pageItemData[i] != null) {
                        r.pageItemData[i] = pageItemData[i].clone();
                    } else {
                        r.pageItemData[i] = null;
                    }
                }
            } else {
                pageItemData = null;
            }

            if (pageItemPhysicalAddrInBit != null) {
                r.pageItemPhysicalAddrInBit = pageItemPhysicalAddrInBit.clone();
            } else {
                pageItemPhysicalAddrInBit = null;
            }

            if (pageItemPhysicalLenInBit != null) {
                r.pageItemPhysicalLenInBit = pageItemPhysicalLenInBit.clone();
            } else {
                pageItemPhysicalLenInBit = null;
            }
            r.getIndex = 0;

            return r;
        }

        /**
         * Maps bit address ranges to page items. Each constant finds its row in
         * FieldAddressLenValue by ordinal, so the rows must stay in the same order as the
         * constants.
         */
        enum FIELDADDRESS {
            PAGE_ITEM_INDEXING_TERMINATOR_ADDR();

            /**
             * Columns are base address, length and a PAGE_ITEM_INDEXING ordinal; a range covers
             * base up to but not including base plus length.
             */
            public final static int[][] FieldAddressLenValue =
                    {
                            // A[0]: Simple Address(Base Address), A[1]: Len , A[2] : corresponding enum PAGE_ITEM_INDEXING
                            /////////////////////////////////////////////////////////////////////////////
                            // Address,       Len,  PAGE_ITEM_INDEXING
                            /////////////////////////////////////////////////////////////////////////////
                            {0, 0, PAGE_ITEM_INDEXING.PAGE_ITEM_INDEXING_TERMINATOR.ordinal()},
                    };

            public int getAddress() {
                return FieldAddressLenValue[ordinal()][0];
            }

            public int getLen() {
                return FieldAddressLenValue[ordinal()][1];
            }

            public static int getFieldAddressByAddress(int searchAddress) {
                // Returns the base of the first range holding searchAddress. The only row has
                // length 0, so no address matches and the result is row 0's base, 0.
                for (int i = 0; i < FieldAddressLenValue.length; i++) {
                    if (searchAddress >= FieldAddressLenValue[i][0] && searchAddress < FieldAddressLenValue[i][0] + FieldAddressLenValue[i][1]) {
                        return FieldAddressLenValue[i][0];
                    }
                }

                return FieldAddressLenValue[0][0];
            }

            public static PAGE_ITEM_INDEXING getPageItemIndexingByAddress(int searchAddress) {
                for (int i = 0; i < FieldAddressLenValue.length; i++) {
                    if (searchAddress >= FieldAddressLenValue[i][0] && searchAddress < FieldAddressLenValue[i][0] + FieldAddressLenValue[i][1]) {
                        // Column 2 holds an ordinal, turned back into a constant through values();
                        // a miss returns the terminator, as every search does with the current
                        // table.
                        return PAGE_ITEM_INDEXING.values()[FieldAddressLenValue[i][2]];
                    }
                }

                return PAGE_ITEM_INDEXING.PAGE_ITEM_INDEXING_TERMINATOR;
            }
        }


        private int[] SDF_GetPageItemPhysicalAddrAndLen(final PAGE_ITEM_INDEXING pageItemIndexing, final int targetAddrInBit) {
            // Ignores both arguments and returns the terminator row's address and length, 0 and 0,
            // so every entry stored by SDF_PutAndConvertPageItem gets those values.
            int[] addrAndLenError = {FIELDADDRESS.PAGE_ITEM_INDEXING_TERMINATOR_ADDR.getAddress(), FIELDADDRESS.PAGE_ITEM_INDEXING_TERMINATOR_ADDR.getLen()};

            return addrAndLenError; // return invalid
        }

        //**************************************************************************************
        // Database Set Entry
        //**************************************************************************************
        public int SDF_PutPageItem(int pageItemIndex, final Byte[] pageData) { // for command only => NO conversion
            // Appends one entry and returns its position. A code with no matching constant is
            // stored as the terminator's code 0, and no mask is applied, so 0x103 is not found and
            // becomes 0. Only the index and data arrays grow; the physical address and length
            // arrays are left as they are, and SDF_GetPageItem reports 0 for both.
            int returnIndex = 0;
            PAGE_ITEM_INDEXING targetPage = PAGE_ITEM_INDEXING.PAGE_ITEM_INDEXING_TERMINATOR;

            for (PAGE_ITEM_INDEXING index : PAGE_ITEM_INDEXING.values()) {
                if (index.getCode() == pageItemIndex) {
                    targetPage = index;
                    break;
                }
            }

            {
                // The parameter shadows the field, hence this. on the arrays; from here on it
                // holds the matched code.
                pageItemIndex = targetPage.getCode();
                if (this.pageItemIndex == null) {
                    this.pageItemIndex = new int[1];
                    returnIndex = 0;
                } else {
                    // Growing by one copies the whole array, so appending n entries copies on the
                    // order of n squared elements.
                    returnIndex = this.pageItemIndex.length;
                    int[] tmp = new int[returnIndex + 1];
                    System.arraycopy(this.pageItemIndex, 0, tmp, 0, returnIndex);
                    this.pageItemIndex = tmp;
                }

                int index2 = 0;
                if (this.pageItemData == null) {
                    this.pageItemData = new Byte[1][];
                    index2 = 0;
                } else {
                    index2 = this.pageItemData.length;
                    Byte[][] tmp = new Byte[index2 + 1][];
                    System.arraycopy(this.pageItemData, 0, tmp, 0, index2);
                    this.pageItemData = tmp;
                }

                this.pageItemIndex[returnIndex] = pageItemIndex;
                // The data is cloned, so later changes to the caller's array don't alter the
                // stored entry. A null pageData throws NullPointerException here, after both
                // arrays have already grown.
                this.pageItemData[index2] = pageData.clone();
            }

            return returnIndex;
        }

        public SimpleDataFields SDF_GetPageItem() { // for command only NO conversion
            // getIndex is a forward-only cursor shared with SDF_GetAndConvertPageItem. Once it
            // passes the last entry every call returns null, and only a clone starts again at 0.
            if (getIndex >= pageItemIndex.length) {
                return null;
            }

            SimpleDataFields entryFields = new SimpleDataFields();
            entryFields.pageItemIndex = new int[1];
            entryFields.pageItemIndex[0] = pageItemIndex[getIndex];

            entryFields.pageItemPhysicalAddrInBit = new int[1];
            entryFields.pageItemPhysicalAddrInBit[0] = 0;

            entryFields.pageItemPhysicalLenInBit = new int[1];
            entryFields.pageItemPhysicalLenInBit[0] = 0;

            entryFields.pageItemData = new Byte[1][];
            entryFields.pageItemData[0] = pageItemData[getIndex].clone();

            getIndex++;

            return entryFields;
        }

        //*************************************************Conversion**********************************************
        //**************************************************************************************
        // Database Set Entry
        //**************************************************************************************
        public int SDF_PutAndConvertPageItem(int pageItemIndex, final int targetAddrInBit, final Byte[] pageData) {
            // Like SDF_PutPageItem, but grows all four arrays, so they stay the same length if
            // they started equal. The address and length come from
            // SDF_GetPageItemPhysicalAddrAndLen.
            int returnIndex = 0;
            PAGE_ITEM_INDEXING targetPage = PAGE_ITEM_INDEXING.PAGE_ITEM_INDEXING_TERMINATOR;

            for (PAGE_ITEM_INDEXING index : PAGE_ITEM_INDEXING.values()) {
                if (index.getCode() == pageItemIndex) {
                    targetPage = index;
                    break;
                }
            }

            {
                pageItemIndex = targetPage.getCode();
                if (this.pageItemIndex == null) {
                    this.pageItemIndex = new int[1];
                    returnIndex = 0;
                } else {
                    returnIndex = this.pageItemIndex.length;
                    int[] tmp = new int[returnIndex + 1];
                    System.arraycopy(this.pageItemIndex, 0, tmp, 0, returnIndex);
                    this.pageItemIndex = tmp;
                }

                int index2 = 0;
                if (this.pageItemData == null) {
                    this.pageItemData = new Byte[1][];
                    index2 = 0;
                } else {
                    index2 = this.pageItemData.length;
                    Byte[][] tmp = new Byte[index2 + 1][];
                    System.arraycopy(this.pageItemData, 0, tmp, 0, index2);
                    this.pageItemData = tmp;
                }

                int index3 = 0;
                if (this.pageItemPhysicalAddrInBit == null) {
                    this.pageItemPhysicalAddrInBit = new int[1];
                    index3 = 0;
                } else {
                    index3 = this.pageItemPhysicalAddrInBit.length;
                    int[] tmp = new int[index3 + 1];
                    System.arraycopy(this.pageItemPhysicalAddrInBit, 0, tmp, 0, index3);
                    this.pageItemPhysicalAddrInBit = tmp;
                }

                int index4 = 0;
                if (this.pageItemPhysicalLenInBit == null) {
                    this.pageItemPhysicalLenInBit = new int[1];
                    index4 = 0;
                } else {
                    index4 = this.pageItemPhysicalLenInBit.length;
                    int[] tmp = new int[index4 + 1];
                    System.arraycopy(this.pageItemPhysicalLenInBit, 0, tmp, 0, index4);
                    this.pageItemPhysicalLenInBit = tmp;
                }

                int[] addrAndLen = SDF_GetPageItemPhysicalAddrAndLen(targetPage, targetAddrInBit);
                this.pageItemIndex[returnIndex] = pageItemIndex;
                this.pageItemPhysicalAddrInBit[index3] = addrAndLen[0];
                this.pageItemPhysicalLenInBit[index4] = addrAndLen[1];
                this.pageItemData[index2] = pageData.clone();

                // Conversion works on the stored clone, never on the caller's array; empty data
                // skips it.
                if (this.pageItemData[index2].length > 0) {
                    switch (targetPage) {
                        case DEVICELIST_BLUETOOTHSWITCH:
                            // "on" is stored as the single character '1'
                            if (SimpleHelper.helperByteArrayToString(this.pageItemData[index2]).equalsIgnoreCase("on")) {
                                this.pageItemData[index2] = new Byte[1];
                                this.pageItemData[index2][0] = '1';
                            }
                    }
                }
            }

            return returnIndex;
        }

        public SimpleDataFields SDF_GetAndConvertPageItem() {
            // get page item with converted data
            if (getIndex >= pageItemIndex.length) {
                return null;
            }

            SimpleDataFields entryFields = new SimpleDataFields();
            entryFields.pageItemIndex = new int[1];
            entryFields.pageItemIndex[0] = pageItemIndex[getIndex];

            entryFields.pageItemPhysicalAddrInBit = new int[1];
            // Requires the physical address and length arrays to be at least as long as
            // pageItemIndex, which holds when every entry came from SDF_PutAndConvertPageItem.
            entryFields.pageItemPhysicalAddrInBit[0] = pageItemPhysicalAddrInBit[getIndex];

            entryFields.pageItemPhysicalLenInBit = new int[1];
            entryFields.pageItemPhysicalLenInBit[0] = pageItemPhysicalLenInBit[getIndex];

            entryFields.pageItemData = new Byte[1][];
            entryFields.pageItemData[0] = pageItemData[getIndex].clone();

            // The cursor moves before conversion, so if conversion throws, this entry is still
            // skipped on the next call.
            getIndex++;

            // searchPage keeps only the low eight bits of the stored code.
            PAGE_ITEM_INDEXING targetPage = PAGE_ITEM_INDEXING.searchPage(entryFields.pageItemIndex[0]);
            switch (targetPage) {
                case SYSTEM_PWR_STATE_3770:
                    // Only the first byte is checked: 0 becomes the text "0", and any other value,
                    // such as 5, becomes "1". An empty data row throws
                    // ArrayIndexOutOfBoundsException.
                    if (entryFields.pageItemData[0][0] == 0) {
                        entryFields.pageItemData[0] = SimpleHelper.helperStringGetAsciiByteArray("0");
                    } else {
                        entryFields.pageItemData[0] = SimpleHelper.helperStringGetAsciiByteArray("1");
                    }
                break;

                default:

                break;
            }

            return entryFields;
        }

    }
}
