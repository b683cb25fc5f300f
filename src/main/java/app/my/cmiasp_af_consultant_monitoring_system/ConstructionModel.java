/*
 * Holds one construction observation as plain strings: id, date, project code, question, number,
 * location, progress, construction quality and observation. Each field starts as an empty string
 * rather than null. The getters and setters read and replace one field at a time, with no checks
 * or conversion.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

public class ConstructionModel {

    /**
     * Fields are package-private, so code in this package can also read or write them directly
     * without the setters.
     */
    String id = "";
    String date = "";
    String p_code ="";
    String question ="";
    String number ="";
    String location ="";
    String progress = "";
    String construction_quality ="";
    String observation ="";

    public String getConstruction_quality() {
        return construction_quality;
    }

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getNumber() {
        return number;
    }

    public String getObservation() {
        return observation;
    }

    public String getP_code() {
        return p_code;
    }

    public String getProgress() {
        return progress;
    }

    public String getQuestion() {
        return question;
    }

    public void setConstruction_quality(String construction_quality) {
        this.construction_quality = construction_quality;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public void setP_code(String p_code) {
        this.p_code = p_code;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

}
