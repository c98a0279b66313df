/*
 * Sends numbered commands to a device through a SmartMeterClient and turns each reply frame into a
 * status message, raw bytes, a number or readable text. Each public method builds a three-byte
 * header (a zero byte, then the command code in big-endian order) and appends any payload. It then
 * calls transport.send and reads the reply frame with readResponse only when send returns
 * "Success". Bytes 1 and 2 of the reply payload hold a status code that is looked up in
 * ResponseCodes, and data fields start at payload byte 3. When send returns anything else, that
 * text is returned unchanged.
 */
package com.dorsatro.fieldforce.wifiShell;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

import unnamed.Frame;
import unnamed.FrameException;
import unnamed.PacketLengthException;
import unnamed.ResponseCodes;
import unnamed.SmartMeterClient;

public class WifiCommandClient {


    /**
     * Each successful send is followed at once by readResponse, so the frame read is the reply to
     * the request just sent.
     */
    public SmartMeterClient transport;
    public WifiCommandClient(SmartMeterClient a_transport) {
        this.transport = a_transport;
    }


    public String readString(NetworkCommands.NetworkCommand cmd,int time_out) throws FrameException {
        // Header example: a command code of 0x0102 gives {0x00, 0x01, 0x02}. The masks keep only
        // the low 16 bits of the code.
        byte[] bytes = {0, (byte) ((cmd.getCode() & 0xFF00) >>> 8), (byte) ((cmd.getCode() & 0x00FF) >>> 0)};
        String a_response = transport.send(bytes, time_out);
        if (a_response.equals("Success")){
            Frame a_resp = transport.readResponse();
            ResponseCodes a_code = new ResponseCodes();
            ByteBuffer b = ByteBuffer.wrap(a_resp.getPayload());
            byte[] code = new byte[2];
            // Bytes 1 and 2 are copied into code[0] and code[1] so that getShort reads them
            // big-endian: payload bytes 0x00, 0x05 give status 5. The short is sign-extended, so
            // 0x80, 0x01 gives -32767.
            code[1] = b.get(2);
            code[0] = b.get(1);
            short s_code = ByteBuffer.wrap(code).getShort();
            int code_int = s_code;
            // key == code_int unboxes key and compares numbers. Any listed status, including an OK
            // one, is returned as its message, so the caller gets that text instead of data
            // whenever the code is known.
            for (Integer key:a_code.codeMessages.keySet() ) {
                if(key == code_int){
                    return a_code.codeMessages.get(key);
                }

            }
            // For an unlisted status the whole payload, header bytes included, is decoded as text
            // in the platform charset.
            return  new String(a_resp.getPayload());
        }
        return  a_response;
    }

    /**
     * The runtime type of the result depends on dataType and on the status. A caller that assigns
     * it to a type other than the one its case produces gets a ClassCastException there, and data
     * types the switch does not handle return null.
     */
    public <T> T readTyped(NetworkCommands.NetworkCommand cmd, DataTypes.DataType dataType,int timeout) throws FrameException {
        byte[] bytes = {0, (byte) ((cmd.getCode() & 0xFF00) >>> 8), (byte) ((cmd.getCode() & 0x00FF) >>> 0)};
        String a_response = transport.send(bytes, timeout);
        if (a_response.equals("Success")){
            Frame a_resp = transport.readResponse();
            ResponseCodes a_code = new ResponseCodes();
            ByteBuffer b = ByteBuffer.wrap(a_resp.getPayload());
            byte[] code = new byte[2];
            code[1] = b.get(2);
            code[0] = b.get(1);
            short s_code = ByteBuffer.wrap(code).getShort();
            int code_int = s_code;
            for (Integer key:a_code.codeMessages.keySet() ) {
                if(key == code_int){
                    // A listed status other than CMD_RESP_OK ends the call, with its message
                    // String in place of T. An OK status breaks out of the loop, and an unlisted
                    // status also falls through to the decoding below.
                    if(!a_code.codeMessages.get(key).equals("CMD_RESP_OK")){
                        return (T) a_code.codeMessages.get(key);
                    }
                    break;
                }

            }

            T output = null;
            switch (dataType){
                case MAC:
                    // The whole payload, header bytes included, is returned as a byte array.
                    output = (T) (a_resp.getPayload());
                    break;
                case UINT8:
                    // Byte 3 comes back as a signed Byte, so 0xFF is -1; unsignedToBytes maps that
                    // to 255.
                    output  = (T) (Byte) (ByteBuffer.wrap(a_resp.getPayload()).get(3));
                    break;
                case UINT32:
                    // ByteBuffer reads big-endian, so payload bytes 3..6 of 00 00 01 00 give 256.
                    // A payload shorter than 7 bytes throws IndexOutOfBoundsException.
                    output = (T) (Integer) (ByteBuffer.wrap(a_resp.getPayload()).getInt(3));
                    break;
                case RELAY_INFO:
                    ByteBuffer info = ByteBuffer.wrap(a_resp.getPayload());
                    output = (T) ("Relay Count: "+info.getInt(3)+"\nRelay Status: "+info.get(7)+"\nRelay Mode: "+info.get(8)+"\n");
                    break;
                case CURRENT_SSID_DETAILS:
                   // Bytes 3 to 34 form the 32-byte SSID and bytes 35 to 98 the 64-byte password.
                   // A shorter payload is padded with zero bytes, which become NUL characters in
                   // the text, and a payload shorter than 35 bytes throws.
                   output = (T)("Current SSID: "+new String(Arrays.copyOfRange(a_resp.getPayload(),3,35))+"\nCurrent Password: "+new String(Arrays.copyOfRange(a_resp.getPayload(),35,99))+"\n");
                    break;
                default:
                    break;
            }
            return (T) output;
        }
        return  (T) a_response;
    }

