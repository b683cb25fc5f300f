/*
 * Carries one record as eleven string fields: id, aId, date, pCode, question, number, response,
 * observation, target, completed and fileId. Each field starts as an empty string, so an unset
 * value reads back as empty rather than null. The fields use camel case, while the accessors use
 * snake-case names such as getA_id, getP_code and getFile_id, so callers must use those exact
 * names. No accessor validates or converts its value, so numeric-looking fields such as number and
 * target stay text. The fields are package-private, so code in the same package can also reach
 * them directly.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

public class CropCuttingModel
{

    String id = "";
    String aId = "";
    String date = "";
    String pCode = "";
    String question = "";
    String number = "";
    String response = "";
    String observation = "";
    String target = "";
    String completed = "";
    String fileId = "";

    public String getA_id() {
        return aId;
    }

    public String getCompleted()
    {
        return completed;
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

    public String getNumber() {
        return number;
    }

    public String getObsrevation() {
        return observation;
    }

    public String getP_code() {
        return pCode;
    }

    public String getQuestion() {
        return question;
    }

    public String getResponse() {
        return response;
    }

    public String getTarget() {
        return target;
    }

    public void setA_id(String aId) {
        this.aId = aId;
    }

    public void setCompleted(String completed)
    {
        this.completed = completed;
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

    public void setNumber(String number) {
        this.number = number;
    }

    public void setObsrevation(String observation) {
        this.observation = observation;
    }

    public void setP_code(String pCode) {
        this.pCode = pCode;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setTarget(String target) {
        this.target = target;
    }


}
