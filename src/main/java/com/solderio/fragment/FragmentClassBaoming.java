/*
 * Shows the children who signed up for one booking, identified by wsbooking_id. newInstance stores
 * the id in the arguments, and onCreateView reads it back, sets up the recycler view and calls
 * setData. setData fetches the list with OkHttp and parses it in parseNetworkResponse. Each answer
 * replaces mList and installs a fresh adapter.
 */
package com.solderio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solderio.adapter.RecyclerBaseAdapter;
import com.solderio.adapter.RecyclerViewHolder;
import com.solderio.base.BaseFragment;
import com.solderio.config.Urls;
import com.solderio.entity.GetWebListEntity;
import com.solderio.okhttp.Callback;
import com.solderio.okhttp.biz.OkHttpUtils;
import com.solderio.utls.GsonUtils;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UserInfo;
import com.solderio.widget.EmptyRecyclerView;
import com.solderio.widget.FullyLinearLayoutManager;
import com.google.gson.reflect.TypeToken;
import com.valretec.baby.R;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

// 报名信息
public class FragmentClassBaoming extends BaseFragment {
	private EmptyRecyclerView mEmptyRecy;
	private RecyclerBaseAdapter<GetWebListEntity> adapter;
	private ArrayList<GetWebListEntity> mList = new ArrayList<GetWebListEntity>();
	/**
	 * Read from the arguments in onCreateView, so it also holds the id after the framework
	 * re-creates the fragment through the empty constructor.
	 */
	private String wsbooking_id;

	/**
	 * The framework re-creates the fragment through this constructor; the booking id then comes
	 * from the arguments newInstance sets.
	 */
	public FragmentClassBaoming() {
	}

	/**
	 * Keeps the id in the arguments bundle as well as the field, since only the bundle survives
	 * re-creation.
	 */
	private FragmentClassBaoming(String wsbooking_id) {
		this.wsbooking_id = wsbooking_id;
		Bundle args = new Bundle();
		args.putString("wsbooking_id", wsbooking_id);
		setArguments(args);
	}

	public static FragmentClassBaoming newInstance(String wsbooking_id) {
		return new FragmentClassBaoming(wsbooking_id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();// the toasts below use it; super.onCreateView is not called
		// Needs the arguments that only newInstance supplies.
		wsbooking_id = getArguments().getString("wsbooking_id");
		view = inflater.inflate(R.layout.layout_emptyrecyclerview, null);
		mEmptyRecy = (EmptyRecyclerView) view.findViewById(R.id.m_recyclerview);
		mEmptyRecy.setHasFixedSize(true);
		FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(getActivity());
		fullyLinearLayoutManager.setOrientation(FullyLinearLayoutManager.VERTICAL);
		fullyLinearLayoutManager.setSmoothScrollbarEnabled(true);
		mEmptyRecy.setLayoutManager(fullyLinearLayoutManager);
		setData();
		return view;
	}

	private void setData() {
		OkHttpUtils.get().tag("78体验课->体验课详情->体验课报名信息").url(Urls.GETWEBLIST)
				.addParams("wsbooking_id", wsbooking_id)
				.addParams("uid", UserInfo.getUid(getActivity())).build()
				.execute(new Callback<ArrayList<GetWebListEntity>>() {

					@Override
					public ArrayList<GetWebListEntity> parseNetworkResponse(
							Response response) throws Exception {
						// The body is read once as a string, and its "listjson" array becomes the
						// list passed to onResponse.
						String string = response.body().string();
						return GsonUtils.getJsonarrays(string, "listjson",
								new TypeToken<ArrayList<GetWebListEntity>>() {
								}.getType());
					}

					@Override
					public void onError(Call call, Exception e) {
						e.printStackTrace();
						ToastUtils.aShow(context, "暂时还未有人报名");
					}

					@Override
					public void onResponse(ArrayList<GetWebListEntity> response) {
						// The list's text form is toasted as-is before the rows are shown.
						ToastUtils.aShow(context, response.toString());
						mList = response;
						// A new adapter is built on every response instead of refreshing the old
						// one. It takes context, as the answer may come after another tab replaced
						// this fragment.
						mEmptyRecy.setAdapter(adapter = new RecyclerBaseAdapter<GetWebListEntity>(
								context, R.layout.item_friends, mList) {

							@Override
							public void getView(
									RecyclerViewHolder viewHolder,
									GetWebListEntity t) {
								viewHolder.setText(R.id.item_friends_name,
										t.getBabyname());
								viewHolder.setImageByUrl(
										R.id.item_friends_img, t.getBabyimg());
								// The level badge is resolved by name, for example level 2 gives
								// drawable "v2" in the app package.
								viewHolder.setImageByResources(R.id.item_friends_level,
										getActivity().getResources().getIdentifier("v"
												+ t.getLevel(), "drawable",
												getActivity().getPackageName()));
								viewHolder.setText(R.id.item_friends_address,
										t.getBabyage() + "岁  "
												+ t.getCityname() + " "
												+ t.getAreaname());
								// The same label is shown on every row.
								viewHolder.setText(R.id.item_friends_text, "已关注");
							}
						});
					}
				});
	}
}
