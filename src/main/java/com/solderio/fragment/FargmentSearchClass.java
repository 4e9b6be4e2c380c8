/*
 * Shows a pull-to-refresh list of workshops, topped by a header grid of workshop categories.
 * onCreateView adds the header, attaches the row adapter to an initially empty list, then sends
 * two GET requests whose replies fill the grid and the list. Each reply is read from the
 * "listjson" array in the response body. Tapping a grid cell opens a category list with its
 * parameter and title, and tapping a row opens the workshop's details. mList is shared between the
 * list callback, which replaces it, and onItemClick, which reads from it.
 */
package com.solderio.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solderio.activity.ActivityClassListForClass;
import com.solderio.activity.Activity_Classz_Info;
import com.solderio.adapter.MyBaseAdapter;
import com.solderio.adapter.ViewHolder;
import com.solderio.base.BaseFragment;
import com.solderio.config.Urls;
import com.solderio.entity.GetWorkshopClass;
import com.solderio.entity.GetWorkshopList;
import com.solderio.okhttp.Callback;
import com.solderio.okhttp.RequestCall;
import com.solderio.okhttp.biz.OkHttpUtils;
import com.solderio.utls.GsonUtils;
import com.solderio.utls.UiHelper;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valretec.baby.R;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class FargmentSearchClass extends BaseFragment implements
		AdapterView.OnItemClickListener

