/*
 * Maps named commands in three groups, SetCommand, GetCommand and ActionCommand, to int codes,
 * with one enum per group. Each constant stores its code in a final field. Most codes are
 * literals. One block in each enum, mostly constants ending in _3P plus a few others, computes its
 * codes as an offset from the shared static baseValue, read through getBaseValue() once, when that
 * enum class is first initialized. Each enum also keeps a hand-written private array listing its
 * constants in declaration order, and allCommands() hands out a copy of that array.
 */
package com.dorsatro.networkapi;

/**
 * Has no instance state. Its only mutable member is baseValue, and the three nested enums read it
 * only through getBaseValue(), never through the field directly.
 */
public class CommandCodes {
    /**
     * This field is public, static and not final, so any code can reassign it. The enums copy
     * base-derived codes into their final code fields during class initialization, so a new value
     * only affects an enum that has not yet been initialized. After that, SET_RECHARGE_FRACT_3P
     * stays at 40100 + 506 = 40606 whatever the field later holds. Each enum initializes on its
     * own first use, so changing this value between those uses can leave the three enums on
     * different bases.
     */
    public static int baseValue = 40100;
    /**
     * Returns the current field value with no caching. The enum constants call it as a static
     * method of CommandCodes, and that call forces CommandCodes to initialize first. An enum
     * therefore reads 40100, not the default 0, unless the field was reassigned before that enum
     * was first used.
     */
    public static int getBaseValue(){
        return baseValue;
    }
    
    /**
     * Command codes for the SetCommand group. The literal codes never move. The base-derived block
     * follows baseValue as it stood when this enum was first used. A code is not its ordinal:
     * SET_TOD_PARAMS has ordinal 31 but code 30033, so any lookup must compare codes and not
     * positions.
     */
    public enum SetCommand {
        /**
         * From here through SET_METER_PASSWORD, each constant takes the next code in declaration
         * order, so code = 30000 + ordinal, giving 30030 at ordinal 30. The pattern stops at
         * SET_TOD_PARAMS.
         */
        SET_ADDRESS                         (30000) ,
        SET_CREDIT_LIMIT                    (30001) ,
        SET_RECHARGE_FRACT                  (30002) ,
        SET_NETWORK                         (30003) ,
        SET_CHANNEL                         (30004) ,
        SET_RC_TIMEOUT                      (30005) ,
        SET_RC_BUFFER_MARGIN                (30006) ,
        SET_ENERGY_PER_CREDIT               (30007) ,
        SET_POWER_LIMIT                     (30008) ,
        SET_DD_PARAMS                       (30009) ,
        SET_UNLOCK                          (30010) ,
        SET_SLAB_UPDATE_TS                  (30011) ,
        SET_SL_PARAMS                       (30012) ,
        SET_FD_PARAMS                       (30013) ,
        SET_FD_UPDATE_TS                    (30014) ,
        SET_MASTER_CREDITS                  (30015) ,
        ET_BLOCK_LOAD_PROFILE_PARAMS        (30016),
        SET_ENERGY_LIMIT                    (30017),
        SET_DC_CAL_V1                       (30018),
        SET_DC_CAL_V2                       (30019),
        SET_DC_CAL_I                        (30020),
        SET_MD_AVG_PERIOD                   (30021),
        SET_MD_IGNORANCE_PERIOD             (30022),
        SET_MD_PAST_LCD_DISPLAY             (30023),
        SET_ACTIVE_ENERGY_OFFSET            (30024),
        SET_REACTIVE_ENERGY_OFFSET          (30025),
        /**
         * The code 30026 still fits the 30000 + ordinal run. Extra spaces before the comma on some
         * entries do not affect parsing.
         */
        SET_TAMPER_LOGGER_PERIOD            (30026) ,
        SET_RF_POWER                        (30027),
        SET_UNDERVOLTAGE_THRESHOLD          (30028),
        SET_APPARENT_ENERGY_OFFSET          (30029),
        SET_METER_PASSWORD                  (30030),
        /**
         * The codes jump from 30030 to 30033, and no SetCommand constant uses 30031 or 30032.
         * ActionCommand takes 30035 and 30036, and GetCommand takes 30037 to 30039, so the 3003x
         * codes are split across all three enums without overlap.
         */
        SET_TOD_PARAMS                      (30033),
        SET_TOD_POWER_LIMIT                 (30034),
        /**
         * This is the first base-derived constant. With the default base it gets 40100 + 506 =
         * 40606. The offsets are not listed in numeric order (506 comes before 5), so codes in
         * this block do not ascend.
         */
        SET_RECHARGE_FRACT_3P               (getBaseValue() + 506),
        /**
         * With the default base, 40100 + 5 = 40105. The other enums take the neighbouring offsets
         * +4, +6 and +3, so each derived code stays unique only while all three enums share one
         * base.
         */
        SET_SURVEY_INTERVAL_3P              (getBaseValue() + 5),
        /**
         * Offsets +105 to +108 give 40205 to 40208. GetCommand uses +100 to +104 except +103,
         * ActionCommand has +103, and GetCommand resumes at +109.
         */
        SET_EVENT_VOLTAGE_THRESHOLD_3P      (getBaseValue() + 105),
        SET_EVENT_CURRENT_THRESHOLD_3P      (getBaseValue() + 106),
        SET_EVENT_PF_THRESHOLD_3P           (getBaseValue() + 107),
        SET_EVENT_PERSISTANT_TIME_3P        (getBaseValue() + 108),
        /**
         * Offsets +202 and +203 give 40302 and 40303. GetCommand has +200 and +201 for the
         * matching slab queries, and ActionCommand has +204 to +207.
         */
        SET_SLAB_PARAMS_3P                  (getBaseValue() + 202),
        SET_SLAB_UPDATE_TS_3P               (getBaseValue() + 203),
        SET_FD_PARAMS_3P                    (getBaseValue() + 302),
        SET_FD_UPDATE_TS_3P                 (getBaseValue() + 303),
        SET_CREDIT_LIMIT_3P                 (getBaseValue() + 406),
        SET_ENERGY_PER_CREDIT_3P            (getBaseValue() + 407),
        /**
         * Offset +703 gives 40803, right after ActionCommand's RELAY_ON_3P and RELAY_OFF_3P at
         * +700 and +701 and GetCommand's RELAY_STATUS_3P at +702.
         */
        SET_RELAY_CONTROL_MODE_3P           (getBaseValue() + 703),
        SET_BILLING_DATE_3P                 (getBaseValue() + 807),
        SET_INTEGRATION_PERIOD_3P           (getBaseValue() + 808),
        /**
         * Offsets +1000 and +2000 give 41100 and 42100. GetCommand uses +1001 and +2001 next to
         * them.
         */
        SET_POWER_LIMIT_3P                  (getBaseValue() + 1000),
        SET_RC_CONFIG_3P                    (getBaseValue() + 2000),
        /**
         * Offsets +3017 to +3019 give 43117 to 43119, the highest derived codes in this enum.
         * CHANGE_TARIFF_GRP_TS is base-derived even though its name has no _3P suffix.
         */
        CHANGE_PREPAID_MODE_TS_3P           (getBaseValue() + 3017),
        SET_TARIFF_PARAMS_3P                (getBaseValue() + 3018),
        CHANGE_TARIFF_GRP_TS                (getBaseValue() + 3019),
        /**
         * The codes return to literals after the derived block. 52042 sits between GetCommand's
         * 52041 and 52043.
         */
        SET_NM_CONTROL                      (52042),
        /**
         * This is the highest code in SetCommand. The semicolon on the next line ends the constant
         * list, and that is required because fields and methods follow.
         */
        RELAY_MODE                          (52303)
        ;
        
