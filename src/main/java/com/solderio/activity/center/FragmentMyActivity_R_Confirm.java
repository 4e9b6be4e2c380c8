/*
 * An activity where the user confirms which children attend a booked activity and shares a text of
 * up to 140 characters with up to nine pictures. On start it reads activity_id and tb_status from
 * the intent, loads the child list over Volley and shows each row as selectable, confirmed or
 * cancelled. Picking pictures goes through an action sheet to MultiImageSelectorActivity; the
 * result rebuilds the grid, whose adapter posts preview and picker messages to mHandler. On submit
 * the selected booking ids are gathered, pictures are uploaded one by one on a worker thread, and
 * each upload reply goes to sendString, which sends the share once every picture has a returned
 * id.
 */
package com.solderio.activity.center;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solderio.adapter.MyBaseAdapter;
import com.solderio.adapter.SelectShareImgAdapter;
import com.solderio.adapter.ViewHolder;
import com.solderio.base.SimpleBaseActivity;
import com.solderio.config.Urls;
import com.solderio.entity.ConfigEntity;
import com.solderio.entity.ImgPath;
import com.solderio.utls.GsonUtils;
import com.solderio.utls.LogUtil;
import com.solderio.utls.PostImage;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UiHelper;
import com.solderio.utls.UserInfo;
import com.solderio.view.ActionSheetDialog;
import com.google.gson.reflect.TypeToken;
import com.valretec.baby.R;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class FragmentMyActivity_R_Confirm extends SimpleBaseActivity implements View.OnClickListener,
		PostImage.JsonBack {
	private LinearLayout confirm_return, confirm_nomal_LL, confirm_cancle_LL,
			confirm_defult_LL;
	private TextView confirm_sure, confirm_et_nums, confirm_reason;
	private EditText confirm_et;
	private ListView confirm_babylist;
	/**
	 * Replaced by the parsed server list in getBabyList; each entry's attend flag, "yes" or "no",
	 * holds the user's choice.
	 */
	private ArrayList<ConfigEntity> babyList = new ArrayList<ConfigEntity>();
	private JSONArray atbooking_id = new JSONArray();
	private String activity_id, tb_status, tb_content, tb_cancelreason;
	private Context context;
	private Intent intent;
	private RequestQueue mQueue;
	private String uid, token;
	private MyBaseAdapter<ConfigEntity> adapter;
	private GridView confirm_gridview;
	/**
	 * Holds the "imgtmh" value from each upload reply, in the order the replies arrive.
	 */
	private JSONArray imglist = new JSONArray();
	private int selectedMode = 1;
	boolean showCamera = false;
	/**
	 * Null until the picker returns or the user submits without pictures; its size is the number
	 * of uploads sendString waits for.
	 */
	private ArrayList<String> mSelectPath;
	/**
	 * Grid items: one "nomal" entry per picked path, followed by one "add" entry when fewer than
	 * nine are picked.
	 */
	private ArrayList<ImgPath> imgPath = new ArrayList<ImgPath>();
	private static final int REQUEST_IMAGE = 2;
	int maxNum = 9;
	/**
	 * Shared by every preview decode in mHandler, so each decode resets the flags it relies on.
	 */
	private BitmapFactory.Options opts = new BitmapFactory.Options();
	private Bitmap bm;
	private AlertDialog PathDialog;
	private ImageView dialog_showpath_img;
	/**
	 * Given to SelectShareImgAdapter, which posts the 626 and 624 messages handled here on the
	 * main thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message code 626 carries the file path of a picked image in its data bundle under
			// "path" and shows it in the preview dialog, scaled down to about the screen's width.
			case 626:
				String path = msg.getData().getString("path");
				PathDialog.show();
				// First decode reads only the size. Example: a 3000-pixel-wide image on a
				// 1080-pixel screen gives 3000 / 1080 = 2, so it decodes at 1500 wide; a 500-wide
				// image gives 0, which max raises to 1.
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, opts);
				opts.inSampleSize = Math.max(1, opts.outWidth / getResources().getDisplayMetrics().widthPixels);
				opts.inJustDecodeBounds = false;
				// The previous preview bitmap is recycled before the next one is decoded.
				if (bm != null) {
					bm.recycle();
				}
				bm = BitmapFactory.decodeFile(path, opts);
				dialog_showpath_img.setImageBitmap(bm);
				break;
			// Opens the same picture action sheet as tapping the empty placeholder.
			case 624:
				ShowDialog();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm);
		context = getApplicationContext();
		initView();
		opts.inJustDecodeBounds = true;
	}

	private void initView() {
		// The queue and credentials must be set before getBabyList, whose request URL uses uid,
		// token and activity_id.
		mQueue = Volley.newRequestQueue(context);
		uid = UserInfo.getUid(context);
		token = UserInfo.getToken(context);
		intent = getIntent();
		activity_id = intent.getStringExtra("activity_id");
		tb_status = intent.getStringExtra("tb_status");
		// Volley delivers the reply on the main thread, so it can't run before this method
		// returns; by then confirm_babylist is assigned.
		getBabyList();
		confirm_return = (LinearLayout) findViewById(R.id.confirm_return);
		confirm_cancle_LL = (LinearLayout) findViewById(R.id.confirm_cancle_LL);
		confirm_nomal_LL = (LinearLayout) findViewById(R.id.confirm_nomal_LL);
		confirm_defult_LL = (LinearLayout) findViewById(R.id.confirm_defult_LL);
		confirm_sure = (TextView) findViewById(R.id.confirm_sure);
		// The intent must carry tb_status. With "-1", the cancellation reason from the intent is
		// shown and the submit button is hidden.
		if (tb_status.equals("-1")) {
			confirm_reason = (TextView) findViewById(R.id.confirm_reason);
			confirm_nomal_LL.setVisibility(View.GONE);
			confirm_cancle_LL.setVisibility(View.VISIBLE);
			confirm_sure.setVisibility(View.GONE);
			tb_cancelreason = intent.getStringExtra("tb_cancelreason");
			confirm_reason = (TextView) findViewById(R.id.confirm_reason);
			confirm_reason.setText(tb_cancelreason);
		}
		confirm_gridview = (GridView) findViewById(R.id.confirm_gridview);
		// Hidden until the picker returns at least one path.
		confirm_gridview.setVisibility(View.GONE);
		confirm_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		confirm_babylist = (ListView) findViewById(R.id.confirm_babylist);
		confirm_et = (EditText) findViewById(R.id.confirm_et);
		confirm_et_nums = (TextView) findViewById(R.id.confirm_et_nums);
		confirm_return.setOnClickListener(this);
		confirm_sure.setOnClickListener(this);
		confirm_defult_LL.setOnClickListener(this);
		confirm_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The toast appears once the text reaches 140 characters; the counter shows what
				// remains, e.g. 25 characters give 115.
				if (confirm_et.length() >= 140) {
					ToastUtils.aShow(getApplicationContext(), "字数超限");
				}
				confirm_et_nums.setText(""
						+ (140 - confirm_et.getText().length()));
			}
		});
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialog_showpath, null);
		// show() then dismiss() makes the dialog build its own content first, so the layout set on
		// its window below is not replaced later.
		PathDialog = new AlertDialog.Builder(this).create();
		PathDialog.setCancelable(true);
		PathDialog.show();
		PathDialog.dismiss();
		dialog_showpath_img = (ImageView) layout
				.findViewById(R.id.dialog_showpath_img);
		LinearLayout dialog_showpath_LL = (LinearLayout) layout
				.findViewById(R.id.dialog_showpath_LL);
		Window window = PathDialog.getWindow();
		window.setContentView(layout);
		// Tapping the preview's outer layout closes it.
		dialog_showpath_LL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PathDialog.dismiss();
			}
		});
		// Returns false, so the long press is not consumed.
		confirm_gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				ToastUtils.aShow(context,"删除Dialog");
				return false;
			}
		});
	}

	private void getBabyList() {
		// The logged URL leaves out the token that the real request carries.
		LogUtil.all("获取参加宝宝列表" + Urls.GETMYATBLIST + "&uid=" + uid
				+ "&activity_id=" + activity_id);
		// The listener passed as null means network errors get no handling here.
		StringRequest request = new StringRequest(Urls.GETMYATBLIST + "&uid="
				+ uid + "&token=" + token + "&activity_id=" + activity_id,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							babyList = GsonUtils
									.getJsonarrays(response, "listjson",
											new TypeToken<ArrayList<ConfigEntity>>() {
											}.getType());
							// Every child starts unselected each time the list loads.
							for (int i = 0; i < babyList.size(); i++) {
								babyList.get(i).setAttend("no");
							}
							adapter = new MyBaseAdapter<ConfigEntity>(context,
									babyList, R.layout.item_activity_confirm) {
								@Override
								public void convert(ViewHolder vh,
										final ConfigEntity item) {
									// Status "0" rows get a select icon; "1" shows a confirmed
									// label; any other status shows a cancelled label.
									if (item.getTb_status().equals("0")) {
										vh.setVisibility(
												R.id.item_activity_confirm_select,
												View.VISIBLE);
										vh.setVisibility(
												R.id.item_activity_confirm_confirmed,
												View.GONE);
										if (item.getAttend().equals("yes")) {
											vh.setImageResource(
													R.id.item_activity_confirm_select,
													R.drawable.baby_select);
										} else {
											vh.setImageResource(
													R.id.item_activity_confirm_select,
													R.drawable.baby_unselect);
										}
									} else if (item.getTb_status()
											.equals("1")) {
										vh.setVisibility(
												R.id.item_activity_confirm_select,
												View.GONE);
										vh.setVisibility(
												R.id.item_activity_confirm_confirmed,
												View.VISIBLE);
										vh.setText(
												R.id.item_activity_confirm_confirmed,
												"已确认参加");
									} else {
										vh.setVisibility(
												R.id.item_activity_confirm_select,
												View.GONE);
										vh.setVisibility(
												R.id.item_activity_confirm_confirmed,
												View.VISIBLE);
										vh.setText(
												R.id.item_activity_confirm_confirmed,
												"已确认取消报名");
									}
									vh.setImageByUrl(
											R.id.item_activity_confirm_img,
											item.getBabyimg());
									vh.setText(
											R.id.item_activity_confirm_name,
											item.getBabyname());
									// The level icon is looked up by the resource name "v"
									// followed by the level.
									vh.setTextDrawable(
											R.id.item_activity_confirm_name,
											0,
											0,
											context.getResources()
													.getIdentifier(
															"v"
																	+ item.getLevel(),
															"drawable",
															context.getPackageName()),
											0);
									vh.setText(
											R.id.item_activity_confirm_ageaddress,
											item.getBabyage() + "  "
													+ item.getCityname() + " "
													+ item.getAreaname());
									vh
											.setOnclick(
													R.id.item_activity_confirm_select,
													new View.OnClickListener() {
														@Override
														public void onClick(
																View v) {
															// On a status "0" row, a tap turns "yes" to "no";
															// anything else turns to "yes". The icon is shown
															// only on status "0" rows.
															if (item.getTb_status()
																	.equals("0")
																	&& item.getAttend()
																			.equals("yes")) {
																item.setAttend("no");
															} else {
																item.setAttend("yes");
															}
															adapter.notifyDataSetChanged(babyList);
														}
													});
								}
							};
							confirm_babylist.setAdapter(adapter);
							// Called after setAdapter, so the rows exist when the list height is
							// set.
							UiHelper.setListViewHeightBasedOnChildren(confirm_babylist);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, null);
		mQueue.add(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_return:
			finish();
			break;
		case R.id.confirm_defult_LL:
			ShowDialog();
			break;
		// Text is required even when no image is picked. Only rows with status "0" and attend
		// "yes" make up the booking ids, afresh on each tap.
		case R.id.confirm_sure:
			tb_content = confirm_et.getText().toString();
			// Only an empty string is rejected; text of spaces passes.
			if (tb_content.equals("")) {
				ToastUtils.aShow(context, "请输入分享内容");
			} else {
				atbooking_id = new JSONArray();
				for (int i = 0; i < babyList.size(); i++) {
					if (babyList.get(i).getTb_status().equals("0")
							&& babyList.get(i).getAttend().equals("yes")) {
						atbooking_id.put(babyList.get(i).getAtbooking_id());
					}
				}
				// Cleared before each upload round, because sendString compares its length with
				// the number of picked images to decide when to submit; with no picture the share
				// is sent at once.
				imglist = new JSONArray();
				// An empty list, not null, lets sendString compare 0 with 0 and submit at once.
				if (mSelectPath == null || mSelectPath.isEmpty()) {
					mSelectPath = new ArrayList<String>();
					sendString(null);
				} else {
					Confirm(imgPath);
				}
			}
			break;
		}
	}

	/**
	 * Uploads run on a background thread, one file after another; each finished upload reports
	 * back through sendString or onError.
	 */
	private void Confirm(final ArrayList<ImgPath> imagepath) {
		final PostImage postImage = new PostImage(Urls.UPUSERIMG + "&uid="
				+ UserInfo.getUid(context) + "&token="
				+ UserInfo.getToken(context), context);
		postImage.setOnJsonBack(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Bounded by mSelectPath's size, so the trailing "add" entry in imgPath is
					// never uploaded.
					for (int i = 0; i < mSelectPath.size(); i++) {
						LogUtil.all("图片路径:" + imagepath.get(i).getPath());
						postImage.uploadFile(imgPath.get(i).getPath());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_IMAGE) {
			if (resultCode == RESULT_OK) {
				mSelectPath = data
						.getStringArrayListExtra("select_result");
				// An empty result shows the placeholder again in place of the grid.
				if (mSelectPath.size() < 1) {
					confirm_gridview.setVisibility(View.GONE);
					confirm_defult_LL.setVisibility(View.VISIBLE);
				} else {
					confirm_gridview.setVisibility(View.VISIBLE);
					confirm_defult_LL.setVisibility(View.GONE);
				}
				imgPath.clear();
				for (int i = 0; i < mSelectPath.size(); i++) {
					ImgPath entity = new ImgPath();
					entity.setPath(mSelectPath.get(i));
					entity.setStyle("nomal");
					imgPath.add(entity);
				}
				// Example: 3 picked paths give 4 grid items; 9 give exactly 9, with no add tile.
				if (mSelectPath.size() < 9) {
					ImgPath entity = new ImgPath();
					entity.setStyle("add");
					imgPath.add(entity);
				}
				confirm_gridview.setAdapter(new SelectShareImgAdapter(imgPath,
						context, mHandler));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void ShowDialog() {
		ActionSheetDialog ImgDialog = new ActionSheetDialog(this);
		// The sheet can't be dismissed with back, only by touching outside it.
		ImgDialog.builder().setCancelable(false).setCanceledOnTouchOutside(true);
		// The camera entry only shows a toast.
		ImgDialog.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Gary, 0,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						ToastUtils.aShow(context, "拍照");
					}
				}).addSheetItem("从相册", ActionSheetDialog.SheetItemColor.Gary, 0,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						Intent intent = new Intent(context,
								MultiImageSelectorActivity.class);
						intent.putExtra(
								"show_camera",
								showCamera);
						intent.putExtra(
								"max_select_count",
								maxNum);
						intent.putExtra(
								"select_count_mode",
								selectedMode);
						// Passes the current picks so the picker opens with them already selected.
						if (mSelectPath != null && mSelectPath.size() > 0) {
							intent.putExtra(
									"default_list",
									mSelectPath);
						}
						startActivityForResult(intent, REQUEST_IMAGE);
					}
				}).show();
	}

	@Override
	public void sendString(String json) {
		try {
			// Null comes from the no-picture path in onClick and adds nothing to imglist.
			if (json != null) {
				imglist.put(new JSONObject(json).getString("imgtmh"));
			}
			LogUtil.e("数据组打印：", "imglist=" + imglist);
			LogUtil.e("数据组打印：", "imglist.length()=" + imglist.length()
					+ "mSelectPath.size()=" + mSelectPath.size());
			// Each upload reply adds one entry, so this holds once: with 3 pictures, the third
			// reply sends the share.
			if (imglist.length() == mSelectPath.size()) {
				LogUtil.e("数据组打印：", "Urls&tb_content=" + tb_content);
				LogUtil.e("数据组打印：", "Urls&atbooking_id=" + atbooking_id);
				LogUtil.e("数据组打印：", Urls.SHAREMYACTIVITY + "&uid=" + uid
						+ "&activity_id=" + activity_id
						+ "&atbooking_id=" + atbooking_id + "&tb_content="
						+ tb_content + "&imglist=" + imglist);
				// The text is encoded; the JSON arrays are joined into the URL as they are.
				StringRequest request = new StringRequest(Urls.SHAREMYACTIVITY
						+ "&uid=" + uid + "&token=" + token + "&activity_id="
						+ activity_id + "&atbooking_id=" + atbooking_id
						+ "&tb_content=" + Uri.encode(tb_content) + "&imglist=" + imglist,
						new Response.Listener<String>() {
							// Kept as fields of the listener so onResponse can fill them from the
							// reply.
							String err, tip;

							@Override
							public void onResponse(String response) {
								try {
									JSONObject object = new JSONObject(response);
									err = object.getString("error");
									tip = object.getString("errortip");
									// The server's errortip is always shown; the screen closes
									// only when "error" is "0".
									ToastUtils.aShow(context, tip);
									if (err.equals("0")) {
										finish();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, null);
				mQueue.add(request);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Exception e) {
		e.printStackTrace();
		// The toast is posted to the main thread, since this callback may come from the upload
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtils.aShow(context, "图片上传失败");
			}
		});
	}

}
