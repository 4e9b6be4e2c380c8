/*
 * Shows one family member on a pager page: picture, name, two info lines and an edit button. The
 * member arrives as a Serializable in the arguments under item. Its style decides both the info
 * lines and which edit screen GoToEdit opens. The value baby gives sex and age, and any other
 * value gives a level badge.
 */
package com.solderio.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderio.activity.center.EditBaby;
import com.solderio.activity.center.EditGuardian;
import com.solderio.base.BaseFragment;
import com.solderio.entity.ChildrensEntity;
import com.solderio.utls.LogUtil;
import com.solderio.utls.UiHelper;
import com.valretec.baby.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Fragment_User_Pager extends BaseFragment {

	private ChildrensEntity item;

	/**
	 * The framework re-creates the page through this constructor; onCreateView then takes item
	 * from the arguments.
	 */
	public Fragment_User_Pager() {
	}

	/**
	 * Stores item in the arguments so a re-created page can read it back. item must not be null,
	 * since its toString is logged here.
	 */
	public Fragment_User_Pager(ChildrensEntity item) {
		this.item = item;
		Bundle args = new Bundle();
		args.putSerializable("item", item);
		setArguments(args);
		LogUtil.all(item.toString());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
 Bundle savedInstanceState) {
		// Read from the arguments, because the public constructor leaves the field unset.
		item = (ChildrensEntity) getArguments().getSerializable("item");
		View view = inflater.inflate(R.layout.header_center, container, false);
		ImageView img = (ImageView) view.findViewById(R.id.header_center_img);
		ImageLoader.getInstance().displayImage(item.getBabyimg(), img);
		TextView name = (TextView) view.findViewById(R.id.header_center_name);
		TextView growth = (TextView) view
				.findViewById(R.id.header_center_growth);
		name.setText(item.getBabyname());
		ImageView editButton = (ImageView) view.findViewById(R.id.header_center_edit);
		editButton.setOnClickListener(new GoToEdit(item.getStyle(),item.getBaby_id()));
		TextView level = (TextView) view.findViewById(R.id.header_center_level);
		// getStyle() must not be null. Only the exact value baby takes the first branch.
		if (item.getStyle().equals("baby")) {
			growth.setText("性别 ： " + item.getBabysex());
			level.setText("年龄 ： " + item.getAge() + "岁");
		} else {
			growth.setText("等级");
			level.setText("");
			// for guardians the babysex field carries the level number
			Drawable leveldraw = getResources().getDrawable(
					getActivity()
							.getResources()
							.getIdentifier("v" + item.getBabysex(), "drawable",
									getActivity().getPackageName()));
			// setCompoundDrawables draws nothing without bounds, so the bounds are first set to
			// the drawable's minimum size.
			leveldraw.setBounds(0, 0, leveldraw.getMinimumWidth(),
					leveldraw.getMinimumHeight());
			growth.setCompoundDrawables(null, null, leveldraw, null);
		}

		return view;
	}
	
	/**
	 * Holds the style and id of one member and, on click, opens the matching edit screen.
	 */
	public class GoToEdit implements View.OnClickListener{
		
		String user_id;
		String user_style;
		
		public GoToEdit(String style,String id) {
			this.user_id = id;
			this.user_style = style;
		}

		@Override
		public void onClick(View v) {
			// Sets the shared flag info_change to true before the edit screen starts.
			UiHelper.setShareBooleanData(getContext(), "info_change", true);
			Intent intent= new Intent();
			// The id travels under baby_id to both screens, guardians included.
			intent.putExtra("baby_id", user_id);
			if (user_style.equals("baby")) {
				intent.setClass(getActivity(), EditBaby.class);
			}else {
				intent.setClass(getActivity(), EditGuardian.class);
			}
			startActivity(intent);
			
		}
		
	}
}