        /**
         * Assigned once in the constructor and read either directly or through getCode(). For
         * base-derived constants it keeps the value computed at enum initialization.
         */
        public final int code;
        /**
         * Enum constructors are private in any case. Each constant's argument, including any
         * getBaseValue() call, is evaluated during this enum's static initialization.
         */
        private SetCommand(int code) {
            this.code = code;
        }
        /**
         * Repeats all 55 constants in declaration order. Static initializers run in textual order
         * after the constants are created, so no entry is null. The list is maintained by hand, so
         * a constant added to the enum but not here is missing from allCommands() while values()
         * still includes it. The trailing comma after RELAY_MODE is legal in an array initializer.
         */
        private static SetCommand [] _allCommands = {
            SET_ADDRESS,
            SET_CREDIT_LIMIT,
            SET_RECHARGE_FRACT,
            SET_NETWORK,
            SET_CHANNEL,
            SET_RC_TIMEOUT,
            SET_RC_BUFFER_MARGIN,
            SET_ENERGY_PER_CREDIT,
            SET_POWER_LIMIT,
            SET_DD_PARAMS,
            SET_UNLOCK,
            SET_SLAB_UPDATE_TS,
            SET_SL_PARAMS,
            SET_FD_PARAMS,
            SET_FD_UPDATE_TS,
            SET_MASTER_CREDITS,
            ET_BLOCK_LOAD_PROFILE_PARAMS,
            SET_ENERGY_LIMIT,
            SET_DC_CAL_V1,
            SET_DC_CAL_V2,
            SET_DC_CAL_I,
            SET_MD_AVG_PERIOD,
            SET_MD_IGNORANCE_PERIOD,
            SET_MD_PAST_LCD_DISPLAY,
            SET_ACTIVE_ENERGY_OFFSET,
            SET_REACTIVE_ENERGY_OFFSET,
            SET_TAMPER_LOGGER_PERIOD,
            SET_RF_POWER,
            SET_UNDERVOLTAGE_THRESHOLD,
            SET_APPARENT_ENERGY_OFFSET,
            SET_METER_PASSWORD,
            SET_TOD_PARAMS,
            SET_TOD_POWER_LIMIT,
            SET_RECHARGE_FRACT_3P,
            SET_SURVEY_INTERVAL_3P,
            SET_EVENT_VOLTAGE_THRESHOLD_3P,
            SET_EVENT_CURRENT_THRESHOLD_3P,
            SET_EVENT_PF_THRESHOLD_3P,
            SET_EVENT_PERSISTANT_TIME_3P,
            SET_SLAB_PARAMS_3P,
            SET_SLAB_UPDATE_TS_3P,
            SET_FD_PARAMS_3P,
            SET_FD_UPDATE_TS_3P,
            SET_CREDIT_LIMIT_3P,
            SET_ENERGY_PER_CREDIT_3P,
            SET_RELAY_CONTROL_MODE_3P,
            SET_BILLING_DATE_3P,
            SET_INTEGRATION_PERIOD_3P,
            SET_POWER_LIMIT_3P,
            SET_RC_CONFIG_3P,
            CHANGE_PREPAID_MODE_TS_3P,
            SET_TARIFF_PARAMS_3P,
            CHANGE_TARIFF_GRP_TS,
            SET_NM_CONTROL,
            RELAY_MODE,
        };
        // a fresh copy on every call
        public static SetCommand[] allCommands() {
            // clone() makes a new array holding the same constant references, so callers can
            // reorder or overwrite its slots without changing _allCommands. The enum constants
            // themselves are shared singletons.
            return _allCommands.clone();
        }
        /**
         * Returns the same value as the public code field, fixed at initialization. For
         * base-derived constants it does not reflect later changes to baseValue.
         */
        public int getCode(){
            return code;
        }
    }
    
