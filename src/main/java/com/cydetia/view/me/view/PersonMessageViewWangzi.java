/*
 * A profile header view that inflates its own layout and hands out its child views so callers can
 * fill in the picture, name, sex, level, badges, description and edit controls. All wiring happens
 * in initView, which finds each child once and stores it in a field. The getters only return those
 * fields, so they yield null until initView has run. The view sets no content of its own.
 */
package com.cydetia.view.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.view.other.view.base.MRelativeLayout;
import com.cydetia.view.other.widget.CircleWithCirqueImageView;
import com.cydetia.view.other.widget.IconView;
import com.cydetia.view.other.widget.RecCircleView;
import com.drarenor.dh.M2ET.R;

public class PersonMessageViewWangzi extends MRelativeLayout {
	
	private LinearLayout ll_badges;
	private TextView descView;
	private ImageView iv_person_level;

    private RelativeLayout rl_edit;
	private IconView editButton;
	
	
	private ImageView bgView;
	private View spaceView;
    private RecCircleView sexView;	
	private IconView levelView;
	private CircleWithCirqueImageView headView;
	private TextView nameView;
	
	public PersonMessageViewWangzi(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public PersonMessageViewWangzi(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public PersonMessageViewWangzi(Context context) {
		super(context);
	}
	
	/**
	 * A field stays null if the layout has no view with the matching id, and a cast throws
	 * ClassCastException if an id names a view of another type.
	 */
	@Override
	protected void initView() {
		// With this view as the root, inflate attaches the layout here and returns this view, so
		// the mix of v.findViewById and plain findViewById below searches the same tree.
		View v =inflate(mContext, R.layout.view_personmessage_wangzi, this);
	
		bgView = (ImageView) v.findViewById(R.id.layout_header_image);
        iv_person_level = (ImageView) findViewById(R.id.iv_person_level);
        rl_edit = (RelativeLayout) v.findViewById(R.id.rl_edit);
        spaceView = v.findViewById(R.id.space_rl);
		headView = (CircleWithCirqueImageView)v.findViewById(R.id.person_userhead);
		nameView = (TextView)v.findViewById(R.id.person_username);
        sexView = (RecCircleView) v.findViewById(R.id.person_sex);
		levelView =(IconView)v.findViewById(R.id.card_level);
		editButton = (IconView)findViewById(R.id.button_edit);
		ll_badges = (LinearLayout) findViewById(R.id.ll_medals);
		descView = (TextView) v.findViewById(R.id.person_description);
	}

    //人员等级
    public View getPersonLevelView() {
        return iv_person_level;
    }
	public LinearLayout getBadgesView() {
		return ll_badges;
	}
	public TextView getDescView() {
		return descView;
	}
	public View getSpaceView() {
		return spaceView;
	}
	public ImageView getBgView() {
		return bgView;
	}
	public CircleWithCirqueImageView getHeadView() {
		return headView;
	}
	public TextView getNameView() {
		return nameView;
	}

    public RecCircleView getSexView() {
        return sexView;
    }

    public IconView getLevelView() {
		return levelView;
	}
	public IconView getEditButton() {
		return editButton;
	}
    public RelativeLayout getEditView() {
        return rl_edit;
    }
}