{

	/**
	 * Set through newInstance or reassigned in onCreateView, and used as the context for the grid
	 * cells' intents.
	 */
	private Activity mainActivity;
	private PullToRefreshListView class_list;
	/**
	 * Starts empty so the adapter can be attached before any data arrives.
	 */
	private ArrayList<GetWorkshopList> mList = new ArrayList<GetWorkshopList>();
	private MyBaseAdapter<GetWorkshopList> adapter;
	private MyBaseAdapter<GetWorkshopClass> headAdapter;

	/**
	 * The framework re-creates the page through this constructor; onCreateView then takes the
	 * activity from getActivity().
	 */
	public FargmentSearchClass() {
	}

	private FargmentSearchClass(Activity activity) {
		this.mainActivity = activity;
	}

	public static FargmentSearchClass newInstance(Activity activity) {
		return new FargmentSearchClass(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reassigned each time the view is created, so an instance rebuilt through the no-argument
		// constructor still has its activity.
		mainActivity = getActivity();
		View view = inflater.inflate(R.layout.listview_push, null);
		class_list = (PullToRefreshListView) view.findViewById(R.id.class_list);
		class_list.setLayoutAnimation(getAnimationController());
		// The header goes in before the adapter is set, and the list request starts only after the
		// adapter exists, because its onResponse calls adapter.
		addHead();
		setAdapter();
		setListViewData(OkHttpUtils.get().url(Urls.GETWORKSHOPLIST).build());
		return view;
	}

	private void addHead() {

		View header = LayoutInflater.from(getActivity()).inflate(
				R.layout.header_fragment_class, null);
		GridView header_class_gridview = (GridView) header
				.findViewById(R.id.header_class_gridview);
		setHeadGridViewData(header_class_gridview,
				OkHttpUtils.get().url(Urls.GETWORKSHOPCLASS).build());
		// The header is added to the inner list returned by getRefreshableView, not to the
		// pull-to-refresh wrapper.
		class_list.getRefreshableView().addHeaderView(header);
		dismissDialog();
	}

	private void setHeadGridViewData(final GridView header_class_gridview,
			RequestCall call) {
		call.execute(new Callback<ArrayList<GetWorkshopClass>>() {

			@Override
			public ArrayList<GetWorkshopClass> parseNetworkResponse(
					Response response) throws Exception {
				// Reads the whole body as a string and deserializes the "listjson" array; the
				// anonymous TypeToken keeps the generic element type.
				return GsonUtils.getJsonarrays(response.body().string(),
						"listjson",
						new TypeToken<ArrayList<GetWorkshopClass>>() {
						}.getType());
			}

			@Override
			public void onError(Call call, Exception e) {
				// Errors are only printed, so the grid stays empty.
				e.printStackTrace();
			}

			@Override
			public void onResponse(final ArrayList<GetWorkshopClass> response) {


				// Each reply builds a new adapter, and headAdapter keeps the most recent one.
				header_class_gridview
			.setAdapter(headAdapter = new MyBaseAdapter<GetWorkshopClass>(
						getActivity(), response, R.layout.item_image_text) {

					@Override
					public void convert(ViewHolder vh,
							final GetWorkshopClass item) {
						vh.setImageByUrl(R.id.item_top_image, item.getImgurl());
						vh.setText(R.id.item_bottom_text, item.getTb_tilte());
						vh.setOnclick(R.id.item_Linear_overall,
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(mainActivity,
												ActivityClassListForClass.class);
										intent.putExtra("type", item.getTb_parameter());
										intent.putExtra("title", item.getTb_tilte());
										startActivity(intent);
									}
								});
					}
				});

				// Runs after setAdapter so the height is measured from the new cells.
				UiHelper.setGridViewHeightBasedOnChildren(header_class_gridview);
			}

			@Override
			public void onAfter() {
				dismissDialog();
			}

		});
	}

	private void setListViewData(RequestCall call) {

		call.execute(new Callback<ArrayList<GetWorkshopList>>() {

			@Override
			public ArrayList<GetWorkshopList> parseNetworkResponse(
					Response response) throws Exception {

				return GsonUtils.getJsonarrays(response.body().string(),
						"listjson",
						new TypeToken<ArrayList<GetWorkshopList>>() {
						}.getType());
			}

			@Override
			public void onError(Call call, Exception e) {
				e.printStackTrace();
			}

			@Override
			public void onResponse(ArrayList<GetWorkshopList> response) {

				// mList now points at the reply, so onItemClick indexes the same list that the
				// adapter shows.
				mList = response;
				adapter.notifyDataSetChanged(mList);
			}

		});
	}

	private void setAdapter() {
		class_list.setOnItemClickListener(this);
		class_list.setAdapter(adapter = new MyBaseAdapter<GetWorkshopList>(
				getActivity(), mList, R.layout.item_class) {

			@Override
			public void convert(ViewHolder vh, GetWorkshopList item) {
				vh.setBackgroundAlpha(R.id.item_class_nums, 100);
				// A booking count of "0" shows the no-bookings text; any other value, for example
				// "3", shows as 已报名3. Price type follows the same pattern, so "50" becomes 50元起.
				if (item.getBookingnums().equals("0")) {
					vh.setText(R.id.item_class_nums, "暂无报名");
				} else {
					vh.setText(R.id.item_class_nums,"已报名"+item.getBookingnums());
				}

				if (item.getTb_pricetype().equals("0")) {
					vh.setText(R.id.item_class_free, "免费");
				} else {
					vh.setText(R.id.item_class_free,item.getTb_pricetype()+"元起");
				}
				
				vh.setImageByUrl(R.id.item_class_image, item.getTb_img());
				vh.setText(R.id.item_class_title, item.getTb_name());
				vh.setText(R.id.item_class_address, item.getTb_nickname());
				
				
				// Each badge is shown only when its flag equals "1" (as on the organisation page), and
				// hidden otherwise, so a recycled row does not keep the last item's state.
				if (item.getTb_certification().equals("1")) {
					vh.setVisibility(R.id.item_class_v, View.VISIBLE);
				} else {
					vh.setVisibility(R.id.item_class_v, View.GONE);
				}
				if (item.getTb_assure().equals("1")) {
					vh.setVisibility(R.id.item_class_mobile, View.VISIBLE);
				} else {
					vh.setVisibility(R.id.item_class_mobile, View.GONE);
				}
				// With a minimum of 3 and a maximum of 6, this reads 适合3~6岁儿童.
				vh.setText(R.id.item_class_age, "适合"+item.getTb_minage()+"~"+item.getTb_maxage()+"岁儿童");

			}
		});
	}

	/**
	 * Each row fades in from 0 to 1 while sliding down from one row-height above its place (-1.0
	 * relative to itself), over 300 ms. A delay of 0.5 starts each row 0.5 × 300 = 150 ms after
	 * the one before it, top to bottom.
	 */
	public LayoutAnimationController getAnimationController() {
		int duration = 300;
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent(getActivity(), Activity_Classz_Info.class);
		// the list has the pull-to-refresh header and the grid header in front of the items
		intent.putExtra("workshop_id", mList.get(position-2).getWorkshop_id());
		startActivity(intent);
	}
}
