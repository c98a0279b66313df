package unnamed;

/**
 * Takes and returns nothing, so implementations hold any state they need themselves.
 */
public interface Callback {

    /**
     * A void method to be passed as callback
     */
    void call();

}
