/*
 * Holds one question record as seven plain strings (number, question text, id, j_id, date, p_code
 * and file_id), each with a getter and a setter that does no checking.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

public class PCECModel {
    /**
     * Every field starts as an empty string rather than null, so a getter called before its setter
     * returns "".
     */
    String number = "",question = "",id = "",j_id ="",date = "",p_code="",
            file_id = "";

    public String getDate() {
        return date;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public String getId() {
        return id;
    }

    public String getJ_id() {
        return j_id;
    }

    public String getNumber() {
        return number;
    }

    public String getP_code() {
        return p_code;
    }

    public String getQuestion() {
        return question;
    }


    public void setDate(String date) {
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJ_id(String j_id) {
        this.j_id = j_id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setP_code(String p_code) {
        this.p_code = p_code;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
