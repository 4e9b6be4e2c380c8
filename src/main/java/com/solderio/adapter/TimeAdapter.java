/*
 * Shows Classeslist day entries in a RecyclerView with month title rows mixed in. The constructor
 * copies the given items into a linked list and inserts title entries into it. getItemViewType
 * then picks the title layout for entries tagged "0" and the day layout for the rest, and
 * onBindViewHolder fills each row. add appends an entry without inserting any title.
 */
package com.solderio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solderio.entity.Classeslist;
import com.valretec.baby.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class TimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/*** Type MIN ***/
	public static final int TYPE_MIN = 0;
	/*** Type MAX ***/
	public static final int TYPE_MAX = 1;
	/*** 刷新状态 ***/
	private boolean loadMore = false;
	/**
	 * Set false once the first title has gone to the front of the list; later titles go in front
	 * of their matching item instead.
	 */
	private boolean headerPending = true;
	private boolean showHeaders = true;
	private Context mContext;
	private HashMap<String, ArrayList<Classeslist>> map = new HashMap<String, ArrayList<Classeslist>>();
	private String[] months = { "01", "02", "03", "04", "05", "06", "07",
			"08", "09", "10", "11", "12" };
	private LinkedList<Classeslist> linked = new LinkedList<Classeslist>();
    
	/**
	 * 获取刷新状态
	 * 
	 * @return 刷新状态
	 */
	public boolean isLoadMore() {
		return loadMore;
	}

	/**
	 * 设置刷新状态,并且刷新列表
	 * 
	 * @param loadMore
	 *            刷新状态
	 */
	public void setLoadMore(boolean loadMore) {
		this.loadMore = loadMore;
		notifyDataSetChanged();
		
	}

	/**
	 * @param context
	 *            上下文
	 * @param mList
	 *            数据集合.
	 */
	public TimeAdapter(Context context,List<Classeslist> mList) {
	
		this.mContext = context;

		// The caller's list is copied, so later changes to it do not reach this adapter.
		for (Classeslist classeslist : mList) {//往链表添加数据
			linked.add(classeslist);
		}

		// 在每个月份的数据前插入月份标题项
		for (int i = 0; i < months.length; i++) {
			// For items with months 03, 03, 04: at i=2 the first 03 matches, a title goes to the
			// front and the scan breaks; at i=3 the scan meets 04 at index 3, inserts a title
			// there and moves i to 4, so j=4, the 04 item, is compared against 05. Result: title
			// 03, 03, 03, title 04, 04.
			for (int j = 0; j < linked.size() && i < months.length; j++) {
				if (months[i].equals(linked.get(j).getDaymonth())) {//判断需要插入的位置，也就是放在哪一个item上面
					if (headerPending) {
								linked.addFirst(new Classeslist("", "", months[i], "0"));
								headerPending = false;
							break;
					} else {

						linked.add(j, new Classeslist("", "", months[i], "0"));
						// Moves to the next month within the same scan; the i < months.length
						// check above ends the scan once the last month string is passed.
						i++;
					}

				}
			}
		}

	}

	private OnItemClickListener onItemClickListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void add(Classeslist bean) {
		linked.add(bean);
		notifyDataSetChanged();

	}

	@Override
	public int getItemViewType(int position) {
		// Entries tagged "0" are shown as month titles; any other tag, null included, as a day
		// row.
		if ("0".equals(linked.get(position).getTag())) {
			return TYPE_MAX;
		} else {
			return TYPE_MIN;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		RecyclerView.ViewHolder holder = null;
		View view=null;
		switch (viewType) {
		case TYPE_MIN:
			 view = LayoutInflater.from(mContext).inflate(
					R.layout.item_time_min, parent, false);
			holder = new ViewHolderOne(view);
			break;

		case TYPE_MAX:
			 view = LayoutInflater.from(mContext).inflate(
					R.layout.item_time_max, parent, false);
			holder = new ViewHolderTwo(view);
			break;
		default:
			break;
		}
		
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		switch (getItemViewType(position)) {
		case TYPE_MIN:
			ViewHolderOne viewHolderOne = (ViewHolderOne) holder;
			
             String daytime = linked.get(position).getDaytime();
             
             // Keeps only the text after the last "-", so "03-08" gives "08"; with no "-"
             // lastIndexOf is -1 and the whole string is kept.
             int lastIndexOf = daytime.lastIndexOf("-");
              
             String end = daytime.substring(lastIndexOf+1, daytime.length());
             
			 viewHolderOne.time_text_t.setText("    "+ end);

			viewHolderOne.time_text_z.setText("   " + linked.get(position).getDayweek());
			// Reattached on every bind so the reported position is this bind's; only day rows get
			// handlers.
			onItemEventClick(viewHolderOne);
			break;
		case TYPE_MAX:
			ViewHolderTwo viewHolderTwo = (ViewHolderTwo) holder;
			viewHolderTwo.time_text_y.setText(" " + linked.get(position).getDaymonth());
			break;

		default:
			
			break;
		}

	}

	@Override
	public int getItemCount() {
		return linked.size();
	}

	protected void onItemEventClick(RecyclerView.ViewHolder holder) {
		// Captured once here, so a click reports the position from the last bind even if rows have
		// moved since without a rebind.
		final int position = holder.getLayoutPosition();
		holder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.OnItemClick(v, position);

				}

			}
		});
		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				if (onItemClickListener != null) {
					onItemClickListener.OnItemLongClick(v, position);

				}
				// Returning true consumes the long press, so the click handler does not also fire.
				return true;

			}
		});

	}

	class ViewHolderOne extends RecyclerView.ViewHolder {
		TextView load_more_text;
		private TextView time_text_t;
		private TextView time_text_z;

		public ViewHolderOne(View itemView) {
			super(itemView);

			time_text_t = ((TextView) itemView.findViewById(R.id.time_text_t));
			time_text_z= ((TextView) itemView.findViewById(R.id.time_text_z));

		}
	}

	class ViewHolderTwo extends RecyclerView.ViewHolder {
		TextView time_text_y;

		public ViewHolderTwo(View itemView) {
			super(itemView);
			time_text_y = (TextView) itemView.findViewById(R.id.item_time_y);
		}
	}

	public interface OnItemClickListener {
		void OnItemClick(View view, int position);

		void OnItemLongClick(View view, int position);
	}

}
