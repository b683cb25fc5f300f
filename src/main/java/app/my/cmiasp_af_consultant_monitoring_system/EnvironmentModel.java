/*
 * Holds one record of seven strings: id, pCode, date, question, compliance, remarks and fileId.
 * Each starts as an empty string, so an unset value reads back as empty rather than null. Setters
 * store and getters return values unchanged, with snake-case accessor names such as getP_code and
 * getFile_id over camel-case fields.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

public class EnvironmentModel
{
    String id = "";
    String pCode = "";
    String date = "";
    String question = "";
    String compliance = "";
    String remarks = "";
    String fileId = "";

    public String getCompliance() {
        return compliance;
    }

    public String getDate() {
        return date;
    }

    public String getFile_id() {
        return fileId;
    }

    public String getId() {
        return id;
    }

    public String getP_code() {
        return pCode;
    }

    public String getQuestion() {
        return question;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setCompliance(String compliance) {
        this.compliance = compliance;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFile_id(String fileId) {
        this.fileId = fileId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setP_code(String pCode) {
        this.pCode = pCode;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }


}