    /**
     * Command codes for the GetCommand group: 9999, a long run from 20000, three 3003x codes, a
     * base-derived block, and several codes above 51000. Declaration order is not code order.
     * RELAY_STATUS (11000) is declared after 52041, so a caller that needs codes ascending must
     * sort them itself.
     */
    public enum GetCommand{
        /**
         * 9999 is the lowest code in any of the three enums. TAP_TO_DLMS_3P, declared later in
         * this enum, takes its code from the base instead.
         */
        TAP_TO_DLMS                         (9999),
        /**
         * From here through GET_CUMULATIVE_POWER_ON_TIME (20138), code = 20000 + ordinal - 1,
         * because TAP_TO_DLMS holds ordinal 0. For example, GET_ADDRESS at ordinal 3 gets 20002.
         */
        GET_NETWORK                         (20000),
        GET_CREDIT_LIMIT                    (20001),
        GET_ADDRESS                         (20002),
        GET_CHANNEL                         (20003),
        GET_VOLTAGE                         (20004),
        GET_CURRENT                         (20005),
        GET_ACTIVE_ENERGY                   (20006),
        GET_ACTIVE_POWER                    (20007),
        GET_TIME                            (20008),
        GET_EARTH_TAMPER_RECORD             (20009),
        GET_NM_TAMPER_RECORD                (20010),
        GET_ND_TAMPER_RECORD                (20011),
        GET_COVER_TAMPER_RECORD             (20012),
        GET_REV_TAMPER_RECORD               (20013),
        GET_MAG_TAMPER_RECORD               (20014),
        GET_DD_PARAMS                       (20015),
        GET_LIVE_TAMPERS                    (20016),
        GET_ACCURATE_CREDITS                (20017),
        GET_CREDITS                         (20018),
        GET_ENERGY_PER_CREDIT               (20019),
        GET_POWER_LIMIT                     (20020),
        GET_NET_RECHARGE                    (20021),
        GET_POS_RECHARGE                    (20022),
        GET_NEG_RECHARGE                    (20023),
        GET_UNLOCK_VALIDITY                 (20024),
        GET_TIME_SINCE_UNLOCK               (20025),
        GET_UNLOCK_TIMESTAMP                (20026),
        GET_ACTIVE_SLAB_INFO                (20027),
        GET_SLAB_UPDATE_TS                  (20028),
        GET_FD_UPDATE_TS                    (20029),
        GET_ACTIVE_FD_PARAMS                (20030),
        GET_MASTER_CREDITS                  (20031),
        GET_NEWEST_LOG                      (20032),
        GET_OLDEST_LOG                      (20033),
        GET_NUM_LOGS                        (20034),
        GET_NEWEST_BLOCK_LOAD_PROFILE       (20035),
        GET_OLDEST_BLOCK_LOAD_PROFILE       (20036),
        GET_NUM_BLOCK_LOAD_PROFILE          (20037),
        GET_BLOCK_LOAD_PROFILE_PARAMS       (20038),
        GET_LIVE_VERSION                    (20039),
        GET_EXT_VERSION                     (20040),
        GET_PHASE_CURRENT                   (20041),
        GET_NEUTRAL_CURRENT                 (20042),
        GET_FREQUENCY                       (20043),
        GET_POWER_FACTOR                    (20044),
        GET_ENERGY_LIMIT                    (20045),
        GET_ENERGY_CONSUMED_TODAY           (20046),
        GET_CURRENT_ACTIVE_MD               (20047),
        /**
         * The past MD groups (active, reactive, apparent) each have six numbered codes.
         * ActionCommand's CLEAR_..._MD_MONTH_ groups have seven numbered codes plus an _ALL code.
         */
        GET_PAST_ACTIVE_MD_1                (20048),
        GET_PAST_ACTIVE_MD_2                (20049),
        GET_PAST_ACTIVE_MD_3                (20050),
        GET_PAST_ACTIVE_MD_4                (20051),
        GET_PAST_ACTIVE_MD_5                (20052),
        GET_PAST_ACTIVE_MD_6                (20053),
        GET_REACTIVE_ENERGY                 (20054),
        GET_INSTANTANEOUS_MD                (20055),
        GET_MD_AVG_PERIOD                   (20056),
        GET_MD_IGNORANCE_PERIOD             (20057),
        GET_TAMPER_LOGGER_PERIOD            (20058),
        GET_NUM_TAMPER_LOGS                 (20059),
        GET_BLOCK_LOAD_PROFILE_INTERVAL     (20060),
        GET_APPARENT_ENERGY                 (20061),
        GET_ACTIVE_ENERGY_OFFSET            (20062),
        GET_REACTIVE_ENERGY_OFFSET          (20063),
        GET_RF_POWER                        (20064),
        GET_UNDERVOLTAGE_THRESHOLD          (20065),
        GET_MD_PAST_LCD_DISPLAY             (20066),
        /**
         * Each energy history group here has seven numbered codes (20067 to 20073 for active
         * energy). The matching clear groups in ActionCommand stop at _6.
         */
        GET_ACTIVE_ENERGY_HISTORY_1         (20067),
        GET_ACTIVE_ENERGY_HISTORY_2         (20068),
        GET_ACTIVE_ENERGY_HISTORY_3         (20069),
        GET_ACTIVE_ENERGY_HISTORY_4         (20070),
        GET_ACTIVE_ENERGY_HISTORY_5         (20071),
        GET_ACTIVE_ENERGY_HISTORY_6         (20072),
        GET_ACTIVE_ENERGY_HISTORY_7         (20073),
        GET_APPARENT_ENERGY_HISTORY_1       (20074),
        GET_APPARENT_ENERGY_HISTORY_2       (20075),
        GET_APPARENT_ENERGY_HISTORY_3       (20076),
        GET_APPARENT_ENERGY_HISTORY_4       (20077),
        GET_APPARENT_ENERGY_HISTORY_5       (20078),
        GET_APPARENT_ENERGY_HISTORY_6       (20079),
        GET_APPARENT_ENERGY_HISTORY_7       (20080),
        GET_CURRENT_REACTIVE_MD             (20081),
        GET_PAST_REACTIVE_MD_1              (20082),
        GET_PAST_REACTIVE_MD_2              (20083),
        GET_PAST_REACTIVE_MD_3              (20084),
        GET_PAST_REACTIVE_MD_4              (20085),
        GET_PAST_REACTIVE_MD_5              (20086),
        GET_PAST_REACTIVE_MD_6              (20087),
        GET_CURRENT_APPARENT_MD             (20088),
        GET_PAST_APPARENT_MD_1              (20089),
        GET_PAST_APPARENT_MD_2              (20090),
        GET_PAST_APPARENT_MD_3              (20091),
        GET_PAST_APPARENT_MD_4              (20092),
        GET_PAST_APPARENT_MD_5              (20093),
        GET_PAST_APPARENT_MD_6              (20094),
        GET_INSTANTANEOUS_REACTIVE_MD       (20095),
        GET_INSTANTANEOUS_APPARENT_MD       (20096),
        GET_REACTIVE_LEAD_ENERGY_HISTORY_1  (20097),
        GET_REACTIVE_LEAD_ENERGY_HISTORY_2  (20098),
        GET_REACTIVE_LEAD_ENERGY_HISTORY_3  (20099),
        GET_REACTIVE_LEAD_ENERGY_HISTORY_4  (20100),
        GET_REACTIVE_LEAD_ENERGY_HISTORY_5  (20101),
        GET_REACTIVE_LEAD_ENERGY_HISTORY_6  (20102),
        GET_REACTIVE_LEAD_ENERGY_HISTORY_7  (20103),
        GET_REACTIVE_LAG_ENERGY_HISTORY_1   (20104),
        GET_REACTIVE_LAG_ENERGY_HISTORY_2   (20105),
        GET_REACTIVE_LAG_ENERGY_HISTORY_3   (20106),
        GET_REACTIVE_LAG_ENERGY_HISTORY_4   (20107),
        GET_REACTIVE_LAG_ENERGY_HISTORY_5   (20108),
        GET_REACTIVE_LAG_ENERGY_HISTORY_6   (20109),
        GET_REACTIVE_LAG_ENERGY_HISTORY_7   (20110),
        GET_BLOCK_LOAD_PROFILE_BY_INDEX     (20111),
        /**
         * Billing dates, system power factors and billing power-on times each take seven
         * consecutive codes, and ActionCommand pairs each group with an _ALL code and seven
         * numbered clear codes.
         */
        GET_BILLING_DATE_1                  (20112),
        GET_BILLING_DATE_2                  (20113),
        GET_BILLING_DATE_3                  (20114),
        GET_BILLING_DATE_4                  (20115),
        GET_BILLING_DATE_5                  (20116),
        GET_BILLING_DATE_6                  (20117),
        GET_BILLING_DATE_7                  (20118),
        GET_SYSTEM_POWER_FACTOR_1           (20119),
        GET_SYSTEM_POWER_FACTOR_2           (20120),
        GET_SYSTEM_POWER_FACTOR_3           (20121),
        GET_SYSTEM_POWER_FACTOR_4           (20122),
        GET_SYSTEM_POWER_FACTOR_5           (20123),
        GET_SYSTEM_POWER_FACTOR_6           (20124),
        GET_SYSTEM_POWER_FACTOR_7           (20125),
        GET_CUMULATIVE_BILLING_COUNT        (20126),
        GET_CUMULATIVE_TAMPER_COUNT         (20127),
        GET_POWER_FAILURE_DURATION          (20128),
        GET_POWER_FAILURE_COUNT             (20129),
        GET_APPARENT_ENERGY_OFFSET          (20130),
        GET_BILLING_POWER_ON_TIME_1         (20131),
        GET_BILLING_POWER_ON_TIME_2         (20132),
        GET_BILLING_POWER_ON_TIME_3         (20133),
        GET_BILLING_POWER_ON_TIME_4         (20134),
        GET_BILLING_POWER_ON_TIME_5         (20135),
        GET_BILLING_POWER_ON_TIME_6         (20136),
        GET_BILLING_POWER_ON_TIME_7         (20137),
        GET_CUMULATIVE_POWER_ON_TIME        (20138),
        /**
         * The run breaks after 20138. The codes 20139, 20140, 20143, 20148 and 20151 belong to no
         * constant in this enum.
         */
        GET_EVENT_RECORD_BY_INDEX           (20141),
        GET_NUM_EVENT_RECORD                (20142),
        GET_NEWEST_DAILY_LOAD_PROFILE       (20144),
        GET_OLDEST_DAILY_LOAD_PROFILE       (20145),
        GET_DAILY_LOAD_PROFILE_BY_INDEX     (20146),
        GET_NUM_DAILY_LOAD_PROFILE          (20147),
        GET_1P_METERING_DATA                (20149),
        GET_SYNCSTREAM_BUNDLE               (20150),
        GET_METER_SERIAL_NO                 (20152),
        GET_TIME_LEFT                       (20153),
        /**
         * 30037 to 30039 follow ActionCommand's 30035 and 30036 and SetCommand's 30033 and 30034.
         */
        GET_TOD_PARAMS                      (30037),
        GET_TOD_POWER_LIMIT                 (30038),
        DISABLE_FIXED_BILLING_STATUS        (30039),
        /**
         * This is the only negative offset: 40100 - 100 = 40000, the lowest derived code. If
         * baseValue were 10100 when this enum initialized, this constant would get 10000, the same
         * code as ActionCommand.BOARD_RESET, because literal codes do not move with the base.
         */
        TAP_TO_DLMS_3P                      (getBaseValue() - 100),
        /**
         * Offsets +1, +2, +4, +6 and +7 give 40101, 40102, 40104, 40106 and 40107. The gaps at +3,
         * +5 and +8 are taken by ActionCommand and SetCommand.
         */
        GET_SURVEY_BY_INDEX_3P              (getBaseValue() + 1),
        GET_NUM_SURVEYS_3P                  (getBaseValue() + 2),
        GET_SURVEY_INTERVAL_3P              (getBaseValue() + 4),
        GET_DAILY_PROFILE_BY_INDEX_3P       (getBaseValue() + 6),
        GET_NUM_DAILY_PROFILE_3P            (getBaseValue() + 7),
        GET_NEWEST_EVENT_RECORD_3P          (getBaseValue() + 100),
        GET_OLDEST_EVENT_RECORD_3P          (getBaseValue() + 101),
        GET_EVENT_RECORD_BY_INDEX_3P        (getBaseValue() + 102),
        GET_NUM_EVENT_RECORD_3P             (getBaseValue() + 104),
        /**
         * Offset +109 gives 40209, just past SetCommand's +105 to +108 block.
         */
        GET_CUMULATIVE_TAMPER_COUNT_3P      (getBaseValue() + 109),
        GET_ACTIVE_SLAB_INFO_3P             (getBaseValue() + 200),
        GET_SLAB_UPDATE_TS_3P               (getBaseValue() + 201),
        GET_FD_UPDATE_TS_3P                 (getBaseValue() + 300),
        GET_ACTIVE_FD_PARAMS_3P             (getBaseValue() + 301),
        /**
         * Offsets +403 to +405 and +408 give 40503 to 40505 and 40508. SetCommand holds +406 and
         * +407, and ActionCommand holds +400 to +402.
         */
        GET_CREDIT_LIMIT_3P                 (getBaseValue() + 403),
        GET_ACCURATE_CREDITS_3P             (getBaseValue() + 404),
        GET_CREDITS_3P                      (getBaseValue() + 405),
        GET_ENERGY_PER_CREDIT_3P            (getBaseValue() + 408),
        GET_NET_RECHARGE_3P                 (getBaseValue() + 500),
        GET_POS_RECHARGE_3P                 (getBaseValue() + 501),
        GET_NEG_RECHARGE_3P                 (getBaseValue() + 502),
        /**
         * Offsets +600 to +604 give 40700 to 40704, one code per constant in declaration order.
         */
        GET_METERING_DATA_IP_3P             (getBaseValue() + 600),
        GET_METERING_DATA_ENERGY_3P         (getBaseValue() + 601),
        GET_METERING_DATA_RESOULTION_3P     (getBaseValue() + 602),
        GET_METERING_DATA_RESERVED_3P       (getBaseValue() + 603),
        GET_METERING_DATA_BUNDLE_3P         (getBaseValue() + 604),
        GET_RELAY_STATUS_3P                 (getBaseValue() + 702),
        /**
         * Offsets +803, +804, +809 and +810 give 40903, 40904, 40909 and 40910. ActionCommand uses
         * +805 and +806, and SetCommand uses +807 and +808.
         */
        GET_NUM_BILLING_HISTORY_INDEX_3P    (getBaseValue() + 803),
        GET_NUM_BILLING_LOG_INDEX_3P        (getBaseValue() + 804),
        GET_BILLING_PARAMS_3P               (getBaseValue() + 809),
        GET_NUM_BILLING_LOG_3P              (getBaseValue() + 810),
        /**
         * This constant and the next three are base-derived. With the default base, +901 gives
         * 41001 and +910 gives 41010, and ActionCommand's FACTORY_INIT_3P sits just below at +900.
         */
        GET_SYS_PARAMS_1                    (getBaseValue() + 901),
        GET_SYS_PARAMS_DATA_3P              (getBaseValue() + 902),
        GET_SYS_PARAMS_PROFILE_3P           (getBaseValue() + 903),
        GET_DLMS_DEBUG_INFO                 (getBaseValue() + 910),
        GET_CRC_EXT_FLASH                   (getBaseValue() + 1001),
        GET_RC_CONFIG_3P                    (getBaseValue() + 2001),
        GET_IP_3P                           (getBaseValue() + 3003),
        GET_ENERGY_PROFILE_3P               (getBaseValue() + 3004),
        GET_INFO_3P                         (getBaseValue() + 3005),
        GET_GROUP1_INFO_3P                  (getBaseValue() + 3014),
        GET_GROUP2_INFO_3P                  (getBaseValue() + 3015),
        GET_PREPAID_INFO_3P                 (getBaseValue() + 3016),
        /**
         * Offset +3020 gives 43120, the highest derived code across all three enums.
         */
        GET_CURRENT_BALANCE_3P              (getBaseValue() + 3020),
        GET_BILLING_INFO                    (51018),
        GET_BILLING_BY_INDEX                (51019),
        GET_BILLING_DATA_BY_INDEX           (52041),
        /**
         * Declared near the end, but its code 11000 falls between ActionCommand's 10000 to 10133
         * range and this enum's 20000 run without clashing.
         */
        RELAY_STATUS                        (11000),
        GET_NM_CONTROL                      (52043)
        ;

