/*
 * Plain holder for one general-question answer: text fields start as empty strings and the two
 * coordinates are doubles that start at 0.0. AgricultureTest reads the matching
 * agriculture_general rows back, one per question, each with its question number, answer,
 * latitude, longitude and a_id.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

/**
 * One answer of the agriculture general questions, with the location it was given at.
 */
public class GeneralModel {
    String question = "", answer = "", a_id = "", date = "", p_code = "", file_id = "";
    /**
     * Being primitives, the coordinates can never be null; an unset one reads 0.0.
     */
    double latitude;
    double longitude;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getA_id() {
        return a_id;
    }

    public void setA_id(String a_id) {
        this.a_id = a_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getP_code() {
        return p_code;
    }

    public void setP_code(String p_code) {
        this.p_code = p_code;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
