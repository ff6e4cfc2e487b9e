/*
 * Serializable pair of a person ID and display name for someone who acted on a feed;
 * PraisePersonListActivity shows these names one per line.
 */
package com.cydetia.mobile.esn.model.feed;

import java.io.Serializable;

/**
 * 操作（赞等）的人员
 */
public class MActionPerson implements Serializable {

	private String personID;
	private String personName;

	public String getPersonID() {
		return personID;
	}

	public void setPersonID(String personID) {
		this.personID = personID;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}
}
