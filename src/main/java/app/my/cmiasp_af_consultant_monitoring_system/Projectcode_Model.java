/*
 * Plain holder for one project's id, code, name, district and coordinates, all kept as strings.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

public class Projectcode_Model {
    /**
     * Every field starts as an empty string, so each getter returns "" rather than null until its
     * setter is called.
     */
    String id="";
    String pCode="";
    String projectName="";
    String projectDistrict="";
    /**
     * Latitude and longitude are stored as text, with no numeric parsing or range check.
     */
    String latitude="";
    String longitude="";

    public String getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getP_code() {
        return pCode;
    }

    public String getProject_disrtict() { return projectDistrict; }

    public String getProject_name() {
        return projectName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setP_code(String p_code) {
        this.pCode = p_code;
    }

    public void setProject_disrtict(String p_district) {
        this.projectDistrict = p_district;
    }

    public void setProject_name(String p_name) {
        this.projectName = p_name;
    }


}
