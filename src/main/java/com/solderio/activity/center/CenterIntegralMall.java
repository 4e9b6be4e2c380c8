/*
 * Shows the points-mall screen: a HeaderGridView of redeemable goods, topped by a header that
 * holds an advert pager with a circle indicator and four category buttons. initView builds the
 * views, attaches the header through addHeader and starts the goods request; setData separately
 * requests the adverts. Each request's onResponse swaps in the new list and hands it to its
 * adapter, so goodslist and mList are shared state read by the grid adapter, the pager and the
 * item-click handler. Header buttons open Activity_PointsMall with a category index and title,
 * grid items open CenterIntegralDetail, and the title bar's right button opens CenterintegralMine.
 */
package com.solderio.activity.center;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderio.activity.Activity_PointsMall;
import com.solderio.adapter.MyBaseAdapter;
import com.solderio.adapter.ViewHolder;
import com.solderio.adapter.mPagerAdapter;
import com.solderio.base.BaseActivity;
import com.solderio.config.Urls;
import com.solderio.entity.GetIngoodsList;
import com.solderio.entity.GetWorkAdvert;
import com.solderio.okhttp.Callback;
import com.solderio.okhttp.RequestCall;
import com.solderio.okhttp.biz.OkHttpUtils;
import com.solderio.utls.GsonUtils;
import com.solderio.utls.UserInfo;
import com.solderio.widget.HeaderGridView;
import com.google.gson.reflect.TypeToken;
import com.valretec.baby.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 积分商城页面
 */
