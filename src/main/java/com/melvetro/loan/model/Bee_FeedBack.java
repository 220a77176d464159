/*
 * Holds one feedback entry: its id, the submitting user's id and name, the text and an int date,
 * each with a plain getter and setter. No field is checked, and any int left unset reads as 0.
 */
package com.melvetro.loan.model;

public class Bee_FeedBack {
	private int bee_feedbackId;
	private int bee_feedbackUId;
	private String bee_feedbackUName;
	private String bee_feedbackContent;
	/**
	 * The date is stored as a bare int, so its unit is not defined by this class.
	 */
	private int bee_feedbackDate;
	public int getBee_feedbackId() {
		return bee_feedbackId;
	}
	public void setBee_feedbackId(int bee_feedbackId) {
		this.bee_feedbackId = bee_feedbackId;
	}
	public int getBee_feedbackUId() {
		return bee_feedbackUId;
	}
	public void setBee_feedbackUId(int bee_feedbackUId) {
		this.bee_feedbackUId = bee_feedbackUId;
	}
	public String getBee_feedbackContent() {
		return bee_feedbackContent;
	}
	public void setBee_feedbackContent(String bee_feedbackContent) {
		this.bee_feedbackContent = bee_feedbackContent;
	}
	public int getBee_feedbackDate() {
		return bee_feedbackDate;
	}
	public void setBee_feedbackDate(int bee_feedbackDate) {
		this.bee_feedbackDate = bee_feedbackDate;
	}
	public String getBee_feedbackUName() {
		return bee_feedbackUName;
	}
	public void setBee_feedbackUName(String bee_feedbackUName) {
		this.bee_feedbackUName = bee_feedbackUName;
	}
	

}
