/*
 * Plain holder for one stored profile: an id, a name, a birthday as text, a gender code and a
 * note. It is filled either by the five-argument constructor or by the setters.
 */
package com.torlanix.ibio;

/**
 * One stored profile. birthday is "yyyy-MM-dd".
 */
public class Profile {
	private int id;
	private String name;
	private String birthday;
	private int gender;
	private String note;

	/**
	 * The empty constructor leaves id and gender at 0 and the three strings null until the setters
	 * fill them.
	 */
	public Profile() {
	}

	public Profile(int id, String name, String birthday, int gender, String note) {
		this.id = id;
		this.name = name;
		this.birthday = birthday;
		this.gender = gender;
		this.note = note;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * Gender has no setter, so only the five-argument constructor can give it a value other than
	 * 0.
	 */
	public int getGender() {
		return gender;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
