/*
 * Plain data holder for one capacity-development record, with String fields and a getter and
 * setter for each; no validation or conversion happens here.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

public class CapacityDevModel {
    /**
     * All fields default to "", so unset values read back as empty text, not null.
     */
    String id = "", i_id = "", date = "", question = "", compliance = "",observation = "", p_code = "", file_id = "";

    public CapacityDevModel(){

    }
    /**
     * This pair is spelled Compilance but reads and writes the compliance field, so callers must
     * use that spelling.
     */
    public String getCompilance() {
        return compliance;
    }


    public void setCompilance(String compilance) {
        this.compliance = compilance;
    }


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }


    public String getI_id() {
        return i_id;
    }

    public void setI_id(String i_id) {
        this.i_id = i_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getObservation() {
        return observation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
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
