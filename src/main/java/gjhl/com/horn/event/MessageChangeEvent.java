/*
 * Immutable event that carries a single int message value.
 */
package gjhl.com.horn.event;

public class MessageChangeEvent {
    public MessageChangeEvent(int message) {
        this.message = message;
    }

    public final int message;
}
