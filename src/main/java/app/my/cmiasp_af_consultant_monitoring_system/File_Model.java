/*
 * Plain holder for one stored media file: every field is a string that starts empty, and each
 * getter returns what its setter stored. The tests read rows of this type back from
 * SqliteController.getFile. They check file_name against the captured photo's file name, and
 * unique_file against a prefix built from the form: "ag_" for agriculture, "co_2_<timestamp>_" for
 * construction.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

/**
 * One row of the file table: a photo, audio or video file of a report and its description.
 */
public class File_Model {
    /**
     * Defaults of "" mean a row built without a setter call reads as empty text rather than null.
     */
    String id = "", file_name = "", file_id = "", date = "", p_code = "", type = "", unique_file = "", description = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnique_file() {
        return unique_file;
    }

    public void setUnique_file(String unique_file) {
        this.unique_file = unique_file;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
