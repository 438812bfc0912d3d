/*
 * Immutable event that carries a single int payment result code.
 */
package gjhl.com.horn.event;

public class PayResultEvent {
    public final int code;

    public PayResultEvent(int code) {
        this.code = code;
    }
}
