/*
 * Shows a calendar in a full-width popup whose two grids are filled from a server response. The
 * constructor inflates the layout, configures the window, wires the background tap to dismiss, and
 * calls setData, which issues a GET for Urls.GETCALENDARLIST and parses the body with Gson into
 * Data. When the response arrives, the week labels fill the header grid and the DayList entries
 * fill the content grid. Tapping a day cell passes its day string to the CallStartTime listener.
 * Until a response arrives, or if the request fails, neither grid has an adapter.
 */
package com.solderio.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.solderio.adapter.MyBaseAdapter;
import com.solderio.adapter.ViewHolder;
import com.solderio.config.Urls;
import com.solderio.entity.Data;
import com.solderio.entity.DayList;
import com.solderio.okhttp.Callback;
import com.solderio.okhttp.biz.OkHttpUtils;
import com.solderio.widget.CustomGridView;
import com.google.gson.Gson;
import com.valretec.baby.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 日历控件
 * 
 */
public class Popu_Data extends PopupWindow {
	private MyBaseAdapter<String> weekAdapter;
	private MyBaseAdapter<DayList> dayAdapter;
	private View view;
	private CustomGridView mGridView;
	private CustomGridView mGridViewContent;
	private Context context;
	private View background;
	/**
	 * Set this through setOnStartTimeLister before the user can tap a day, because the day cell
	 * click handler calls it directly.
	 */
	private CallStartTime listener;

	public interface CallStartTime {
		public void Starttime(String starttime);
	}

	public void setOnStartTimeLister(CallStartTime lister) {
		this.listener = lister;
	}

	@SuppressWarnings("deprecation")
	public Popu_Data(final Context context) {
		this.context = context;
		view = LayoutInflater.from(context)
				.inflate(R.layout.pop_date, null);

		mGridView = (CustomGridView) view.findViewById(R.id.data_gridview);
		background = view.findViewById(R.id.date_background);
		mGridViewContent = (CustomGridView) view
				.findViewById(R.id.data_gridview_content);

		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable so the popup receives key events, which lets the back key reach it.
		setFocusable(true);
		setAnimationStyle(R.style.anim_menu_bottombar);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		setContentView(view);
		setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		// The fetch starts here, so each new instance issues its own request and its grids fill in
		// asynchronously after construction.
		setData();
		background.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}

	protected void setData() {
		OkHttpUtils.get().url(Urls.GETCALENDARLIST).build()
				.execute(new Callback<Data>() {
					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
					}

					@Override
					public void onAfter() {
						super.onAfter();
					}

					@Override
					public Data parseNetworkResponse(Response response)
							throws Exception {
						// Reads the whole body as a string and maps it onto Data; a parse failure
						// throws out of this method, so onResponse is not reached with a result.
						return new Gson().fromJson(response.body().string(),
								Data.class);
					}

					@Override
					public void onError(Call call, Exception e) {
						e.printStackTrace();
					}

					@Override
					public void onResponse(Data data) {

						List<String> weekList = new ArrayList<String>();
						// The week labels arrive as an array and are copied into a list because
						// the adapter is built from a List.
						String[] arr = data.getWeekList();

						for (String string : arr) {
							weekList.add(string);
						}

						weekAdapter = new MyBaseAdapter<String>(context, weekList,
								R.layout.item_data) {

							@Override
							public void convert(ViewHolder vh, String item) {
								vh.setText(R.id.item_data_data, item);
							}
						};
						mGridView.setAdapter(weekAdapter);

						final List<DayList> dayList = data.getmList();

						dayAdapter = new MyBaseAdapter<DayList>(context, dayList,
								R.layout.item_data) {

							@Override
							public void convert(ViewHolder vh, final DayList item) {
								vh.setText(R.id.item_data_data, item.getDay());
								vh.setText(R.id.item_data_content,
										item.getDaynums());
								// Colors are applied in a fixed order and later ones win: a pink
								// count by default, white texts on a pink border when cur is "1",
								// then grey for both texts when daynums is "0". A cell with cur
								// "1" and daynums "0" therefore keeps the pink border but shows
								// grey text.
								vh.setTextColor(
										R.id.item_data_content,
										context.getResources().getColor(
												R.color.pink));
								if ("1".equals(item.getCur())) {
									vh.setBackgroundResource(
											R.id.item_datalayout,
											R.drawable.pink_border);
									vh.setTextColor(
											R.id.item_data_data,
											context.getResources().getColor(
													R.color.White));
									vh.setTextColor(
											R.id.item_data_content,
											context.getResources().getColor(
													R.color.White));
								}
								if ("0".equals(item.getDaynums())) {
									vh.setTextColor(
											R.id.item_data_data,
											context.getResources().getColor(
													R.color.grey));
									vh.setTextColor(
											R.id.item_data_content,
											context.getResources().getColor(
													R.color.grey));
								}
								// Reports the same day string shown in the cell; the popup stays
								// open, so dismissing after a pick is up to the listener.
								vh.setOnclick(R.id.item_datalayout,
										new OnClickListener() {
											@Override
											public void onClick(View arg0) {
												listener.Starttime(item.getDay());
											}
										});
							}
						};
						mGridViewContent.setAdapter(dayAdapter);
					}
				});
	}

}
