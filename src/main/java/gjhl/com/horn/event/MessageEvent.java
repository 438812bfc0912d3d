/*
 * Immutable event; MainActivity shows the message tab's dot only for the value 1.
 */
package gjhl.com.horn.event;

public class MessageEvent {
    public MessageEvent(int message) {
        this.message = message;
    }
    public final int message;
}
