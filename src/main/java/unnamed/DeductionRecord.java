/*
 * Converts an 8-byte little-endian deduction record between bytes and fields. describe reads a
 * packet into readable text and sets deductionType, enabledFdSet and fixedDeduction along the way.
 * toBytes packs amount, deductionType and enabledFdSet back into 8 bytes. The layout is amount in
 * bytes 0–3, type in bytes 4–5, enabled FD set in bytes 6–7, and the fixed-deduction flag read
 * from byte 7.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * data_len:   8, name: "deduction_record"
 */
public class DeductionRecord {

    public int amount = 0;
    public String deductionType = "";
    public String fixedDeduction = "";
    public short enabledFdSet = 0;

    public String describe(Packet pkt) {
        StringBuilder buf = new StringBuilder(5000);
        ByteBuffer bb = ByteBuffer.wrap(pkt.getData());
        bb.order(ByteOrder.LITTLE_ENDIAN);
        short temp_short;
        buf.append("Amount: ");
        // The amount is only printed here; the amount field is not updated by describe.
        buf.append(bb.getInt(0));
        buf.append("\n");
        temp_short = bb.getShort(4);
        buf.append("Type Of Deduction: ");
        // 0 means daily and 1 means monthly; any other value prints "raise exception" as text,
        // throws nothing, and leaves deductionType unchanged.
        if (temp_short == 0) {
            buf.append("daily");
            deductionType = "daily";
        } else if (temp_short == 1) {
            buf.append("monthly");
            deductionType = "monthly";

        } else {
            buf.append("raise exception");
        }
        buf.append("\n");
        buf.append("Enabled FD Set: ");
        // Little-endian short, so bytes 0x03, 0x00 at offsets 6 and 7 give 3.
        enabledFdSet = bb.getShort(6);
        buf.append(enabledFdSet);
        buf.append("\n");
        byte temp_byte = bb.get(7);
        buf.append("Fixed Deduction is: ");
        // Only a byte equal to exactly 1 counts as enabled; 0, 2 or any other value gives
        // disabled.
        if (temp_byte == 1) {
            fixedDeduction = "enabled";
        } else {
            fixedDeduction = "disabled";
        }
        buf.append(fixedDeduction);
        buf.append("\n");
        return buf.toString();
    }

    public byte[] toBytes() {
        // Writes the low byte first to match the little-endian read order; amount 300 (0x012C)
        // gives buffer[0]=0x2C, buffer[1]=0x01, buffer[2] and buffer[3]=0.
        byte buffer[] = new byte[8];
        int temp_int;
        temp_int = this.amount;
        buffer[3] = (byte) ((temp_int & 0xFF000000) >>> 24);
        buffer[2] = (byte) ((temp_int & 0xFF0000) >>> 16);
        buffer[1] = (byte) ((temp_int & 0xFF00) >>> 8);
        buffer[0] = (byte) ((temp_int & 0xFF) >>> 0);

        // A type other than daily or monthly leaves bytes 4–5 at zero, the same as daily; a null
        // deductionType throws NullPointerException at equals.
        if (deductionType.equals("daily")) {
            buffer[5] = 0;
            buffer[4] = 0;
        } else if (deductionType.equals("monthly")) {
            buffer[5] = 0;
            buffer[4] = 1;
        }

        short temp_short;
        temp_short = this.enabledFdSet;
        // The low byte goes to index 6 and the high byte to index 7, so 258 (0x0102) gives 0x02
        // then 0x01.
        buffer[7] = (byte) ((temp_short & 0xFF00) >>> 8);
        buffer[6] = (byte) ((temp_short & 0xFF) >>> 0);


        return buffer;
    }

    @Override
    public String toString() {
        String newLine = System.getProperty("line.separator");
        StringBuilder buf = new StringBuilder();
        buf.append(this.getClass().getName() + " Object {" + newLine);
        buf.append("Amount: " + amount + newLine);
        buf.append("Type of deduction: " + deductionType + newLine);
        buf.append("Fixed deduction is: " + fixedDeduction + newLine);
        buf.append("Enabled fd set " + enabledFdSet + newLine);

        return buf.toString();
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setDeductionType(String deductionType) {
        this.deductionType = deductionType;
    }
}
