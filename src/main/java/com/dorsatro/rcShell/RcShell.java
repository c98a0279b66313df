/*
 * Drives a device over a DeviceClient by writing short byte commands and reading single reply
 * bytes. enterConfigMode sends a 66-byte sequence, waits a second and resets the port. getByte and
 * setByte then read or write one numbered register, with 100 ms pauses between steps. The register
 * and mode operations end by writing byte 88, and all of them except the router and gateway
 * setters then call recreateDevice on MeterController. Only the address, router and gateway
 * setters enter config mode themselves; the other register operations start writing to the port
 * directly.
 */
package com.dorsatro.rcShell;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceClient;
import unnamed.MeterController;
import unnamed.MeterException;
import unnamed.ReportUtils;

public class RcShell {
    public final String tag = "RCShell";
    public Context context;
    /**
     * Replies are read from this same port right after each request, and only their order ties
     * them to that request.
     */
    public final DeviceClient port;

    public RcShell(Context context, DeviceClient port) {
        this.context = context;
        this.port = port;
    }

    public String generateResetString() {
        // Code 0 gives the reset sequence; enterConfigMode uses code 12 with the same prefix.
        return generateCommand(0);
    }

    /**
     * This only writes the reset sequence: no reply is read and no pause follows.
     */
    public String doReset() throws MeterException {
        //write to serial port
        port.write(generateResetString().getBytes());
        return "(Reset mode.)";
    }

    public String generateCommand(int code) {
        System.out.println("command code:"+code);

        // Builds 64 characters with values 1 to 64, then appends the code character twice.
        // Example: code 12 gives 66 characters ending 64, 12, 12. Under Android's UTF-8 default,
        // getBytes turns each character below 128 into one byte.
        String str = "";
        char xts_byte;
        for(xts_byte = (char) 1; xts_byte < 65; xts_byte++) {
            str+=xts_byte;
        }

        str += (char) code;
        //add end character
        str += (char) code;
        return str;
    }

    public String doConfigMode() throws MeterException {
        enterConfigMode();
        return "(Entered config mode.)";
    }

    public String setRouterMode() throws MeterException {
        //set the mode
        enterConfigMode();
        //added delay
        try {
            // An interrupt only cuts the pause short. The exception is printed, the sequence goes
            // on, and the thread's interrupted flag is left cleared.
            Thread.sleep(100L);
        } catch (InterruptedException e) { // skipcq: CRT-D0001
            e.printStackTrace();
        }

        // Mode byte 82 is written alone, with a 100 ms pause on each side; the gateway setter
        // differs only in writing 71.
        port.write((byte) 82);
        //added delay
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) { // skipcq: CRT-D0001
            e.printStackTrace();
        }

