/*
 * Praise state of a feed: a count, whether the current user has praised it, and who did.
 * personList starts as an empty ArrayList, and the getter returns that same list, so a caller that
 * changes it changes this object.
 */
package com.cydetia.mobile.esn.model.feed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态上的操作（赞）：数目、当前人员是否已操作、操作的人员
 */
public class MFeedAction implements Serializable {

	private int count;
	private boolean operated;
	private List<MActionPerson> personList = new ArrayList<MActionPerson>();

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isOperated() {
		return operated;
	}

	public void setOperated(boolean operated) {
		this.operated = operated;
	}

	public List<MActionPerson> getPersonList() {
		return personList;
	}
}
