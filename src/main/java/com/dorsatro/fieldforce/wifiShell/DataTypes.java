/*
 * Defines the type tags passed with each typed read or write in NetworkAPI, each a fixed offset
 * added to the shared base. The codes take base's value once, when DataType is first initialized,
 * so base must be set before that; a later change leaves existing codes as they were.
 */
package com.dorsatro.fieldforce.wifiShell;

public class DataTypes {
    /**
     * Defaults to 0, so INT8 gets code 1 and INTERNET_CONNECTION_DETAILS gets 25.
     */
    public static int base;

    public static int getBase() {
        return base;
    }

    public enum DataType {
        INT8((getBase() + 1)),
        UINT8((getBase() + 2)),
        UINT32((getBase() + 3)),
        INT32((getBase() + 4)),
        UINT64((getBase() + 5)),
        WIFI_CLOG((getBase() + 6)),
        WIFI_CLOG_ST_INDEX((getBase() + 7)),
        BYTE_ARRAY((getBase() + 8)),
        CONFIG_1((getBase() + 9)),
        CONFIG_2((getBase() + 10)),
        METERING_DATA((getBase() + 11)),
        RELAY_INFO((getBase() + 12)),
        MAC((getBase() + 13)),
        VOID((getBase() + 14)),
        ENERGY_METER_DETAILS((getBase() + 15)),
        /**
         * The offsets skip 16, 22 and 23. The codes are fixed numbers, not ordinals, so constants
         * can be reordered without changing them.
         */
        CONFIG_3((getBase() + 17)),
        CURRENT_SSID_DETAILS((getBase() + 18)),
        WIFI_CLIENT_SETTINGS_INFO((getBase() + 19)),
        BACKUP_SSID_DETAILS((getBase() + 20)),
        SSID_PASSWORD((getBase() + 21)),
        PM_DIRECT_RESULT((getBase() + 24)),
        INTERNET_CONNECTION_DETAILS((getBase() + 25));
        
        public final int code;

        private DataType(int code2) {
            this.code = code2;
        }

        /**
         * Returns a new array on each call, in declaration order, so a caller may change it
         * without affecting other callers.
         */
        public static DataType[] allTypes() {
            return new DataType[]{INT8, UINT8, UINT32, INT32, UINT64, WIFI_CLOG, WIFI_CLOG_ST_INDEX, BYTE_ARRAY, CONFIG_1, CONFIG_2, METERING_DATA, RELAY_INFO, MAC, VOID, ENERGY_METER_DETAILS, CONFIG_3, CURRENT_SSID_DETAILS, WIFI_CLIENT_SETTINGS_INFO, BACKUP_SSID_DETAILS, SSID_PASSWORD, PM_DIRECT_RESULT, INTERNET_CONNECTION_DETAILS};
        }
    }
}
