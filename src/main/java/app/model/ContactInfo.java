/*
 * Mutable holder for a nickname, phone and email, each a String with a plain getter and setter and
 * no validation; all start null.
 */
package app.model;

public class ContactInfo {

    private String nickname;
    private String phone;
    private String email;

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
