/*
 * Composer that can forward a card taken from the "transformCard" extra. setContentView comes
 * before super.loadLayout, as the base class requires. The card is shown as its title and data on
 * two lines and is attached to the outgoing feed through setupAttachment.
 */
package com.cydetia.view.feed.ui;

import android.widget.TextView;

import com.cydetia.view.feed.model.TransformCard;
import com.drarenor.dh.M2ET.R;

/**
 * 发布动态；转发时带卡片（transformCard）
 */
public class NewActivity extends BaseNewActivity {

	private TransformCard card;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_new);
		super.loadLayout();
		card = (TransformCard) getIntent().getSerializableExtra("transformCard");
	}

	@Override
	protected void processLogic() {
		super.processLogic();
		if (card != null) {
			((TextView) findViewById(R.id.new_card_tv)).setText(card.getTitle() + "\n" + card.getData());
		}
	}

	@Override
	protected void setupAttachment() {
		if (card != null) {
			mUploadFeedBean.feed.setCard(card);
		}
	}
}
