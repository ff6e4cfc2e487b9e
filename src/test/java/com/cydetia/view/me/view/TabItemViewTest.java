/*
 * Builds TabItemView from a Robolectric attribute set to check the tabTitle, hideDetail and
 * showBottomLine attributes, and how setSelected colours the title: topbar_blue when selected,
 * color_666666 otherwise, unless the bottom line is turned off.
 */
package com.cydetia.view.me.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.drarenor.dh.M2ET.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabItemViewTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void attributesSetTitleAndSelectionColoursTheLine() {
		TabItemView tab = new TabItemView(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.tabTitle, "消息").addAttribute(R.attr.hideDetail, "1").build());
		assertEquals("消息", tab.getTabName().getText().toString());
		assertEquals(View.GONE, tab.getDetailView().getVisibility());
		tab.setSelected(true);
		assertEquals(activity.getResources().getColor(R.color.topbar_blue), tab.getTabName().getCurrentTextColor());
		tab.setSelected(false);
		assertEquals(activity.getResources().getColor(R.color.color_666666), tab.getTabName().getCurrentTextColor());
	}

	@Test
	public void withoutBottomLineTheTabStaysGrey() {
		TabItemView tab = new TabItemView(activity, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.showBottomLine, "false").build());
		tab.setSelected(true);
		assertEquals(activity.getResources().getColor(R.color.color_666666), tab.getTabName().getCurrentTextColor());
		assertEquals(View.VISIBLE, tab.getDetailView().getVisibility());
	}
}
