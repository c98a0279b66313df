/*
 * Decodes the binary payloads a meter returns for several report types into public fields, and
 * formats those fields as labelled multi-line text. Each parse method wraps its byte array and
 * reads fixed-size big-endian fields at an advancing index, scaling raw counts into watts,
 * energies, ratios or minutes. Each describe method reads the same fields back. Several parsers
 * write shared fields such as activeMd, apparentMd, their timestamps, the initial energies and
 * totalPowerOnDuration, so a describe call reports whatever the most recent parse left there.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.TimeZone;

public class MeterBillingData {

    public int summaryCount = 0;
    public int billingHistoryCount = 0;
    /**
     * Each Calendar starts at its construction time in the GMT+5:30 zone and keeps that value
     * until a parser overwrites it, so a describe method run before parsing prints the creation
     * time.
     */
    public Calendar nextBillingDate = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
    public int mdIntegrationPeriod = 0;
    public int billingCount = 0;
    public Calendar instantMdTimeStamp = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
    public double initialRealEnergy = 0;
    public double initialApparentEnergy = 0;
    public int activeMd = 0;
    public Calendar activeMdTimeStamp = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
    public int apparentMd = 0;
    public Calendar apparentMdTimeStamp = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
    public Calendar billingDate = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
    public double systemPowerFactor = 0;
    public double lagKvarh = 0;
    public double leadKvarh = 0;
    public double totalPowerOnDuration = 0;
    public int instantMd = 0;
    public int instantApparentMd = 0;

    public Calendar resetTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
    public Calendar currentTime = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
    public int totalPowerOnSecs = 0;
    public int billingPowerOnSecs = 0;
    public int totalPowerOffSecs = 0;
    public int powerOccurrenceSecs = 0;
    public int powerRestorationSecs = 0;
    public double overPowerLimit = 0;
    /**
     * Stays empty until parseResetAndPower sets it.
     */
    public String relayControlMode = "";
    public int rxWrongCrc = 0;
    public int rxGood = 0;
    public int rxIncomplete = 0;
    public int txGood = 0;
    public int txResent = 0;

    public MeterBillingData() {
    }

    /**
     * Expects at least 44 bytes: eleven 4-byte big-endian fields in the order billing date, power
     * factor, kWh, lag kVARh, lead kVARh, kVAh, active MD, apparent MD, active MD time, apparent
     * MD time, power-on duration. get(int) is an absolute read, so the buffer position never moves
     * and a shorter array throws IndexOutOfBoundsException partway through, leaving earlier fields
     * already updated.
     */
    public void parseSummary(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data);
        int index = 0;

        // Timestamps arrive as seconds and are shifted back by the 5h30m zone offset
        int secs0 = (ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++));
        // Logs the adjusted seconds to standard output; the same subtraction is repeated when the
        // Calendar is set.
        System.out.println("secs0:" + (secs0 - (5 * 60 * 60) - (30 * 60)));
        // 5*3600 + 30*60 = 19800, so a raw value of 19800 becomes 0 ms, the Unix epoch; the
        // subtraction is done in int and only the product with 1000L is widened to long.
        billingDate.setTimeInMillis((secs0 - (5 * 60 * 60) - (30 * 60)) * 1000L);

        // Scaled by 10000, so a raw 9850 gives 0.985.
        systemPowerFactor = ((ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++))) / 10000.0;

        // Energy fields are in hundredths: raw 123456 becomes 1234.56, and the next three fields
        // use the same scaling.
        initialRealEnergy = ((ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++))) / 100.0;
        lagKvarh = ((ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++))) / 100.0;
        leadKvarh = ((ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++))) / 100.0;
        initialApparentEnergy = ((ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++))) / 100.0;
        // Demand values are multiplied by 10, so raw 150 stores 1500; describeBilling later
        // divides by 1000 and prints 1.5.
        activeMd = ((ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++))) * 10;
        apparentMd = ((ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++))) * 10;
        int secs1 = (ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++));
        activeMdTimeStamp.setTimeInMillis((secs1 - (5 * 60 * 60) - (30 * 60)) * 1000L);
        System.out.println("secs1:" + (secs1 - (5 * 60 * 60) - (30 * 60)));
        int secs2 = (ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++));
        apparentMdTimeStamp.setTimeInMillis((secs2 - (5 * 60 * 60) - (30 * 60)) * 1000L);
        System.out.println("secs2:" + (secs2 - (5 * 60 * 60) - (30 * 60)));
        // Divided by 60.0, so raw 3600 becomes 60.0, which describeBilling labels as minutes.
        totalPowerOnDuration = ((ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++)))/(60.0);

    }

    /**
     * Expects 36 bytes in nine 4-byte fields. Unlike parseSummary, the active and apparent MD
     * values are each followed directly by their own timestamp. It overwrites the same energy and
     * MD fields that parseSummary sets.
     */
    public void parseInstantMd(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data);
        int index = 0;

        int secs0 = (ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++));
        instantMdTimeStamp.setTimeInMillis((secs0 - (5 * 60 * 60) - (30 * 60)) * 1000L);
        initialRealEnergy = ((ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++))) / 100.0;
        initialApparentEnergy = ((ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++))) / 100.0;
        activeMd = ((ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++))) * 10;

        int secs1 = (ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++));
        activeMdTimeStamp.setTimeInMillis((secs1 - (5 * 60 * 60) - (30 * 60)) * 1000L);

        apparentMd = ((ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++))) * 10;

        int secs2 = (ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++));
        apparentMdTimeStamp.setTimeInMillis((secs2 - (5 * 60 * 60) - (30 * 60)) * 1000L);

        // The two instant values use the same ×10 scaling as the other MD fields.
        instantMd = ((ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++))) * 10;
        instantApparentMd = ((ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++))) * 10;
    }

    /**
     * Expects 32 bytes: history count, next billing date, MD integration period and billing count,
     * then active MD, its time, apparent MD and its time in the same layout as the tail of
     * parseInstantMd.
     */
    public void parseBillingHistory(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data);
        int index = 0;

        billingHistoryCount = (ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++));

        int secs0 = (ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++));
        nextBillingDate.setTimeInMillis((secs0 - (5 * 60 * 60) - (30 * 60)) * 1000L);
        // The integration period is stored raw; describeBillingHistory labels it as minutes.
        mdIntegrationPeriod = (ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++));
        billingCount = (ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++));
        activeMd = ((ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++))) * 10;

        int secs1 = (ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++));
        activeMdTimeStamp.setTimeInMillis((secs1 - (5 * 60 * 60) - (30 * 60)) * 1000L);

        apparentMd = ((ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++))) * 10;

        int secs2 = (ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++));
        apparentMdTimeStamp.setTimeInMillis((secs2 - (5 * 60 * 60) - (30 * 60)) * 1000L);

    }

    /**
     * Reads five 16-bit big-endian counters, 10 bytes in all; bytes 0x01 0x02 give 258.
     */
    public void parseCommStats(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data);
        int index = 0;

        rxWrongCrc = (ReportUtils.unsignedByte(b.get(index++)) << 8) + ReportUtils.unsignedByte(b.get(index++));
        rxGood = (ReportUtils.unsignedByte(b.get(index++)) << 8) + ReportUtils.unsignedByte(b.get(index++));
        rxIncomplete = (ReportUtils.unsignedByte(b.get(index++)) << 8) + ReportUtils.unsignedByte(b.get(index++));
        txGood = (ReportUtils.unsignedByte(b.get(index++)) << 8) + ReportUtils.unsignedByte(b.get(index++));
        txResent = (ReportUtils.unsignedByte(b.get(index++)) << 8) + ReportUtils.unsignedByte(b.get(index++));
    }

    /**
     * Expects 37 bytes: two timestamps and seven 4-byte values, followed by one flag byte.
     */
    public void parseResetAndPower(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data);
        int index = 0;

        int secs0 = (ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++));
        resetTime.setTimeInMillis((secs0 - (5 * 60 * 60) - (30 * 60)) * 1000L);

        int secs1 = (ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++));
        currentTime.setTimeInMillis((secs1 - (5 * 60 * 60) - (30 * 60)) * 1000L);

        // The three duration counters are stored unscaled, as seconds.
        totalPowerOnSecs = (ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++));
        billingPowerOnSecs = (ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++));
        totalPowerOffSecs = (ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++));

        // Here totalPowerOnDuration is stored raw, while parseSummary divides the same field by
        // 60, so its unit depends on which parser ran last.
        totalPowerOnDuration = (ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++));

        // Occurrence and restoration times are multiplied by 3: raw 20 gives 60.
        powerOccurrenceSecs = ((ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++))) * 3;

        powerRestorationSecs = ((ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++))) * 3;
        // Divided by 1000.0, so raw 2500 gives 2.5.
        overPowerLimit = ((ReportUtils.unsignedByte(b.get(index++)) << 24) +
                (ReportUtils.unsignedByte(b.get(index++)) << 16) +
                (ReportUtils.unsignedByte(b.get(index++)) << 8) +
                ReportUtils.unsignedByte(b.get(index++))) / 1000.0;


        int chk = ReportUtils.unsignedByte(b.get(index++));

        // Only a zero flag means auto mode; every other byte value maps to manual.
        if (chk == 0) {
            relayControlMode = "Relay in Auto Control Mode";
        } else {
            relayControlMode = "Relay in Manual Control Mode";
        }

    }

    /**
     * Builds the summary report from fields set by parseSummary. String.format with no Locale uses
     * the default locale, so the two-decimal values may show a comma separator. Lag kVARh, lead
     * kVARh and kVAh are appended with Double's default toString instead.
     */
    public String describeBilling() {
        StringBuilder sb = new StringBuilder();
        String nl = System.getProperty("line.separator");

        sb.append("Billing Date: "+ReportUtils.formatDateTimeDash(billingDate) + nl);
        sb.append("System Power Factor: "+String.format("%.2f",systemPowerFactor) + nl);
        sb.append("kWh(cum): "+String.format("%.2f",initialRealEnergy) + nl);
        sb.append("Lag kVARh  (cum): "+lagKvarh + nl);
        sb.append("Lead kVARh  (cum): "+leadKvarh + nl);
        sb.append("kVAh(cum): "+initialApparentEnergy+ nl);
        // activeMd is divided by 1000 for display, so a stored 1500 prints as 1.5.
        sb.append("MD(kW): "+((double) activeMd/1000.0)+ nl);
        // The division yields exactly 0.0 only when activeMd is 0; in that case a dash replaces
        // the timestamp, which would otherwise show whatever the Calendar last held.
        if(((double) activeMd/1000.0)==0.00){
            sb.append("kW MD(date time) : -"+ nl);
        }else {
            sb.append("kW MD(date time) : "+ ReportUtils.formatDateTimeDash(activeMdTimeStamp) + nl);
        }
        sb.append("MD(kVA): "+((double) apparentMd/1000.0)+ nl);
        if(((double) apparentMd/1000.0)==0.00){
            sb.append("kVA MD(date time): -"+ nl);
        }else {
            sb.append("kVA MD(date time): "+ ReportUtils.formatDateTimeDash(apparentMdTimeStamp) + nl);
        }
        sb.append("Total Power On Duration(Min.): "+String.format("%.2f",this.totalPowerOnDuration) + nl);


        return sb.toString();

    }

    /**
     * Prints MD values as stored, in W and VA, without the division by 1000 that describeBilling
     * applies; energies use Double's default toString.
     */
    public String describeInstantMd() {
        String nl = System.getProperty("line.separator");
        String time = "Instantanious MD Time Stamp: "+ ReportUtils.formatDateTimeDash(instantMdTimeStamp) + nl;
        String initReal = "Initial Real Energy(kWh): "+ initialRealEnergy + nl;
        String initApparent = "Initial Apparent Energy(kVAh): "+ initialApparentEnergy+ nl;
        String activeMdStr = "Active MD(W): "+activeMd+ nl;
        String activeTime = "Active MD Time Stamp: "+ ReportUtils.formatDateTimeDash(activeMdTimeStamp) + nl;
        String apparentMdStr = "Apparent MD(VA): "+apparentMd+ nl;
        String apparentTime = "Apparent MD Time Stamp: "+ ReportUtils.formatDateTimeDash(apparentMdTimeStamp) + nl;
        String instMdStr = "Instantanious MD(W): "+instantMd+ nl;
        String instApparentMdStr = "Instantanious Apparent MD(VA): "+instantApparentMd+ nl;
        return time  +  initReal  +  initApparent  +  activeMdStr  +  activeTime  +  apparentMdStr  +  apparentTime + instMdStr + instApparentMdStr;
    }

    /**
     * Formats the fields parseBillingHistory sets; its MD fields are shared with the other
     * parsers, so they reflect the latest parse of any kind.
     */
    public String describeBillingHistory() {
        String nl = System.getProperty("line.separator");

        String historyCountStr = "No of Billing History: "+billingHistoryCount + nl;
        String nextBillingTime = "Next Billing Date: "+ ReportUtils.formatDateTimeDash(nextBillingDate) + nl;
        String mdIntegPeriod = "MD Integration Period(Min): "+mdIntegrationPeriod + nl;
        String billCount = "Billing Count: "+billingCount + nl;
        String activeMdStr = "Active MD(W): "+activeMd + nl;
        String activeTime = "Active MD Time Stamp: "+ ReportUtils.formatDateTimeDash(activeMdTimeStamp) + nl;
        String apparentMdStr = "Apparent MD(VA): "+apparentMd + nl;
        String apparentTime = "Apparent MD Time Stamp: "+ ReportUtils.formatDateTimeDash(apparentMdTimeStamp) + nl;

        String bh = historyCountStr + nextBillingTime + mdIntegPeriod +  billCount +  activeMdStr+ activeTime + apparentMdStr + apparentTime;
        return bh;
    }

    /**
     * The bracketed numbers follow the order in which parseCommStats reads the counters.
     */
    public String describeCommStats() {
        String commStat = "";
        String nl = System.getProperty("line.separator");

        commStat += "Wrong RX CRC[0]: "+rxWrongCrc + nl;
        commStat += "RX Good[1]: "+rxGood + nl;
        commStat += "RX InComplete[2]: "+rxIncomplete + nl;
        commStat += "TX Good[3]: "+txGood + nl;
        commStat += "TX Resent[4]: "+txResent + nl;
        return commStat;
    }

    /**
     * totalPowerOnDuration is a double, so it prints like 3600.0, while the int counters print
     * without a decimal.
     */
    public String describeResetAndPower() {
        String nl = System.getProperty("line.separator");

        String rt = "Reset Time: "+ReportUtils.formatDateTimeDash(resetTime) + nl;
        String ct = "Current Time: "+ReportUtils.formatDateTimeDash(currentTime) + nl;
        String ptOn = "Total Power On Duration D(secs): "+totalPowerOnSecs + nl;
        String ptOnB = "Billing Power On Duration D(secs): "+billingPowerOnSecs + nl;
        String ptDur = "Total Power Off Duration(secs): "+totalPowerOffSecs + nl;
        String pt = "Total Power On Duration(secs): "+totalPowerOnDuration + nl;
        String pOccurec = "P Time Occurence(secs): "+powerOccurrenceSecs + nl;
        String pRestorec = "P Time Restoration(secs): "+powerRestorationSecs + nl;
        String opLimit = "Over Power Limit(Watts): "+overPowerLimit + nl;
        String relayStatus = "Relay Control Mode: "+relayControlMode+ nl;

        String pt1 = rt+ ct +  ptOn +  ptOnB +  ptDur+ pt +  pOccurec+ pRestorec + opLimit + relayStatus;
        return pt1;
    }
}
