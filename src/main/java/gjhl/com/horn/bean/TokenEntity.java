package gjhl.com.horn.bean;

/**
 * Answer of User/update_rongyun_token: a new IM token beside status and info.
 */
public class TokenEntity extends BaseEntity {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
