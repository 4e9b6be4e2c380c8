/*
 * Loads one baby's profile from the server by the id passed in the launching intent, fills an edit
 * form with it, and sends the edited values back. onCreate runs initView, which wires the controls
 * and builds the discard-confirmation dialog, then initData, which prepares the birthday picker
 * and starts the Volley load in getBabyinfo. The fields babyimg, babysex, birthday and tb_tags
 * hold the current form state. The server load, the sex and date pickers, the AddTags result and
 * the photo upload all write these fields. Saving checks them and passes them to EditBabyInfo. A
 * new photo is taken or picked, uploaded on a worker thread by uploadFile, and the server's image
 * reference replaces babyimg.
 */
package com.solderio.activity.center;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.solderio.base.SimpleBaseActivity;
import com.solderio.config.Urls;
import com.solderio.okhttp.Callback;
import com.solderio.okhttp.biz.OkHttpUtils;
import com.solderio.utls.LogUtil;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UiHelper;
import com.solderio.utls.UserInfo;
import com.solderio.view.ActionSheetDialog;
import com.solderio.view.AddTags;
import com.solderio.widget.FlowLayout;
import com.solderio.widget.SelectableRoundedImageView;
import com.valretec.baby.R;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditBaby extends SimpleBaseActivity implements View.OnClickListener{
    /**
     * Both the camera and the gallery intents use this request code, so onActivityResult handles
     * their results in one branch.
     */
    public static final  int CAMERA_INTENT_REQUEST=0xFF02;
	private TextView  addbaby_save,addbaby_date,hobby_add,addbaby_title,hobby_FL_tx,addbaby_babytype_tx;
	private SelectableRoundedImageView addbaby_userimg;
	private LinearLayout addbaby_return,hobby_add_LL;
	private EditText  addbaby_name_et;
	/**
	 * Null means not set yet; the save check tests babysex and birthday for null, and babyimg for
	 * null or empty.
	 */
	private String  babysex=null, birthday=null,babyimg = null,hobby = null, baby_id = null,babyname,type = null;
	private DatePickerDialog  datapic;
	private Calendar calendar;
	/**
	 * Today's date, captured once in initData and used as the latest birthday the picker accepts.
	 */
	private int calyear,monthofyear,dayofmonth;
	private File file;
	private Intent intent;
	private RequestQueue mQueue;
	private FlowLayout hobby_FL;
	/**
	 * Hobby tags; EditBabyInfo sends its JSON text as the favorite parameter.
	 */
	private JSONArray tb_tags;
	private ImageView addbaby_babytype_img;
	private RelativeLayout  addbaby_sex_RL,addbaby_updateimg_RL;
	private  String  token,uid;
	/**
	 * Request code for the AddTags screen.
	 */
	private  final int Hobby = 7;
	private  List<String> mTagList = new  ArrayList<String>();
	private AlertDialog alertDialog;
	private TextView dia_justtext_tv,dialog_cancle,dialog_sure;
	/**
	 * Cache-dir file that receives the camera output or the copied gallery image; uploadFile reads
	 * it.
	 */
	private File sdTempFile;
	/**
	 * Used only as the filename in the multipart header; the bytes come from sdTempFile.
	 */
	private String fileName="image.jpg";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_addbaby);
		initView();
		initData();
	}

	private void initView() {
		addbaby_title = (TextView) findViewById(R.id.addbaby_title);
		hobby_FL_tx = (TextView) findViewById(R.id.hobby_FL_tx);
		addbaby_title.setText("修改宝宝信息");
		addbaby_userimg = (SelectableRoundedImageView) findViewById(R.id.addbaby_userimg);
		hobby_FL = (FlowLayout) findViewById(R.id.hobby_FL);
		addbaby_babytype_img = (ImageView) findViewById(R.id.addbaby_babytype_img);
		addbaby_babytype_tx = (TextView) findViewById(R.id.addbaby_babytype_tx);
		addbaby_save = (TextView) findViewById(R.id.addbaby_save);
		addbaby_date = (TextView) findViewById(R.id.addbaby_date);
		addbaby_return = (LinearLayout) findViewById(R.id.addbaby_return);
		hobby_add_LL = (LinearLayout) findViewById(R.id.hobby_add_LL);
		addbaby_sex_RL = (RelativeLayout)findViewById(R.id.addbaby_sex_RL);
		addbaby_updateimg_RL = (RelativeLayout)findViewById(R.id.addbaby_updateimg_RL);
		addbaby_name_et  = (EditText) findViewById(R.id.addbaby_name_et);
		addbaby_date.setOnClickListener(this);
		addbaby_return.setOnClickListener(this);
		addbaby_save.setOnClickListener(this);
		addbaby_updateimg_RL.setOnClickListener(this);
		addbaby_sex_RL.setOnClickListener(this);
		hobby_add_LL.setOnClickListener(this);
		LinearLayout ll = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.dialog_justtext,null);
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setCancelable(true);
		// Showing and dismissing once makes the dialog build its window, so the custom layout set
		// next is not replaced when the dialog is shown later.
		alertDialog.show();
		alertDialog.dismiss();
		Window window = alertDialog.getWindow();
		window.setContentView(ll);
		dia_justtext_tv = (TextView) ll.findViewById(R.id.dia_justtext_tv);
		dia_justtext_tv.setText("信息未保存,是否取消修改");
		dialog_cancle = (TextView) ll.findViewById(R.id.dia_justtext_left);
		dialog_cancle.setText("继续编辑");
		dialog_sure = (TextView) ll.findViewById(R.id.dia_justtext_right);
		dialog_sure.setText("确定取消");
		// Both dialog buttons are routed through onClick by view id.
		dialog_sure.setOnClickListener(this);
		dialog_cancle.setOnClickListener(this);
	}

	private void initData() {
		intent = getIntent();
		baby_id = intent.getStringExtra("baby_id");
		// The name carries the thread's CPU time in milliseconds.
		sdTempFile = new File(getCacheDir(),
				"tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg");
		uid = UserInfo.getUid(getApplicationContext());
		token =UserInfo.getToken(getApplicationContext());
		mQueue = Volley.newRequestQueue(getApplicationContext());
		calendar = Calendar.getInstance(Locale.CHINA);
		calyear = calendar.get(Calendar.YEAR);
		monthofyear = calendar.get(Calendar.MONTH);
		dayofmonth = calendar.get(Calendar.DAY_OF_MONTH);
		datapic = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker dp, int year, int month,int select_date) {
				// The calendar is set before the range check, so it also holds a rejected date,
				// but it is only formatted on success.
				calendar.set(year, month, select_date);
				// The checks compare year, then month, then day. For example, with today at month
				// index 5 day 10, picking month 5 day 11 in the same year hits the third branch,
				// and birthday is left unchanged.
				if(year >calyear){
					ToastUtils.aShow(getApplicationContext(), "日期选择错误");
				}else if(year == calyear && month > monthofyear){
					ToastUtils.aShow(getApplicationContext(), "日期选择错误");
				}else if(year == calyear && month == monthofyear && select_date > dayofmonth){
					ToastUtils.aShow(getApplicationContext(), "日期选择错误");
				}else{	
				addbaby_date.setText( DateFormat.format("yyy-MM-dd",calendar));
				// The month from the picker is zero-based. Month 0 and day 5 therefore give "-1-5"
				// in birthday, unpadded, while the label is zero-padded.
				birthday = year+"-"+(month+1)+"-"+select_date;}
			}
		}, calyear, monthofyear, dayofmonth);
		// Loading starts only after the picker exists, since the response only fills views.
		getBabyinfo();
	}

	private void getBabyinfo() {
		// The logged URL leaves out the token that the request carries.
		LogUtil.all(Urls.GETBABYONE+"&uid="+uid+"&baby_id="+baby_id);
		StringRequest stringRequest = new StringRequest(Urls.GETBABYONE+"&uid="+uid+"&token="+token+"&baby_id="+baby_id, 
				new  Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtil.all(response);
				try {
					JSONObject responseJson = new JSONObject(response);
					String error = responseJson.getString("error");
					String errortip = responseJson.getString("errortip");
					// An error of "0" means success. The listjson field is itself JSON text and is
					// parsed a second time.
					if(error.equals("0")){
						String listjson = responseJson.getString("listjson");
						JSONObject listjsonjs = new JSONObject(listjson);
						baby_id = listjsonjs.getString("baby_id");
						babyname = listjsonjs.getString("babyname");
						babyimg = listjsonjs.getString("babyimg");
						birthday = listjsonjs.getString("birthday");
						babysex = listjsonjs.getString("babysex");
						String favoriteList = listjsonjs.getString("favoriteList");
						tb_tags = new JSONArray(favoriteList);
						UiHelper.showImage(babyimg, addbaby_userimg);
						addbaby_name_et.setText(babyname);
						addbaby_date.setText(birthday);
						// Any value other than 女 is normalised to 男, so babysex is non-null after
						// a successful load.
						if(babysex.equals("女")){
							addbaby_babytype_img.setImageResource(R.drawable.princess);
							addbaby_babytype_tx.setText("公主");
							babysex ="女";
						}else{
							addbaby_babytype_img.setImageResource(R.drawable.prince);
							addbaby_babytype_tx.setText("王子");
							babysex ="男";
						}
						// Each tag is inserted at its own index, ahead of the add button that sits
						// last in hobby_FL.
						for (int i = 0; i < tb_tags.length(); i++) {
							AddTag(tb_tags.getString(i),i);
						}
					}else{
					ToastUtils.aShow(getApplicationContext(), errortip);
					}
				} catch (JSONException e) {
					// A parse failure is only printed, and the form keeps whatever was filled
					// before the failing key.
					e.printStackTrace();
				}
			}
		}, null);	
		mQueue.add(stringRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addbaby_return:
			// Going back first asks for confirmation instead of leaving.
			alertDialog.show();
			break;
		case R.id.dia_justtext_right:
			// Confirming discards the edits, opens CenterMyFamily and finishes this screen.
			intent = new Intent(getApplicationContext(),CenterMyFamily.class);
			startActivity(intent);
			this.finish();
			break;
		case R.id.dia_justtext_left:
			alertDialog.dismiss();
			break;
		case R.id.addbaby_updateimg_RL:
			ActionSheetDialog ImgDialog = new ActionSheetDialog(this);
			ImgDialog.builder()
					.setCancelable(false)
					.setCanceledOnTouchOutside(true);
			ImgDialog.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Gary, 0,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									// Taking a photo requires mounted external storage; otherwise
									// a toast is shown and nothing is started.
									if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
										Toast.makeText(EditBaby.this,
												"SD卡不可用！", Toast.LENGTH_SHORT).show();
										return;
									}
									Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									// UiHelper supplies the output Uri for sdTempFile; the crop
									// extras request a 1:1 image of 180 by 180.
									intent.putExtra(MediaStore.EXTRA_OUTPUT,UiHelper.outputUri(EditBaby.this, intent, sdTempFile));
									intent.putExtra("crop", "true");
									intent.putExtra("aspectX", 1);
									intent.putExtra("aspectY", 1);
									intent.putExtra("outputX", 180);
									intent.putExtra("outputY", 180);
									startActivityForResult(intent,CAMERA_INTENT_REQUEST);
								}
							})
					.addSheetItem("从相册", ActionSheetDialog.SheetItemColor.Gary, 0,new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									Intent intent = new Intent(Intent.ACTION_PICK);
									intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
									// The gallery pick targets the same file and request code as
									// the camera, so both results take the same path.
									intent.putExtra(MediaStore.EXTRA_OUTPUT,UiHelper.outputUri(EditBaby.this, intent, sdTempFile));
									intent.putExtra("crop", "true");
									intent.putExtra("aspectX", 1);
									intent.putExtra("aspectY", 1);
									intent.putExtra("outputX", 180);
									intent.putExtra("outputY",180);
									startActivityForResult(intent,CAMERA_INTENT_REQUEST);
									Toast.makeText(EditBaby.this, "请选择图片", Toast.LENGTH_SHORT).show();
								}
							}).show();
			break;
		case R.id.addbaby_sex_RL:
			ActionSheetDialog sexDialog = new ActionSheetDialog(this);
			sexDialog.builder()
					.setCancelable(false)
					.setCanceledOnTouchOutside(true);
			sexDialog.addSheetItem("王子", ActionSheetDialog.SheetItemColor.Gary,R.drawable.prince,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									addbaby_babytype_img.setImageResource(R.drawable.prince);
									addbaby_babytype_tx.setText("王子");
									// The sheet writes the same 男/女 values that the server load
									// produces.
									babysex = "男";
								}
							}).addSheetItem("公主", ActionSheetDialog.SheetItemColor.Gary,R.drawable.princess,
									new ActionSheetDialog.OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											addbaby_babytype_img.setImageResource(R.drawable.princess);
											addbaby_babytype_tx.setText("公主");
											babysex = "女";
										}
									}).show();
			break;
		case R.id.addbaby_date:
			datapic.show();
			break;
		case R.id.addbaby_save:
			// The fields are checked in this order: image, name, sex, birthday. Only the first
			// missing one is reported.
			babyname = addbaby_name_et.getText().toString();
			if(babyimg == null || babyimg.length()<1){
			ToastUtils.aShow(getApplicationContext(), "请上传宝宝头像");
			}else if(babyname.length()<1){
				ToastUtils.aShow(getApplicationContext(), "请输入宝宝乳名");
			}else if(babysex == null){
				ToastUtils.aShow(getApplicationContext(), "男宝宝? 女宝宝?");
			}else if(birthday == null){
				ToastUtils.aShow(getApplicationContext(), "还没选择宝宝生日");
			}
			else{
				EditBabyInfo();
			}
			break;
		case R.id.hobby_add_LL:
			// AddTags gets a title and the tag-list URL; its result comes back under request code
			// Hobby.
			intent = new Intent(getApplicationContext(),
					AddTags.class);
		    intent.putExtra("title", "请选择爱好");
			intent.putExtra("url", Urls.GETBABYTAGS);
			startActivityForResult(intent, Hobby);
		default:
			break;
		}
	}

	/**
	 * Sends all fields as query parameters; the name is read from the text box again rather than
	 * from babyname.
	 */
	private void EditBabyInfo() {
		OkHttpUtils.get().url(Urls.EDITBABY)
				.addParams("uid", uid)
				.addParams("token", token)
				.addParams("baby_id", baby_id)
				.addParams("babyimg", babyimg)
				.addParams("babyname", addbaby_name_et.getText().toString())
				.addParams("birthday", birthday)
				.addParams("babysex", babysex)
				.addParams("favorite", "" + tb_tags)
                .build()
                .execute(new Callback<String>() {
					// Filled by parseNetworkResponse and read later in onResponse.
					String err;
					String tip;
					@Override
					public String parseNetworkResponse(okhttp3.Response response)
							throws Exception {
						JSONObject responseJson;
						responseJson = new JSONObject(response.body().string());
						err = responseJson.getString("error");
						tip = responseJson.getString("errortip");
						// The returned error code is what onResponse receives as response.
						return err;
					}
					
					@Override
					public void onError(Call call, Exception e) {
                          // A request failure is only printed; the screen stays open.
                          e.printStackTrace();
					}

					@Override
					public void onResponse(String response) {
						// The server tip is shown for any outcome. On "0", the caller gets
						// RESULT_OK and this screen closes.
						ToastUtils.aShow(getApplicationContext(), tip);
						if(response.equals("0")){
							Intent intent = new Intent();  
							setResult(RESULT_OK,intent);  
							finish(); 
						}
						
					}
                });
	}

	// 添加Tag
	public void AddTag(String tagText,int index) {
		// Builds one styled tag view from the text, padded with spaces.
		TextView mTag = new TextView(this);
		mTag.setText("  " + tagText + "  ");
		mTag.setGravity(Gravity.CENTER);
		mTag.setTextSize(14);
		mTag.setPadding(10, 2, 10, 2);
		mTag.setTextColor(getResources().getColor(R.color.White));
		mTag.setBackgroundResource(R.drawable.radian_themered);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, hobby_FL_tx.getHeight());
		params.setMargins(0, 10, 20, 10);
		// The index places the tag before the trailing add button.
		hobby_FL.addView(mTag, index, params);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Tags from AddTags replace the tags shown; the add button stays last in hobby_FL.
		if (resultCode == RESULT_OK && requestCode == Hobby) {
			// The AddTags result returns the new tags as JSON array text under "tb_tags".
			String tags = data.getStringExtra("tb_tags");
			try {
				tb_tags = new JSONArray(tags);
				// Removes every child except the last one, the add button, before the new tags are
				// added.
				hobby_FL.removeViews(0, hobby_FL.getChildCount() - 1);
				for (int j = 0; j < tb_tags.length(); j++) {
					AddTag(tb_tags.getString(j),j);
					}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}else if(resultCode == RESULT_OK && requestCode == CAMERA_INTENT_REQUEST)
		{
			// The camera writes sdTempFile (EXTRA_OUTPUT); a gallery pick returns the picked
			// image's Uri, which is copied into sdTempFile first. The upload runs on a worker thread.
			file = sdTempFile;
			Log.d("file", "file"+file.getPath());
			// picked stays null when the result carries no intent data.
			final Uri picked = data == null ? null : data.getData();
			new Thread(new Runnable() {
				@Override
				public void run() {
					UiHelper.copyPicked(getApplicationContext(), picked, sdTempFile);
					uploadFile();
				}
			}).start();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/********
	 * 头像上传
	 */
	private void uploadFile() {
		// The boundary line is "--*****" plus CRLF; the closing line adds "--" at the end.
		final String end = "\r\n";
		final String twoHyphens = "--";
		final String boundary = "*****";
		// Unlike the fields set in initData, uid and token here are read from the user_info shared
		// data under the keys tb_id and token.
		final String uid = UiHelper.getShareData(getApplicationContext(), "tb_id", "user_info");
		final String token = UiHelper.getShareData(getApplicationContext(), "token", "user_info");
		try {
			Log.d("StringBuffer", "inthread");
			// The credentials travel in the query string, and the image travels in the POST body.
			URL url = new URL(Urls.UPUSERIMG+"&uid="+uid+"&token="+token);
			HttpURLConnection con = (HttpURLConnection) url
					.openConnection();
			con.setDoOutput(true);
            con.setDoInput(true);
			con.setUseCaches(false); // 不允许使用缓存
			con.setRequestMethod("POST"); // 请求方式
			con.setRequestProperty("Connection", "Keep-Alive"); // 保持联接
			con.setRequestProperty("Content-Type","multipart/form-data;" + "boundary=" + boundary);
			// This policy only logs disk and network access on this worker thread; with penaltyLog
			// alone the upload below is not stopped.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build(); 
			StrictMode.setThreadPolicy(policy); 
			DataOutputStream dataStream = new DataOutputStream(con.getOutputStream());
			// The body is written as: opening boundary, part header with the field name image, a
			// blank line, the file bytes, a CRLF, then the closing boundary.
			dataStream.writeBytes(twoHyphens + boundary + end);
				dataStream.writeBytes("Content-Disposition: form-data;"
						+ " name=\"" + "image" + "\";filename=\""
						 + fileName + "\"" + end);
				dataStream.writeBytes(end);
				// 取得文件的FileInputStream
				FileInputStream fStream = new FileInputStream(sdTempFile);
				// 设置每次写入8192bytes
				int bufferSize = 8 * 1024;
				byte[] buffer = new byte[bufferSize];
				int length = -1;
				// 从文件读取数据至缓冲区
				while ((length = fStream.read(buffer)) != -1) {
					// 将资料写入DataOutputStream中
					dataStream.write(buffer, 0, length);
				}
				dataStream.writeBytes(end);
			dataStream.writeBytes(twoHyphens + boundary + twoHyphens + end);
			/* close streams */
			fStream.close();
			dataStream.close();
			// Reading the response completes the request; it is read byte by byte, and each byte
			// is cast to a char.
			InputStream is = con.getInputStream();
			int ch;
			StringBuffer b = new StringBuffer();
			while ((ch = is.read()) != -1) {
				b.append((char) ch);
			}
			final JSONObject errorInfo = new JSONObject(b.toString());
			// The server's imgtmh value becomes babyimg and is sent on save. It is set on this
			// worker thread, and the image is shown on the UI thread.
			babyimg = errorInfo.getString("imgtmh");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					UiHelper.showImage(babyimg, addbaby_userimg);
				}
			});
		} catch (Exception e) {
			// Any failure in the upload is only logged, and babyimg keeps its previous value.
			Log.d("FailError", e + "");
			Log.d("Exception", e + "");
		}
	}

}
