/*
 * Checked exception whose text sits in a mutable field; setMessage changes what getMessage later
 * returns.
 */
package unnamed;

public class MessageException extends Exception {
    public String message;

    public MessageException(String message) {
        this.message = message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
