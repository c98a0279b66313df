/*
 * A do-nothing l90 implementation. There is one shared instance, reached through t(), and its only
 * state is the empty bg1 in a. Its methods either do nothing, return the constant rf1.g, or
 * forward to k90 helpers.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * No-Op implementation of {@link l90}.
 */
public final class cq0 implements l90 {

    /**
     * The only instance created here. t() and clone() both return it.
     */
    public static final cq0 b = new cq0();
    /**
     * Built once and returned by r(), so every call sees the same object.
     */
    public final @NotNull bg1 a = bg1.empty();

    public static cq0 t() {
        return b;
    }

    @Override
    public void a(@NotNull String key, @NotNull String value) {

    }

    @Override
    public void b(long timeout) {

    }

    @Override
    public @NotNull l90 clone() {
        // Returns the shared instance instead of making a copy.
        return b;
    }

    @Override
    public void close() {

    }

    /**
     * d, f, g, p and q all return the same rf1.g constant and ignore their arguments.
     */
    @Override
    public @NotNull rf1 d(@NotNull je1 envelope, @Nullable o70 callback) {
        return rf1.g;
    }

    @Override
    public void e(nc breadcrumb) {
        // This passes the breadcrumb to k90, unlike m, which ignores it.
        k90.a(this, breadcrumb);
    }

    @Override
    public @NotNull rf1 f(@NotNull qg1 event,
                          @Nullable s22 scope,
                          @Nullable o70 callback,
                          @Nullable ox0 hint) {
        return rf1.g;
    }

    @Override
    public @NotNull rf1 g(@NotNull df1 event, @Nullable o70 callback) {
        return rf1.g;
    }

    @Override
    public void h(@NotNull pc1 callback) {

    }

    @Override
    public rf1 i(Throwable throwable) {
        return k90.b(this, throwable);
    }

    @Override
    public boolean isEnabled() {
        // Returns false unconditionally.
        return false;
    }

    @Override
    public rf1 j(String message) {
        return k90.c(this, message);
    }

    @Override
    public rf1 k(qg1 event, s22 scope, o70 callback) {
        return k90.d(this, event, scope, callback);
    }

    @Override
    public @NotNull fa0 l(@NotNull w22 transactionContext, @NotNull b32 transactionOptions) {
        // Returns whatever mq0.q() gives, ignoring both arguments.
        return mq0.q();
    }

    @Override
    public void m(@NotNull nc breadcrumb, @Nullable o70 callback) {

    }

    @Override
    public void n() {

    }

    @Override
    public void o() {

    }

    @Override
    public @NotNull rf1 p(@NotNull String message, @NotNull wf1 level) {
        return rf1.g;
    }

    @Override
    public @NotNull rf1 q(@NotNull Throwable throwable, @Nullable o70 callback) {
        return rf1.g;
    }

    @Override
    public @NotNull bg1 r() {
        return a;
    }

    @Override
    public void s(@NotNull Throwable throwable, @NotNull ea0 span, @NotNull String transactionName) {

    }
}
