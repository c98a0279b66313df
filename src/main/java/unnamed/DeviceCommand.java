/*
 * Maps each device command name to a fixed integer code, read through the code field or getCode.
 * Codes run consecutively from 10000 to 10052 in declaration order, and the last constant alone
 * uses 51027. allCommands returns a new array that lists every constant in the same order as the
 * declarations.
 */
package unnamed;

public enum DeviceCommand {
    /**
     * Each constant's code is one higher than the one before it, so inserting a constant in the
     * middle would mean renumbering the codes that follow.
     */
    BOARD_RESET(10000),
    GATEWAY(10001),
    ROUTER(10002),
    ASSERT_FALSE(10003),
    CLEAR_NVM(10004),
    RC_FACTORY_DEFAULT(10005),
    CLEAR_ACCOUNT(10006),
    CLEAR_RECHARGES(10007),
    RESET_TAMPER_LATCH(10008),
    RELAY_AUTO_CONTROL(10009),
    RELAY_MANUAL_CONTROL(10010),
    TURN_RELAY_OFF(10011),
    TURN_RELAY_ON(10012),
    ALLOW_NEGATIVE_CREDITS(10013),
    FORBID_NEGATIVE_CREDITS(10014),
    RESET_EARTH_TAMPER_RECORD(10015),
    RESET_REV_TAMPER_RECORD(10016),
    RESET_MAG_TAMPER_RECORD(10017),
    RESET_COVER_TAMPER_RECORD(10018),
    RESET_NM_TAMPER_RECORD(10019),
    RESET_ND_TAMPER_RECORD(10020),
    RESET_ALL_TAMPER_RECORD(10021),
    ENABLE_LOCK(10022),
    DISABLE_LOCK(10023),
    RESET_LOCK(10024),
    LOCK_STATE(10025),
    ENABLE_SURVEY(10026),
    DISABLE_SURVEY(10027),
    SLAB_ENABLE_ON_UPDATE(10028),
    SLAB_ENABLE(10029),
    SLAB_DISABLE(10030),
    FD_RESET(10031),
    FD_ENABLE(10032),
    FD_DISABLE(10033),
    REQUEST_RECHARGE(10034),
    DONGLE_HELLO(10035),
    CLEAR_LOG(10036),
    CLEAR_LOAD_SURVEY(10037),
    ENABLE_ELIMITER(10038),
    DISABLE_ELIMITER(10039),
    RELAY_STATE(10040),
    SLAB_RESET(10041),
    DC_CAL_I_OFS(10042),
    FACTORY_INIT(10043),
    CLEAR_MD_MONTH_ALL(10044),
    CLEAR_MD_MONTH_1(10045),
    CLEAR_MD_MONTH_2(10046),
    CLEAR_MD_MONTH_3(10047),
    CLEAR_MD_MONTH_4(10048),
    CLEAR_MD_MONTH_5(10049),
    CLEAR_MD_MONTH_6(10050),
    CLEAR_MD_MONTH_7(10051),
    CLEAR_TAMPER_LOG(10052),
    /**
     * The one code outside the 10000-based sequence.
     */
    INITIATE_FW_UPGRADE(51027);
    
    /**
     * Public and final, so it can be read directly; getCode returns the same value.
     */
    public final int code;
    
    private DeviceCommand(int code) {
        this.code = code;
    }
    
    /**
     * Builds a new array on each call, so a caller can change it without affecting others. It
     * lists all 54 constants in declaration order, so any constant added to the enum must also be
     * added here, or this method leaves it out.
     */
    public static DeviceCommand[] allCommands() {
        return new DeviceCommand[] {
            DeviceCommand.BOARD_RESET,
            DeviceCommand.GATEWAY,
            DeviceCommand.ROUTER,
            DeviceCommand.ASSERT_FALSE,
            DeviceCommand.CLEAR_NVM,
            DeviceCommand.RC_FACTORY_DEFAULT,
            DeviceCommand.CLEAR_ACCOUNT,
            DeviceCommand.CLEAR_RECHARGES,
            DeviceCommand.RESET_TAMPER_LATCH,
            DeviceCommand.RELAY_AUTO_CONTROL,
            DeviceCommand.RELAY_MANUAL_CONTROL,
            DeviceCommand.TURN_RELAY_OFF,
            DeviceCommand.TURN_RELAY_ON,
            DeviceCommand.ALLOW_NEGATIVE_CREDITS,
            DeviceCommand.FORBID_NEGATIVE_CREDITS,
            DeviceCommand.RESET_EARTH_TAMPER_RECORD,
            DeviceCommand.RESET_REV_TAMPER_RECORD,
            DeviceCommand.RESET_MAG_TAMPER_RECORD,
            DeviceCommand.RESET_COVER_TAMPER_RECORD,
            DeviceCommand.RESET_NM_TAMPER_RECORD,
            DeviceCommand.RESET_ND_TAMPER_RECORD,
            DeviceCommand.RESET_ALL_TAMPER_RECORD,
            DeviceCommand.ENABLE_LOCK,
            DeviceCommand.DISABLE_LOCK,
            DeviceCommand.RESET_LOCK,
            DeviceCommand.LOCK_STATE,
            DeviceCommand.ENABLE_SURVEY,
            DeviceCommand.DISABLE_SURVEY,
            DeviceCommand.SLAB_ENABLE_ON_UPDATE,
            DeviceCommand.SLAB_ENABLE,
            DeviceCommand.SLAB_DISABLE,
            DeviceCommand.FD_RESET,
            DeviceCommand.FD_ENABLE,
            DeviceCommand.FD_DISABLE,
            DeviceCommand.REQUEST_RECHARGE,
            DeviceCommand.DONGLE_HELLO,
            DeviceCommand.CLEAR_LOG,
            DeviceCommand.CLEAR_LOAD_SURVEY,
            DeviceCommand.ENABLE_ELIMITER,
            DeviceCommand.DISABLE_ELIMITER,
            DeviceCommand.RELAY_STATE,
            DeviceCommand.SLAB_RESET,
            DeviceCommand.DC_CAL_I_OFS,
            DeviceCommand.FACTORY_INIT,
            DeviceCommand.CLEAR_MD_MONTH_ALL,
            DeviceCommand.CLEAR_MD_MONTH_1,
            DeviceCommand.CLEAR_MD_MONTH_2,
            DeviceCommand.CLEAR_MD_MONTH_3,
            DeviceCommand.CLEAR_MD_MONTH_4,
            DeviceCommand.CLEAR_MD_MONTH_5,
            DeviceCommand.CLEAR_MD_MONTH_6,
            DeviceCommand.CLEAR_MD_MONTH_7,
            DeviceCommand.CLEAR_TAMPER_LOG,
            DeviceCommand.INITIATE_FW_UPGRADE
        };
    }

    /**
     * Returns the same integer that was passed to the constructor for this constant.
     */
    public int getCode() {
        return code;
    }
}
