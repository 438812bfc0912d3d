/*
 * Registration response model that adds an int type and the user's profile to BaseEntity.
 */
package gjhl.com.horn.bean.login;

import com.alibaba.fastjson.annotation.JSONField;

import gjhl.com.horn.bean.BaseEntity;
import gjhl.com.horn.bean.UserInfoEntity;

public class RegisterEntity extends BaseEntity {
    private int type;

    public UserInfoEntity getUserInfoEntity() {
        return userInfoEntity;
    }

    public void setUserInfoEntity(UserInfoEntity userInfoEntity) {
        this.userInfoEntity = userInfoEntity;
    }

    /**
     * The JSON key is "user_info", so a plain name-based mapping would not fill this field.
     */
    @JSONField(name = "user_info")
    private UserInfoEntity userInfoEntity;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