public class CenterIntegralMall extends BaseActivity implements
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

	// pager实例
	private ViewPager mPager;

	// 下方指示器
	private CirclePageIndicator indicator;

	// 轮播pager适配器实例
	private mPagerAdapter pagerada;

	// 分类tv
	private TextView mItemText1;
	private TextView mItemText2;
	private TextView mItemText3;
	private TextView mItemText4;

	// 显示的gridview
	private HeaderGridView mGridview;

	// 最外层分类的layout实例
	private LinearLayout item1;
	private LinearLayout item2;
	private LinearLayout item3;
	private LinearLayout item4;

	// 广告的list
	private ArrayList<GetWorkAdvert> mList = new ArrayList<GetWorkAdvert>();

	// gridview显示的ada
	private MyBaseAdapter<GetIngoodsList> adapter;

	// 页面跳转用的intent
	private Intent intent;

	private ArrayList<GetIngoodsList> goodslist = new ArrayList<GetIngoodsList>();

	// 下拉刷新
	private SwipeRefreshLayout swipeLayout;
	// 判断是否刷新
	private boolean isRefresh = false;

	@Override
	protected void initView() {

		// The content view must be set before the findViewById calls below; the header is inflated
		// with a null root, so it stays detached until addHeader adds it to the grid.
		setContentView(R.layout.activity_integral_mall);

		// 填充header布局文件
		LinearLayout header = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.header_mall, null, false);

		// mGridview must be found before addHeader runs, because addHeader calls
		// mGridview.addHeaderView on it.
		mGridview = (HeaderGridView) findViewById(R.id.integral_gridview);

		// 刷新实例
		reFresh();

		// 头部设置
		initTitleBar();
		// 部分右键不显示
		goneRightView();
		// 设置部分数据
		setRightText("我的兑换");
		setTitle("积分商城");
		// 设置headerview
		addHeader(header);

		// The adapter is built over the goodslist object that exists now; a later response passes
		// its new list through adapter.notifyDataSetChanged(list) instead of filling this one.
		mGridview.setAdapter(adapter = new MyBaseAdapter<GetIngoodsList>(this,
				goodslist, R.layout.item_integral_mall) {

			// Fills one grid cell from one GetIngoodsList item: image, points price, name and
			// remaining count.
			@Override
			public void convert(ViewHolder vh, GetIngoodsList item) {

				vh.setImageByUrl(R.id.item_integral_image, item.getGoods_img());
				vh.setText(R.id.item_integral_money, item.getIntegral());
				vh.setText(R.id.item_integral_title, item.getTb_name());
				// The remaining count is wrapped in a font tag so only the number takes the pink
				// accent; e.g. a count of 5 reads 剩余数量：5 with just the 5 coloured.
				vh.setTextfromHtml(
						R.id.item_integral_goodsnumber,
						Html.fromHtml("剩余数量：<font color='#ff7596'>"
								+ item.getGoods_num() + "</font>"));

				// The count is compared as the text "0", so the sold-out status view and grey
				// price background appear only for that exact string.
				if (item.getGoods_num().equals("0")) {
					vh.setVisibility(R.id.item_integral_status, View.VISIBLE);
					vh.setBackgroundResource(R.id.item_integral_money,
							R.color.GaryBackground_G);
				}
			}

		});

		mGridview.setOnItemClickListener(this);

		// The goods request carries the stored uid and token as parameters; it is only built here
		// and is run by setGoodsList.
		RequestCall exe = OkHttpUtils.get()//
				.tag("积分商城商品展示")//
				.url(Urls.GETINGOODSLIST)//
				.addParams("uid", UserInfo.getUid(this))//
				.addParams("token", UserInfo.getToken(this)).build();

		setGoodsList(exe);

	}

	/**
	 * Finds the swipe container, sends pull gestures to onRefresh and sets the four colours the
	 * spinner cycles through.
	 */
	private void reFresh() {
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.white,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
	}

	// 顶部下方实现代码方法
	private void addHeader(LinearLayout header) {

		// Each of the four category layouts sends its clicks to onClick, which tells them apart by
		// view id.
		item1 = (LinearLayout) header.findViewById(R.id.header_item1);
		item1.setOnClickListener(this);

		item2 = (LinearLayout) header.findViewById(R.id.header_item2);
		item2.setOnClickListener(this);

		item3 = (LinearLayout) header.findViewById(R.id.header_item3);
		item3.setOnClickListener(this);

		item4 = (LinearLayout) header.findViewById(R.id.header_item4);
		item4.setOnClickListener(this);

		// The four labels are kept so setItemColor can reset all of them and mark the chosen one.
		mItemText3 = (TextView) header.findViewById(R.id.TextView03);
		mItemText2 = (TextView) header.findViewById(R.id.TextView02);
		mItemText1 = (TextView) header.findViewById(R.id.TextView01);
		mItemText4 = (TextView) header.findViewById(R.id.TextView04);

		// The header becomes the grid's leading content, so grid positions come before goodslist
		// indices (see onItemClick).
		mGridview.addHeaderView(header);

		mPager = (ViewPager) header.findViewById(R.id.integral_pager);

		// 获取pager适配器实例
		pagerada = new mPagerAdapter(this, mList);
		// The pager adapter is created over mList, which starts empty; adverts appear once
		// setData's response hands its list to pagerada.
		mPager.setAdapter(pagerada);
		// 获取指示器
		indicator = (CirclePageIndicator) header
				.findViewById(R.id.integral_coures_indicator);
		// indicator.setViewPager must follow mPager.setAdapter, because the indicator reads its
		// pages from the pager's adapter.
		indicator.setViewPager(mPager);

	}

	/**
	 * Requests the advert list with the user's uid and token and feeds the result to the header
	 * pager.
	 */
	@Override
	protected void setData() {

		RequestCall exe = OkHttpUtils.get()//
				.tag("积分商城广告")//
				.url(Urls.GETINGOODSADVERT)//
				.addParams("uid", UserInfo.getUid(this))//
				.addParams("token", UserInfo.getToken(this)).build();

		exe.execute(new Callback<ArrayList<GetWorkAdvert>>() {

			@Override
			public ArrayList<GetWorkAdvert> parseNetworkResponse(Response response)
					throws Exception {

				// Reads the response body once and parses the array under the listjson key into
				// GetWorkAdvert objects, which become the argument of onResponse.
				ArrayList<GetWorkAdvert> list = GsonUtils.getJsonarrays(response
						.body().string(), "listjson",
						new TypeToken<ArrayList<GetWorkAdvert>>() {
						}.getType());

				return list;
			}

			@Override
			public void onError(Call call, Exception e) {
				// On failure the trace is only printed; mList and the pager keep whatever they
				// showed before.
				e.printStackTrace();
			}

			@Override
			public void onResponse(ArrayList<GetWorkAdvert> response) {

				// mList is replaced rather than filled, so the new list is handed to the pager
				// adapter explicitly.
				mList = response;
				pagerada.notifyDataSetChanged(mList);

			}
		});

	}

	// 获取商城商品的列表的方法
	private void setGoodsList(RequestCall exe) {

		// Runs the prepared goods request; the progress dialog shows from onBefore until onAfter,
		// whether the request succeeds or fails.
		exe.execute(new Callback<ArrayList<GetIngoodsList>>() {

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

				// 让后台label为listjson，是不保险的，建议常量话。
				ArrayList<GetIngoodsList> goodslist = GsonUtils.getJsonarrays(
						response.body().string(), "listjson",
						new TypeToken<ArrayList<GetIngoodsList>>() {
						}.getType());

				return goodslist;
			}

			@Override
			public void onError(Call call, Exception e) {
				// On failure only the trace is printed and the grid keeps its current goods.
				e.printStackTrace();
			}

			@Override
			public void onResponse(ArrayList<GetIngoodsList> response) {
				// goodslist is reassigned so that onItemClick indexes the same list the adapter
				// now shows.
				goodslist = response;
				adapter.notifyDataSetChanged(goodslist);
			}

		});
	}

	@Override
	protected void onClickLeftBtn() {
		finish();
	}

	@Override
	protected void onClickRigthBtn() {
		// The right-hand title text 我的兑换 opens CenterintegralMine; the intent field is shared with
		// startActivity(int, String).
		intent = new Intent(getApplicationContext(), CenterintegralMine.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; the header ids are matched afterwards.
		super.onClick(v);
		switch (v.getId()) {
		// Each header case opens Activity_PointsMall with an index from 1 to 4 and a title, then
		// highlights a label: item1 marks mItemText3, item3 marks mItemText1, and items 2 and 4
		// mark their same-numbered labels.
		case R.id.header_item1:
			startActivity(1, "所有兑换");
			setItemColor(mItemText3);
			break;
		case R.id.header_item2:
			startActivity(2, "实物商品");
			setItemColor(mItemText2);
			break;
		case R.id.header_item3:
			startActivity(3, "优惠卷商品");
			setItemColor(mItemText1);
			break;
		case R.id.header_item4:
			startActivity(4, "抽奖活动");
			setItemColor(mItemText4);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The grid position is shifted down by 2 before indexing goodslist, e.g. position 2 opens
		// goodslist.get(0); only the item's tb_id is passed on.
		Intent intent = new Intent(this, CenterIntegralDetail.class);
		intent.putExtra("tb_id", goodslist.get(position - 2).getTb_id());

		startActivity(intent);
	}

	// 设置headerview的点击颜色状态
	private void setItemColor(TextView selected) {

		// All four labels return to the base colour before the chosen one turns pink, so exactly
		// one label stays highlighted.
		mItemText3.setTextColor(getResources().getColor(R.color.heihei));
		mItemText2.setTextColor(getResources().getColor(R.color.heihei));
		mItemText1.setTextColor(getResources().getColor(R.color.heihei));
		mItemText4.setTextColor(getResources().getColor(R.color.heihei));

		selected.setTextColor(getResources().getColor(R.color.pink));

	}

	/**
	 * Nothing is reloaded here. After 5000 ms the spinner state is set to isRefresh, which is
	 * never set to true, so the spinner stops.
	 */
	@Override
	public void onRefresh() {

		// new Handler() binds to the calling thread's looper, so the delayed run updates
		// swipeLayout on the thread that called onRefresh.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				swipeLayout.setRefreshing(isRefresh);
			}
		}, 5000);

	}

	// 跳转的方法
	private void startActivity(int index, String text) {

		// This overload takes different parameters from Activity.startActivity(Intent), so the
		// call below resolves to the framework method; index and title are the extras handed to
		// Activity_PointsMall.
		intent = new Intent(this, Activity_PointsMall.class);
		intent.putExtra("index", index);
		intent.putExtra("title", text);
		startActivity(intent);
	}
}
