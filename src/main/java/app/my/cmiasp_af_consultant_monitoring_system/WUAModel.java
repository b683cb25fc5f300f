package app.my.cmiasp_af_consultant_monitoring_system;

/**
 * One answer of the water user association questions (inst_water_user); addSM also stores one in inst_sm.
 */
public class WUAModel {
    String id = "", i_id = "", date = "", question = "", compliance = "", observation = "", p_code = "", file_id = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getI_id() {
        return i_id;
    }

    public void setI_id(String i_id) {
        this.i_id = i_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getCompilance() {
        return compliance;
    }

    public void setCompilance(String compliance) {
        this.compliance = compliance;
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

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }
}
