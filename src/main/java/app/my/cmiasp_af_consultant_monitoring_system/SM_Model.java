/*
 * Carries one record of eight string fields, each with a plain getter and setter, with no checks
 * or conversions.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

public class SM_Model {
	
	
	/**
	 * Every field starts as an empty string, so a getter returns "" rather than null for any field
	 * never set; only passing null to a setter makes its getter return null.
	 */
	String compilance="";
	String observation="";
	String question="";
	String id="";
	String i_id="";
	String date="";
	String p_code="";
	String file_id="";
	public String getCompilance() {
		return compilance;
	}
	public String getDate() {
		return date;
	}
	public String getFile_id() {
		return file_id;
	}
	public String getI_id() {
		return i_id;
	}
	public String getId() {
		return id;
	}
	public String getObservation() {
		return observation;
	}
	public String getP_code() {
		return p_code;
	}
	public String getQuestion() {
		return question;
	}
	public void setCompilance(String compilance) {
		this.compilance = compilance;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}
	public void setI_id(String i_id) {
		this.i_id = i_id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setObservation(String observation) {
		this.observation = observation;
	}
	public void setP_code(String p_code) {
		this.p_code = p_code;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	
	
	
	
}
