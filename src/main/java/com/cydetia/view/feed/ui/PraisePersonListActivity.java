/*
 * Puts the praise count from the "praiseCount" extra in the title, defaulting to 0, and lists the
 * names of the people who praised, one per line.
 */
package com.cydetia.view.feed.ui;

import com.cydetia.mobile.esn.model.feed.MActionPerson;
import com.cydetia.view.main.base.SimplePageActivity;
import com.drarenor.dh.M2ET.R;

import java.util.List;

/**
 * 赞的人员：数目和姓名
 */
public class PraisePersonListActivity extends SimplePageActivity {

	@Override
	@SuppressWarnings("unchecked")
	protected void processLogic() {
		setTitle(getString(R.string.title_praise_list) + "(" + getIntent().getIntExtra("praiseCount", 0) + ")");
		List<MActionPerson> persons = (List<MActionPerson>) getIntent().getSerializableExtra("personList");
		StringBuilder names = new StringBuilder();
		// A missing list leaves the text empty. Every name, including the last, is followed by a
		// newline, and a null name appears as "null".
		if (persons != null) {
			for (MActionPerson person : persons) {
				names.append(person.getPersonName()).append('\n');
			}
		}
		simple_content.setText(names);
	}
}
