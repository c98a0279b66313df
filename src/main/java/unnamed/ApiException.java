/*
 * Checked exception carrying an error category and the packet that caused it; building one prints
 * the category name to standard output.
 */
package unnamed;

public class ApiException extends Exception {
    public ErrorType errorType;
    public Packet reason;

    public ApiException(ErrorType errorType, Packet reason) {
        this.errorType = errorType;
        this.reason = reason;
        System.out.println("Recharge error: "+errorType.name());
    }

    public enum ErrorType {
        HELLO_REPLY_INCORRECT,
        TRANSFER_CREDIT_REPLY_INCORRECT,
        PAYLOAD_FORMAT_ERROR;
    }

    public Packet getReason() {
        return reason;
    }

    @Override
    public String getMessage() {
        return "recharge err. "+errorType.name();
    }
}
