/*
 * Shows one category of the points mall as a grid and opens a good's detail on tap. initView
 * builds the title bar, turns off pull-to-refresh and sets up the adapter on goodslist. setData
 * fetches the category named by the index extra with the user's credentials, showing a dialog from
 * onBefore to onAfter. On success goodslist is replaced and passed to the adapter, so a tapped
 * position reads the good drawn there.
 */
package com.solderio.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import com.solderio.activity.center.CenterIntegralDetail;
import com.solderio.adapter.MyBaseAdapter;
import com.solderio.adapter.ViewHolder;
import com.solderio.base.BaseActivity;
import com.solderio.config.Urls;
import com.solderio.entity.GetIngoodsList;
import com.solderio.okhttp.Callback;
import com.solderio.okhttp.biz.OkHttpUtils;
import com.solderio.utls.GsonUtils;
import com.solderio.utls.UserInfo;
import com.solderio.widget.HeaderGridView;
import com.google.gson.reflect.TypeToken;
import com.valretec.baby.R;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 积分商城分类: the mall's goods grid for one category, extra "index" (1 所有兑换, 2 实物商品,
 * 3 优惠卷商品, 4 抽奖活动, sent as type) and "title".
 */
public class Activity_PointsMall extends BaseActivity implements AdapterView.OnItemClickListener {
	private HeaderGridView mGridview;
	private MyBaseAdapter<GetIngoodsList> adapter;
	private ArrayList<GetIngoodsList> goodslist = new ArrayList<GetIngoodsList>();

	@Override
	protected void initView() {
		setContentView(R.layout.activity_integral_mall);
		initTitleBar();
		goneRightView();
		// The title comes from the caller's title extra. The right-hand view is hidden, and
		// onClickRigthBtn has an empty body.
		setTitle(getIntent().getStringExtra("title"));
		((SwipeRefreshLayout) findViewById(R.id.swipe_container)).setEnabled(false);
		mGridview = (HeaderGridView) findViewById(R.id.integral_gridview);
		mGridview.setAdapter(adapter = new MyBaseAdapter<GetIngoodsList>(this, goodslist,
				R.layout.item_integral_mall) {
			@Override
			public void convert(ViewHolder vh, GetIngoodsList item) {
				vh.setImageByUrl(R.id.item_integral_image, item.getGoods_img());
				vh.setText(R.id.item_integral_money, item.getIntegral());
				vh.setText(R.id.item_integral_title, item.getTb_name());
				// The remaining stock is wrapped in HTML so that only the number is pink.
				vh.setTextfromHtml(R.id.item_integral_goodsnumber, Html.fromHtml(
						"剩余数量：<font color='#ff7596'>" + item.getGoods_num() + "</font>"));
				// 库存为"0"时显示售罄
				if (item.getGoods_num().equals("0")) {
					vh.setVisibility(R.id.item_integral_status, View.VISIBLE);
					// The price background turns grey together with the sold-out mark; rows that
					// have stock set neither of these here.
					vh.setBackgroundResource(R.id.item_integral_money, R.color.GaryBackground_G);
				}
			}
		});
		mGridview.setOnItemClickListener(this);
	}

	@Override
	protected void setData() {
		OkHttpUtils.get().url(Urls.GETINGOODSLIST)
				.addParams("uid", UserInfo.getUid(this))
				.addParams("token", UserInfo.getToken(this))
				.addParams("type", getIntent().getIntExtra("index", 1) + "").build()
				.execute(new Callback<ArrayList<GetIngoodsList>>() {
					@Override
					public void onBefore(Request request) {
						super.onBefore(request);
						showDialog();
					}

					@Override
					public void onAfter() {
						super.onAfter();
						dismissDialog();
					}

					@Override
					public ArrayList<GetIngoodsList> parseNetworkResponse(Response response)
							throws Exception {
						return GsonUtils.getJsonarrays(response.body().string(), "listjson",
								new TypeToken<ArrayList<GetIngoodsList>>() {
								}.getType());
					}

					@Override
					public void onError(Call call, Exception e) {
						e.printStackTrace();
					}

					@Override
					public void onResponse(ArrayList<GetIngoodsList> response) {
						// A null reply keeps the previous goods. A non-null one replaces goodslist
						// so that onItemClick's lookups match the grid.
						if (response != null) {
							goodslist = response;
							adapter.notifyDataSetChanged(goodslist);
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, CenterIntegralDetail.class);
		// The detail screen receives only the good's tb_id.
		intent.putExtra("tb_id", goodslist.get(position).getTb_id());
		startActivity(intent);
	}

	@Override
	protected void onClickLeftBtn() {
		finish();
	}

	@Override
	protected void onClickRigthBtn() {
	}
}