        /**
         * Set once per constant during enum initialization and readable directly, with the same
         * value that getCode() returns.
         */
        public final int code;
        /**
         * Evaluated once per constant while this enum initializes, which happens independently of
         * SetCommand and ActionCommand.
         */
        private GetCommand(int code) {
            this.code = code;
        }
       
        /**
         * Holds all 203 constants in declaration order, so allCommands() returns RELAY_STATUS
         * after GET_BILLING_DATA_BY_INDEX, not in code order. A constant added to the enum must
         * also be added here to appear in allCommands().
         */
        private static GetCommand [] _allCommands = {
            TAP_TO_DLMS,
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
            GET_NM_TAMPER_RECORD,
            GET_ND_TAMPER_RECORD,
            GET_COVER_TAMPER_RECORD,
            GET_REV_TAMPER_RECORD,
            GET_MAG_TAMPER_RECORD,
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
            GET_NEWEST_BLOCK_LOAD_PROFILE,
            GET_OLDEST_BLOCK_LOAD_PROFILE,
            GET_NUM_BLOCK_LOAD_PROFILE,
            GET_BLOCK_LOAD_PROFILE_PARAMS,
            GET_LIVE_VERSION,
            GET_EXT_VERSION,
            GET_PHASE_CURRENT,
            GET_NEUTRAL_CURRENT,
            GET_FREQUENCY,
            GET_POWER_FACTOR,
            GET_ENERGY_LIMIT,
            GET_ENERGY_CONSUMED_TODAY,
            GET_CURRENT_ACTIVE_MD,
            GET_PAST_ACTIVE_MD_1,
            GET_PAST_ACTIVE_MD_2,
            GET_PAST_ACTIVE_MD_3,
            GET_PAST_ACTIVE_MD_4,
            GET_PAST_ACTIVE_MD_5,
            GET_PAST_ACTIVE_MD_6,
            GET_REACTIVE_ENERGY,
            GET_INSTANTANEOUS_MD,
            GET_MD_AVG_PERIOD,
            GET_MD_IGNORANCE_PERIOD,
            GET_TAMPER_LOGGER_PERIOD,
            GET_NUM_TAMPER_LOGS,
            GET_BLOCK_LOAD_PROFILE_INTERVAL,
            GET_APPARENT_ENERGY,
            GET_ACTIVE_ENERGY_OFFSET,
            GET_REACTIVE_ENERGY_OFFSET,
            GET_RF_POWER,
            GET_UNDERVOLTAGE_THRESHOLD,
            GET_MD_PAST_LCD_DISPLAY,
            GET_ACTIVE_ENERGY_HISTORY_1,
            GET_ACTIVE_ENERGY_HISTORY_2,
            GET_ACTIVE_ENERGY_HISTORY_3,
            GET_ACTIVE_ENERGY_HISTORY_4,
            GET_ACTIVE_ENERGY_HISTORY_5,
            GET_ACTIVE_ENERGY_HISTORY_6,
            GET_ACTIVE_ENERGY_HISTORY_7,
            GET_APPARENT_ENERGY_HISTORY_1,
            GET_APPARENT_ENERGY_HISTORY_2,
            GET_APPARENT_ENERGY_HISTORY_3,
            GET_APPARENT_ENERGY_HISTORY_4,
            GET_APPARENT_ENERGY_HISTORY_5,
            GET_APPARENT_ENERGY_HISTORY_6,
            GET_APPARENT_ENERGY_HISTORY_7,
            GET_CURRENT_REACTIVE_MD,
            GET_PAST_REACTIVE_MD_1,
            GET_PAST_REACTIVE_MD_2,
            GET_PAST_REACTIVE_MD_3,
            GET_PAST_REACTIVE_MD_4,
            GET_PAST_REACTIVE_MD_5,
            GET_PAST_REACTIVE_MD_6,
            GET_CURRENT_APPARENT_MD,
            GET_PAST_APPARENT_MD_1,
            GET_PAST_APPARENT_MD_2,
            GET_PAST_APPARENT_MD_3,
            GET_PAST_APPARENT_MD_4,
            GET_PAST_APPARENT_MD_5,
            GET_PAST_APPARENT_MD_6,
            GET_INSTANTANEOUS_REACTIVE_MD,
            GET_INSTANTANEOUS_APPARENT_MD,
            GET_REACTIVE_LEAD_ENERGY_HISTORY_1,
            GET_REACTIVE_LEAD_ENERGY_HISTORY_2,
            GET_REACTIVE_LEAD_ENERGY_HISTORY_3,
            GET_REACTIVE_LEAD_ENERGY_HISTORY_4,
            GET_REACTIVE_LEAD_ENERGY_HISTORY_5,
            GET_REACTIVE_LEAD_ENERGY_HISTORY_6,
            GET_REACTIVE_LEAD_ENERGY_HISTORY_7,
            GET_REACTIVE_LAG_ENERGY_HISTORY_1,
            GET_REACTIVE_LAG_ENERGY_HISTORY_2,
            GET_REACTIVE_LAG_ENERGY_HISTORY_3,
            GET_REACTIVE_LAG_ENERGY_HISTORY_4,
            GET_REACTIVE_LAG_ENERGY_HISTORY_5,
            GET_REACTIVE_LAG_ENERGY_HISTORY_6,
            GET_REACTIVE_LAG_ENERGY_HISTORY_7,
            GET_BLOCK_LOAD_PROFILE_BY_INDEX,
            GET_BILLING_DATE_1,
            GET_BILLING_DATE_2,
            GET_BILLING_DATE_3,
            GET_BILLING_DATE_4,
            GET_BILLING_DATE_5,
            GET_BILLING_DATE_6,
            GET_BILLING_DATE_7,
            GET_SYSTEM_POWER_FACTOR_1,
            GET_SYSTEM_POWER_FACTOR_2,
            GET_SYSTEM_POWER_FACTOR_3,
            GET_SYSTEM_POWER_FACTOR_4,
            GET_SYSTEM_POWER_FACTOR_5,
            GET_SYSTEM_POWER_FACTOR_6,
            GET_SYSTEM_POWER_FACTOR_7,
            GET_CUMULATIVE_BILLING_COUNT,
            GET_CUMULATIVE_TAMPER_COUNT,
            GET_POWER_FAILURE_DURATION,
            GET_POWER_FAILURE_COUNT,
            GET_APPARENT_ENERGY_OFFSET,
            GET_BILLING_POWER_ON_TIME_1,
            GET_BILLING_POWER_ON_TIME_2,
            GET_BILLING_POWER_ON_TIME_3,
            GET_BILLING_POWER_ON_TIME_4,
            GET_BILLING_POWER_ON_TIME_5,
            GET_BILLING_POWER_ON_TIME_6,
            GET_BILLING_POWER_ON_TIME_7,
            GET_CUMULATIVE_POWER_ON_TIME,
            GET_EVENT_RECORD_BY_INDEX,
            GET_NUM_EVENT_RECORD,
            GET_NEWEST_DAILY_LOAD_PROFILE,
            GET_OLDEST_DAILY_LOAD_PROFILE,
            GET_DAILY_LOAD_PROFILE_BY_INDEX,
            GET_NUM_DAILY_LOAD_PROFILE,
            GET_1P_METERING_DATA,
            GET_SYNCSTREAM_BUNDLE,
            GET_METER_SERIAL_NO,
            GET_TIME_LEFT,
            GET_TOD_PARAMS,
            GET_TOD_POWER_LIMIT,
            DISABLE_FIXED_BILLING_STATUS,
            TAP_TO_DLMS_3P,
            GET_SURVEY_BY_INDEX_3P,
            GET_NUM_SURVEYS_3P,
            GET_SURVEY_INTERVAL_3P,
            GET_DAILY_PROFILE_BY_INDEX_3P,
            GET_NUM_DAILY_PROFILE_3P,
            GET_NEWEST_EVENT_RECORD_3P,
            GET_OLDEST_EVENT_RECORD_3P,
            GET_EVENT_RECORD_BY_INDEX_3P,
            GET_NUM_EVENT_RECORD_3P,
            GET_CUMULATIVE_TAMPER_COUNT_3P,
            GET_ACTIVE_SLAB_INFO_3P,
            GET_SLAB_UPDATE_TS_3P,
            GET_FD_UPDATE_TS_3P,
            GET_ACTIVE_FD_PARAMS_3P,
            GET_CREDIT_LIMIT_3P,
            GET_ACCURATE_CREDITS_3P,
            GET_CREDITS_3P,
            GET_ENERGY_PER_CREDIT_3P,
            GET_NET_RECHARGE_3P,
            GET_POS_RECHARGE_3P,
            GET_NEG_RECHARGE_3P,
            GET_METERING_DATA_IP_3P,
            GET_METERING_DATA_ENERGY_3P,
            GET_METERING_DATA_RESOULTION_3P,
            GET_METERING_DATA_RESERVED_3P,
            GET_METERING_DATA_BUNDLE_3P,
            GET_RELAY_STATUS_3P,
            GET_NUM_BILLING_HISTORY_INDEX_3P,
            GET_NUM_BILLING_LOG_INDEX_3P,
            GET_BILLING_PARAMS_3P,
            GET_NUM_BILLING_LOG_3P,
            GET_SYS_PARAMS_1,
            GET_SYS_PARAMS_DATA_3P,
            GET_SYS_PARAMS_PROFILE_3P,
            GET_DLMS_DEBUG_INFO,
            GET_CRC_EXT_FLASH,
            GET_RC_CONFIG_3P,
            GET_IP_3P,
            GET_ENERGY_PROFILE_3P,
            GET_INFO_3P,
            GET_GROUP1_INFO_3P,
            GET_GROUP2_INFO_3P,
            GET_PREPAID_INFO_3P,
            GET_CURRENT_BALANCE_3P,
            GET_BILLING_INFO,
            GET_BILLING_BY_INDEX,
            GET_BILLING_DATA_BY_INDEX,
            RELAY_STATUS,
            GET_NM_CONTROL
        };
        
