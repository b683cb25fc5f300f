/*
 * Carries one record of eleven string fields with plain getters and setters; values such as
 * number, target and completed are held as String, so any parsing or range checking is left to
 * callers.
 */
package app.my.cmiasp_af_consultant_monitoring_system;

public class SeedSelfModel {
	
	
	/**
	 * Each field defaults to an empty string, so a new instance returns "" from every getter; only
	 * passing null to a setter makes a getter return null.
	 */
	String id="";
	String a_id="";
	String date="";
	String p_code="";
	String number="";
	String response ="";
	String observation="";
	String question="";
	String file_id="";
	String target="";
	String completed="";
	
	/**
	 * Setters overwrite the stored reference without checks, so the last value set is the one
	 * returned.
	 */
	public String getA_id() {
		return a_id;
	}
	public String getCompleted() {
		return completed;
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
	public String getNumber() {
		return number;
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
	public String getResponse() {
		return response;
	}
	public String getTarget() {
		return target;
	}
	public void setA_id(String a_id) {
		this.a_id = a_id;
	}
	public void setCompleted(String completed) {
		this.completed = completed;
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
	public void setNumber(String number) {
		this.number = number;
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
	public void setResponse(String response) {
		this.response = response;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	
	
	
	

}
