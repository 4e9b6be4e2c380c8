/*
 * Lets the user enter a baby's photo, pet name, sex, birthday and hobby tags, then sends them to
 * the server. The data goes either as a new record or, when the screen is launched with type
 * "EditGuardian", as an edit of an existing one. onCreate builds the views and then calls setData,
 * which reads the session uid and token, loads the existing record in edit mode, and prepares the
 * birthday picker and a cache file for the photo. Clicks fill the shared fields babysex, birthday,
 * babyimg and tb_tags. A photo comes back through onActivityResult and is uploaded on a worker
 * thread, and the server's reply supplies babyimg. The save click checks these fields, then calls
 * EditBaby or saveBaby, and each closes the screen with RESULT_OK when the server answers error
 * "0".
 */
package com.solderio.activity.sign;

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
import android.view.View;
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
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UiHelper;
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

public class AddBabyActivity extends SimpleBaseActivity implements View.OnClickListener {
	
	
	private TextView addbaby_date,addbaby_babytype_tx,addbaby_save,hobby_FL_tx,addbaby_title;
	private RelativeLayout addbaby_sex_RL, addbaby_updateimg_RL;
	private LinearLayout hobby_add_LL,addbaby_return;
	private EditText addbaby_name_et;
	private SelectableRoundedImageView addbaby_userimg;
	private ImageView addbaby_babytype_img;
	/**
	 * Today's year, zero-based month and day, captured once in setData; they seed the picker's
	 * first selection and the date listener rejects any pick later than them.
	 */
	private int calyear, monthofyear, dayofmonth;
	private DatePickerDialog datapic;
	private Calendar calendar;
	private RequestQueue mQueue;
	/**
	 * Sent as the multipart filename for every upload, whatever the source of the picture.
	 */
	private String fileName = "image.jpg";

