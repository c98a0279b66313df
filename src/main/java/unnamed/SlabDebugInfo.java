/*
 * Builds a readable report of slab state from a little-endian packet buffer. The report combines
 * the nested SlabInfo description with three bytes read at fixed offsets. The enabled state is
 * also kept as text for toString. describeSlab is the only method here that sets enabledText, so
 * toString shows an empty status until describeSlab has run. describeSlab does not write
 * enabledSlab or enabledSlabSet.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SlabDebugInfo {
    public SlabInfo slabInfo = new SlabInfo();
    public byte enabledSlab;
    public byte enabledSlabSet;
    public String enabledText;

    public SlabDebugInfo(){
        this.enabledText = "";
        this.enabledSlab = 0;
        this.enabledSlabSet =0;
    }

    public String describeSlab(Packet packet){
        String result = this.slabInfo.describe(packet);
        ByteBuffer inData = ByteBuffer.wrap(packet.getData());
        inData.order(ByteOrder.LITTLE_ENDIAN);
        StringBuilder info = new StringBuilder(5000);
        info.append("Slab Info: ");
        info.append(result);
        info.append("\n");
        info.append("Current Slab: ");
        // The absolute get at 14+12, which is offset 26, leaves the buffer position unchanged, and
        // the next reads use 27 and 28. A packet shorter than 29 bytes makes these reads throw
        // IndexOutOfBoundsException. Byte order has no effect on single-byte reads.
        info.append(inData.get(14+12));
        info.append("\n");

        info.append("Enabled slab set: ");
        info.append(inData.get(14+12+1));
        info.append("\n");


        info.append("Is enabled: ");
        // Only the exact value 1 counts as enabled; any other byte, such as 0 or 2, is reported as
        // disabled.
        if (inData.get(14+12+2) == 1) {
            this.enabledText = "slab enabled";
            info.append("slab enabled");
        } else {
            this.enabledText = "slab disabled";
            info.append("slab disabled");
        }
        info.append("\n");

        return info.toString();

    }

    @Override
    public String toString() {
        String newline = System.getProperty("line.separator");
        String result = this.getClass().getName() + " Object {" + newline;
        String myObject = "slab_info: " + slabInfo.toString() + newline;
        String enabledSlabStr = "enabled_slab: " + enabledSlab + newline;
        String enabledSlabSetStr = "enabled_slab_set: " + enabledSlabSet + newline;
        String isEnabledStr = "isEnabled: " + this.enabledText + newline;
        return result + myObject + enabledSlabStr + enabledSlabSetStr + isEnabledStr;



    }
}