        // a fresh copy on every call
        public static GetCommand [] allCommands() {
            // Each call allocates a 203-element copy. Callers that iterate often may hold onto one
            // result rather than calling this method repeatedly.
            return _allCommands.clone();
        }
        /**
         * Returns the code fixed at initialization. For base-derived constants this is the base at
         * this enum's first use plus the constant's offset.
         */
        public int getCode(){
            return code;
        }
    }
    
    /**
     * Command codes for the ActionCommand group: 10000 to 10133 with gaps, 30035 and 30036, 51027,
     * and a base-derived block. FACTORY_INIT2 is declared out of code order, so neither the
     * declaration order nor allCommands() is sorted by code.
     */
    public enum ActionCommand{
        /**
         * From here through FACTORY_INIT1, code = 10000 + ordinal, giving 10043 at ordinal 43.
         */
        BOARD_RESET (10000),
        GATEWAY (10001),
        ROUTER (10002),
        ASSERT_FALSE (10003),
        CLEAR_NVM (10004),
        RC_FACTORY_DEFAULT (10005),
        CLEAR_ACCOUNT (10006),
        CLEAR_RECHARGES (10007),
        RESET_TAMPER_LATCH (10008),
        RELAY_AUTO_CONTROL (10009),
        RELAY_MANUAL_CONTROL (10010),
        TURN_RELAY_OFF (10011),
        TURN_RELAY_ON (10012),
        ALLOW_NEGATIVE_CREDITS (10013),
        FORBID_NEGATIVE_CREDITS (10014),
        RESET_EARTH_TAMPER_RECORD (10015),
        RESET_NM_TAMPER_RECORD (10016),
        RESET_ND_TAMPER_RECORD (10017),
        RESET_COVER_TAMPER_RECORD (10018),
        RESET_REV_TAMPER_RECORD (10019),
        RESET_MAG_TAMPER_RECORD (10020),
        RESET_ALL_TAMPER_RECORD (10021),
        ENABLE_LOCK (10022),
        DISABLE_LOCK (10023),
        RESET_LOCK (10024),
        LOCK_STATE (10025),
        ENABLE_LOAD_PROFILE (10026),
        DISABLE_LOAD_PROFILE (10027),
        SLAB_ENABLE_ON_UPDATE (10028),
        SLAB_ENABLE (10029),
        SLAB_DISABLE (10030),
        FD_RESET (10031),
        FD_ENABLE (10032),
        FD_DISABLE (10033),
        REQUEST_RECHARGE (10034),
        DONGLE_HELLO (10035),
        CLEAR_LOG (10036),
        CLEAR_BLOCK_LOAD_PROFILE (10037),
        ENABLE_ELIMITER (10038),
        DISABLE_ELIMITER (10039),
        RELAY_STATE (10040),
        SLAB_RESET (10041),
        DC_CAL_I_OFS (10042),
        FACTORY_INIT1 (10043),
        /**
         * Declared right after FACTORY_INIT1 but coded 10130, one past CLEAR_DAILY_LOAD_PROFILE's
         * 10129. The constants that follow resume at 10044, so from CLEAR_ACTIVE_MD_MONTH_ALL
         * onward code = 10000 + ordinal - 1.
         */
        FACTORY_INIT2 (10130),
        /**
         * Each clear group starts with an _ALL code followed by its numbered codes. Here that is
         * 10044 followed by 10045 to 10051 for months 1 to 7.
         */
        CLEAR_ACTIVE_MD_MONTH_ALL (10044),
        CLEAR_ACTIVE_MD_MONTH_1 (10045),
        CLEAR_ACTIVE_MD_MONTH_2 (10046),
        CLEAR_ACTIVE_MD_MONTH_3 (10047),
        CLEAR_ACTIVE_MD_MONTH_4 (10048),
        CLEAR_ACTIVE_MD_MONTH_5 (10049),
        CLEAR_ACTIVE_MD_MONTH_6 (10050),
        CLEAR_ACTIVE_MD_MONTH_7 (10051),
        CLEAR_TAMPER_LOG (10052),
        /**
         * The energy history clear groups have an _ALL code and six numbered codes, one fewer than
         * the seven history codes in GetCommand.
         */
        CLEAR_ACTIVE_ENERGY_HISTORY_ALL (10053),
        CLEAR_ACTIVE_ENERGY_HISTORY_1 (10054),
        CLEAR_ACTIVE_ENERGY_HISTORY_2 (10055),
        CLEAR_ACTIVE_ENERGY_HISTORY_3 (10056),
        CLEAR_ACTIVE_ENERGY_HISTORY_4 (10057),
        CLEAR_ACTIVE_ENERGY_HISTORY_5 (10058),
        CLEAR_ACTIVE_ENERGY_HISTORY_6 (10059),
        CLEAR_APPARENT_ENERGY_HISTORY_ALL (10060),
        CLEAR_APPARENT_ENERGY_HISTORY_1 (10061),
        CLEAR_APPARENT_ENERGY_HISTORY_2 (10062),
        CLEAR_APPARENT_ENERGY_HISTORY_3 (10063),
        CLEAR_APPARENT_ENERGY_HISTORY_4 (10064),
        CLEAR_APPARENT_ENERGY_HISTORY_5 (10065),
        CLEAR_APPARENT_ENERGY_HISTORY_6 (10066),
        CLEAR_REACTIVE_MD_MONTH_ALL (10067),
        CLEAR_REACTIVE_MD_MONTH_1 (10068),
        CLEAR_REACTIVE_MD_MONTH_2 (10069),
        CLEAR_REACTIVE_MD_MONTH_3 (10070),
        CLEAR_REACTIVE_MD_MONTH_4 (10071),
        CLEAR_REACTIVE_MD_MONTH_5 (10072),
        CLEAR_REACTIVE_MD_MONTH_6 (10073),
        CLEAR_REACTIVE_MD_MONTH_7 (10074),
        CLEAR_APPARENT_MD_MONTH_ALL (10075),
        CLEAR_APPARENT_MD_MONTH_1 (10076),
        CLEAR_APPARENT_MD_MONTH_2 (10077),
        CLEAR_APPARENT_MD_MONTH_3 (10078),
        CLEAR_APPARENT_MD_MONTH_4 (10079),
        CLEAR_APPARENT_MD_MONTH_5 (10080),
        CLEAR_APPARENT_MD_MONTH_6 (10081),
        CLEAR_APPARENT_MD_MONTH_7 (10082),
        CLEAR_REACTIVE_LEAD_ENERGY_HISTORY_ALL (10083),
        CLEAR_REACTIVE_LEAD_ENERGY_HISTORY_1 (10084),
        CLEAR_REACTIVE_LEAD_ENERGY_HISTORY_2 (10085),
        CLEAR_REACTIVE_LEAD_ENERGY_HISTORY_3 (10086),
        CLEAR_REACTIVE_LEAD_ENERGY_HISTORY_4 (10087),
        CLEAR_REACTIVE_LEAD_ENERGY_HISTORY_5 (10088),
        CLEAR_REACTIVE_LEAD_ENERGY_HISTORY_6 (10089),
        CLEAR_REACTIVE_LAG_ENERGY_HISTORY_ALL (10090),
        CLEAR_REACTIVE_LAG_ENERGY_HISTORY_1 (10091),
        CLEAR_REACTIVE_LAG_ENERGY_HISTORY_2 (10092),
        CLEAR_REACTIVE_LAG_ENERGY_HISTORY_3 (10093),
        CLEAR_REACTIVE_LAG_ENERGY_HISTORY_4 (10094),
        CLEAR_REACTIVE_LAG_ENERGY_HISTORY_5 (10095),
        CLEAR_REACTIVE_LAG_ENERGY_HISTORY_6 (10096),
        CLEAR_BILLING_DATE_ALL (10097),
        CLEAR_BILLING_DATE_1 (10098),
        CLEAR_BILLING_DATE_2 (10099),
        CLEAR_BILLING_DATE_3 (10100),
        CLEAR_BILLING_DATE_4 (10101),
        CLEAR_BILLING_DATE_5 (10102),
        CLEAR_BILLING_DATE_6 (10103),
        CLEAR_BILLING_DATE_7 (10104),
        CLEAR_SYSTEM_POWER_FACTOR_ALL (10105),
        CLEAR_SYSTEM_POWER_FACTOR_1 (10106),
        CLEAR_SYSTEM_POWER_FACTOR_2 (10107),
        CLEAR_SYSTEM_POWER_FACTOR_3 (10108),
        CLEAR_SYSTEM_POWER_FACTOR_4 (10109),
        CLEAR_SYSTEM_POWER_FACTOR_5 (10110),
        CLEAR_SYSTEM_POWER_FACTOR_6 (10111),
        CLEAR_SYSTEM_POWER_FACTOR_7 (10112),
        CLEAR_CUMULATIVE_BILLING_COUNT (10113),
        CLEAR_POWER_FAILURE_DURATION (10114),
        CLEAR_POWER_FAILURE_COUNT (10115),
        CLEAR_BILLING_POWER_ON_TIME_ALL (10116),
        CLEAR_BILLING_POWER_ON_TIME_1 (10117),
        CLEAR_BILLING_POWER_ON_TIME_2 (10118),
        CLEAR_BILLING_POWER_ON_TIME_3 (10119),
        CLEAR_BILLING_POWER_ON_TIME_4 (10120),
        CLEAR_BILLING_POWER_ON_TIME_5 (10121),
        CLEAR_BILLING_POWER_ON_TIME_6 (10122),
        CLEAR_BILLING_POWER_ON_TIME_7 (10123),
        CLEAR_CUMULATIVE_POWER_ON_TIME (10124),
        CLEAR_EVENT_RECORD (10125),
        ENABLE_EVENT_RECORD (10126),
        DISABLE_EVENT_RECORD (10127),
        CLEAR_CUMULATIVE_PROGRAMMING_COUNT (10128),
        CLEAR_DAILY_LOAD_PROFILE (10129),
        /**
         * The codes skip 10131. TOD_DISABLE and TOD_ENABLE take 10132 and 10133, the last of the
         * 10xxx range.
         */
        TOD_DISABLE                 (10132),
        TOD_ENABLE                  (10133),
        /**
         * These two codes sit in the 3003x range between SetCommand's 30034 and GetCommand's
         * 30037.
         */
        ENABLE_FIXED_BILLING        (30035),
        DISABLE_FIXED_BILLING       (30036),
        INITIATE_FW_UPGRADE         (51027),
        /**
         * With the default base, +700 and +701 give 40800 and 40801. GetCommand's RELAY_STATUS_3P
         * and SetCommand's RELAY_CONTROL_MODE_3P take +702 and +703.
         */
        RELAY_ON_3P                 (getBaseValue() + 700),
        RELAY_OFF_3P                (getBaseValue() + 701),
        /**
         * Offsets +3 and +8 give 40103 and 40108, filling gaps left between GetCommand's low
         * offsets.
         */
        CLEAR_LOAD_SURVEY_3P        (getBaseValue() + 3),
        CLEAR_DAILY_PROFILE_3P      (getBaseValue() + 8),
        CLEAR_EVENT_RECORD_3P       (getBaseValue() + 103),
        SLAB_RESET_3P               (getBaseValue() + 204),
        SLAB_ENABLE_ON_UPDATE_3P    (getBaseValue() + 205),
        SLAB_ENABLE_3P              (getBaseValue() + 206),
        SLAB_DISABLE_3P             (getBaseValue() + 207),
        FD_ENABLE_3P                (getBaseValue() + 304),
        FD_DISABLE_3P               (getBaseValue() + 305),
        FD_RESET_3P                 (getBaseValue() + 306),
        /**
         * Offsets +400 to +402 give 40500 to 40502, just below GetCommand's +403 to +405.
         */
        CLEAR_ACCOUNT_3P            (getBaseValue() + 400),
        ALLOW_NEGATIVE_CREDITS_3P   (getBaseValue() + 401),
        FORBID_NEGATIVE_CREDITS_3P  (getBaseValue() + 402),
        CLEAR_RECHARGES_3P          (getBaseValue() + 503),
        REQUEST_RECHARGE_3P         (getBaseValue() + 504),
        /**
         * Offsets +805 and +806 give 40905 and 40906, between GetCommand's +804 and SetCommand's
         * +807.
         */
        CLEAR_BILLING_HISTORY_3P    (getBaseValue() + 805),
        CLEAR_BILLING_LOG_3P        (getBaseValue() + 806),
        /**
         * Offset +900 gives 41000, the highest derived code in this enum.
         */
        FACTORY_INIT_3P             (getBaseValue() + 900)
        ;


