/* Stand-in for the Rong IM SDK (service not reachable here): the conversation type the app puts
 * into its rong:// conversation links. */
package io.rong.imlib.model;

public class Conversation {
    private Conversation() {}

    public enum ConversationType {
        PRIVATE("private");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
