/*
 * A plain bean holding an int type code, six strings and a list of picture URLs, each with a
 * getter and setter and no checks, so any field may be null. Underscored names such as
 * company_truename give getters like getCompany_truename, so the bean property keeps the
 * underscore.
 */
package gjhl.com.horn.bean.me;

import java.util.List;

/**
 * A company verification request: type 2 (company), the company's details and the URLs of its
 * photos.
 */
public class CompanyAuthEntity {
    /**
     * Nothing in this class enforces the type value; whoever fills the bean sets it.
     */
    private int type;
    private String company;
    private String address;
    private String company_truename;
    private String company_card;
    private String licence;
    /**
     * The list is null until set, and the getter returns the same list object rather than a copy.
     */
    private List<String> pics;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCompany_truename() {
        return company_truename;
    }

    public void setCompany_truename(String company_truename) {
        this.company_truename = company_truename;
    }

    public String getCompany_card() {
        return company_card;
    }

    public void setCompany_card(String company_card) {
        this.company_card = company_card;
    }

    public String getLicence() {
        return licence;
    }

    public void setLicence(String licence) {
        this.licence = licence;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }
}
