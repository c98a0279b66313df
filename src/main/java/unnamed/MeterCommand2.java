/*
 * Lists the meter commands the app can issue, each tied to a fixed integer code that getCode
 * returns. The codes are all distinct: 9999, a consecutive block from 20000 to 20069, and a few
 * scattered values above that. Nothing here maps a code back to a constant, so a lookup has to
 * search allCommands or values() and compare getCode.
 */
package unnamed;

public enum MeterCommand2 {
    /**
     * The only code below 20000, set apart from the consecutive block that follows.
     */
    TAP_TO_DLMS(9999),
    /**
     * From here through GET_METER_SERIAL_NO the codes rise by exactly one per constant, from 20000
     * to 20069, seventy in all. A constant inserted mid-block needs a code that does not collide
     * with its neighbours.
     */
    GET_NETWORK(20000),
    GET_CREDIT_LIMIT(20001),
    GET_ADDRESS(20002),
    GET_CHANNEL(20003),
    GET_VOLTAGE(20004),
    GET_CURRENT(20005),
    GET_ACTIVE_ENERGY(20006),
    GET_ACTIVE_POWER(20007),
    GET_TIME(20008),
    GET_EARTH_TAMPER_RECORD(20009),
    GET_REV_TAMPER_RECORD(20010),
    GET_MAG_TAMPER_RECORD(20011),
    GET_COVER_TAMPER_RECORD(20012),
    GET_NM_TAMPER_RECORD(20013),
    GET_ND_TAMPER_RECORD(20014),
    GET_DD_PARAMS(20015),
    GET_LIVE_TAMPERS(20016),
    GET_ACCURATE_CREDITS(20017),
    GET_CREDITS(20018),
    GET_ENERGY_PER_CREDIT(20019),
    GET_POWER_LIMIT(20020),
    GET_NET_RECHARGE(20021),
    GET_POS_RECHARGE(20022),
    GET_NEG_RECHARGE(20023),
    GET_UNLOCK_VALIDITY(20024),
    GET_TIME_SINCE_UNLOCK(20025),
    GET_UNLOCK_TIMESTAMP(20026),
    GET_ACTIVE_SLAB_INFO(20027),
    GET_SLAB_UPDATE_TS(20028),
    GET_FD_UPDATE_TS(20029),
    GET_ACTIVE_FD_PARAMS(20030),
    GET_MASTER_CREDITS(20031),
    GET_NEWEST_LOG(20032),
    GET_OLDEST_LOG(20033),
    GET_NUM_LOGS(20034),
    GET_NEWEST_SURVEY(20035),
    GET_OLDEST_SURVEY(20036),
    GET_NUM_SURVEYS(20037),
    GET_SURVEY_PARAMS(20038),
    GET_LIVE_VERSION(20039),
    GET_EXT_VERSION(20040),
    GET_PHASE_CURRENT(20041),
    GET_NEUTRAL_CURRENT(20042),
    GET_FREQUENCY(20043),
    GET_POWER_FACTOR(20044),
    GET_ENERGY_LIMIT(20045),
    GET_ENERGY_CONSUMED_TODAY(20046),
    GET_CURRENT_MD(20047),
    GET_PAST_MD_1(20048),
    GET_PAST_MD_2(20049),
    GET_PAST_MD_3(20050),
    GET_PAST_MD_4(20051),
    GET_PAST_MD_5(20052),
    GET_PAST_MD_6(20053),
    GET_REACTIVE_ENERGY(20054),
    GET_INSTANTANEOUS_MD(20055),
    GET_MD_AVG_PERIOD(20056),
    GET_MD_IGNORANCE_PERIOD(20057),
    GET_TAMPER_LOGGER_PERIOD(20058),
    GET_NUM_TAMPER_LOGS(20059),
    GET_SURVEY_INTERVAL(20060),
    GET_APPARENT_ENERGY(20061),
    GET_ACTIVE_ENERGY_OFFSET(20062),
    GET_REACTIVE_ENERGY_OFFSET(20063),
    GET_RF_POWER(20064),
    GET_UNDERVOLTAGE_THRESHOLD(20065),
    GET_MD_PAST_LCD_DISPLAY(20066),
    GET_APPARENT_ENERGY_OFFSET(20067),
    GET_METER_PASSWORD(20068),
    GET_METER_SERIAL_NO(20069),
    /**
     * From here on the codes are not consecutive: 20149 and 20153 leave gaps after 20069, so a
     * constant's position gives no hint of its code.
     */
    GET_1P_METERING_DATA(20149),
    GET_TIME_LEFT(20153),
    /**
     * The last four jump to 51018, 51019, 52041 and 52043, and only the first two of these are
     * adjacent.
     */
    GET_BILLING_INFO(51018),
    GET_BILLING_BY_INDEX(51019),
    GET_BILLING_DATA_BY_INDEX(52041),
    GET_NM_CONTROL(52043);

