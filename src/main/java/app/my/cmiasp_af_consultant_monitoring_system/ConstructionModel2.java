/*
 * Holds one construction record as plain strings, with GPS coordinates, media references and
 * several ids. The edit list fills one instance per database row, reading each field from the
 * controller's result and writing it into a fresh copy. Every field starts as an empty string, so
 * a field the caller never sets reads back as "" rather than null. Setters store values as given,
 * with no parsing or validation.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

public class ConstructionModel2 {
    String id = "";
    String date = "";
    String p_code ="";
    String question ="";
    String number ="";
    /**
     * Coordinates are kept as text, so any numeric parsing or range check falls to the code that
     * reads them.
     */
    String latitude ="";
    String longitude ="";
    String progress = "";
    String construction_quality ="";
    String observation ="";
    /**
     * The edit list passes c_id on as the "const_id" preference when a record is opened for
     * editing.
     */
    String c_id ="";
    /**
     * Image, video and audio are stored as strings and copied across as given, without being
     * opened or checked here.
     */
    String image = "";
    String video = "";
    String audio ="";
    String question_id ="";
    /**
     * The edit list treats a file_id whose first character is "n" as one it built itself in the
     * form n_<imei>_<millis>. It reads the part after the first underscore of any other id as that
     * record's timestamp.
     */
    String file_id ="";

    public String getAudio() {
        return audio;
    }

    public String getC_id() {
        return c_id;
    }

    public String getConstruction_quality() {
        return construction_quality;
    }

    public String getDate() {
        return date;
    }

    public String getFile_id() {
        return file_id;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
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

    public String getQuestion_id() {
        return question_id;
    }

    public String getVideo() {
        return video;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public void setConstruction_quality(String construction_quality) {
        this.construction_quality = construction_quality;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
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

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
