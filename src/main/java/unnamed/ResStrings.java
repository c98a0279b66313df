package unnamed;

/** String ids under their renamed names (constants naming the generated R). */
public final class ResStrings {
    public static final int accountType = R.string.accountType;
    public static final int syncAuthority = R.string.syncAuthority;
    public static final int freshchatAppId = R.string.freshchatAppId;
    public static final int freshchatAppKey = R.string.freshchatAppKey;
}
