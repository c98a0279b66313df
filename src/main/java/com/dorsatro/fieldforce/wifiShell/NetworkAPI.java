/*
 * Exposes operations on a meter's Wi-Fi module as methods that return strings; each method packs
 * its arguments into bytes and sends one command through shellClient. Integers go out as four
 * big-endian bytes, SSIDs and passwords as zero-separated byte runs, and panel meter registers as
 * six-byte frames inside PM_DIRECT_COMMUNICATION. The CT ratio methods first read the live
 * firmware version and use the register frames from 7032 upward, otherwise the plain CT ratio
 * commands. Relay control bypasses shellClient and sends int arrays straight on channel.
 */
package com.dorsatro.fieldforce.wifiShell;

import java.nio.ByteBuffer;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.AppUtils;
import unnamed.FrameException;
import unnamed.ResponseException;
import unnamed.SmartMeterClient;

public class NetworkAPI {
    /**
     * Passed into shellClient when it is built, and also used directly by the relay control
     * methods.
     */
    public final SmartMeterClient channel = new SmartMeterClient(5000);
    public final WifiCommandClient shellClient = new WifiCommandClient(this.channel);

    /**
     * Sends the fixed frame {1, 3, 0, 0, 0, 23} and reads two unsigned 16-bit big-endian values
     * from the reply: bytes 10-11 are reported as the secondary CT value and bytes 12-13 as the
     * primary. A reply shorter than 14 bytes makes ByteBuffer.get throw IndexOutOfBoundsException.
     */
    public <T> String getAllWriteablePanelMeterRegValues() throws ResponseException, FrameException {
        byte[] set_pm = {1, 3, 0, 0, 0, 23};
        ByteBuffer bb = ByteBuffer.wrap((byte[]) this.shellClient.writeTyped(NetworkCommands.NetworkCommand.PM_DIRECT_COMMUNICATION, set_pm, DataTypes.DataType.PM_DIRECT_RESULT, 250));
        // getRoundByte turns each signed byte into 0..255 before the shift, so bytes 1 and -12
        // give (1 << 8) + 244 = 500.
        int val2 = (getRoundByte(bb.get(10)) << 8) + getRoundByte(bb.get(11));
        System.out.println("Secondary CT Value = " + val2);
        int val1 = (getRoundByte(bb.get(12)) << 8) + getRoundByte(bb.get(13));
        System.out.println("Primary CT Value = " + val1);
        return "Primary:" + val1 + "\nSecondary:" + val2;
    }

    public String getCTRatio() throws FrameException {
        // Decodes the reply as UINT32 and returns its toString text; getLiveVersion and
        // getPanelMeterNumber read the same way with their own commands.
        return this.shellClient.readTyped(NetworkCommands.NetworkCommand.GET_CT_RATIO, DataTypes.DataType.UINT32, 23).toString();
    }

    /**
     * Always reads the main ratio first and the live version second. Only a numeric version of at
     * least 7032 adds the register values, so older firmware yields just "Main CT:<ratio>"
     * followed by a newline.
     */
    public String getCTRatioImproved() throws ResponseException, FrameException {
        String mainRatio = getCTRatio();
        String firmwareVersion = getLiveVersion();
        String str = "Live Version:" + firmwareVersion;
        String currentRatio = "";
        if (AppUtils.isNumeric(firmwareVersion) && Integer.parseInt(firmwareVersion) >= 7032) {
            StringBuilder sb = new StringBuilder();
            sb.append(getAllWriteablePanelMeterRegValues());
            sb.append("");
            currentRatio = sb.toString();
        }
        return "Main CT:" + mainRatio + "\n" + currentRatio;
    }

    public String getCTRatioOld() throws FrameException {
        return this.shellClient.readTyped(NetworkCommands.NetworkCommand.GET_CT_RATIO_OLD, DataTypes.DataType.UINT32, 23).toString();
    }

    public String getCurrentWifiCreds() throws FrameException {
        return this.shellClient.readTyped(NetworkCommands.NetworkCommand.GET_CURRENT_SSID_DETAILS, DataTypes.DataType.CURRENT_SSID_DETAILS, 210).toString();
    }

