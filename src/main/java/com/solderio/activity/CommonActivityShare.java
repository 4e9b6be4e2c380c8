/*
 * Lets the user write a share post with at least one image and publishes it in two stages. Images
 * picked through the multi-image selector are kept as paths in mSelectPath and previewed in the
 * grid. On confirm, a background thread uploads each selected file through PostImage, which
 * reports back to sendString or onError. sendString collects the returned image references in
 * imglist. Once imglist holds one reference per selected path, sendString sends the post with the
 * title from the "Title" extra, the typed text and the image list.
 */
package com.solderio.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solderio.adapter.MyBaseAdapter;
import com.solderio.adapter.ViewHolder;
import com.solderio.base.SimpleBaseActivity;
import com.solderio.config.Urls;
import com.solderio.utls.PostImage;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UserInfo;
import com.valretec.baby.R;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动分享
 */
public class CommonActivityShare extends SimpleBaseActivity implements View.OnClickListener,
		PostImage.JsonBack {
	/**
	 * Request code that onActivityResult matches to recognise the selector's result.
	 */
	private static final int REQUEST_IMAGE = 2;
	private EditText goshare_et;
	private GridView goshare_gridview;
	private String title, tb_content;
	private ArrayList<String> mSelectPath = new ArrayList<String>();
	// 已上传图片地址, 全部上传后才发帖
	private JSONArray imglist = new JSONArray();
	private RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goshare);
		mQueue = Volley.newRequestQueue(getApplicationContext());
		title = getIntent().getStringExtra("Title");
		((TextView) findViewById(R.id.goshare_title)).setText(title);
		goshare_et = (EditText) findViewById(R.id.goshare_et);
		goshare_gridview = (GridView) findViewById(R.id.goshare_gridview);
		findViewById(R.id.goshare_return).setOnClickListener(this);
		findViewById(R.id.goshare_addimg).setOnClickListener(this);
		findViewById(R.id.goshare_sure).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goshare_return:
			finish();
			break;
		case R.id.goshare_addimg:
			Intent intent = new Intent(this, MultiImageSelectorActivity.class);
			intent.putExtra("show_camera", false);
			// Caps the selection at nine images; default_list hands the current picks to the
			// selector.
			intent.putExtra("max_select_count", 9);
			intent.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_MULTI);
			intent.putExtra("default_list", mSelectPath);
			startActivityForResult(intent, REQUEST_IMAGE);
			break;
		case R.id.goshare_sure:
			tb_content = goshare_et.getText().toString();
			// The checks run in order, empty text first and then no images; uploading starts only
			// when both pass.
			if (tb_content.equals("")) {
				ToastUtils.aShow(getApplicationContext(), "请输入分享内容");
			} else if (mSelectPath.size() < 1) {
				ToastUtils.aShow(getApplicationContext(), "请添加图片");
			} else {
				showDialog();
				// Reset so that a repeated confirm counts uploads from zero again, since
				// sendString compares this array's length with mSelectPath.size().
				imglist = new JSONArray();
				final PostImage postImage = new PostImage(Urls.UPUSERIMG + "&uid="
						+ UserInfo.getUid(getApplicationContext()) + "&token="
						+ UserInfo.getToken(getApplicationContext()), getApplicationContext());
				postImage.setOnJsonBack(this);
				// Runs off the main thread and hands the files to uploadFile one at a time, in
				// selection order.
				new Thread(new Runnable() {
					@Override
					public void run() {
						for (int i = 0; i < mSelectPath.size(); i++) {
							postImage.uploadFile(mSelectPath.get(i));
						}
					}
				}).start();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
			// Replaces the previous selection with the selector's result instead of merging with
			// it.
			mSelectPath = data.getStringArrayListExtra("select_result");
			goshare_gridview.setAdapter(new MyBaseAdapter<String>(this, mSelectPath,
					R.layout.item_onlyimg) {
				@Override
				public void convert(ViewHolder vh, String item) {
					vh.setImageByUrl(R.id.img_onlyimg_img, "file://" + item);
				}
			});
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * One call per uploaded image (on the upload thread); the post goes out after the last one.
	 */
	@Override
	public void sendString(String json) {
		try {
			// Each upload response must carry imgtmh; its value is appended in the order the
			// responses arrive.
			imglist.put(new JSONObject(json).getString("imgtmh"));
		} catch (JSONException e) {
			onError(e);
			return;
		}
		// Example: with three images selected, the first two calls return here, and the third call
		// brings the length to 3 and sends the post.
		if (imglist.length() < mSelectPath.size()) {
			return;
		}
		// The title, the text and the image array's JSON text are URL-encoded because all three
		// travel in the query string.
		StringRequest request = new StringRequest(Urls.SHAREPOST + "&uid="
				+ UserInfo.getUid(getApplicationContext()) + "&token="
				+ UserInfo.getToken(getApplicationContext()) + "&tb_title="
				+ Uri.encode(title) + "&tb_brief=" + Uri.encode(tb_content)
				+ "&imglist=" + Uri.encode(imglist.toString()),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dismissDialog();
						try {
							JSONObject object = new JSONObject(response);
							ToastUtils.aShow(getApplicationContext(), object.getString("errortip"));
							// An error value of "0" marks success and closes the screen; any other
							// value leaves the server's errortip toast as the only feedback.
							if (object.getString("error").equals("0")) {
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, null);
		mQueue.add(request);
	}

	@Override
	public void onError(Exception e) {
		e.printStackTrace();
		// Posted to the main thread because this can be reached from the upload thread, where the
		// dialog and toast must not be touched.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissDialog();
				ToastUtils.aShow(getApplicationContext(), "图片上传失败");
			}
		});
	}
}
