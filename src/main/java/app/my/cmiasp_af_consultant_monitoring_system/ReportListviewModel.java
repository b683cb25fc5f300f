/*
 * Holds a report name and an update status behind plain getters and setters; both stay null until
 * their setter is called.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

public class ReportListviewModel {
	String report_name;
	String update_status;
	
	public String getReport_name() {
		return report_name;
	}
	public String getUpdate_status() {
		return update_status;
	}
	public void setReport_name(String report_name) {
		this.report_name = report_name;
	}
	public void setUpdate_status(String update_status) {
		this.update_status = update_status;
	}
	
}
