/*
 * Plain holder for one initial_details row, with every field a string that starts empty.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

/**
 * One row of initial_details: the report's project, place, consultant and account.
 */
public class InitialDetailModel {
    /**
     * region, district, name, position, p_name and username have getters but no setters, so code
     * in this package can only fill them by assigning the package-private fields directly; id,
     * p_code, date and file_id have both.
     */
    String id = "", p_code = "", region = "", district = "", name = "", position = "", date = "", p_name = "", file_id = "", username = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getP_code() {
        return p_code;
    }

    public void setP_code(String p_code) {
        this.p_code = p_code;
    }

    public String getRegion() {
        return region;
    }

    public String getDistrict() {
        return district;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getP_name() {
        return p_name;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public String getUsername() {
        return username;
    }
}
