/*
 * Holds one record as seven strings: id, p_code, compliance, question, remarks, date and file_id.
 * Every field starts as an empty string, so an unset value reads back as empty rather than null.
 * The getters and setters pass values through without checks or conversion. The fields are
 * package-private, so code in this package can also read and write them directly.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

public class ContractManagementModel
{
    String id = "";
    String p_code = "";
    String compliance = "";
    String question = "";
    String remarks = "";
    String date = "";
    String file_id = "";

    public String getCompliance()
    {
        return compliance;
    }

    public String getDate() {
        return date;
    }

    public String getFile_id() {
        return file_id;
    }

    public String getId()
    {
        return id;
    }

    public String getP_code()
    {
        return p_code;
    }

    public String getQuestion()
    {
        return question;
    }

    public String getRemarks()
    {
        return remarks;
    }

    public void setCompliance(String compliance)
    {
        this.compliance = compliance;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setP_code(String p_code)
    {
        this.p_code = p_code;
    }

    public void setQuestion(String question)
    {
        this.question = question;
    }

    public void setRemarks(String remarks)
    {
        this.remarks = remarks;
    }



}
