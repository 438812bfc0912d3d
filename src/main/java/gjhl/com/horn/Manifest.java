/*
 * Exposes the custom permission name the app uses for push message broadcasts as a constant.
 */
package gjhl.com.horn;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "gjhl.com.horn.permission.JPUSH_MESSAGE";
    }
}