    public String getLiveVersion() throws FrameException {
        return this.shellClient.readTyped(NetworkCommands.NetworkCommand.GET_LIVE_VERSION, DataTypes.DataType.UINT32, 23).toString();
    }

    public String getMeterStationMac() throws FrameException {
        // The MAC reply bytes become a String in the platform default charset; getSoftAPMac does
        // the same with GET_APN_MAC.
        return new String((byte[]) this.shellClient.readTyped(NetworkCommands.NetworkCommand.GET_STATION_MAC, DataTypes.DataType.MAC, 100));
    }

    public String getPanelMeterNumber() throws FrameException {
        return this.shellClient.readTyped(NetworkCommands.NetworkCommand.GET_PANEL_METER_NUMBER, DataTypes.DataType.UINT32, 23).toString();
    }

    public String getSoftAPMac() throws FrameException {
        return new String((byte[]) this.shellClient.readTyped(NetworkCommands.NetworkCommand.GET_APN_MAC, DataTypes.DataType.MAC, 100));
    }

    /**
     * Casts the argument to JSONArray, so any other type throws ClassCastException. An entry that
     * getInt rejects is printed and left as 0, so the array keeps one int per entry.
     * relayManualControl below works the same way.
     */
    public <T> String relayAutoControl(T relay_states) {
        JSONArray jsArr = (JSONArray) relay_states;
        int[] relayValues = new int[jsArr.length()];
        for (int i = 0; i < jsArr.length(); i++) {
            try {
                relayValues[i] = jsArr.getInt(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this.channel.sendInts(relayValues);
    }

    public <T> String relayManualControl(T relay_states) {
        JSONArray jsArr = (JSONArray) relay_states;
        int[] relayValues = new int[jsArr.length()];
        for (int i = 0; i < jsArr.length(); i++) {
            try {
                relayValues[i] = jsArr.getInt(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this.channel.sendInts(relayValues);
    }

    public <T> String setCTRatio(T val1, T val2) throws FrameException {
        // Both arguments go through toString and parseInt, so non-integer text throws
        // NumberFormatException before anything is sent.
        int i1 = Integer.parseInt(val1.toString());
        int i2 = Integer.parseInt(val2.toString());
        // Packs i1 big-endian: 500 becomes {0, 0, 1, -12}, the last byte being 0xF4 read as a
        // signed byte.
        byte[] b_val = {(byte) ((-16777216 & i1) >>> 24), (byte) ((16711680 & i1) >>> 16), (byte) ((65280 & i1) >>> 8), (byte) ((i1 & 255) >>> 0)};
        // Only i2 == 1 picks SET_CT_RATIO_OLD; any other value, 5 for example, sends SET_CT_RATIO.
        if (i2 == 1) {
            return this.shellClient.writeString(NetworkCommands.NetworkCommand.SET_CT_RATIO_OLD, b_val, 17);
        }
        return this.shellClient.writeString(NetworkCommands.NetworkCommand.SET_CT_RATIO, b_val, 17);
    }

    /**
     * Reads the live version first and returns "Exception" without writing when the version is not
     * numeric. From 7032 upward it makes three writes in order: main ratio 0, then the primary
     * register, then a secondary of 1 or 5. Below 7032 it writes one combined ratio through
     * setCTRatio.
     */
    public <T> String setCTRatioImproved(T val1, T val2) throws ResponseException, FrameException {
        String firmwareVersion = getLiveVersion();
        String str = "Live Version:" + firmwareVersion;
        // Parsing happens after the version read, so bad input throws NumberFormatException only
        // once the device has already been queried.
        int primaryVal = Integer.parseInt(val1.toString());
        int secondaryValue = Integer.parseInt(val2.toString());
        String currentRatio = "0";
        if (AppUtils.isNumeric(firmwareVersion)) {
            int firmNo = Integer.parseInt(firmwareVersion);
            if (firmNo >= 7032) {
                // The string "0" parses to 0, not 1, so this sends ratio 0 with SET_CT_RATIO.
                String setMainCT = setCTRatio(0, "0");
                String str2 = "Set CT Ratio Result" + setMainCT;
                String result1 = setPrimaryCTRatio(primaryVal);
                String str3 = "Set Primary CT Ratio Result" + result1;
                if (secondaryValue == 1) {
                    String result2 = setSecondaryCTRatioOne();
                    String str4 = "Set Secondary CT Ratio Result One" + result2;
                    return "CT Ratio:" + setMainCT + "\nPrimary:" + result1 + "\nSecondary:" + result2;
                }
                String result2 = setSecondaryCTRatioFive();
                String str5 = "Set Secondary CT Ratio Result Five" + result2;
                return "CT Ratio:" + setMainCT + "\nPrimary:" + result1 + "\nSecondary:" + result2;
            }
            StringBuilder sb = new StringBuilder();
            // Integer division truncates. 500 and 5 send 100 with SET_CT_RATIO, 500 and 1 send 500
            // with SET_CT_RATIO_OLD, 7 and 5 send 1, and a secondary of 0 throws
            // ArithmeticException.
            sb.append(setCTRatio(Integer.valueOf(primaryVal / secondaryValue), val2));
            sb.append("");
            currentRatio = sb.toString();
            return currentRatio;
        }
        return "Exception";
    }

    public <T> String setDCUSerialNumber(T data) throws FrameException {
        int i = Integer.parseInt(data.toString());
        byte[] b_array = {(byte) ((i & -16777216) >>> 24), (byte) ((i & 16711680) >>> 16), (byte) ((i & 65280) >>> 8), (byte) ((i & 255) >>> 0)};
        return this.shellClient.writeString(NetworkCommands.NetworkCommand.SET_DCU_NUMBER, b_array, 17);
    }

    public <T> String setPanelMeterNumber(T pm_number) throws FrameException {
        int pm_val = Integer.parseInt(pm_number.toString());
        byte[] b_val = {(byte) ((-16777216 & pm_val) >>> 24), (byte) ((16711680 & pm_val) >>> 16), (byte) ((65280 & pm_val) >>> 8), (byte) ((pm_val & 255) >>> 0)};
        return this.shellClient.writeString(NetworkCommands.NetworkCommand.SET_PANEL_METER_NUMBER, b_val, 17);
    }

    /**
     * Sends the frame {1, 6, 0, 3, hi, lo}, which carries only the low 16 bits of the value: 500
     * sends 1 and -12, while 70000 sends the bytes of 4464.
     */
    public <T> String setPrimaryCTRatio(T primaryVal) throws ResponseException, FrameException {
        int pVal = Integer.parseInt(primaryVal.toString());
        byte[] set_pm = {1, 6, 0, 3, (byte) ((65280 & pVal) >>> 8), (byte) ((pVal & 255) >>> 0)};
        ByteBuffer bb = ByteBuffer.wrap((byte[]) this.shellClient.writeTyped(NetworkCommands.NetworkCommand.PM_DIRECT_COMMUNICATION, set_pm, DataTypes.DataType.PM_DIRECT_RESULT, 250));
        // Returns reply bytes 7-8 as an unsigned big-endian number, so the result shows what the
        // reply reports rather than echoing the argument.
        int val1 = (getRoundByte(bb.get(7)) << 8) + getRoundByte(bb.get(8));
        System.out.println("Primary CT Value = " + val1);
        return val1 + "";
    }

    public <T> String setSSIDPasswordLogAndSave(T ssid, T password, T index) throws FrameException {
        String ssid_str = ssid.toString();
        String password_str = password.toString();
        int ind = Integer.parseInt(index.toString());
        // Layout: index, 0, ssid, 0, password, 0
        int size = ssid_str.getBytes().length + password_str.getBytes().length + 4;
        byte[] b_val = new byte[size];
        int separatorPos = 0 + 1;
        // The cast keeps only the low 8 bits, so index 258 is sent as 2.
        b_val[0] = (byte) ind;
        int ssidPos = separatorPos + 1;
        b_val[separatorPos] = 0;
        for (byte b : ssid_str.getBytes()) {
            b_val[ssidPos] = b;
            ssidPos++;
        }
        int passwordPos = ssidPos + 1;
        b_val[ssidPos] = 0;
        for (byte b2 : password_str.getBytes()) {
            b_val[passwordPos] = b2;
            passwordPos++;
        }
        b_val[passwordPos] = 0;
        // The buffer holds the password, so its bytes are not printed.
        System.out.println("set_ssid_password_log_and_save");
        return this.shellClient.writeString(NetworkCommands.NetworkCommand.SET_AND_SAVE_SSID_AND_PASSWORD, b_val, 17);
    }

    public <T> String setSecondaryCTRatioFive() throws ResponseException, FrameException {
        byte[] set_pm = {1, 6, 0, 2, 0, 5};
        ByteBuffer bb = ByteBuffer.wrap((byte[]) this.shellClient.writeTyped(NetworkCommands.NetworkCommand.PM_DIRECT_COMMUNICATION, set_pm, DataTypes.DataType.PM_DIRECT_RESULT, 250));
        // Only reply byte 8 is read, as one unsigned byte. setSecondaryCTRatioOne does the same
        // and differs only in sending 1 instead of 5.
        int val1 = getRoundByte(bb.get(8));
        System.out.println("Secondary CT Value = " + val1);
        return val1 + "";
    }

    public <T> String setSecondaryCTRatioOne() throws ResponseException, FrameException {
        byte[] set_pm = {1, 6, 0, 2, 0, 1};
        ByteBuffer bb = ByteBuffer.wrap((byte[]) this.shellClient.writeTyped(NetworkCommands.NetworkCommand.PM_DIRECT_COMMUNICATION, set_pm, DataTypes.DataType.PM_DIRECT_RESULT, 250));
        int val1 = getRoundByte(bb.get(8));
        System.out.println("Secondary CT Value = " + val1);
        return val1 + "";
    }

    public <T> String setStationConfig(T ssid, T password) throws FrameException {
        String ssid_str = ssid.toString();
        String password_str = password.toString();
        byte[] b_val = new byte[ssid_str.getBytes().length + password_str.getBytes().length + 2];
        int offset = 0;
        for (byte b : ssid_str.getBytes()) {
            b_val[offset] = b;
            offset++;
        }
        int offset2 = offset + 1;
        b_val[offset] = 0;
        for (byte b2 : password_str.getBytes()) {
            b_val[offset2] = b2;
            offset2++;
        }
        b_val[offset2] = 0;
        return this.shellClient.writeString(NetworkCommands.NetworkCommand.SET_STATION_CONFIG, b_val, 17);
    }

    public <T> String setStationConfig1(T ssid, T password, T index) throws FrameException {
        String ssid_str = ssid.toString();
        String password_str = password.toString();
        int ind = Integer.parseInt(index.toString());
        // Layout: 4-byte big-endian index, 0, ssid, 0, password, 0
        int size = ssid_str.getBytes().length + password_str.getBytes().length + 7;
        byte[] b_val = new byte[size];
        int secondBytePos = 0 + 1;
        b_val[0] = (byte) ((-16777216 & ind) >>> 24);
        int thirdBytePos = secondBytePos + 1;
        b_val[secondBytePos] = (byte) ((16711680 & ind) >>> 16);
        int fourthBytePos = thirdBytePos + 1;
        b_val[thirdBytePos] = (byte) ((65280 & ind) >>> 8);
        int separatorPos = fourthBytePos + 1;
        b_val[fourthBytePos] = (byte) ((ind & 255) >>> 0);
        int ssidPos = separatorPos + 1;
        b_val[separatorPos] = 0;
        for (byte b : ssid_str.getBytes()) {
            b_val[ssidPos] = b;
            ssidPos++;
        }
        int passwordPos = ssidPos + 1;
        b_val[ssidPos] = 0;
        for (byte b2 : password_str.getBytes()) {
            b_val[passwordPos] = b2;
            passwordPos++;
        }
        b_val[passwordPos] = 0;
        // The buffer holds the password, so its bytes are not printed.
        System.out.println("set_station_config1 ");
        return this.shellClient.writeString(NetworkCommands.NetworkCommand.SET_STATION_CONFIG1, b_val, 17);
    }

    public <T> String upgradeEspFirmware(T ip, T firmwareName) throws FrameException {
        String ip_addr = ip.toString();
        System.out.println("IP Address:" + ip_addr);
        byte[] b_val = new byte[4];
        String[] ip_half = ip.toString().split("[.]");
        for (int i = 0; i < ip_half.length; i++) {
            b_val[i] = (byte) getRoundByte(Integer.parseInt(ip_half[3 - i]));
        }
        return this.shellClient.writeString(NetworkCommands.NetworkCommand.UPGRADE_ESP_FIRMWARE, b_val, 17);
    }

    public <T> String upgradeMspFirmware(T ip, T firmwareName) throws FrameException {
        String ip_addr = ip.toString();
        System.out.println("IP Address:" + ip_addr);
        byte[] b_val = new byte[4];
        String[] ip_half = ip.toString().split("[.]");
        for (int i = 0; i < ip_half.length; i++) {
            b_val[i] = (byte) Integer.parseInt(ip_half[3 - i]);
        }
        return this.shellClient.writeString(NetworkCommands.NetworkCommand.UPGRADE_MSP_FIRMWARE, b_val, 17);
    }

    /**
     * Like turnRelayOn and turnRelayOff, passes only a command and 17, with no argument bytes, and
     * returns the reply string.
     */
    public String factoryDataReset() throws FrameException {
        return this.shellClient.readString(NetworkCommands.NetworkCommand.FACTORY_DATA_RESET, 17);
    }

    /**
     * Sends the one-byte selector 0 with GET_WORKING_SSID, while getWorkingSSIDPasswordFromLog
     * sends 1 with the same command. Both cast the SSID_PASSWORD reply to String.
     */
    public String getCurrentWorkingSSIDPassword() throws ResponseException, FrameException {
        byte[] set_pm = {0};
        return (String) this.shellClient.writeTyped(NetworkCommands.NetworkCommand.GET_WORKING_SSID, set_pm, DataTypes.DataType.SSID_PASSWORD, 210);
    }

    public String getRelayInfo() throws FrameException {
        return (String) this.shellClient.readTyped(NetworkCommands.NetworkCommand.GET_RELAY_INFO, DataTypes.DataType.RELAY_INFO, 23);
    }

    // Maps a signed byte value into the 0..255 range.
    public int getRoundByte(int value) {
        // Example: byte -12 becomes 244. Zero and positive values pass through unchanged, even
        // those above 255.
        if (value < 0) {
            return value + 256;
        }
        return value;
    }

    /**
     * Each of the three config readers sends a fixed 8-byte argument with FLASH_READ and decodes
     * the reply with its own CONFIG type; getSysConfig2 passes 250 where the other two pass 210.
     */
    public String getSysConfig1() throws ResponseException, FrameException {
        byte[] offset = {0, 43, -112, 0, 0, 0, 0, -64};
        return (String) this.shellClient.writeTyped(NetworkCommands.NetworkCommand.FLASH_READ, offset, DataTypes.DataType.CONFIG_1, 210);
    }

    public String getSysConfig2() throws ResponseException, FrameException {
        byte[] offset = {0, 43, -112, -64, 0, 0, 0, -56};
        return (String) this.shellClient.writeTyped(NetworkCommands.NetworkCommand.FLASH_READ, offset, DataTypes.DataType.CONFIG_2, 250);
    }

    public String getSysConfig3() throws ResponseException, FrameException {
        byte[] offset = {0, 43, -47, 84, 0, 0, 0, -64};
        return (String) this.shellClient.writeTyped(NetworkCommands.NetworkCommand.FLASH_READ, offset, DataTypes.DataType.CONFIG_3, 210);
    }

    public String getWorkingSSIDPasswordFromLog() throws ResponseException, FrameException {
        byte[] set_pm = {1};
        return (String) this.shellClient.writeTyped(NetworkCommands.NetworkCommand.GET_WORKING_SSID, set_pm, DataTypes.DataType.SSID_PASSWORD, 210);
    }

    public String turnRelayOff() throws FrameException {
        return this.shellClient.readString(NetworkCommands.NetworkCommand.DO_TURN_RELAY_OFF, 17);
    }

    public String turnRelayOn() throws FrameException {
        return this.shellClient.readString(NetworkCommands.NetworkCommand.DO_TURN_RELAY_ON, 17);
    }
}
