/*
 * Location search screen that first lists stored search history from MapDB, then swaps in AMap
 * input tips as the user types. Tapping a row returns its name and coordinate string to the caller
 * as "map_search" and "map_latLng", and also saves it into the same history. initView sets up the
 * views and the text watcher, and setData reads history into mListSearch and creates the adapter,
 * so setData depends on mListView already being found.
 */
package com.solderio.activity.plus;

import android.content.Intent;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.solderio.adapter.MyBaseAdapter;
import com.solderio.adapter.ViewHolder;
import com.solderio.base.BaseFragmentActivity;
import com.solderio.db.biz.MapDB;
import com.solderio.entity.Map_Info;
import com.solderio.utls.LogUtil;
import com.valretec.baby.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchLocation extends BaseFragmentActivity implements TextWatcher  {
	private AutoCompleteTextView searchText;// 输入搜索关键字
	private PoiResult poiResult; // poi返回的结果
	private TextView  map_search_finish;
    private String keyWord = "";// 要输入的poi搜索关键字
	private PoiSearch.Query query;// Poi查询条件类
	private PoiSearch poiSearch;// POI搜索
	private int currentPage = 0;// poi查询页面
	//adapter数据
	private ListView mListView; 
	/**
	 * Backs the adapter when it is created and holds only history rows; tip results are passed to
	 * the adapter as a separate list and do not change this one.
	 */
	private List<Map_Info> mListSearch=new ArrayList<Map_Info>(); 
	
	private OnSearchText search;
	private MyBaseAdapter<Map_Info> adapter;
	private View  view;
	
	public void setOnSearchText(OnSearchText search) {
		this.search = search;
	}

	public interface OnSearchText {
		String MapAddr();
	};

	@Override
	protected void initView() {
		setContentView(R.layout.map_search);
		map_search_finish=(TextView) findViewById(R.id.map_search_finish);
		// The base class's onClick is called first for every click.
		map_search_finish.setOnClickListener(this);
		searchText = (AutoCompleteTextView) findViewById(R.id.keyWord);
		// Each edit to the box calls onTextChanged, which sends a new tip request.
		searchText.addTextChangedListener(this);// 添加文本输入框监听事件
		
		mListView=(ListView) findViewById(R.id.map_serch_listview);
	}

	@Override
	protected void setData() {
		 try {
			 // Kept final so the footer's clear action can delete rows from this same database
			 // object and close it.
			 final MapDB mapdb=new MapDB(this);
				Cursor cursor=mapdb.querySQL("ss");
				
				boolean hasHistory=cursor.getCount() > 0;
				int number=0;
				while (cursor.moveToNext()) {
					number++;
					Map_Info info=new Map_Info();
					info.setAddr(cursor.getString(cursor.getColumnIndex("searchtext")));
					info.setLatlng(cursor.getString(cursor.getColumnIndex("latlng")));
					LogUtil.all(info.getAddr());
					LogUtil.all(info.getLatlng());
					mListSearch.add(info);
				}
				
				
				  // Reverses the cursor order of the history; an empty or single-row list is left
				  // as it is.
				  if (mListSearch.size()>1) {
					  
					 
					  Collections.reverse(mListSearch);
				  }
				
				
				 // Only two or more history rows get the clear footer; a single row shows without
				 // it.
				 if (hasHistory&&mListSearch.size()>1) {
					view=LayoutInflater.from(SearchLocation.this).inflate(R.layout.footer_clear, null);
					TextView v=(TextView) view.findViewById(R.id.item_footer_clear);
					v.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Clears the stored rows and the shown list together, then hides the
							// footer so it cannot be used a second time.
							mapdb.deleteSQL();
							mListSearch.clear();
							adapter.notifyDataSetChanged(mListSearch);
							view.setVisibility(View.GONE);
							mapdb.dbClose();
						}
						});
					mListView.addFooterView(view);
				}
				
		} catch (Exception e) {
			// A database failure only prints the stack trace; the adapter below is still built
			// from whatever rows were read before it.
			e.printStackTrace();
		} 
		

		adapter=new MyBaseAdapter<Map_Info>(this, mListSearch, R.layout.item_map_text) {
			
			@Override
			public void convert(ViewHolder vh, final Map_Info item) {
				vh.setText(R.id.map_search_list_item, item.getAddr());
				vh.setOnclick(R.id.map_search_list_item, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						  // searchText calls finish(), but finish() does not stop this method, so
						  // the insert below still runs and records the tapped row in history.
						  searchText(item.getAddr(), item.getLatlng());
							MapDB mapinfo=new MapDB(SearchLocation.this);
							try {
								mapinfo.insertSQL(item.getAddr(), item.getLatlng());
							} catch (Exception e) {
								e.printStackTrace();
							}finally{
								mapinfo.dbClose();
							}
					}
				});
			}
		};
		
		
		
		mListView.setAdapter(adapter);
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.map_search_finish:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		LogUtil.all("afterTextChanged"+s);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		LogUtil.all("beforeTextChanged"+s);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		 // Surrounding spaces are trimmed, and an empty string is still sent as a request.
		 String newText = s.toString().trim();
	    	Inputtips inputTips = new Inputtips(SearchLocation.this, new Inputtips.InputtipsListener() {
	    		@Override
	    		public void onGetInputtips(List<Tip> tipList, int rCode) {
	    			// Only success fills the list; other codes leave the current list
	    			// unchanged.
	    			if (rCode == AMapException.CODE_AMAP_SUCCESS) {// 正确返回
	    				List<Map_Info> listString = new ArrayList<Map_Info>();
	    				for (int i = 0; i < tipList.size(); i++) {
	    					// A tip without a point (a category or a bus line) has no place to return.
	    					if (tipList.get(i).getPoint() == null) {
	    						continue;
	    					}
	    					Map_Info info=new Map_Info();
	    					info.setAddr(tipList.get(i).getName());
	    					// The coordinate is stored as the point's toString form, and that same
	    					// string is later saved to history and returned to the caller.
	    					info.setLatlng(tipList.get(i).getPoint().toString());
	    					listString.add(info);
	    				}
	    				// Tips replace what the list shows, while mListSearch keeps the history
	    				// rows.
	    				adapter.notifyDataSetChanged(listString);
	    			}
	    		}
	    	});
			try {
				// Tips are limited to the city given as the second argument.
				inputTips.requestInputtips(newText, "上海");
			} catch (AMapException e) {
				e.printStackTrace();
			}// 第一个参数表示提示关键字，第二个参数默认代表全国，也可以为城市区号
		  
	}
	
	/**
	 * Called from a row tap, it builds a fresh result intent with the row's name and coordinate
	 * string.
	 */
	private void  searchText(String text,String latlng){
		 Intent intent=new Intent();
		 intent.putExtra("map_search", text);
		 intent.putExtra("map_latLng", latlng);
		 // The caller reads "map_search" and "map_latLng".
		 setResult(RESULT_OK,intent);
		 finish();
	}
	
	
}