    public <T> T writeTyped(NetworkCommands.NetworkCommand cmd, byte[] payload,DataTypes.DataType dataType, int timeout) throws PacketLengthException, FrameException {
        byte[] bytes = {0, (byte) ((cmd.getCode() & 0xFF00) >>> 8), (byte) ((cmd.getCode() & 0x00FF) >>> 0)};
        // The header and payload are staged in a 5000-byte buffer and copied out by length, so
        // b_to_send is exactly 3 + payload.length bytes. A payload over 4997 bytes throws
        // BufferOverflowException at put. Example: code 0x0203 with payload {0x0A} sends {0x00,
        // 0x02, 0x03, 0x0A}.
        ByteBuffer b = ByteBuffer.allocate(5000);
        b.put(bytes);
        int send_payload_length = payload.length;
        b.put(payload);
        byte[] b_to_send = new byte[send_payload_length+3];
        ((Buffer) b).position(0);
        b.get(b_to_send,0,send_payload_length+3);

        String a_response = transport.send(b_to_send, timeout);
        if (a_response.equals("Success")){
            Frame a_resp = transport.readResponse();
            ResponseCodes a_code = new ResponseCodes();
            ByteBuffer b1 = ByteBuffer.wrap(a_resp.getPayload());
            byte[] code = new byte[2];
            code[1] = b1.get(2);
            code[0] = b1.get(1);
            short s_code = ByteBuffer.wrap(code).getShort();
            int code_int = s_code;
            for (Integer key:a_code.codeMessages.keySet() ) {
                if(key == code_int){
                    // This loop does not break on an OK status, but keys in a keySet are distinct,
                    // so at most one key matches.
                    if(!a_code.codeMessages.get(key).equals("CMD_RESP_OK")){
                        return (T) a_code.codeMessages.get(key);
                    }
                }

            }


            T output = null;
            switch (dataType){
                case VOID:
                    // A VOID reply must be exactly 7 bytes: three header bytes and then a
                    // big-endian int at 3..6, which is returned.
                    if(7 != a_resp.getPayload().length){
                        throw new PacketLengthException("unexpected packet length "+a_resp.getPayload().length);
                    }
                    output = (T) (Integer) ByteBuffer.wrap(a_resp.getPayload()).getInt(3);
                    break;
                case MAC:
                    // Each byte is printed in hex to standard output, and toHexString
                    // sign-extends, so 0x80 prints as ffffff80. The whole payload, header
                    // included, is then returned.
                    for (byte n: a_resp.getPayload()) {
                        System.out.println(Integer.toHexString(n));

                    }
                    output = (T) (a_resp.getPayload());
                    break;
                case ENERGY_METER_DETAILS:
                    ByteBuffer energy = ByteBuffer.wrap(a_resp.getPayload());
                    // Bytes 135..138 form a little-endian unsigned value: each negative byte is
                    // raised by 256, and byte 138 is shifted into the top position. Example: bytes
                    // 04 03 02 01 at 135..138 give 0x01020304, which is 16909060.
                    int fwb4= energy.get(138);
                    fwb4 = fwb4 < 0 ? 256+fwb4:fwb4;
                    int fwb3= energy.get(137);
                    fwb3 = fwb3 < 0 ? 256+fwb3:fwb3;
                    int fwb2= energy.get(136);
                    fwb2 = fwb2 < 0 ? 256+fwb2:fwb2;
                    int fwb1= energy.get(135);
                    fwb1 = fwb1 < 0 ? 256+fwb1:fwb1;
                    // The shifted sum is computed as an int before "\n" is appended, so the result
                    // is decimal text. A top byte of 0x80 or more makes that int negative.
                    output = (T) ((fwb4<<24)+(fwb3<<16)+(fwb2<<8)+(fwb1)+"\n");
                    break;
                case CURRENT_SSID_DETAILS:
                    output = (T) ("SSID: "+new String(Arrays.copyOfRange(a_resp.getPayload(),3,35))+"\nPassword: "+new String(Arrays.copyOfRange(a_resp.getPayload(),35,99))+"\n");
                    break;
                case WIFI_CLIENT_SETTINGS_INFO:
                    // The fixed fields are SSID 3..34, password 35..98, MQTT host 99..162 and MQTT
                    // user 163..194, so a full reply has at least 195 bytes. Padding and short
                    // replies behave as in the SSID case of readTyped.
                    output = (T) (
                                    "SSID: "+new String(Arrays.copyOfRange(a_resp.getPayload(),3,35))+"\n"+
                                    "Password: "+new String(Arrays.copyOfRange(a_resp.getPayload(),35,99))+"\n"+
                                    "Mqtt Host Name: "+new String(Arrays.copyOfRange(a_resp.getPayload(),99,163))+"\n"+
                                    "Mqtt User Name: "+new String(Arrays.copyOfRange(a_resp.getPayload(),163,195))+"\n"
                            );
                    break;
                case BACKUP_SSID_DETAILS:
                    ByteBuffer b2 = ByteBuffer.wrap(a_resp.getPayload());
                    // This layout differs: the interval is the signed byte at 3, and the SSID and
                    // password start at 7 and 39.
                    output = (T) (
                                    "Backup SSID: "+new String(Arrays.copyOfRange(a_resp.getPayload(),7,39))+"\n"+
                                    "Backup Password: "+new String(Arrays.copyOfRange(a_resp.getPayload(),39,103))+"\n"+
                                    "WiFi Interval: "+(int) b2.get(3)+"\n");
                    break;
                case SSID_PASSWORD:
                    output = (T) ("SSID: "+new String(Arrays.copyOfRange(a_resp.getPayload(),3,35))+"\nPassword: "+new String(Arrays.copyOfRange(a_resp.getPayload(),35,99))+"\n");
                    break;
                case PM_DIRECT_RESULT:
                    // The panel meter's own reply, from payload byte 3 on, stays raw for the caller
                    // to read.
                    output = (T) (a_resp.getPayload());
                    break;
                case CONFIG_1:
                case CONFIG_2:
                case CONFIG_3:
                    // The flash bytes read, from payload byte 3 on, as hex.
                    StringBuilder config = new StringBuilder();
                    // Example: payload bytes 3..4 of 0x0A and 0xFF give "0A FF\n", because %X
                    // prints a negative Byte as its unsigned value. A payload of 3 bytes or fewer
                    // gives just "\n".
                    for (int i = 3; i < a_resp.getPayload().length; i++) {
                        config.append(String.format("%02X ", a_resp.getPayload()[i]));
                    }
                    output = (T) (config.toString().trim()+"\n");
                    break;
                default:
                    break;
            }
            return (T) output;
        }
        return  (T) a_response;
    }

