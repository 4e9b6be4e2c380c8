/*
 * Shows the comments of one workshop booking in a recycler list, each row with its own nested list
 * of replies, a reply button and a praise button. newInstance stores the booking id in the
 * arguments, and onCreateView reads it back, sets up a vertical layout manager and sends one GET
 * request. The answer is parsed by hand into mList and replyLists, which are kept at matching
 * indexes. The recycler adapter is created and attached only after that parse. Each tap on praise
 * sends a second request and toasts the server's error tip.
 */
package com.solderio.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solderio.activity.Activity_Classz_Info;
import com.solderio.adapter.MyBaseAdapter;
import com.solderio.adapter.RecyclerBaseAdapter;
import com.solderio.adapter.RecyclerViewHolder;
import com.solderio.adapter.ViewHolder;
import com.solderio.base.BaseFragment;
import com.solderio.config.Urls;
import com.solderio.entity.GetWbCommentary;
import com.solderio.entity.JsonInfo;
import com.solderio.entity.ReplyList;
import com.solderio.okhttp.Callback;
import com.solderio.okhttp.biz.OkHttpUtils;
import com.solderio.utls.GsonUtils;
import com.solderio.utls.LogUtil;
import com.solderio.utls.ToastUtils;
import com.solderio.utls.UserInfo;
import com.solderio.widget.EmptyRecyclerView;
import com.solderio.widget.FullyLinearLayoutManager;
import com.solderio.widget.MyListView;
import com.valretec.baby.R;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentClassEvaluation extends BaseFragment {


    /**
     * Returns a fragment whose arguments already hold the booking id. The activity passed in is
     * kept only until onCreateView replaces it with getActivity().
     */
    public static FragmentClassEvaluation newInstance(String wsbooking_id, Activity_Classz_Info activity) {
        return new FragmentClassEvaluation(wsbooking_id, activity);
    }

    /**
     * Both this list and replyLists are cleared together and grow by one entry per parsed comment,
     * which keeps their indexes aligned.
     */
    private ArrayList<GetWbCommentary> mList = new ArrayList<>();
    /**
     * The replies of each comment, at the comment's index in mList.
     */
    private ArrayList<ArrayList<ReplyList>> replyLists = new ArrayList<>();
    private RecyclerBaseAdapter<GetWbCommentary> mRecyclerViewAdapter;
    /**
     * Reassigned each time a row is bound, so it refers to the reply adapter of the most recently
     * bound row, not one per comment.
     */
    private MyBaseAdapter<ReplyList> mListViewAdapter;
    private EmptyRecyclerView mRecyclerView;
    private String wsbooking_id;
    /**
     * Also reassigned on every bind and holds the reply list view of the last bound row.
     */
    private MyListView mListView;
    /**
     * The reply button calls this activity's showEdit, so the fragment needs an
     * Activity_Classz_Info host.
     */
    private Activity_Classz_Info mActivity;

    /**
     * The framework re-creates the fragment through this constructor; onCreateView then takes the
     * id from the arguments and the activity from getActivity().
     */
    public FragmentClassEvaluation() {
    }

    /**
     * Writes the id both to the field and to the arguments Bundle. Only the Bundle survives the
     * framework re-creating the fragment, which is why onCreateView reads from it.
     */
    private FragmentClassEvaluation(String wsbooking_id, Activity_Classz_Info mActivity) {
        this.mActivity = mActivity;
        this.wsbooking_id = wsbooking_id;
        Bundle args = new Bundle();
        args.putString("wsbooking_id", wsbooking_id);
        setArguments(args);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();// the toasts below use it; super.onCreateView is not called
        // Overwrites the constructor's value. The cast throws a ClassCastException if the host is
        // any other activity type.
        mActivity = (Activity_Classz_Info) getActivity();
        wsbooking_id = getArguments().getString("wsbooking_id");
        // Inflated with a null parent, so no layout params from the container are applied to the
        // root.
        view = inflater.inflate(R.layout.layout_emptyrecyclerview, null);
        mRecyclerView = (EmptyRecyclerView) view.findViewById(R.id.m_recyclerview);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself when items change.
        mRecyclerView.setHasFixedSize(true);
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setSmoothScrollbarEnabled(true);
        mRecyclerView.setLayoutManager(manager);
        // The request starts on every onCreateView; its answer replaces mList and replyLists.
        loadComments();
        return view;
    }

    private void loadComments() {
        // The query is built by concatenation with page p=1 and nums=10. For example, uid 42 and
        // booking 7 give the suffix &p=1&uid=42&workshop_id=7&nums=10.
        OkHttpUtils.get()
                .tag("79体验课->体验课详情->体验评论信息")
                .url(Urls.GETWBCOMMENTARY + "&p=1&uid=" + UserInfo.getUid(getActivity()) + "&workshop_id=" + wsbooking_id + "&nums=10")
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        // Runs before onResponse and hands the whole body over as one String. A
                        // response body can be read only once.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Prints the trace and shows a toast whose text is the booking id. mList,
                        // replyLists and the adapter stay as they were.
                        e.printStackTrace();
                        ToastUtils.aShow(context, wsbooking_id);
                    }

                    @Override
                    public void onResponse(String response) {
                        // Cleared before parsing so that a repeated request replaces rather than
                        // appends. If parsing fails partway, the comments parsed before the
                        // failure remain.
                        mList.clear();
                        replyLists.clear();
                        try {
                            JSONObject obj = new JSONObject(response);
                            // getJSONArray throws when listjson is absent or not an array. The
                            // outer catch then leaves both lists empty.
                            JSONArray arr = obj.getJSONArray("listjson");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject entity = (JSONObject) arr.get(i);

                                // Each getString throws if its key is missing, which ends the
                                // whole loop through the outer catch. A numeric value comes back
                                // as its text, so a tb_praisenum of 5 becomes "5".
                                String commentary_id = entity.getString("commentary_id");
                                String member_id = entity.getString("member_id");
                                String level = entity.getString("level");
                                String tb_nickname = entity.getString("tb_nickname");
                                String tb_praisenum = entity.getString("tb_praisenum");
                                String tb_time = entity.getString("tb_time");
                                String tb_txt = entity.getString("tb_txt");

                                GetWbCommentary bean = new GetWbCommentary();
                                bean.setCommentary_id(commentary_id);
                                bean.setMember_id(member_id);
                                bean.setLevel(level);
                                bean.setTb_nickname(tb_nickname);
                                bean.setTb_praisenum(tb_praisenum);
                                bean.setTb_time(tb_time);
                                bean.setTb_txt(tb_txt);
                                // Added to both lists only after all seven fields were read. A
                                // failure above therefore adds to neither list, and the indexes
                                // stay matched.
                                mList.add(bean);
                                replyLists.add(new ArrayList<ReplyList>());

                                // Has its own try block. A comment without a replyList array, or
                                // with a bad reply entry, keeps its place with an empty or partial
                                // reply list instead of stopping the outer loop.
                                try {
                                    JSONArray jsonarr = entity.getJSONArray("replyList");
                                    for (int j = 0; j < jsonarr.length(); j++) {
                                        // Each reply is filled from its own entry.
                                        JSONObject reply = jsonarr.getJSONObject(j);
                                        ReplyList replyBean = new ReplyList();
                                        replyBean.setCommentary_id(reply.getString("commentary_id"));
                                        replyBean.setMember_id(reply.getString("member_id"));
                                        replyBean.setLevel(reply.getString("level"));
                                        replyBean.setTb_nickname(reply.getString("tb_nickname"));
                                        replyBean.setTb_praisenum(reply.getString("tb_praisenum"));
                                        replyBean.setTb_time(reply.getString("tb_time"));
                                        replyBean.setTb_txt(reply.getString("tb_txt"));
                                        LogUtil.all(replyBean.toString());
                                        // Kept with this comment only, so each row shows its own
                                        // replies.
                                        replyLists.get(replyLists.size() - 1).add(replyBean);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Built after parsing whether or not parsing succeeded, so an empty mList
                        // gives an empty list view. It takes context, as the answer may come after
                        // another tab replaced this fragment.
                        mRecyclerViewAdapter = new RecyclerBaseAdapter<GetWbCommentary>(context, R.layout.item_evaluation, mList) {

                            // Called for each bound row. mList.indexOf(item) returns the first
                            // element equal to item, and that index selects the comment's entry in
                            // replyLists.
                            @Override
                            public void getView(RecyclerViewHolder vh, final GetWbCommentary item) {
                                vh.setText(R.id.detail_business_comment_name, item.getTb_nickname());
                                // Looks up a drawable named "v" plus the level, so level "3" gives
                                // v3. getIdentifier returns 0 when no such drawable exists.
                                int resId = getActivity().getResources().getIdentifier("v" + item.getLevel(), "drawable", getActivity().getPackageName());
                                vh.setTextDrawable(R.id.detail_business_comment_name, 0, 0, resId, 0);
                                vh.setText(R.id.detail_business_comment_context, item.getTb_txt());
                                vh.setText(R.id.detail_business_comment_zan, item.getTb_praisenum());
                                vh.setText(R.id.detail_business_comment_date, item.getTb_time());
                                // The reply count becomes text through + "", so two replies give
                                // "2".
                                vh.setText(R.id.detail_business_comment_reply, replyLists.get(mList.indexOf(item)).size() + "");

                                // A fresh reply adapter is built on every bind, so a recycled row
                                // shows the replies of the comment it now holds.
                                mListViewAdapter = new MyBaseAdapter<ReplyList>(getActivity(), replyLists.get(mList.indexOf(item)), R.layout.item_textview) {
                                    @Override
                                    public void convert(ViewHolder vh, ReplyList item) {
                                        vh.setText(R.id.item_text, item.getTb_txt());
                                    }
                                };

                                vh.setListView(R.id.evaluation_list, mListViewAdapter);
                                mListView = (MyListView) vh.getView(R.id.evaluation_list);
                                // The reply button only hands over to the host activity's
                                // showEdit.
                                vh.setOnClickListener(R.id.detail_business_comment_goreply, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mActivity.showEdit();
                                    }
                                });
                                // item is declared final so this listener can still read its
                                // commentary_id after getView returns. Each tap sends one request
                                // carrying the user's uid and token.
                                vh.setOnClickListener(R.id.detail_business_comment_zan, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ToastUtils.aShow(context, "⊙");
                                        LogUtil.all(UserInfo.getUid(context) + "");
                                        OkHttpUtils
                                                .get()
                                                .url(Urls.LOVEWORKSHOPCOMMENT)
                                                .tag("点赞")
                                                .addParams("uid", UserInfo.getUid(context))
                                                .addParams("token", UserInfo.getToken(context))
                                                .addParams("commentary_id", item.getCommentary_id())
                                                .build()
                                                .execute(new Callback<String>() {
                                                    @Override
                                                    public String parseNetworkResponse(Response response)
                                                            throws Exception {
                                                        return response.body().string();
                                                    }

                                                    @Override
                                                    public void onError(Call call, Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    @Override
                                                    public void onResponse(String response) {
                                                        JsonInfo info = null;
                                                        // info stays null when GsonUtils cannot parse the
                                                        // answer. The null check below then skips the toast.
                                                        try {
                                                            info = GsonUtils.getBean(response, JsonInfo.class);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        if (info != null) {
                                                            ToastUtils.aShow(context, info.getErrortip());
                                                        }
                                                    }
                                                });
                                    }
                                });


                            }
                        };

                        // Setting the adapter replaces any adapter that an earlier response
                        // attached.
                        mRecyclerView.setAdapter(mRecyclerViewAdapter);
                    }
                });

    }


}
