/*
 * Declares private fields and no methods, so nothing in it sets or reads them.
 */
package com.cydetia.view.app.widget;

import android.view.View;

public class MXwalkView {
	private View searchContainer;
	private boolean isTop = true;
	private int MAX_HEIGHT = 0;
	private int startY = 0;
	private int endY = 0;
}