    /**
     * Maps a signed byte value onto 0..255: -1 becomes 255, -128 becomes 128, and 0..127 are
     * unchanged.
     */
    public int unsignedToBytes(int b) {
        return b < 0 ? b + 256 : b;
    }


    /**
     * Builds the request as writeTyped does and handles the reply as readString does. Any listed
     * status returns its message; otherwise the whole payload is returned as text.
     */
    public <T> String writeString(NetworkCommands.NetworkCommand cmd, byte[] payload, int timeout) throws FrameException {
        byte[] bytes = {0, (byte) ((cmd.getCode() & 0xFF00) >>> 8), (byte) ((cmd.getCode() & 0x00FF) >>> 0)};
        ByteBuffer b = ByteBuffer.allocate(5000);
        b.put(bytes);
        int send_payload_length = payload.length;
        b.put(payload);
        byte[] b_to_send = new byte[send_payload_length+3];
        ((Buffer) b).position(0);
        b.get(b_to_send,0,send_payload_length+3);

        String a_response = transport.send(b_to_send, timeout);
        if (a_response.equals("Success")){
            Frame a_resp = transport.readResponse();
            ResponseCodes a_code = new ResponseCodes();
            ByteBuffer b1 = ByteBuffer.wrap(a_resp.getPayload());
            byte[] code = new byte[2];
            code[1] = b1.get(2);
            code[0] = b1.get(1);
            short s_code = ByteBuffer.wrap(code).getShort();
            int code_int = s_code;
            for (Integer key:a_code.codeMessages.keySet() ) {
                if(key == code_int){
                    return a_code.codeMessages.get(key);
                }

            }
            return  new String(a_resp.getPayload());
        }
        return  a_response;
    }



}
