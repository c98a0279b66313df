/*
 * Receives string messages through onMessage and a completion signal through onDone.
 */
package unnamed;

public interface StatusListener {
    void onMessage(String message);

    void onDone();

}
