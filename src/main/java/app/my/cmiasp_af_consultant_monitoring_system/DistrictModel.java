/*
 * Holds three strings, id, region and district, each starting empty. The getters and setters pass
 * values through unchanged.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

public class DistrictModel
{
    String id = "";
    String region = "";
    String district = "";

    public String getDistrict()
    {
        return district;
    }

    public String getId()
    {
        return id;
    }

    public String getRegion()
    {
        return region;
    }

    public void setDistrict(String district)
    {
        this.district = district;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setRegion(String region)
    {
        this.region = region;
    }

}
