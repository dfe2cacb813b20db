package com.jalvotix.cliphistfsa;

/**
 * Holder for one clip row; id has no accessor in this class.
 */
public class dbList {

	private String note;
	private int uses;
	private String date;
	private int id;
	/**
	 * @return note
	 */
	public String getNote() {
		return note;
	}
	/**
	 * @param note セットする note
	 */
	public void setNote(String note) {
		this.note = note;
	}
	/**
	 * @return uses
	 */
	public int getUses() {
		return uses;
	}
	/**
	 * @param uses セットする uses
	 */
	public void setUses(int uses) {
		this.uses = uses;
	}
	/**
	 * @return date
	 */
	public String getDate() {
		return date;
	}
	/**
	 * @param date セットする date
	 */
	public void setDate(String date) {
		this.date = date;
	}



}
