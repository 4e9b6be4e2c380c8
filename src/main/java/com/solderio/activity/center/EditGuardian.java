/*
 * Lets the signed-in user edit the guardian profile: name, relation, address, city, area and a
 * head image. onCreate builds the views and a discard-confirmation dialog. initData then reads uid
 * and token from shared preferences, asks GetUserinfos to load the stored guardian, which arrives
 * on the handler and fills the form, and fetches the relation choices into relationList. Picking a
 * photo by camera or gallery leads to onActivityResult, which uploads sdTempFile on a worker
 * thread and stores the returned image URL in guardian_imgtmh. Saving checks every field, sends
 * them with that URL to the edit endpoint and, on error code "0", hands the new image, nickname
 * and relation back to the caller as the activity result.
 */
package com.solderio.activity.center;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.base.SimpleBaseActivity;
import com.solderio.config.Urls;
import com.solderio.entity.PopSelEntity;
import com.solderio.okhttp.biz.OkHttpUtils;
import com.solderio.service.GetUserinfos;
import com.solderio.utls.GsonUtils;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UiHelper;
import com.solderio.view.ActionSheetDialog;
import com.solderio.widget.SelectableRoundedImageView;
import com.google.gson.reflect.TypeToken;
import com.valretec.baby.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

@SuppressLint({ "HandlerLeak", "InflateParams", "SdCardPath" })
public class EditGuardian extends SimpleBaseActivity implements View.OnClickListener,
		ActionSheetDialog.OnSheetItemClickListener {
	// URL of the head image as the server knows it; it starts empty, is filled by the GUARDIANINFO
	// message or a finished upload, and the save button refuses to send unless it holds more than
	// one character.
	private String guardian_imgtmh = "";
	private TextView guardian_title, guardian_save, guardian_gu;
	private LinearLayout guardian_return_LL;
	private RelativeLayout guardian_updateimg_RL, guardian_showdialog_RL;
	private EditText guardian_et, guardian_address, guardian_city,
			guardian_area;
	private SelectableRoundedImageView guardian_userimg;
	private Intent intent;
	// Relation choices from GetRelationData, replaced whole when the reply arrives; until then, or
	// after a failed request, the relation sheet opens with no items.
	private ArrayList<PopSelEntity> relationList = new ArrayList<PopSelEntity>();
	// Set to 2 just before the relation sheet opens; onClick(int) only writes the relation when it
	// is 2, and the photo sheet uses its own listeners, so it never reaches that method.
	private int Dialog;
	private String uid, token, address, city, area;
	// Shared by the camera and the gallery launch, so onActivityResult handles both the same way.
	public static final int CAMERA_INTENT_REQUEST = 0xff02;
	private File file;
	// Only the filename sent in the multipart header; the uploaded bytes come from sdTempFile.
	private String fileName = "image.jpg";
	private File sdTempFile;
	private TextView dia_justtext_tv, dialog_cancle, dialog_sure;
	private AlertDialog alertDialog;
	private String nickname, relationm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_guardian);
		initView();
		initData();
	}

	private void initData() {
		uid = UiHelper.getShareData(getApplicationContext(), "tb_id",
				"user_info");
		token = UiHelper.getShareData(getApplicationContext(), "token",
				"user_info");
		// Results arrive on the handler as message GUARDIANINFO and prefill every field of the form.
		new GetUserinfos(getApplicationContext(), handler).GetGuardianInfo();
		GetRelationData();
		// One temp file per activity instance in the app cache; the suffix is the thread's CPU
		// time in milliseconds, not wall-clock time. Every camera or gallery result is written or
		// copied here and uploaded from here.
		sdTempFile = new File(getCacheDir(), "tmp_pic_"
				+ SystemClock.currentThreadTimeMillis() + ".jpg");

	}

	private void initView() {
		guardian_title = (TextView) findViewById(R.id.guardian_title);
		guardian_title.setText("修改监护人信息");
		guardian_gu = (TextView) findViewById(R.id.guardian_gu);
		guardian_et = (EditText) findViewById(R.id.guardian_et);
		guardian_address = (EditText) findViewById(R.id.guardian_address);
		guardian_city = (EditText) findViewById(R.id.guardian_city);
		guardian_area = (EditText) findViewById(R.id.guardian_area);
		guardian_userimg = (SelectableRoundedImageView) findViewById(R.id.guardian_userimg);
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialog_justtext, null);
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setCancelable(true);
		// Showing and dismissing once first makes the dialog build its window, so the custom
		// layout set on that window below stays in place when the back button shows it again.
		alertDialog.show();
		alertDialog.dismiss();
		Window window = alertDialog.getWindow();
		window.setContentView(layout);
		dia_justtext_tv = (TextView) layout.findViewById(R.id.dia_justtext_tv);
		dia_justtext_tv.setText("信息未保存,是否取消修改");
		dialog_cancle = (TextView) layout.findViewById(R.id.dia_justtext_left);
		dialog_cancle.setText("继续编辑");
		dialog_sure = (TextView) layout.findViewById(R.id.dia_justtext_right);
		dialog_sure.setText("确定取消");
		// Both dialog buttons go to the activity's onClick, told apart by the ids
		// dia_justtext_left and dia_justtext_right.
		dialog_sure.setOnClickListener(this);
		dialog_cancle.setOnClickListener(this);
		guardian_save = (TextView) findViewById(R.id.guardian_save);
		guardian_updateimg_RL = (RelativeLayout) findViewById(R.id.guardian_updateimg_RL);
		guardian_showdialog_RL = (RelativeLayout) findViewById(R.id.guardian_showdialog_RL);
		guardian_return_LL = (LinearLayout) findViewById(R.id.guardian_return_LL);
		guardian_save.setOnClickListener(this);
		guardian_updateimg_RL.setOnClickListener(this);
		guardian_showdialog_RL.setOnClickListener(this);
		guardian_return_LL.setOnClickListener(this);
	}

	private void GetRelationData() {
		OkHttpUtils.post().url(Urls.GETRELATIONLIST).build()
				.execute(new com.solderio.okhttp.Callback<ArrayList<PopSelEntity>>() {

					@Override
					public void onError(Call call, Exception e) {
					}

					@Override
					public void onResponse(ArrayList<PopSelEntity> response) {
						// Runs after parseNetworkResponse; onError does nothing, so a failed
						// request leaves the previous list in place.
						relationList = response;
					}

					@Override
					public ArrayList<PopSelEntity> parseNetworkResponse(
							Response response) throws Exception {
						// The relations are the array under the "listjson" key of the reply body.
						return GsonUtils.getJsonarrays(response.body().string(),
								"listjson",
								new TypeToken<ArrayList<PopSelEntity>>() {
								}.getType());
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dia_justtext_left:
			alertDialog.dismiss();
			break;
		case R.id.dia_justtext_right:
			// Discarding opens CenterMyFamily and finishes without setResult, so the caller does
			// not get RESULT_OK.
			intent = new Intent(getApplicationContext(), CenterMyFamily.class);
			startActivity(intent);
			finish();
			break;
		case R.id.guardian_save:
			// Checks run in form order and stop at the first gap with one toast; the image URL
			// needs at least two characters, each text field one. Only when all pass are address,
			// city and area copied into fields for SaveGuardian.
			if (guardian_imgtmh.length() <= 1) {
				ToastUtils.aShow(getApplicationContext(), "请上传监护人头像");
				break;
			}
			if (guardian_et.getText().length() < 1) {
				ToastUtils.aShow(getApplicationContext(), "请填写监护人称呼");
				break;
			}
			if (guardian_gu.getText().length() < 1) {
				ToastUtils.aShow(getApplicationContext(), "请选择监护人关系");
				break;
			}
			if (guardian_address.getText().length() < 1) {
				ToastUtils.aShow(getApplicationContext(), "请填写您的联系地址");
				break;
			}
			if (guardian_city.getText().length() < 1) {
				ToastUtils.aShow(getApplicationContext(), "请填写您所在的城市");
				break;
			}
			if (guardian_area.getText().length() < 1) {
				ToastUtils.aShow(getApplicationContext(), "请填写您所在的区域");
				break;
			}
			address = guardian_address.getText().toString();
			city = guardian_city.getText().toString();
			area = guardian_area.getText().toString();
			SaveGuardian();
			break;
		case R.id.guardian_return_LL:
			// Back only asks; the activity is left through the dialog's right button.
			alertDialog.show();
			break;
		case R.id.guardian_updateimg_RL:
			ChoiceImgDialog();
			break;
		case R.id.guardian_showdialog_RL:
			Dialog = 2;
			ActionSheetDialog GuardianDialog = new ActionSheetDialog(this);
			GuardianDialog.builder().setCancelable(false)
					.setCanceledOnTouchOutside(true);
			// Sheet items follow relationList order, which onClick(int) relies on to map the
			// chosen item back to its entry.
			for (int i = 0; i < relationList.size(); i++) {
				GuardianDialog.addSheetItem(relationList.get(i).getTb_parameter(),
						ActionSheetDialog.SheetItemColor.Gary, 0, this);
			}
			GuardianDialog.show();
			break;
		default:
			break;
		}
	}

	private void SaveGuardian() {
		// Sent as query parameters of a GET; nickname and relation are read from the views at send
		// time, address, city and area from the fields set in onClick.
		OkHttpUtils.get().url(Urls.EDITINFO).addParams("uid", uid)
				.addParams("token", token)
				.addParams("nickname", guardian_et.getText().toString())
				.addParams("relation", guardian_gu.getText().toString())
				.addParams("imghead", guardian_imgtmh)
				.addParams("address", address).addParams("city", city)
				.addParams("area", area).build()
				.execute(new com.solderio.okhttp.Callback<String>() {
					// Filled by parseNetworkResponse before onResponse runs, so the success toast
					// shows the server's errortip text.
					String tip;

					@Override
					public void onError(Call call, Exception e) {
					}

					@Override
					public void onResponse(String response) {
						// Only error code "0" counts as success; any other code, and any network
						// error, leaves the activity open with no message.
						if (response.equals("0")) {
							ToastUtils.aShow(getApplicationContext(), tip);
                            // The caller receives the saved image URL, nickname and relation under
                            // the keys imghead, nickname and relationm.
                            Intent intent=new Intent();
                            intent.putExtra("imghead",guardian_imgtmh);
                            intent.putExtra("nickname",guardian_et.getText().toString());
                            intent.putExtra("relationm",guardian_gu.getText().toString());
                            setResult(RESULT_OK,intent);
							finish();
						}
					}

					@Override
					public String parseNetworkResponse(Response response)
							throws Exception {
						// The body must be a JSON object with string fields error and errortip, or
						// getString throws.
						JSONObject obj = new JSONObject(response.body().string());
						tip = obj.getString("errortip");
						return obj.getString("error");
					}
				});
	}

	private void ChoiceImgDialog() {
		ActionSheetDialog ImgDialog = new ActionSheetDialog(this);
		ImgDialog.builder().setCancelable(false).setCanceledOnTouchOutside(true);
		ImgDialog.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Gary, 0,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {

						// Only the camera path checks that external storage is mounted; the
						// gallery path does not.
						if (!Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							Toast.makeText(EditGuardian.this, "SD卡不可用！", Toast.LENGTH_SHORT)
									.show();
							return;
						} else {
							Intent openCameraIntent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							Uri u = UiHelper.outputUri(EditGuardian.this, openCameraIntent, sdTempFile);
							openCameraIntent.putExtra(
									MediaStore.EXTRA_OUTPUT, u);
							// The crop extras ask for a 1:1, 180x180 result; whether they are
							// honoured depends on the app that handles the intent.
							openCameraIntent.putExtra("crop", "true");
							openCameraIntent.putExtra("aspectX", 1);// 裁剪框比例
							openCameraIntent.putExtra("aspectY", 1);
							openCameraIntent.putExtra("outputX", 180);// 输出图片大小
							openCameraIntent.putExtra("outputY", 180);
							startActivityForResult(openCameraIntent,
									CAMERA_INTENT_REQUEST);
						}
					}
				}).addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Gary, 0,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						Intent getImg = new Intent(Intent.ACTION_PICK,
								null);
						getImg.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						Uri u = UiHelper.outputUri(EditGuardian.this, getImg, sdTempFile);
						getImg.putExtra(MediaStore.EXTRA_OUTPUT, u);
						getImg.putExtra("crop", "true");
						getImg.putExtra("aspectX", 1);// 裁剪框比例
						getImg.putExtra("aspectY", 1);
						getImg.putExtra("outputX", 180);// 输出图片大小
						getImg.putExtra("outputY", 180);
						startActivityForResult(getImg, CAMERA_INTENT_REQUEST);
						// The hint toast appears as the picker opens, not after a choice is made.
						Toast.makeText(EditGuardian.this, "请选择图片", Toast.LENGTH_SHORT).show();
					}
				}).show();

	}

	@Override
	public void onClick(int which) {
		if (Dialog == 2) {
			// which is taken as 1-based: the first sheet item (which = 1) maps to relationList
			// index 0.
			guardian_gu.setText(relationList.get(which - 1).getTb_parameter());
		}
	}
	// Only GUARDIANINFO is handled: it copies the stored guardian values into the form and keeps the head
	// image URL as guardian_imgtmh, so saving without a new upload resends the existing image.
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GetUserinfos.GUARDIANINFO:
                    Bundle bundle=msg.getData();
                    guardian_imgtmh=bundle.getString("tb_imghead");
                    ImageLoader.getInstance().displayImage(guardian_imgtmh,guardian_userimg);
                    guardian_et.setText( bundle.getString("tb_nickname"));
                    guardian_gu.setText( bundle.getString("tb_relation"));
                    guardian_address.setText(bundle.getString("tb_address"));
                    guardian_city.setText(bundle.getString("tb_city"));
                    guardian_area.setText( bundle.getString("tb_area"));
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Camera and gallery both use the same request code, so requestCode is
		// not checked; a cancelled pick skips the upload. The camera writes sdTempFile; a gallery
		// pick returns the picked image's Uri, which is copied into sdTempFile first. The upload
		// runs on a worker thread.
		if (resultCode == RESULT_OK) {
			file = sdTempFile;
			Log.d("file", "file" + file);
			// data.getData() is read here on the UI thread; a camera result may come back with no
			// data, which gives a null Uri that is passed on unchanged.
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

	// Uploads sdTempFile as one multipart part named "image" on the calling thread, a worker thread
	// started from onActivityResult. Any failure, including a missing file or a reply without
	// "imgtmh", ends in a toast and leaves guardian_imgtmh unchanged.
	private void uploadFile() {
		try {
			String end = "\r\n";
			String twoHyphens = "--";
			String boundary = "*****";
			Log.d("StringBuffer", "inthread");
			// uid and token travel in the query string, appended to Urls.UPUSERIMG with "&".
			URL url = new URL(Urls.UPUSERIMG + "&uid=" + uid + "&token="
					+ token);

			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);
			// The policy only logs disk and network use on this worker thread instead of throwing.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build();
			StrictMode.setThreadPolicy(policy);
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			// Body layout: --*****, CRLF, the Content-Disposition line, an empty line, the raw
			// file bytes, CRLF, then the closing --*****-- line; the part carries no Content-Type
			// header.
			ds.writeBytes(twoHyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data; "
					+ "name=\"image\";filename=\"" + fileName + "\"" + end);
			ds.writeBytes(end);
			FileInputStream fStream = new FileInputStream(sdTempFile);
			int bufferSize = 8192;
			byte[] buffer = new byte[bufferSize];
			int length = -1;
			// Copies in 8192-byte chunks; a 20000-byte image is written as 8192, 8192 and 3616
			// bytes before read returns -1.
			while ((length = fStream.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
			}
			ds.writeBytes(end);
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);

			fStream.close();
			ds.close();
			// Reading the response completes the request; an HTTP error status makes this throw
			// into the catch below.
			InputStream is = con.getInputStream();
			int ch;
			StringBuffer b = new StringBuffer();
			// Each byte of the reply is appended as one char.
			while ((ch = is.read()) != -1) {
				b.append((char) ch);
			}
			JSONObject error = new JSONObject(b.toString());
			// The new URL is stored from the worker thread and then drawn on the UI thread; a
			// later save sends it as imghead.
			guardian_imgtmh=error.getString("imgtmh");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					UiHelper.showImage(guardian_imgtmh, guardian_userimg);
				}
			});
		} catch (final Exception e) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtils.aShow(getApplicationContext(), "Fail:" + e);
				}
			});
			Log.d("FailError", "" + e);
			Log.d("Exception", "" + e);
		}
	}
}
