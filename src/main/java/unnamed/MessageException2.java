/*
 * Checked exception that prefixes "StError." to its message when read and prints that prefixed
 * text on construction.
 */
package unnamed;

public class MessageException2 extends Exception {
    public int code=1;
    public String message;
    public MessageException2(String x) {
        super(x);
        this.message=x;
        System.out.println("StError."+message);
    }

    @Override
    public String getMessage() {
        return "StError."+message;
    }
}
