package app.my.cmiasp_af_consultant_monitoring_system;

/**
 * One row of a lookup table (lu_*): its id and title.
 */
public class ForLuModel {
    String title = "";
    int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