    /**
     * Set once by the constructor and never changed; getCode returns it unaltered.
     */
    public final int code;

    public int getCode() {
        return this.code;
    }

    /**
     * Runs only for the constants declared above; no other code can create a MeterCommand2.
     */
    private MeterCommand2(int code) {
        this.code = code;
    }

    /**
     * Builds a fresh array on each call that lists every constant in declaration order, the same
     * content as values(). The list is written out by hand, so a constant added to the enum is
     * missing from it until it is appended here too. Callers may change the returned array without
     * affecting other callers.
     */
    public static MeterCommand2[] allCommands() {
        return new MeterCommand2[]{TAP_TO_DLMS,
                GET_NETWORK,
                GET_CREDIT_LIMIT,
                GET_ADDRESS,
                GET_CHANNEL,
                GET_VOLTAGE,
                GET_CURRENT,
                GET_ACTIVE_ENERGY,
                GET_ACTIVE_POWER,
                GET_TIME,
                GET_EARTH_TAMPER_RECORD,
                GET_REV_TAMPER_RECORD,
                GET_MAG_TAMPER_RECORD,
                GET_COVER_TAMPER_RECORD,
                GET_NM_TAMPER_RECORD,
                GET_ND_TAMPER_RECORD,
                GET_DD_PARAMS,
                GET_LIVE_TAMPERS,
                GET_ACCURATE_CREDITS,
                GET_CREDITS,
                GET_ENERGY_PER_CREDIT,
                GET_POWER_LIMIT,
                GET_NET_RECHARGE,
                GET_POS_RECHARGE,
                GET_NEG_RECHARGE,
                GET_UNLOCK_VALIDITY,
                GET_TIME_SINCE_UNLOCK,
                GET_UNLOCK_TIMESTAMP,
                GET_ACTIVE_SLAB_INFO,
                GET_SLAB_UPDATE_TS,
                GET_FD_UPDATE_TS,
                GET_ACTIVE_FD_PARAMS,
                GET_MASTER_CREDITS,
                GET_NEWEST_LOG,
                GET_OLDEST_LOG,
                GET_NUM_LOGS,
                GET_NEWEST_SURVEY,
                GET_OLDEST_SURVEY,
                GET_NUM_SURVEYS,
                GET_SURVEY_PARAMS,
                GET_LIVE_VERSION,
                GET_EXT_VERSION,
                GET_PHASE_CURRENT,
                GET_NEUTRAL_CURRENT,
                GET_FREQUENCY,
                GET_POWER_FACTOR,
                GET_ENERGY_LIMIT,
                GET_ENERGY_CONSUMED_TODAY,
                GET_CURRENT_MD,
                GET_PAST_MD_1,
                GET_PAST_MD_2,
                GET_PAST_MD_3,
                GET_PAST_MD_4,
                GET_PAST_MD_5,
                GET_PAST_MD_6,
                GET_REACTIVE_ENERGY,
                GET_INSTANTANEOUS_MD,
                GET_MD_AVG_PERIOD,
                GET_MD_IGNORANCE_PERIOD,
                GET_TAMPER_LOGGER_PERIOD,
                GET_NUM_TAMPER_LOGS,
                GET_SURVEY_INTERVAL,
                GET_APPARENT_ENERGY,
                GET_ACTIVE_ENERGY_OFFSET,
                GET_REACTIVE_ENERGY_OFFSET,
                GET_RF_POWER,
                GET_UNDERVOLTAGE_THRESHOLD,
                GET_MD_PAST_LCD_DISPLAY,
                GET_APPARENT_ENERGY_OFFSET,
                GET_METER_PASSWORD,
                GET_METER_SERIAL_NO,
                GET_1P_METERING_DATA,
                GET_TIME_LEFT,
                GET_BILLING_INFO,
                GET_BILLING_BY_INDEX,
                GET_BILLING_DATA_BY_INDEX,
                GET_NM_CONTROL,};
    }
}
