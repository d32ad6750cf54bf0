/**
 * Mutable holder for one entry's five strings. It is filled either by the five-argument
 * constructor, which takes name, number, profile, user ID and password in that order, or by
 * setters after the empty constructor, which leaves every field null. toString returns only the
 * name, so anywhere an entry is shown as text, only its name appears.
 */
public class CallByCallEntry {

    private String _name;
    private String _profile;
    private String _number;
    private String _userid;
    private String _password;

    public CallByCallEntry() {
    }

    public CallByCallEntry(String name, String number, String profile, String userid, String password) {
        _name = name;
        _number = number;
        _profile = profile;
        _userid = userid;
        _password = password;
    }

    public String toString() {
        return _name;
    }

    // Setters
    public void setName(String name) {
        _name = name;
    }

    public void setProfile(String profile) {
        _profile = profile;
    }

    public void setNumber(String number) {
        _number = number;
    }

    public void setUserid(String userid) {
        _userid = userid;
    }

    public void setPassword(String password) {
        _password = password;
    }

    // Getters
    public String getName() {
        return _name;
    }

    public String getProfile() {
        return _profile;
    }

    public String getNumber() {
        return _number;
    }

    public String getUserID() {
        return _userid;
    }

    public String getPassword() {
        return _password;
    }
}
