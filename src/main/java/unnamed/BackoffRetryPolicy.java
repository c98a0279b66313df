/*
 * Tracks a request timeout that grows after each failure and counts retries, rethrowing the error
 * once the count passes the retry limit.
 */
package unnamed;

import com.android.volley.VolleyError;

public class BackoffRetryPolicy implements PayloadHandler {

    public int timeoutMs;
    public final int maxRetries;
    public int retryCount;
    public final float backoffMultiplier;


    public BackoffRetryPolicy() {
        this(2500, 1, 1.0f);
    }


    public BackoffRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.timeoutMs = initialTimeoutMs;
        this.maxRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    @Override
    public int getStartIndex() {
        return timeoutMs;
    }


    @Override
    public int getEndIndex() {
        return retryCount;
    }

    @Override
    public void handlePayload(VolleyError error) throws VolleyError {

        retryCount++;
        // Grows by the multiplier on each call. With the defaults of 2500 ms, 1 retry and 1.0, the
        // first failure gives count 1 and 5000 ms and continues. The second gives count 2 and
        // 10000 ms and throws.
        timeoutMs += (timeoutMs * backoffMultiplier);
        if (!hasAttemptsLeft()) {
            throw error;
        }
    }

    /**
     * Returns true if this policy has attempts remaining, false otherwise.
     */
    public boolean hasAttemptsLeft() {
        return retryCount <= maxRetries;
    }


}
