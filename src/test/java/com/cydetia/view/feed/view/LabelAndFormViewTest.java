/*
 * Checks three small custom views inside a bare Robolectric activity. LabelView and
 * LabelLinearLayout both report clicks through setOnOnLabelClickListener but differ in which child
 * takes the click, and FormView binds its name, detail and image children by id and hides an empty
 * detail.
 */
package com.cydetia.view.feed.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.cydetia.view.other.widget.IconView;
import com.drarenor.dh.M2ET.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LabelAndFormViewTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void labelViewSelectionAndWholeViewClick() {
		LabelView label = new LabelView(activity);
		label.setLabelText("全部");
		label.setTextAndLabelColor(Color.RED);
		// Unselected, the text takes tab_icon_normal rather than the colour passed above, and the
		// top indicator is INVISIBLE, not GONE, so it keeps its space.
		label.setTextSelectedState(false);
		assertEquals(activity.getResources().getColor(R.color.tab_icon_normal), label.getTv_org_label().getCurrentTextColor());
		assertEquals(View.INVISIBLE, label.getIv_org_Top1().getVisibility());
		label.setTextSelectedState(true);
		assertEquals(Color.RED, label.getTv_org_label().getCurrentTextColor());
		assertEquals(View.VISIBLE, label.getIv_org_Top1().getVisibility());
		final View[] clicked = new View[1];
		label.setOnOnLabelClickListener(v -> clicked[0] = v);
		label.performClick();
		assertEquals(label, clicked[0]);
	}

	@Test
	public void labelLinearLayoutClicksOnlyOnItsText() {
		LabelLinearLayout label = new LabelLinearLayout(activity);
		final View[] clicked = new View[1];
		label.setOnOnLabelClickListener(v -> clicked[0] = v);
		label.performClick();
		// A click on the container reaches no listener; only the inner text view is wired, yet it
		// reports the whole layout.
		assertEquals(null, clicked[0]);
		label.getTv_org_label().performClick();
		assertEquals(label, clicked[0]);
	}

	@Test
	public void formViewHidesAnEmptyDetail() {
		FormView form = new FormView(activity);
		TextView name = new TextView(activity);
		name.setId(R.id.form_name);
		TextView detail = new TextView(activity);
		detail.setId(R.id.form_detail);
		IconView image = new IconView(activity);
		image.setId(R.id.form_image);
		form.addView(name);
		form.addView(detail);
		form.addView(image);
		// Called by hand because the children are added in code, not inflated; it is what binds
		// them by id, as the getForm_name check proves.
		form.onFinishInflate();
		assertEquals(name, form.getForm_name());
		form.setFormDetail("");
		assertEquals(View.GONE, detail.getVisibility());
		form.setFormDetail("3项");
		assertEquals(View.VISIBLE, detail.getVisibility());
		assertEquals("3项", detail.getText().toString());
	}
}
