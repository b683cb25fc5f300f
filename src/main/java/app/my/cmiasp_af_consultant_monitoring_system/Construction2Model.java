/*
 * Plain String holder for one construction record with a number, counts split into male and
 * female, a question and a c_id. Each field has a getter and a setter, and nothing is validated.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

public class Construction2Model {
    /**
     * Fields default to "", so getters return empty text, not null, until set; counts are stored
     * as text, not parsed numbers.
     */
    String id = "", date = "", p_code = "", question = "", number = "", male="", female = "", c_id = "";

    public Construction2Model(){

    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFemale() {
        return female;
    }

    public void setFemale(String female) {
        this.female = female;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMale() {
        return male;
    }

    public void setMale(String male) {
        this.male = male;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getP_code() {
        return p_code;
    }

    public void setP_code(String p_code) {
        this.p_code = p_code;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
