/*
 * Builds an HTTP Basic authorization value by joining username and password with a colon, encoding
 * that in the given charset and base64-encoding the bytes. For example, "user" and "pw" give
 * "Basic dXNlcjpwdw==".
 */
package unnamed;

import java.nio.charset.Charset;

import org.jetbrains.annotations.NotNull;

public final class BasicAuthHeaderBuilder {
    public static final BasicAuthHeaderBuilder INSTANCE = new BasicAuthHeaderBuilder();

    @NotNull
    public static final String buildBasicAuth(@NotNull String username, @NotNull String password, @NotNull Charset charset) {
        Intrinsics.checkNotNullParameter(username, "username");
        Intrinsics.checkNotNullParameter(password, "password");
        Intrinsics.checkNotNullParameter(charset, "charset");
        String credentials = username + ":" + password;
        return "Basic " + ByteString.Companion.encodeString(credentials, charset).base64();
    }
}
