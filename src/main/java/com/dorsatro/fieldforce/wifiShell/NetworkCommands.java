/*
 * Lists the command numbers sent by the shell client, each an offset from one of two static bases.
 * The codes take the bases' values once, when NetworkCommand is first initialized, so the bases
 * must be set before then; later changes leave the codes unchanged.
 */
package com.dorsatro.fieldforce.wifiShell;

public class NetworkCommands {
    /**
     * With the defaults, commands based on A fall between 10001 and 10023, and those based on B
     * between 20001 and 20057.
     */
    public static int commandBaseA = 10000;
    public static int commandBaseB = 20000;

    public static int getCommandBaseA() {
        return commandBaseA;
    }

    public static int getCommandBaseB() {
        return commandBaseB;
    }

    public enum NetworkCommand {
        /**
         * Codes are not unique. SET_DATA_COLLECTION_INTERVAL and SET_DCU_NUMBER share base A + 6,
         * SET_PANEL_METER_NUMBER and SET_CT_RATIO_OLD share A + 20, and GET_PANEL_METER_NUMBER and
         * GET_CT_RATIO_OLD share A + 21, so a lookup by code cannot tell these pairs apart.
         */
        FACTORY_DATA_RESET((getCommandBaseA() + 1)),
        UPGRADE_ESP_FIRMWARE((getCommandBaseA() + 2)),
        SET_STATION_CONFIG((getCommandBaseA() + 5)),
        SET_DATA_COLLECTION_INTERVAL((getCommandBaseA() + 6)),
        FLASH_READ((getCommandBaseA() + 13)),
        METERING_DATA_IP((getCommandBaseA() + 4)),
        SET_DCU_NUMBER((getCommandBaseA() + 6)),
        GET_LIVE_VERSION((getCommandBaseA() + 15)),
        GET_RELAY_INFO((getCommandBaseB() + 1)),
        DO_TURN_RELAY_ON((getCommandBaseB() + 3)),
        DO_TURN_RELAY_OFF((getCommandBaseB() + 4)),
        UPGRADE_MSP_FIRMWARE((getCommandBaseA() + 17)),
        GET_STATION_MAC((getCommandBaseA() + 18)),
        GET_APN_MAC((getCommandBaseA() + 19)),
        SET_STATION_CONFIG1((getCommandBaseB() + 10)),
        GET_CURRENT_SSID_DETAILS((getCommandBaseB() + 12)),
        SET_PANEL_METER_NUMBER((getCommandBaseA() + 20)),
        GET_PANEL_METER_NUMBER((getCommandBaseA() + 21)),
        SET_CT_RATIO_OLD((getCommandBaseA() + 20)),
        GET_CT_RATIO_OLD((getCommandBaseA() + 21)),
        SET_CT_RATIO((getCommandBaseA() + 22)),
        GET_CT_RATIO((getCommandBaseA() + 23)),
        SET_AND_SAVE_SSID_AND_PASSWORD((getCommandBaseB() + 48)),
        GET_WORKING_SSID((getCommandBaseB() + 52)),
        PM_DIRECT_COMMUNICATION((getCommandBaseB() + 57));
        
        public final int code;

        private NetworkCommand(int code2) {
            this.code = code2;
        }

        public int getCode() {
            return this.code;
        }

        /**
         * Returns a new array on each call, in declaration order.
         */
        public static NetworkCommand[] allCommands() {
            return new NetworkCommand[]{FACTORY_DATA_RESET, UPGRADE_ESP_FIRMWARE, SET_STATION_CONFIG, SET_DATA_COLLECTION_INTERVAL, FLASH_READ, METERING_DATA_IP, SET_DCU_NUMBER, GET_LIVE_VERSION, GET_RELAY_INFO, DO_TURN_RELAY_ON, DO_TURN_RELAY_OFF, UPGRADE_MSP_FIRMWARE, GET_STATION_MAC, GET_APN_MAC, SET_STATION_CONFIG1, GET_CURRENT_SSID_DETAILS, SET_PANEL_METER_NUMBER, GET_PANEL_METER_NUMBER, SET_CT_RATIO_OLD, GET_CT_RATIO_OLD, SET_CT_RATIO, GET_CT_RATIO, SET_AND_SAVE_SSID_AND_PASSWORD, GET_WORKING_SSID, PM_DIRECT_COMMUNICATION};
        }
    }
}