	/**
	 * Hobby tags as last received from the server or the tag screen; both save requests send it
	 * with + "", so while it is still null the favorite parameter is the text "null".
	 */
	private JSONArray tb_tags;
	private FlowLayout hobby_FL;//流式布局
	/**
	 * Holds the launching intent in setData and is later overwritten by the hobby screen intent;
	 * type and baby_id are read from it before that happens.
	 */
	private Intent intent;
	private String babysex = null, birthday = null,babyimg=null,hobby=null,baby_id=null,type=null,babyname;//性别、生日、宝宝头像、宝宝爱好， 宝宝id、活动类型
	private final int Hobby = 7;//请求码 标记爱好加载
	/**
	 * Session values read from the user_info shared data in setData and sent with each request.
	 */
	private String uid,token;
	/**
	 * Single cache file that receives each photo, from camera or gallery, and is then read by
	 * uploadFile; the same path is reused for every photo taken while this screen lives.
	 */
	private File sdTempFile;
	private File file;
	List<String> mTagList = new ArrayList<String>();
	/**
	 * Request code for both photo intents; onActivityResult does not test it and treats every
	 * successful non-hobby result as a photo.
	 */
	public static final int CAMERA_INTENT_REQUEST = 0xff02;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_addbaby);
		// initView must run first: setData writes addbaby_title in edit mode, and the record
		// request it starts fills the other views.
		initView();//初始化组件
		setData();//设置数据
	}
	/**
	 * 设置数据
	 */
	private void setData() {
		// Volley queue used only by GetBabyInfo; the save calls go through OkHttpUtils and the
		// upload through HttpURLConnection.
		mQueue = Volley.newRequestQueue(getApplicationContext());
		// 获得跳转意图
		intent = getIntent();
		// 获得添加宝宝类型
		type = intent.getStringExtra("type");
		// type must be present in the launching intent, or this comparison throws. Only
		// "EditGuardian" loads existing data here and saves it with EditBaby.
		uid = UiHelper.getShareData(getApplicationContext(), "tb_id", "user_info");
		token = UiHelper.getShareData(getApplicationContext(), "token", "user_info");
		if (type.equals("EditGuardian")) {//判断是否编辑 不是则为新添加
			addbaby_title.setText("修改宝宝信息");
			baby_id = intent.getStringExtra("baby_id");
			// Asynchronous: fields and views are filled only when the reply arrives, so babyimg,
			// birthday and babysex stay null until then, and a save click made earlier is stopped
			// by validation.
			GetBabyInfo();
		}
		//获取系统时间
		calendar = Calendar.getInstance(Locale.CHINA);
		// The checks in the listener compare against these copies, not against calendar, which the
		// listener moves on every pick.
		calyear = calendar.get(Calendar.YEAR);
		monthofyear = calendar.get(Calendar.MONTH);
		dayofmonth = calendar.get(Calendar.DAY_OF_MONTH);
		datapic = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					// 添加日期监听事件,给返回日期赋值
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// calendar is set before validation, so a rejected future date still moves
						// it; only the accepted branch formats it into the label.
						calendar.set(year, monthOfYear, dayOfMonth);
						// Together the three tests reject any date after today. For example, if
						// today is day 9 of month index 2, picking day 10 of index 2 in the same
						// year fails the last test, while day 9 passes.
						if ((year > calyear)) {
							ToastUtils.aShow(getApplicationContext(),
									"日期选择错误" + year + "年");
						} else if ((year == calyear)&& (monthOfYear >monthofyear)) {
							ToastUtils.aShow(getApplicationContext(),
									"日期选择错误" + monthOfYear+ "月");
						} else if ((year == calyear)&& monthOfYear == monthofyear&& (dayOfMonth > dayofmonth)) {
							ToastUtils.aShow(getApplicationContext(),
									"日期选择错误" + dayOfMonth + "日");
						} else {
							// The label uses a zero-padded pattern, while birthday below is built
							// unpadded; day 9 of monthOfYear 2 gives a label ending 03-09 and a
							// birthday ending 3-9.
							addbaby_date.setText(DateFormat.format("yyy-MM-dd",calendar));
							// monthOfYear comes from DatePicker and counts from 0.
							birthday = year + "-" + (monthOfYear + 1) + "-"+ dayOfMonth;
						}
					}
				}, calyear, monthofyear, dayofmonth);
		//设置上传头像的相关信息
		sdTempFile = new File(getCacheDir(), "tmp_pic_" + SystemClock.currentThreadTimeMillis()+ ".jpg");

	}
	/**
	 * 编辑宝宝 获取宝宝信息
	 */
	private void GetBabyInfo() {
		//获取宝宝信息
		StringRequest sq = new StringRequest(Urls.GETBABYONE + "&" + "uid="
				+ uid + "&" + "token=" + token + "&" + "baby_id=" + baby_id,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String string) {
						try {
							// Expects the reply to hold error, errortip and listjson, with
							// listjson itself a JSON object in text form; a missing key throws
							// JSONException and the rest of the form stays unfilled.
							JSONObject json = new JSONObject(string);
							String error = json.getString("error");
							String errortip = json.getString("errortip");
							String listjson = json.getString("listjson");
							JSONObject jsonobject = new JSONObject(listjson);
							// Filling babyimg, birthday and babysex from the record is what lets
							// an unchanged form pass the save checks in onClick.
							baby_id = jsonobject.getString("baby_id");
							babyname = jsonobject.getString("babyname");
							babyimg = jsonobject.getString("babyimg");
							birthday = jsonobject.getString("birthday");
							babysex = jsonobject.getString("babysex");
							String favoriteList = jsonobject.getString("favoriteList");
							UiHelper.showImage(babyimg, addbaby_userimg);
							addbaby_name_et.setText(babyname);
							addbaby_date.setText(birthday);
							// Only "女" selects the princess look; any other value shows the prince
							// one, while babysex keeps the server's text unchanged.
							if (babysex.equals("女")) {
								addbaby_babytype_img.setImageResource(R.drawable.princess);
								addbaby_babytype_tx.setText("公主");
							} else {
								addbaby_babytype_img.setImageResource(R.drawable.prince);
								addbaby_babytype_tx.setText("王子");
							}
							// favoriteList must be a JSON array in text form; it is kept in
							// tb_tags so that an unchanged edit sends the same tags back.
							tb_tags = new JSONArray(favoriteList);
			            	//加载爱好
							for (int i = 0; i < tb_tags.length(); i++) {
								// Tags go in at indices 0, 1, 2 and so on, ahead of whatever the
								// flow layout already holds.
								AddTag(tb_tags.getString(i), i);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, null);
		mQueue.add(sq);

	}
	/**
	 * 初始化视图组件
	 */
	private void initView() {
		addbaby_title = (TextView) findViewById(R.id.addbaby_title);
		hobby_FL_tx = (TextView) findViewById(R.id.hobby_FL_tx);
		//头像
		addbaby_userimg = (SelectableRoundedImageView) findViewById(R.id.addbaby_userimg);
		//爱好
		hobby_FL = (FlowLayout) findViewById(R.id.hobby_FL);
		//性别
		addbaby_babytype_img = (ImageView) findViewById(R.id.addbaby_babytype_img);
		addbaby_babytype_tx = (TextView) findViewById(R.id.addbaby_babytype_tx);
		//保存按钮
		addbaby_save = (TextView) findViewById(R.id.addbaby_save);
		addbaby_date = (TextView) findViewById(R.id.addbaby_date);
		//返回
		addbaby_return = (LinearLayout) findViewById(R.id.addbaby_return);
		hobby_add_LL = (LinearLayout) findViewById(R.id.hobby_add_LL);
		addbaby_sex_RL = (RelativeLayout) findViewById(R.id.addbaby_sex_RL);
		addbaby_updateimg_RL = (RelativeLayout) findViewById(R.id.addbaby_updateimg_RL);
		addbaby_name_et = (EditText)findViewById(R.id.addbaby_name_et);
		// Every clickable view routes to onClick, which dispatches on the view id.
		addbaby_date.setOnClickListener(this);
		addbaby_return.setOnClickListener(this);
		addbaby_save.setOnClickListener(this);
		addbaby_updateimg_RL.setOnClickListener(this);
		addbaby_sex_RL.setOnClickListener(this);
		hobby_add_LL.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.addbaby_return:
			//返回按钮
			finish();
			break;
		case R.id.addbaby_save:
			// Read at click time, so a name typed after loading overrides the server's value.
			babyname = addbaby_name_et.getText().toString();
			// Checks run in this order and only the first failure is shown; babyimg is set only by
			// a finished upload or by the edit-mode load, so a new baby needs its photo uploaded
			// before saving.
			if (babyimg == null || babyimg.length() < 1) {
				ToastUtils.aShow(getApplicationContext(), "请上传宝宝头像");
			}else if (babyname.length() < 1) {
				ToastUtils.aShow(getApplicationContext(), "请输入宝宝乳名");
			}else if (babysex == null) {
				ToastUtils.aShow(getApplicationContext(), "男宝宝? 女宝宝?");
			}else if (birthday == null) {
				ToastUtils.aShow(getApplicationContext(), "还没选择宝宝生日");
			} else {
				//否则现在保存
				if (type.equals("EditGuardian")) {
					EditBaby();//编辑宝宝
				} else {
					saveBaby();//保存宝宝
				}
			}
			break;
		case R.id.addbaby_updateimg_RL:
			//更新头像
			ActionSheetDialog ImgDialog = new ActionSheetDialog(this);
			ImgDialog.builder()
					.setCancelable(false)
					.setCanceledOnTouchOutside(true);
			ImgDialog.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Gary, 0,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									// Only when external storage reports MEDIA_MOUNTED is the
									// camera launched; otherwise a toast is shown and nothing
									// starts.
									String status = Environment.getExternalStorageState();  
	       					     	if (!status.equals(Environment.MEDIA_MOUNTED)) {  
	       							   Toast.makeText(AddBabyActivity.this,"SD卡不可用！",Toast.LENGTH_SHORT).show();  
	       		        			} else {
	       		        				 // 拍照
	       		        				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");//设置操作动作
	       		        				// UiHelper.outputUri supplies the Uri for sdTempFile that
	       		        				// the camera writes to; the crop extras ask for a square
	       		        				// 180 by 180 result.
	       		        				intent.putExtra(MediaStore.EXTRA_OUTPUT, UiHelper.outputUri(AddBabyActivity.this, intent, sdTempFile));//把对应的UIR放入KEY
	       		        				intent.putExtra("crop", "true");//添加剪切意图
	       		        				intent.putExtra("aspectX", 1);// 宽高的比例
	       		        				intent.putExtra("aspectY", 1);
	       		        				intent.putExtra("outputX", 180);// 剪切图片的宽高
	       		        				intent.putExtra("outputY", 180);
	       		        				startActivityForResult(intent, CAMERA_INTENT_REQUEST);
	       				         	}
								 }
							})
					.addSheetItem("从相册", ActionSheetDialog.SheetItemColor.Gary, 0,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									// 相册
									Intent intent = new Intent(Intent.ACTION_PICK);
						        			intent.setDataAndType(
						        			MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");//得到图片
						        			// The picked image is copied into the same target file,
						        			// so both choices feed the one upload path.
						        			intent.putExtra(MediaStore.EXTRA_OUTPUT, UiHelper.outputUri(AddBabyActivity.this, intent, sdTempFile));//把对应的UIR放入KEY
						        			intent.putExtra("crop", "true");//添加剪切意图
						        			intent.putExtra("aspectX", 1);// 宽高的比例
						        			intent.putExtra("aspectY", 1);
						        			intent.putExtra("outputX", 180);// 剪切图片的宽高
						        			intent.putExtra("outputY", 180);
						        			startActivityForResult(intent, CAMERA_INTENT_REQUEST);//启动意图
						        			 Toast.makeText(AddBabyActivity.this,"请选择图片",Toast.LENGTH_SHORT).show();
								}
							})
						.show();
			break;
		case R.id.addbaby_sex_RL:
			//添加宝宝性别
			ActionSheetDialog sexDialog = new ActionSheetDialog(this);
			sexDialog.builder()
					.setCancelable(false)
					.setCanceledOnTouchOutside(true);
			sexDialog.addSheetItem("王子", ActionSheetDialog.SheetItemColor.Gary,
							R.drawable.prince,new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									addbaby_babytype_img.setImageResource(R.drawable.prince);
									addbaby_babytype_tx.setText("王子");
									// babysex holds the text sent to the server, 男 here and 女 for
									// the princess item, the same values GetBabyInfo compares
									// against.
									babysex = "男";
								}
							})
					.addSheetItem("公主", ActionSheetDialog.SheetItemColor.Gary,
							R.drawable.princess,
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
			//添加宝宝生日
			datapic.show();
			break;
		case R.id.hobby_add_LL://宝宝爱好添加
			// Overwrites the intent field; the tag screen's result is read in onActivityResult
			// from a tb_tags extra holding a JSON array.
			intent = new Intent(getApplicationContext(), AddTags.class);
			intent.putExtra("title","请选择爱好");
			intent.putExtra("url", Urls.GETBABYTAGS);
			// Hobby (7) lets onActivityResult tell this result apart from a photo.
			startActivityForResult(intent, Hobby);
			break;
		default:
			break;
		}
	}

	/**
	 * 编辑宝宝
	 */
	private void EditBaby() {
		// Sends the fields as GET query parameters together with baby_id, whereas saveBaby posts
		// the same fields without it.
		OkHttpUtils.get().url(Urls.EDITBABY)
				.addParams("uid",uid)
				.addParams("token",token)
				.addParams("baby_id",baby_id)
				.addParams("babyimg",babyimg)//宝宝头像
				.addParams("babyname",addbaby_name_et.getText().toString())//宝宝呢称
				.addParams("birthday",birthday)//宝宝生日
				.addParams("babysex",babysex)//宝宝性别
				.addParams("favorite",tb_tags + "")//宝宝爱好
				.build()
				.execute(new Callback<String>() {

					// parseNetworkResponse returns only the error code, so errortip is kept in
					// this field for onResponse to show.
					String err;
					String tip;

					@Override
					public String parseNetworkResponse(okhttp3.Response response) throws Exception {

						// A reply without error or errortip throws here.
						JSONObject json = new JSONObject(response.body().string());
						err = json.getString("error");
						tip = json.getString("errortip");
						return err;
					}

					@Override
					public void onError(Call call, Exception e) {
						e.printStackTrace();
					}

					@Override
					public void onResponse(String response) {
						// The tip is shown whatever the code; only "0" sets RESULT_OK and closes
						// the screen, otherwise the form stays open for another try.
						ToastUtils.aShow(getApplicationContext(), tip);
						if (response.equals("0")) {
							// 保存成功
							Intent intent = new Intent();
							setResult(RESULT_OK, intent);
							finish();
						}
					}

				});
	}

	/**
	 * 添加宝宝
	 */
	private void saveBaby() {
		// Adds a new record by POST, with the same fields as EditBaby minus baby_id.
		OkHttpUtils.post().url(Urls.ADDBABY).addParams("uid",uid)
				.addParams("token",token)
				.addParams("babyname",addbaby_name_et.getText().toString())
				.addParams("babyimg",babyimg)
				.addParams("birthday",birthday)
				.addParams("favorite",tb_tags + "")
				.addParams("babysex",babysex)
						.build()
				.execute(new Callback<String>() {

					String err;
					String tip;

					@Override
					public String parseNetworkResponse(okhttp3.Response response)throws Exception {

						// As in EditBaby, a reply missing error or errortip throws here.
						JSONObject json = new JSONObject(response.body().string());
						err = json.getString("error");
						tip = json.getString("errortip");
						return err;
					}

					@Override
					public void onError(Call call, Exception e) {

					}

					@Override
					public void onResponse(String response) {
						ToastUtils.aShow(getApplicationContext(), tip);
						// Same rule as EditBaby: "0" means saved, and the caller gets RESULT_OK
						// with an empty intent.
						if (response.equals("0")) {
							// 保存成功
							Intent intent = new Intent();
							setResult(RESULT_OK, intent);
							finish();
						}
					}

				});
	}

	/*
	 * 带回爱好标签，否则上传头像
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the hobby screen is read as tags. Any other successful
		// result is a photo, and sdTempFile is uploaded on a worker thread: the camera writes it,
		// and a gallery pick's returned Uri is copied into it first.
		if(resultCode == RESULT_OK && requestCode==Hobby){
			String tags = data.getStringExtra("tb_tags");
			try {
				// If the extra is not a JSON array, the exception is printed before any view is
				// removed, so the old tags stay on screen.
				tb_tags = new JSONArray(tags);
				// Removes every child but the last, then rebuilds the tags in front of it, so
				// repeated picks replace the old tags rather than pile up.
				hobby_FL.removeViews(0, hobby_FL.getChildCount() - 1);
				for (int i = 0; i < tb_tags.length(); i++) {
					// Each tag is inserted at its own index, ahead of the add button.
					AddTag(tb_tags.getString(i), i);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(resultCode == RESULT_OK){
			file = sdTempFile;
			Log.d("file", "file"+file.getPath());
			// The Uri is read here on the main thread and captured as final for the worker; a
			// result may carry no data, so picked can be null.
			final Uri picked = data == null ? null : data.getData();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The copy must finish before uploadFile reads sdTempFile, which is why both
					// run in order on the same thread.
					UiHelper.copyPicked(getApplicationContext(), picked, sdTempFile);
					uploadFile();
				}
			}).start();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 上传文件
	 */
		private void uploadFile(){
			 // Body layout: "--*****" and CRLF, a Content-Disposition line naming part image with
			 // filename image.jpg, a blank line, the file bytes, CRLF, then "--*****--" and CRLF
			 // as the closing boundary.
			 final String end = "\r\n";
					         final String twoHyphens = "--";
					         final String boundary = "*****";
					                     // Read again here into locals that shadow the fields of
					                     // the same names.
					                     String uid = UiHelper.getShareData(getApplicationContext(), "tb_id", "user_info");
							        	 String token = UiHelper.getShareData(getApplicationContext(), "token", "user_info");
							         try{   
							            Log.d("StringBuffer","inthread");
							             // The session values go in the query string, while the
							             // image travels in the POST body.
							             URL url = new URL(Urls.UPUSERIMG+"&uid="+uid+"&token="+token);  
							             HttpURLConnection con=(HttpURLConnection)url.openConnection();
							             con.setDoOutput(true);
							             con.setDoInput(true);
							             con.setUseCaches(false);
							             con.setRequestMethod("POST"); 
							             con.setRequestProperty("Connection", "Keep-Alive"); 
							             con.setRequestProperty("Content-Type", 
							                                         "multipart/form-data;boundary="+boundary); 
							             // This policy only logs disk and network access on this
							             // worker thread. It does not block the upload, which waits
							             // for the server's reply there.
							             StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork() 
							                     .penaltyLog().build(); 
							             StrictMode.setThreadPolicy(policy);
							             DataOutputStream ds =   new DataOutputStream(con.getOutputStream());
							             ds.writeBytes(twoHyphens + boundary + end); 
							             ds.writeBytes("Content-Disposition: form-data; " +  
							                             "name=\"image\";filename=\"" + 
							                             fileName +"\"" + end);
							             ds.writeBytes(end);   
							              // Copies the file in 8192-byte chunks; read returns -1
							              // at end of file, and only length bytes of each chunk
							              // are written.
							              FileInputStream fStream =new FileInputStream(sdTempFile); 
							                         int bufferSize = 8192; 
							                         byte[] buffer =new byte[bufferSize];
							            int length = -1;
							                        while((length = fStream.read(buffer)) != -1){
							                             ds.write(buffer, 0, length);
							                        }
							                        // This CRLF ends the file part before the closing
							                        // boundary; without it the boundary line would run
							                        // on from the file data.
							                        ds.writeBytes(end);
							                        ds.writeBytes(twoHyphens + boundary + twoHyphens + end); 
							                        fStream.close();
							                        ds.close();
							             // Getting the input stream completes the request and
							             // waits for the reply, which is read one byte at a time
							             // into a string.
							             InputStream is = con.getInputStream();
							             int ch; 
							              StringBuffer b = new StringBuffer();
							              while( ( ch = is.read() ) != -1 ){
							                     b.append( (char)ch );
							              }
							              // The reply must be JSON with an imgtmh key; its value
							              // becomes babyimg, which satisfies the image check in
							              // onClick.
							              JSONObject errorInfo = new JSONObject(b.toString());
							              babyimg = errorInfo.getString("imgtmh");
							              // View updates go back to the main thread, because this
							              // code runs on the worker started in onActivityResult.
							              runOnUiThread(new Runnable() {
							                  @Override
							                  public void run() {
							                      UiHelper.showImage(babyimg, addbaby_userimg);
							                  }
							              });
							         }
							         catch(final Exception e){ 
							            // Any failure in building, sending or parsing is shown as
							            // a toast on the main thread and logged, and babyimg keeps
							            // its previous value.
							            runOnUiThread(new Runnable() {
							                @Override
							                public void run() {
							                    Toast.makeText(AddBabyActivity.this,"Fail:"+e,Toast.LENGTH_SHORT).show(); 
							                }
							            });
							            Log.d("FailError", e+"");
							            Log.d("Exception",e+"");
							         }     
		}
	/**
	 * Builds a styled TextView for one tag and inserts it into hobby_FL at index i, so callers
	 * decide its order relative to existing children.
	 */
	public void AddTag(String tag,int i){
		//实时添加标签
		TextView mTag = new TextView(AddBabyActivity.this);	
		mTag.setText("  "+tag+"   ");
		mTag.setGravity(Gravity.CENTER);
		mTag.setTextSize(14);
		mTag.setTextColor(getResources().getColor(R.color.White));
		mTag.setBackgroundResource(R.drawable.radian_themered);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, hobby_FL_tx.getHeight());
		// Margins are left 0, top 10, right 20 and bottom 10, in pixels.
		params.setMargins(0, 10, 20, 10);
		// Index i must not exceed the current child count, which holds when callers insert at 0,
		// 1, 2 in order.
		hobby_FL.addView(mTag, i, params);

	}

}
