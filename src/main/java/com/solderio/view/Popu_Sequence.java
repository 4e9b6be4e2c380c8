/*
 * Offers three sort options in a full-width popup and reports the chosen one as a fixed key. The
 * constructor takes the three row labels as arguments, finds the rows, their labels and marker
 * images, and routes row and background clicks to onClick. A row click highlights that row through
 * ViewChange. After 300 ms it passes "near", "level" or "booknum" to the OnSequenceLister and
 * dismisses. A background click dismisses without reporting anything.
 */
package com.solderio.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valretec.baby.R;

public class Popu_Sequence extends PopupWindow implements OnClickListener {
	private Context context;
	/**
	 * Called from the delayed runnables after a row tap, so set it with setOnSequenceLister before
	 * the popup is shown.
	 */
	private OnSequenceLister lister;
	private View view, mBackground;
	private LinearLayout pop_sequence_L1, pop_sequence_L2, pop_sequence_L3;
	private TextView tv1, tv2, tv3;
	private ImageView img1, img2, img3;

	public interface OnSequenceLister {
		public void SequenceUrl(String url);
	}

	public void setOnSequenceLister(OnSequenceLister lister) {
		this.lister = lister;
	}

	@SuppressWarnings("deprecation")
	public Popu_Sequence(Activity context, String tx1, String tx2, String tx3) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.popu_sequence, null);

		tv1 = (TextView) view.findViewById(R.id.pop_sequence_t1);
		tv1.setText(tx1);
		tv2 = (TextView) view.findViewById(R.id.pop_sequence_t2);
		tv2.setText(tx2);
		tv3 = (TextView) view.findViewById(R.id.pop_sequence_t3);
		tv3.setText(tx3);

		img1 = (ImageView) view.findViewById(R.id.pop_sequence_img1);
		img2 = (ImageView) view.findViewById(R.id.pop_sequence_img2);
		img3 = (ImageView) view.findViewById(R.id.pop_sequence_img3);

		pop_sequence_L1 = (LinearLayout) view.findViewById(R.id.pop_sequence_L1);
		pop_sequence_L2 = (LinearLayout) view.findViewById(R.id.pop_sequence_L2);
		pop_sequence_L3 = (LinearLayout) view.findViewById(R.id.pop_sequence_L3);

		pop_sequence_L1.setOnClickListener(this);
		pop_sequence_L2.setOnClickListener(this);
		pop_sequence_L3.setOnClickListener(this);

		mBackground = view.findViewById(R.id.sequence_background);

		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.anim_menu_bottombar);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		this.setContentView(view);
		mBackground.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pop_sequence_L1:
			ViewChange(tv1, img1);
			// A Handler created here is bound to the thread running onClick, the UI thread, so the
			// callback and dismiss run there. The 300 ms delay keeps the new highlight visible
			// before the popup closes.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					lister.SequenceUrl("near");
					dismiss();
				}
			}, 300);
			break;
		case R.id.pop_sequence_L2:
			ViewChange(tv2, img2);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					lister.SequenceUrl("level");
					dismiss();
				}
			}, 300);
			break;
		case R.id.pop_sequence_L3:
			ViewChange(tv3, img3);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					lister.SequenceUrl("booknum");
					dismiss();
				}
			}, 300);
			break;
		case R.id.sequence_background:
			dismiss();
			break;

		default:
			break;
		}
	}

	/**
	 * Resets all three labels to GaryText and hides all three markers before highlighting the
	 * chosen pair, so exactly one row stays marked. For example, tapping row two after row one
	 * turns tv1 back to GaryText and hides img1, then sets tv2 to ThemeColor and shows img2.
	 */
	private void ViewChange(TextView tv, ImageView img) {
		tv1.setTextColor(context.getResources().getColor(R.color.GaryText));
		tv2.setTextColor(context.getResources().getColor(R.color.GaryText));
		tv3.setTextColor(context.getResources().getColor(R.color.GaryText));
		img1.setVisibility(View.GONE);
		img2.setVisibility(View.GONE);
		img3.setVisibility(View.GONE);
		tv.setTextColor(context.getResources().getColor(R.color.ThemeColor));
		img.setVisibility(View.VISIBLE);
	}
}
