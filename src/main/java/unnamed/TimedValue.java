/*
 * Groups a ratio, a count and a pie data set payload in public mutable fields.
 */
package unnamed;

public class TimedValue {

    public IPieDataSet<?> payload;
    public float ratio;
    public int count;

    public TimedValue(float ratio, int count, IPieDataSet<?> payload) {
        this.ratio = ratio;
        this.count = count;
        this.payload = payload;
    }
}
