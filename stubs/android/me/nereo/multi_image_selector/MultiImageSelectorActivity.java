// Stand-in for the open-source MultiImageSelector library's picker screen
// (me.nereo.multi_image_selector.MultiImageSelectorActivity, not served by any reachable
// repository): the same extras and result, a plain grid of the device's images, tap to pick up to
// the maximum, "完成" returns the paths.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {
	/** boolean; no camera cell is offered here (the app passes false) */
	public static final String EXTRA_SHOW_CAMERA = "show_camera";
	/** int, default 9 */
	public static final String EXTRA_SELECT_COUNT = "max_select_count";
	/** int: MODE_SINGLE or MODE_MULTI */
	public static final String EXTRA_SELECT_MODE = "select_count_mode";
	/** ArrayList<String> picked before */
	public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
	/** result: ArrayList<String> of local paths */
	public static final String EXTRA_RESULT = "select_result";
	public static final int MODE_SINGLE = 0;
	public static final int MODE_MULTI = 1;

	private ArrayList<String> images = new ArrayList<String>();
	private ArrayList<String> result = new ArrayList<String>();
	private int max, mode;
	private Button done;
	private GridView grid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		max = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
		mode = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
		ArrayList<String> before = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
		if (before != null) {
			result.addAll(before);
		}
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		while (c != null && c.moveToNext()) {
			images.add(c.getString(0));
		}
		if (c != null) {
			c.close();
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		done = new Button(this);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns even an empty selection with RESULT_OK; the real picker disables 完成
				// until something is picked.
				finishWith();
			}
		});
		grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setAdapter(new ArrayAdapter<String>(this, 0, images) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView iv = (ImageView) convertView;
				if (iv == null) {
					iv = new ImageView(getContext());
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().widthPixels / 3));
				}
				String path = getItem(position);
				ImageLoader.getInstance().displayImage("file://" + path, iv);
				// a picked image is shown dimmed
				iv.setAlpha(result.contains(path) ? 0.4f : 1f);
				return iv;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = images.get(position);
				if (mode == MODE_SINGLE) {
					result.clear();
					result.add(path);
					finishWith();
					return;
				}
				if (result.contains(path)) {
					result.remove(path);
				} else if (result.size() >= max) {
					Toast.makeText(MultiImageSelectorActivity.this, "已经达到最高选择数量", Toast.LENGTH_SHORT).show();
				} else {
					result.add(path);
				}
				showCount();
			}
		});
		root.addView(done);
		root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		showCount();
	}

	private void showCount() {
		done.setText("完成(" + result.size() + "/" + max + ")");
		((ArrayAdapter<?>) grid.getAdapter()).notifyDataSetChanged();
	}

	private void finishWith() {
		setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, result));
		finish();
	}
}
