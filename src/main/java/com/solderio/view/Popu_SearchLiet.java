/*
 * Shows a wrap-content dropdown of three search categories and reports the chosen label. The
 * constructor inflates the layout, finds the three rows and their marker images, and registers
 * this object as the click listener on the root view and on each row. A row click runs Show. Show
 * hides all three markers, reveals the chosen one, passes that row's fixed label to the
 * OnSearchTextListiner if one is set, and dismisses the popup.
 */
package com.solderio.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.valretec.baby.R;

public class Popu_SearchLiet extends PopupWindow implements OnClickListener {
	private Context context;
	private View view;
	private ImageView pop_search_img1, pop_search_img2, pop_search_img3;
	private RelativeLayout pop_search_activity, pop_search_class, pop_search_baby;
	private OnSearchTextListiner listiner;

	public interface OnSearchTextListiner {
		public void setText(String text);
	}

	/**
	 * set Listiner
	 * @param listiner
	 */
	public void setOnSearchTextListiner(OnSearchTextListiner listiner) {
		this.listiner = listiner;
	}

	public Popu_SearchLiet(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.pop_search, null);
		pop_search_img1 = (ImageView) view.findViewById(R.id.pop_search_img1);
		pop_search_img2 = (ImageView) view.findViewById(R.id.pop_search_img2);
		pop_search_img3 = (ImageView) view.findViewById(R.id.pop_search_img3);
		pop_search_activity = (RelativeLayout) view.findViewById(R.id.pop_search_activity);
		pop_search_class = (RelativeLayout) view.findViewById(R.id.pop_search_class);
		pop_search_baby = (RelativeLayout) view.findViewById(R.id.pop_search_baby);

		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setContentView(view);
		setTouchable(true);
		setOutsideTouchable(true);
		// The root view shares this listener too; onClick acts only on the three row ids.
		view.setOnClickListener(this);
		pop_search_activity.setOnClickListener(this);
		pop_search_class.setOnClickListener(this);
		pop_search_baby.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pop_search_activity:
			Show(pop_search_img1, "活动");
			break;
		case R.id.pop_search_class:
			Show(pop_search_img2, "体验课");
			break;
		case R.id.pop_search_baby:
			Show(pop_search_img3, "找伴");
			break;

		default:
			break;
		}
	}

	/**
	 * Markers are reset before one is shown, so exactly one is visible after any pick. The views
	 * persist across dismiss and show, so the last choice is still marked the next time the popup
	 * opens.
	 */
	private void Show(ImageView img, String text) {
		pop_search_img1.setVisibility(View.GONE);
		pop_search_img2.setVisibility(View.GONE);
		pop_search_img3.setVisibility(View.GONE);
		img.setVisibility(View.VISIBLE);
		// The listener is optional; without one, a pick only updates the markers and closes the
		// popup.
		if (listiner!=null) {
			listiner.setText(text);
		}
		dismiss();
	}
}