        /**
         * Final and public. It holds the literal or base-derived code computed when this enum
         * first initialized.
         */
        public final int code;
        /**
         * Receives each constant's code during this enum's static initialization. A getBaseValue()
         * call here reads baseValue at that moment only.
         */
        private ActionCommand(int code) {
            this.code = code;
        }

        /**
         * Lists all 156 constants in declaration order, including FACTORY_INIT2 directly after
         * FACTORY_INIT1, so allCommands() is not sorted by code. The list is maintained by hand
         * alongside the constants.
         */
        private static ActionCommand [] _allCommands = {
            BOARD_RESET,
            GATEWAY,
            ROUTER,
            ASSERT_FALSE,
            CLEAR_NVM,
            RC_FACTORY_DEFAULT,
            CLEAR_ACCOUNT,
            CLEAR_RECHARGES,
            RESET_TAMPER_LATCH,
            RELAY_AUTO_CONTROL,
            RELAY_MANUAL_CONTROL,
            TURN_RELAY_OFF,
            TURN_RELAY_ON,
            ALLOW_NEGATIVE_CREDITS,
            FORBID_NEGATIVE_CREDITS,
            RESET_EARTH_TAMPER_RECORD,
            RESET_NM_TAMPER_RECORD,
            RESET_ND_TAMPER_RECORD,
            RESET_COVER_TAMPER_RECORD,
            RESET_REV_TAMPER_RECORD,
            RESET_MAG_TAMPER_RECORD,
            RESET_ALL_TAMPER_RECORD,
            ENABLE_LOCK,
            DISABLE_LOCK,
            RESET_LOCK,
            LOCK_STATE,
            ENABLE_LOAD_PROFILE,
            DISABLE_LOAD_PROFILE,
            SLAB_ENABLE_ON_UPDATE,
            SLAB_ENABLE,
            SLAB_DISABLE,
            FD_RESET,
            FD_ENABLE,
            FD_DISABLE,
            REQUEST_RECHARGE,
            DONGLE_HELLO,
            CLEAR_LOG,
            CLEAR_BLOCK_LOAD_PROFILE,
            ENABLE_ELIMITER,
            DISABLE_ELIMITER,
            RELAY_STATE,
            SLAB_RESET,
            DC_CAL_I_OFS,
            FACTORY_INIT1,
            FACTORY_INIT2,
            CLEAR_ACTIVE_MD_MONTH_ALL,
            CLEAR_ACTIVE_MD_MONTH_1,
            CLEAR_ACTIVE_MD_MONTH_2,
            CLEAR_ACTIVE_MD_MONTH_3,
            CLEAR_ACTIVE_MD_MONTH_4,
            CLEAR_ACTIVE_MD_MONTH_5,
            CLEAR_ACTIVE_MD_MONTH_6,
            CLEAR_ACTIVE_MD_MONTH_7,
            CLEAR_TAMPER_LOG,
            CLEAR_ACTIVE_ENERGY_HISTORY_ALL,
            CLEAR_ACTIVE_ENERGY_HISTORY_1,
            CLEAR_ACTIVE_ENERGY_HISTORY_2,
            CLEAR_ACTIVE_ENERGY_HISTORY_3,
            CLEAR_ACTIVE_ENERGY_HISTORY_4,
            CLEAR_ACTIVE_ENERGY_HISTORY_5,
            CLEAR_ACTIVE_ENERGY_HISTORY_6,
            CLEAR_APPARENT_ENERGY_HISTORY_ALL,
            CLEAR_APPARENT_ENERGY_HISTORY_1,
            CLEAR_APPARENT_ENERGY_HISTORY_2,
            CLEAR_APPARENT_ENERGY_HISTORY_3,
            CLEAR_APPARENT_ENERGY_HISTORY_4,
            CLEAR_APPARENT_ENERGY_HISTORY_5,
            CLEAR_APPARENT_ENERGY_HISTORY_6,
            CLEAR_REACTIVE_MD_MONTH_ALL,
            CLEAR_REACTIVE_MD_MONTH_1,
            CLEAR_REACTIVE_MD_MONTH_2,
            CLEAR_REACTIVE_MD_MONTH_3,
            CLEAR_REACTIVE_MD_MONTH_4,
            CLEAR_REACTIVE_MD_MONTH_5,
            CLEAR_REACTIVE_MD_MONTH_6,
            CLEAR_REACTIVE_MD_MONTH_7,
            CLEAR_APPARENT_MD_MONTH_ALL,
            CLEAR_APPARENT_MD_MONTH_1,
            CLEAR_APPARENT_MD_MONTH_2,
            CLEAR_APPARENT_MD_MONTH_3,
            CLEAR_APPARENT_MD_MONTH_4,
            CLEAR_APPARENT_MD_MONTH_5,
            CLEAR_APPARENT_MD_MONTH_6,
            CLEAR_APPARENT_MD_MONTH_7,
            CLEAR_REACTIVE_LEAD_ENERGY_HISTORY_ALL,
            CLEAR_REACTIVE_LEAD_ENERGY_HISTORY_1,
            CLEAR_REACTIVE_LEAD_ENERGY_HISTORY_2,
            CLEAR_REACTIVE_LEAD_ENERGY_HISTORY_3,
            CLEAR_REACTIVE_LEAD_ENERGY_HISTORY_4,
            CLEAR_REACTIVE_LEAD_ENERGY_HISTORY_5,
            CLEAR_REACTIVE_LEAD_ENERGY_HISTORY_6,
            CLEAR_REACTIVE_LAG_ENERGY_HISTORY_ALL,
            CLEAR_REACTIVE_LAG_ENERGY_HISTORY_1,
            CLEAR_REACTIVE_LAG_ENERGY_HISTORY_2,
            CLEAR_REACTIVE_LAG_ENERGY_HISTORY_3,
            CLEAR_REACTIVE_LAG_ENERGY_HISTORY_4,
            CLEAR_REACTIVE_LAG_ENERGY_HISTORY_5,
            CLEAR_REACTIVE_LAG_ENERGY_HISTORY_6,
            CLEAR_BILLING_DATE_ALL,
            CLEAR_BILLING_DATE_1,
            CLEAR_BILLING_DATE_2,
            CLEAR_BILLING_DATE_3,
            CLEAR_BILLING_DATE_4,
            CLEAR_BILLING_DATE_5,
            CLEAR_BILLING_DATE_6,
            CLEAR_BILLING_DATE_7,
            CLEAR_SYSTEM_POWER_FACTOR_ALL,
            CLEAR_SYSTEM_POWER_FACTOR_1,
            CLEAR_SYSTEM_POWER_FACTOR_2,
            CLEAR_SYSTEM_POWER_FACTOR_3,
            CLEAR_SYSTEM_POWER_FACTOR_4,
            CLEAR_SYSTEM_POWER_FACTOR_5,
            CLEAR_SYSTEM_POWER_FACTOR_6,
            CLEAR_SYSTEM_POWER_FACTOR_7,
            CLEAR_CUMULATIVE_BILLING_COUNT,
            CLEAR_POWER_FAILURE_DURATION,
            CLEAR_POWER_FAILURE_COUNT,
            CLEAR_BILLING_POWER_ON_TIME_ALL,
            CLEAR_BILLING_POWER_ON_TIME_1,
            CLEAR_BILLING_POWER_ON_TIME_2,
            CLEAR_BILLING_POWER_ON_TIME_3,
            CLEAR_BILLING_POWER_ON_TIME_4,
            CLEAR_BILLING_POWER_ON_TIME_5,
            CLEAR_BILLING_POWER_ON_TIME_6,
            CLEAR_BILLING_POWER_ON_TIME_7,
            CLEAR_CUMULATIVE_POWER_ON_TIME,
            CLEAR_EVENT_RECORD,
            ENABLE_EVENT_RECORD,
            DISABLE_EVENT_RECORD,
            CLEAR_CUMULATIVE_PROGRAMMING_COUNT,
            CLEAR_DAILY_LOAD_PROFILE,
            TOD_DISABLE,
            TOD_ENABLE,
            ENABLE_FIXED_BILLING,
            DISABLE_FIXED_BILLING,
            INITIATE_FW_UPGRADE,
            RELAY_ON_3P,
            RELAY_OFF_3P,
            CLEAR_LOAD_SURVEY_3P,
            CLEAR_DAILY_PROFILE_3P,
            CLEAR_EVENT_RECORD_3P,
            SLAB_RESET_3P,
            SLAB_ENABLE_ON_UPDATE_3P,
            SLAB_ENABLE_3P,
            SLAB_DISABLE_3P,
            FD_ENABLE_3P,
            FD_DISABLE_3P,
            FD_RESET_3P,
            CLEAR_ACCOUNT_3P,
            ALLOW_NEGATIVE_CREDITS_3P,
            FORBID_NEGATIVE_CREDITS_3P,
            CLEAR_RECHARGES_3P,
            REQUEST_RECHARGE_3P,
            CLEAR_BILLING_HISTORY_3P,
            CLEAR_BILLING_LOG_3P,
            FACTORY_INIT_3P
        };

        // a fresh copy on every call
        public static ActionCommand[] allCommands() {
            // Returns a new 156-element array on each call. Writes into it leave _allCommands and
            // later results unchanged.
            return _allCommands.clone();
        }
        /**
         * Returns the same value as the public code field. Callers can use either one.
         */
        public int getCode() {
            return code;
        }
    }
}
