/*
 * Lists the language names, saves the chosen language code under language in CacheAppData, then
 * closes. The names and codes arrays are matched by index, so they must stay the same length and
 * order. The saved code also marks the current row when the list opens. Nothing here changes the
 * running locale.
 */
package com.cydetia.view.setting.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.view.main.base.BaseTopActivity;
import com.drarenor.dh.M2ET.R;

import java.util.Arrays;

/**
 * 切换语言：选中的语言保存为language
 */
public class LanguageSwitchActivity extends BaseTopActivity {

	private ListView language_list;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_language_switch);
	}

	@Override
	protected void findView() {
		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setTitle(R.string.title_language);
		language_list = (ListView) findViewById(R.id.language_list);
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		language_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes language_codes even though the rows show language_names; for
				// example, tapping the third name saves the third code.
				CacheAppData.keep(mContext, "language", getResources().getStringArray(R.array.language_codes)[position]);
				finish();
			}
		});
	}

	@Override
	protected void onClickEvent(View v) {
		if (v.getId() == R.id.topbar_left) {
			finish();
		}
	}

	@Override
	protected void processLogic() {
		language_list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		language_list.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_single_choice,
				getResources().getStringArray(R.array.language_names)));
		int current = Arrays.asList(getResources().getStringArray(R.array.language_codes))
				.indexOf(CacheAppData.read(mContext, "language"));
		// indexOf gives -1 when no code is saved or the saved code is not listed, and then no row
		// is checked.
		if (current >= 0) {
			language_list.setItemChecked(current, true);
		}
	}
}
