/*
 * Holds a start and end version and an abstract step to apply to a cq1 database.
 */
package unnamed;

public abstract class co0 {
    public final int a;
    public final int b;

    public co0(int startVersion, int endVersion) {
        this.a = startVersion;
        this.b = endVersion;
    }

    public abstract void a(cq1 database);
}
