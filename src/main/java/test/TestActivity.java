/*
 * Activity that shows a fixed set of five image URLs in a CustomGridView. initView sets the text
 * layout, sets up the title bar and finds the grid, which setData then uses, so initView must run
 * first. setData picks a column count from the number of URLs and attaches an adapter that
 * inflates the item layout for each URL. The left title button only logs, while the right one also
 * opens an AlertPopu.
 */
package test;

import android.os.Bundle;
import android.view.View;

import com.solderio.adapter.MyBaseAdapter;
import com.solderio.adapter.ViewHolder;
import com.solderio.base.BaseActivity;
import com.solderio.utls.LogUtil;
import com.solderio.view.AlertPopu;
import com.solderio.widget.CustomGridView;
import com.valretec.baby.R;

import java.util.Arrays;
import java.util.List;

public class TestActivity extends BaseActivity {
	
	private String[] mlist = new String[]{"http://pic27.nipic.com/20130322/11457771_014407061000_2.png","http://pic27.nipic.com/20130322/11457771_014407061000_2.png","http://pic27.nipic.com/20130322/11457771_014407061000_2.png","http://pic27.nipic.com/20130322/11457771_014407061000_2.png","http://pic27.nipic.com/20130322/11457771_014407061000_2.png"};

	private CustomGridView mGridView;
	private MyBaseAdapter<String> adapter;
	private List<String> mUrlList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
	}

	@Override
	protected void initView() {
	
		setContentView(R.layout.text);
		initTitleBar();
		mGridView = (CustomGridView) findViewById(R.id.mGridView);
	}

	@Override
	protected void setData() {
		// Arrays.asList gives a fixed-size list backed by mlist, so the adapter's data can't grow
		// or shrink.
		mUrlList = Arrays.asList(mlist);
		mGridView.setNumColumns(3);
		// Columns follow the URL count: 1→1, 2→2, 3→3, 4→2 for a 2×2 grid, 5→3. Other counts keep
		// the 3 set above, and the five URLs here give 3.
		switch (mlist.length) {
		case 1:
			mGridView.setNumColumns(1);
			break;
		case 2:
			mGridView.setNumColumns(2);
			break;
		case 3:
			mGridView.setNumColumns(3);
			break;
		case 4:
			mGridView.setNumColumns(2);
			break;
		case 5:
			mGridView.setNumColumns(3);
			break;
		default:
			break;
		}
		int widh = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int expandSpeic = View.MeasureSpec.makeMeasureSpec(widh, height);
		
		mGridView.setAdapter(adapter = new MyBaseAdapter<String>(this, mUrlList, R.layout.item){
			
			@Override
			public void convert(ViewHolder holder,String bean) {
				LogUtil.all(bean);
			}
		});
	}
	
	@Override
	protected void onClickLeftBtn() {
		LogUtil.all("alert");
	}
	
	@Override
	protected void onClickRigthBtn() {
		LogUtil.all("alert");
		AlertPopu menu = new AlertPopu(this);
		// The popup shows a fresh grid item view, anchored below mRightView from BaseActivity.
		menu.setContentView(getLayoutInflater().inflate(R.layout.item, null));
		menu.showAsDropDown(mRightView);
		
	}

}
