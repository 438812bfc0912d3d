package gjhl.com.horn.bean.login;

import com.alibaba.fastjson.annotation.JSONField;
import gjhl.com.horn.bean.BaseEntity;
import gjhl.com.horn.bean.UserInfoEntity;

/**
 * Answer of login, snsLogin and bindPhone; fastjson fills userInfoEntity from the "user_info" key.
 */
public class LoginEntity extends BaseEntity {
    @JSONField(name = "user_info")
    private UserInfoEntity userInfoEntity;

    public UserInfoEntity getUserInfoEntity() {
        return userInfoEntity;
    }

    public void setUserInfoEntity(UserInfoEntity userInfoEntity) {
        this.userInfoEntity = userInfoEntity;
    }
}
