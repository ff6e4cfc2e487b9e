/*
 * Shows a grid of emoticon icons and a delete button for text input. The string set is chosen by
 * the locale's country: CN and TW each have their own array, and every other country uses the
 * English one, while all three share one icon array. Tapping a cell reports the string at that
 * position to the FacePanelListener, and the delete button reports a deletion. Without a listener
 * both taps are ignored.
 */
package com.cydetia.view.feed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cydetia.view.feed.adapter.GridAdapter;
import com.cydetia.view.feed.util.Expression;
import com.cydetia.view.other.view.base.MRelativeLayout;
import com.drarenor.dh.M2ET.R;

public class FacePanelView extends MRelativeLayout {
	private GridView faceGv;
	private View face_delete;
	
	@Override
	protected void initView() {
		inflate(mContext, R.layout.view_face_panel, this);
		faceGv = (GridView) findViewById(R.id.faceGv);
		face_delete = findViewById(R.id.face_delete);
		// The same country test is repeated in the click handler, so the reported string comes
		// from the array the adapter was built with as long as the locale has not changed in
		// between.
		if (mContext.getResources().getConfiguration().locale.getCountry().equals("CN")) {
			faceGv.setAdapter(new GridAdapter(mContext, Expression.faceStrs, Expression.faceIcons));
		} else if(mContext.getResources().getConfiguration().locale.getCountry().equals("TW")){
			faceGv.setAdapter(new GridAdapter(mContext, Expression.faceStrs_tw, Expression.faceIcons));
		}else{
			faceGv.setAdapter(new GridAdapter(mContext, Expression.faceStrs_en, Expression.faceIcons));
		}
		faceGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(facePanelListener != null){
					if (mContext.getResources().getConfiguration().locale.getCountry().equals("CN")) {
						// The grid position indexes the chosen string array directly, so that
						// array must have an entry for every cell the adapter shows.
						facePanelListener.onFaceClicked(Expression.faceStrs[position]);
					} else if(mContext.getResources().getConfiguration().locale.getCountry().equals("TW")){
						facePanelListener.onFaceClicked(Expression.faceStrs_tw[position]);
					}else{
						facePanelListener.onFaceClicked(Expression.faceStrs_en[position]);
					}
				}
			}
		});
		face_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(facePanelListener != null){
					facePanelListener.onFaceDeleted();
				}
			}
		});
		super.initView();
	}
	

	/**
	 * Null until setFacePanelListener is called; both handlers check it before every callback, so
	 * clicks before then are dropped.
	 */
	private FacePanelListener facePanelListener;
	public interface FacePanelListener {
		void onFaceClicked(String faceStr);
		
		void onFaceDeleted();
	}
	
	public void setFacePanelListener(FacePanelListener l) {
		facePanelListener = l;
	}
	public FacePanelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FacePanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FacePanelView(Context context) {
		super(context);
	}

}