        //exit config mode to apply the settings
        port.write((byte) 88);
        return "(Router mode set.)";
    }

    public String setGatewayMode() throws MeterException {
        //set the mode
        enterConfigMode();
        //added delay
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) { // skipcq: CRT-D0001
            e.printStackTrace();
        }

        // This step mirrors the router setter, with 71 as the mode byte.
        port.write((byte) 71);
        //added delay
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) { // skipcq: CRT-D0001
            e.printStackTrace();
        }

        //exit config mode to apply the settings
        port.write((byte) 88);
        return "(Gateway mode set.)";
    }

    public void enterConfigMode() throws MeterException {
        byte[]byte_data=generateCommand(12).getBytes();
        new StringBuilder().append("config mode write bytes:").append(ReportUtils.bytesToHex(byte_data));
        port.write(byte_data);


        // skipcq: CRT-D0001
        try {
            // A one-second pause separates the config sequence from port.reset, longer than the
            // 100 ms used between other steps.
            Thread.sleep(1000);
        } catch (InterruptedException e) { // skipcq: CRT-D0001
            e.printStackTrace();
        }
        port.reset();
    }

    public String doTransparentMode() throws MeterException {
        //added delay
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) { // skipcq: CRT-D0001
            e.printStackTrace();
        }

        // Writes 1 to register 3, then reads register 3 back; success is judged only by that
        // read-back value.
        setByte((byte) 3, (byte) 1);
        //added delay
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) { // skipcq: CRT-D0001
            e.printStackTrace();
        }

        // Each pass reads one byte and discards it while it equals 62 or 35. The byte
        // that ends the loop is consumed as well.
        int prompt = port.read();
        while(prompt == 62 || prompt == 35) { prompt = port.read(); }
        int read = getByte(3);

        //added delay
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) { // skipcq: CRT-D0001
            e.printStackTrace();
        }

        // Byte 88 is written and the device recreated whether or not the read-back matched.
        port.write((byte) 88);
        MeterController meterController= MeterController.getInstance(context);
        meterController.recreateDevice();
        if (read == 1) {
            return "(in transparent mode)";
        } else {
            return "(failed)";
        }
    }

    public String doPacketMode() throws MeterException {
        //added delay
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) { // skipcq: CRT-D0001
            e.printStackTrace();
        }

        // Same sequence as doTransparentMode, but register 3 is set to 0 and success means it
        // reads back 0.
        setByte((byte) 3, (byte) 0);
        //adding some delay after set
        // skipcq: SCVS-0120
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) { // skipcq: CRT-D0001
            e.printStackTrace();
        }
        int prompt = port.read();
        while(prompt == 62 || prompt == 35) { prompt = port.read(); }
        int read = getByte(3);
        //added delay
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) { // skipcq: CRT-D0001
            e.printStackTrace();
        }

        port.write((byte) 88);
        MeterController meterController= MeterController.getInstance(context);
        meterController.recreateDevice();
        if (read == 0) {
            return "(in packet mode)";
        } else {
            return "(failed)";
        }
    }

    public <T> String setAddress(T input) throws MeterException {
        // Needs at least four dot-separated integers. Fewer throws ArrayIndexOutOfBoundsException
        // and a non-number throws NumberFormatException; both happen after config mode was
        // entered, so 88 is then never written.
        String[] portions = input.toString().split("[.]");
        //getting in config mode
        enterConfigMode();
        //added delay
        // skipcq: SCVS-0120
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) { // skipcq: CRT-D0001
            e.printStackTrace();
        }

        for (int i = 0; i < 4; ++i) {
            setByte((byte) (69 + i), (byte) Integer.parseInt(portions[i]));
        }

        port.write((byte) 88);

        MeterController meterController= MeterController.getInstance(context);
        meterController.recreateDevice();

        return "(Address set to " + input.toString() + "  .)";
    }

    public <T> String setNetwork(T input) throws MeterException {
        // Parsing happens before any port traffic, so bad input throws without touching the
        // device. byteValue keeps the low 8 bits: 300 is written as 44.
        Integer converted = Integer.parseInt(input.toString());
        //added delay
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) { // skipcq: CRT-D0001
            e.printStackTrace();
        }

        // Only register 49 is written.
        setByte((byte) 49, converted.byteValue());

        port.write((byte) 88);
        MeterController meterController= MeterController.getInstance(context);
        meterController.recreateDevice();
        return "(Network set to " + converted + ".)";
    }

    public String getAddress() throws MeterException {
        List<Integer> values = new ArrayList<>();
        for (int i = 0; i < 4; ++i) {
            int read = getByte(69 + i);
            values.add(read);
        }
        port.write((byte) 88);
        MeterController meterController= MeterController.getInstance(context);
        meterController.recreateDevice();
        int it = 0;
        StringBuilder returnString = new StringBuilder();
        for (Integer value : values) {
            if (it != values.size() - 1)
                returnString.append(value).append('.');
            else
                returnString.append(value);
            ++it;
        }
        return returnString.toString();
    }

    public String getNetwork() throws MeterException {
        List<Integer> values = new ArrayList<>();
        for (int i = 0; i < 4; ++i) {
            // Reads registers 49 to 52 and puts a space after each value, so the result always
            // ends in a space.
            values.add(getByte(49 + i));
        }

        port.write((byte) 88);
        StringBuilder returnString = new StringBuilder();
        for (Integer value : values) {
            returnString.append(value).append(' ');
        }
        MeterController meterController= MeterController.getInstance(context);
        meterController.recreateDevice();
        return returnString.toString();
    }

    public <T> String setChannel(T input) throws MeterException {
        Integer converted = Integer.parseInt(input.toString());

        //added delay
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) { // skipcq: CRT-D0001
            e.printStackTrace();
        }

        // Register 0 holds the channel, and the value is cut to 8 bits as in setNetwork.
        setByte((byte) 0, converted.byteValue());
        port.write((byte) 88);
        MeterController meterController= MeterController.getInstance(context);
        meterController.recreateDevice();
        return "(Channel set to " + converted + ".)";
    }

    public String getChannel() throws MeterException {
        // Reads the same register 0 that setChannel writes.
        int read = getByte(0);
        port.write((byte) 88);
        MeterController meterController= MeterController.getInstance(context);
        meterController.recreateDevice();
        return Integer.toString(read);
    }

    /**
     * Writes 89 followed by the address byte, pausing 100 ms before and after, then returns the
     * first value read that is neither 62 nor 35. An address above 255 keeps only its low 8 bits.
     */
    public int getByte(int address) throws MeterException {
        //added delay
        // skipcq: SCVS-0120
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) { // skipcq: CRT-D0001
            e.printStackTrace();
        }
        byte[] temp = new byte[2];
        temp[0] = 89;
        temp[1] = (byte)address;
        port.write(temp);
        // skipcq: JAVA-W0201
        System.out.println("Write y + address: " + ReportUtils.bytesToHex(temp));

        //added delay
        // skipcq: SCVS-0120
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) { // skipcq: CRT-D0001
            e.printStackTrace();
        }
        int val = port.read();
        while (val == 62 || val == 35) {
            val = port.read();
        }

        return val;
    }

    public void setByte(byte address, byte value) throws MeterException {

        //added delay
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) { // skipcq: CRT-D0001
            e.printStackTrace();
        }

        // The write sequence is 77, a 100 ms pause, then address, value and a closing 0xFF, then a
        // final pause. Nothing is read back here.
        port.write((byte) 77);
        //added delay
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) { // skipcq: CRT-D0001
            e.printStackTrace();
        }
        port.write(address);
        port.write(value);
        port.write((byte) -1);
        //added delay
        // skipcq: SCVS-0120
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) { // skipcq: CRT-D0001
            e.printStackTrace();
        }
    }

}
