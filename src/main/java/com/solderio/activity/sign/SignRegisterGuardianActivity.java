/*
 * Collects guardian details (avatar, name, relation, address, city, area) and saves them to the
 * server. At start it reads uid and token from the user_info shared data and fetches the relation
 * list; an action sheet built from that list sets the relation label. The avatar comes from the
 * camera or gallery: onActivityResult copies a gallery pick into a cache temp file, then uploads
 * it as multipart form data on a background thread and keeps the server's imgtmh value as
 * guardian_imgtmh. Saving checks every field, sends them with that value, and hands imghead,
 * nickname and relationm back through setResult.
 */
package com.solderio.activity.sign;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.base.SimpleBaseActivity;
import com.solderio.config.Urls;
import com.solderio.entity.PopSelEntity;
import com.solderio.okhttp.Callback;
import com.solderio.okhttp.biz.OkHttpUtils;
import com.solderio.utls.GsonUtils;
import com.solderio.utls.LogUtil;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UiHelper;
import com.solderio.view.ActionSheetDialog;
import com.solderio.widget.SelectableRoundedImageView;
import com.google.gson.reflect.TypeToken;
import com.valretec.baby.R;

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

/**
 * 监护人信息册层,设置监护人信息
 */
public class SignRegisterGuardianActivity extends SimpleBaseActivity implements View.OnClickListener,
        ActionSheetDialog.OnSheetItemClickListener {
    private TextView guardian_gu;
    private TextView guardian_save;
    private TextView dia_justtext_tv;
    private EditText guardian_et;
    private EditText guardian_address;
    private EditText guardian_city;
    private EditText guardian_area;
    /**
     * 更换头像
     */
    private RelativeLayout guardian_updateimg_RL;
    /**
     * 选择监护人关系
     */
    private RelativeLayout guardian_showdialog_RL;
    /**
     * 返回
     */
    private LinearLayout guardian_return_LL;

    /**
     * address, city and area are copied from their inputs just before SaveGuardian and sent as its
     * parameters.
     */
    private String address;

    private String city;

    private String area;
    /**
     * 判断哪个Datelog在用
     */
    private int Dialog;

    private AlertDialog alertDialog;
    /**
     * Read from shared data in initView; every request here sends uid and token together.
     */
    private String uid;
    private String token;
    private String nickname;
    private String relationm;
    /**
     * 监护人设置 用户头像
     */
    private SelectableRoundedImageView guardian_userimg;

    private Intent intent;
    /**
     * Server value for the avatar. It starts empty, so saving stays blocked until an upload (or
     * GetGuardianInfo) sets a value longer than one character.
     */
    private String guardian_imgtmh = "";
    /**
     * 关系
     */
    private ArrayList<PopSelEntity> relationList = new ArrayList<PopSelEntity>();
    /**
     * 相册
     */
    private File sdTempFile;
    /**
     * 相机
     */
    public static final int CAMERA_INTENT_REQUEST = 65282;
    /**
     * 上传用 文件名称
     */
    private String fileName = "image.jpg";
    private File file;

    private TextView dialog_cancle;
    private TextView dialog_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView because every findViewById there needs it.
        setContentView(R.layout.register_guardian);
        initView();

    }

    /**
     * 初始化控件信息
     */
    private void initView() {
        guardian_gu = (TextView) findViewById(R.id.guardian_gu);
        guardian_et = (EditText) findViewById(R.id.guardian_et);
        guardian_address = (EditText) findViewById(R.id.guardian_address);
        guardian_city = (EditText) findViewById(R.id.guardian_city);
        guardian_area = (EditText) findViewById(R.id.guardian_area);
        guardian_userimg = (SelectableRoundedImageView) findViewById(R.id.guardian_userimg);
        uid = UiHelper.getShareData(getApplicationContext(), "tb_id", "user_info");
        token = UiHelper.getShareData(getApplicationContext(), "token", "user_info");
        intent = this.getIntent();
        // Started as soon as views are found; the relation sheet uses whatever list has arrived
        // when it is opened.
        GetRelationData();
        // 临时文件
        sdTempFile = new File(getCacheDir(),
                "tmp_pic_" + SystemClock.currentThreadTimeMillis() + ".jpg");

        guardian_save = (TextView) findViewById(R.id.guardian_save);
        guardian_updateimg_RL = (RelativeLayout) findViewById(R.id.guardian_updateimg_RL);
        guardian_showdialog_RL = (RelativeLayout) findViewById(R.id.guardian_showdialog_RL);

        guardian_return_LL = (LinearLayout) findViewById(R.id.guardian_return_LL);

        guardian_save.setOnClickListener(this);
        guardian_updateimg_RL.setOnClickListener(this);
        guardian_showdialog_RL.setOnClickListener(this);
        guardian_return_LL.setOnClickListener(this);
    }

    /**
     * 请求监护人信息并填入控件
     */
    private void GetGuardianInfo() {
        // Fetches saved guardian data. When error is "0", parseNetworkResponse fills the fields
        // and views itself and returns listjson; otherwise listjson stays null.
        OkHttpUtils.get().url(Urls.GETGUARDIAN).addParams("uid", uid).addParams("token", token)
                .build().execute(new Callback<JSONObject>() {
                    String error;

                    JSONObject listjson;

                    @Override
                    public JSONObject parseNetworkResponse(Response response) throws Exception {
                        JSONObject res = new JSONObject(response.body().string());
                        error = res.getString("error");
                        if (error.equals("0")) {
                            listjson = res.getJSONObject("listjson");
                            LogUtil.e("listjson", "" + listjson);
                            address = listjson.getString("tb_address");
                            nickname = listjson.getString("tb_nickname");
                            relationm = listjson.getString("tb_relation");
                            city = listjson.getString("tb_city");
                            area = listjson.getString("tb_area");
                            guardian_imgtmh = listjson.getString("tb_imghead");
                            UiHelper.showImage(guardian_imgtmh, guardian_userimg);
                            LogUtil.e("infos", guardian_imgtmh);
                            guardian_et.setText(nickname);
                            guardian_gu.setText(relationm);
                            guardian_address.setText(address);
                            guardian_city.setText(city);
                            guardian_area.setText(area);
                        }
                        return listjson;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        if (error.equals("0")) {

                        }
                    }

                });

    }

    /**
     * 获取数据
     */
    private void GetRelationData() {
        // Posts with no parameters; GsonUtils takes the listjson array from the body and maps each
        // element to a PopSelEntity.
        OkHttpUtils.post().url(Urls.GETRELATIONLIST).build()
                .execute(new Callback<ArrayList<PopSelEntity>>() {

                    @Override
                    public ArrayList<PopSelEntity> parseNetworkResponse(Response response)
                            throws Exception {
                        return GsonUtils.getJsonarrays(response.body().string(), "listjson",
                                new TypeToken<ArrayList<PopSelEntity>>() {
                                }.getType());
                    }

                    // A failed request leaves relationList unchanged.
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(ArrayList<PopSelEntity> response) {
                        relationList = response;

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 保存
            case R.id.guardian_save:
                /**
                 * 先对空值进行判空
                 */
                if (guardian_imgtmh.length() <= 1) {
                    ToastUtils.aShow(getApplicationContext(), "请上传监护人头像");
                } else if (guardian_et.getText().length() < 1) {
                    ToastUtils.aShow(getApplicationContext(), "请填写监护人称呼");
                } else if (guardian_gu.getText().length() < 1) {
                    ToastUtils.aShow(getApplicationContext(), "请选择监护人关系");
                } else if (guardian_address.getText().length() < 1) {
                    ToastUtils.aShow(getApplicationContext(), "请填写您的联系地址");
                } else if (guardian_city.getText().length() < 1) {
                    ToastUtils.aShow(getApplicationContext(), "请填写您所在的城市");
                } else if (guardian_area.getText().length() < 1) {
                    ToastUtils.aShow(getApplicationContext(), "请填写您所在的区域");
                } else {
                    // Only these three are copied to fields; SaveGuardian reads nickname and
                    // relation straight from their views.
                    address = guardian_address.getText().toString();
                    city = guardian_city.getText().toString();
                    area = guardian_area.getText().toString();
                    SaveGuardian();
                }

                break;
            // 返回按钮
            case R.id.guardian_return_LL:
                finish();
                break;
            // 更换头像
            case R.id.guardian_updateimg_RL:
                /**
                 * 现在弹出选择拍照或者上传图片的弹窗
                 */
                ChoiceImgDialog();
                break;
            // 弹出监护人关系的选择弹窗
            case R.id.guardian_showdialog_RL:
                // Marks the relation sheet as active before it is shown, for onClick(int).
                Dialog = 2;
                ActionSheetDialog GuardianDialog = new ActionSheetDialog(
                        SignRegisterGuardianActivity.this);
                GuardianDialog.builder().setCancelable(false).setCanceledOnTouchOutside(true);
                // One item per relation, each routed to this activity's onClick(int).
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

    /**
     * 后台保存数据
     */
    private void SaveGuardian() {
        // Sends every value as a GET query parameter. parseNetworkResponse keeps errortip on the
        // callback and returns error, which onResponse compares with "0".
        OkHttpUtils
                .get()
                .url(Urls.EDITINFO)
                .addParams("uid", uid)
                .addParams("token", token)
                .addParams("nickname", guardian_et.getText().toString())
                .addParams("relation", guardian_gu.getText().toString())
                .addParams("imghead", guardian_imgtmh)
                .addParams("address", address)
                .addParams("city", city)
                .addParams("area", area)
                .build()
                .execute(new Callback<String>() {
                    String tip;

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        JSONObject obj = new JSONObject(response.body().string());
                        tip = obj.getString("errortip");
                        return obj.getString("error");
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        // On success the tip is shown and the caller gets avatar, nickname and
                        // relation in the result intent; any other code, or a failure, leaves the
                        // screen open with no message.
                        if (response.equals("0")) {
                            ToastUtils.aShow(getApplicationContext(), tip);
                            Intent intent = new Intent();
                            intent.putExtra("imghead", guardian_imgtmh);
                            intent.putExtra("nickname", guardian_et.getText().toString());
                            intent.putExtra("relationm", guardian_gu.getText().toString());
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                    }
                });

    }

    /**
     * 选择更换头像
     */
    private void ChoiceImgDialog() {
        // Two items, each with its own listener, for camera and gallery. Both launch with
        // CAMERA_INTENT_REQUEST and ask for a 1:1 crop of 180 by 180.
        ActionSheetDialog ImgDialog = new ActionSheetDialog(SignRegisterGuardianActivity.this);
        ImgDialog.builder().setCancelable(false).setCanceledOnTouchOutside(true);

        ImgDialog.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Gary, 0,
                new ActionSheetDialog.OnSheetItemClickListener() {

            @Override
            public void onClick(int which) {
                // 分支一：拍摄照片（打开相机）

                // 检查SD卡是否存在
                String status = Environment.getExternalStorageState();
                // Capture is refused unless the external storage state is MEDIA_MOUNTED.
                if (!status.equals(Environment.MEDIA_MOUNTED)) {
                    Toast.makeText(SignRegisterGuardianActivity.this, "SD卡不可用！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Intent openCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                    // UiHelper.outputUri supplies a Uri for sdTempFile, so the photo lands where
                    // uploadFile reads it.
                    openCamera.putExtra(MediaStore.EXTRA_OUTPUT, UiHelper.outputUri(SignRegisterGuardianActivity.this, openCamera, sdTempFile));
                    openCamera.putExtra("crop", "true");
                    // aspectX aspectY 是宽高的比例

                    openCamera.putExtra("aspectX", 1);
                    openCamera.putExtra("aspectY", 1);
                    // outputX outputY 是裁剪图片宽高
                    openCamera.putExtra("outputX", 180);
                    openCamera.putExtra("outputY", 180);
                    startActivityForResult(openCamera, CAMERA_INTENT_REQUEST);

                }

            }
        }).addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Gary, 0,
                new ActionSheetDialog.OnSheetItemClickListener() {

            @Override
            public void onClick(int which) {
                // The picked image comes back as a Uri in the result data; onActivityResult copies
                // it into sdTempFile.
                Intent openGallery = new Intent(Intent.ACTION_PICK);
                openGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

                // "output" is the same key as MediaStore.EXTRA_OUTPUT used for the camera.
                openGallery.putExtra("output", UiHelper.outputUri(SignRegisterGuardianActivity.this, openGallery, sdTempFile));
                openGallery.putExtra("crop", "true");
                // aspectX aspectY 是宽高的比例

                openGallery.putExtra("aspectX", 1);
                openGallery.putExtra("aspectY", 1);
                // outputX outputY 是裁剪图片宽高
                openGallery.putExtra("outputX", 180);
                openGallery.putExtra("outputY", 180);
                startActivityForResult(openGallery, CAMERA_INTENT_REQUEST);
                Toast.makeText(SignRegisterGuardianActivity.this, "请选择图片", Toast.LENGTH_SHORT)
                        .show();
            }
        }).show();
    }

    /**
     * Handles the relation sheet. Its index is treated as 1-based: which 1 picks relationList
     * index 0.
     */
    @Override
    public void onClick(int which) {
        switch (Dialog) {
            case 2:
                guardian_gu.setText(relationList.get(which - 1).getTb_parameter());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 结果码为成功时在工作线程上传头像；相册返回的图片先复制到 sdTempFile
        if (resultCode == RESULT_OK) {
            file = sdTempFile;
            Log.d("file", "file" + file);
            // picked is null when the result has no data intent.
            final Uri picked = data == null ? null : data.getData();
            // Copying and uploading touch disk and network, so they run on a new thread;
            // uploadFile posts UI changes back through runOnUiThread.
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

    /**
     * Builds a multipart POST by hand: uid and token go in the query string, sdTempFile is one
     * part named image, and the JSON reply's imgtmh replaces guardian_imgtmh.
     */
    private void uploadFile() {

        // Each part opens with -- plus boundary plus CRLF, and the body ends with the boundary
        // wrapped in -- on both sides, as multipart/form-data requires.
        String end = "\r\n";
        String twoHyphens = "--";
        String boundary = "*****";

        try {
            Log.d("StringBuffer", "inthread");
            URL url = new URL(Urls.UPUSERIMG + "&uid=" + uid + "&token=" + token);

            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false);
            con.setRequestMethod("POST");

            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            // This policy applies only to the worker thread and only logs disk and network access.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build();
            StrictMode.setThreadPolicy(policy);

            // Part layout: boundary line, Content-Disposition header, blank line, raw file bytes,
            // CRLF, closing boundary.
            DataOutputStream ds = new DataOutputStream(con.getOutputStream());
            ds.writeBytes(twoHyphens + boundary + end);
            ds.writeBytes("Content-Disposition: form-data; " + "name=\"image\";filename=\""
                    + fileName + "\"" + end);
            ds.writeBytes(end);

            final int bufferSize = 8192;
            FileInputStream fStream = new FileInputStream(sdTempFile);

            byte[] buffer = new byte[bufferSize];
            int length = -1;
            // Copies in 8192-byte chunks, e.g. a 20000-byte file is read as 8192, 8192 and 3616
            // bytes before read returns -1.
            while ((length = fStream.read(buffer)) != -1) {
                ds.write(buffer, 0, length);
            }
            ds.writeBytes(end);
            ds.writeBytes(twoHyphens + boundary + twoHyphens + end);

            /* close streams */
            fStream.close();
            ds.close();

            // Reading the input stream completes the request and waits for the server's reply.
            InputStream is = con.getInputStream();
            int ch;
            StringBuffer b = new StringBuffer();
            // Each byte read is appended as one char.
            while ((ch = is.read()) != -1) {
                b.append((char) ch);

            }
            JSONObject errorInfo;
            errorInfo = new JSONObject(b.toString());
            // Written on this worker thread, then shown on the UI thread and later sent by
            // SaveGuardian.
            guardian_imgtmh = errorInfo.getString("imgtmh");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UiHelper.showImage(guardian_imgtmh, guardian_userimg);
                }
            });

        } catch (final Exception e) {
            // Any failure, from a missing file to a non-JSON reply, is toasted with the exception
            // text and logged; guardian_imgtmh keeps its previous value.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SignRegisterGuardianActivity.this, "Fail:" + e, Toast.LENGTH_SHORT).show();
                }
            });
            Log.d("FailError", "" + e);
            Log.d("Exception", "" + e);

        }
    }
}
