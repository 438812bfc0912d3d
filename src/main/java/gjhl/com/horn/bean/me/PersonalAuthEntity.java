package gjhl.com.horn.bean.me;

/**
 * A personal verification request: type 1 (personal), the real name, sex ("0" male, "1" female)
 * and the ID card number.
 */
public class PersonalAuthEntity {
    private int type;
    private String person_truename;
    private String sex;
    private String person_card;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPerson_truename() {
        return person_truename;
    }

    public void setPerson_truename(String person_truename) {
        this.person_truename = person_truename;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPerson_card() {
        return person_card;
    }

    public void setPerson_card(String person_card) {
        this.person_card = person_card;
    }
}
