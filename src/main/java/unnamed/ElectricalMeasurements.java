/*
 * Decodes a block of fixed-offset readings into scaled values and formats them as labelled lines.
 * parse reads signed 32-bit integers, highest byte first, which is ByteBuffer's default order. The
 * reserved fields stay at zero because parse never sets them.
 */
package unnamed;

import java.nio.ByteBuffer;

public class ElectricalMeasurements {

    public double voltage;
    public double phaseCurrent;
    public double activePower;
    public double powerFactor;
    public double frequency;
    public double importActiveEnergy;
    public double reserved1;
    public double importApparentEnergy;
    public double reserved2;

    public ElectricalMeasurements() {
        this.voltage = 0;
        this.phaseCurrent = 0;
        this.activePower = 0;
        this.powerFactor = 0;
        this.frequency = 0;
        this.importActiveEnergy = 0;
        this.reserved1 = 0;
        this.importApparentEnergy = 0;
        this.reserved2 = 0;
    }

    public void parse(byte[] buffer) {
        // The buffer needs at least 40 bytes, since the last read starts at offset 36; shorter
        // input makes getInt throw IndexOutOfBoundsException.
        ByteBuffer bb = ByteBuffer.wrap(buffer);
        // Example: bytes 00 03 82 70 at offset 0 are 230000, so voltage is 230.0; the first four
        // fields divide by 1000, the last three by 100.
        voltage = (double) bb.getInt(0) / 1000;
        phaseCurrent = (double) bb.getInt(4) / 1000;
        activePower = (double) bb.getInt(12) / 1000;
        powerFactor = (double) bb.getInt(28) / 1000;
        frequency = (double) bb.getInt(24) / 100;
        importActiveEnergy = (double) bb.getInt(32) / 100;
        importApparentEnergy = (double) bb.getInt(36) / 100;
    }

    @Override
    public String toString() {
        String newLine = System.getProperty("line.separator");
        return "voltage (V): " + String.format("%.1f", voltage) + newLine +
                "phase current (A): " + phaseCurrent + newLine +
                "active power (W): " + activePower + newLine +
                "power_factor: " + powerFactor + newLine +
                "frequency(Hz): " + frequency + newLine +
                "import active energy(Wh): " + importActiveEnergy + newLine +
                "import apparent energy(VAh): " + importApparentEnergy + newLine;
    }
}
