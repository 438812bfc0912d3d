/*
 * Has no fields or methods, so it can only serve as a type marker.
 */
package gjhl.com.horn.bean.message;

public class PrivateMessageEntity {
}
