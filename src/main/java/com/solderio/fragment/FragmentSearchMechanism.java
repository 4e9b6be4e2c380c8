/*
 * Lists nearby merchants in a pull-to-refresh list headed by a grid of merchant categories.
 * onCreateView adds the header, attaches the list adapter and starts two independent GET requests.
 * One, sent from addHead, fetches the categories; the other fetches merchants near the longitude
 * and latitude saved in shared preferences. Each response replaces its backing list field and
 * refreshes its view. The two click handlers read those same fields to build intents for a
 * merchant's details or a category's class list, and rows fade and slide in through a layout
 * animation.
 */
package com.solderio.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.solderio.activity.ActivityClassListForBusiness;
import com.solderio.activity.Activity_MechanimsInfo;
import com.solderio.adapter.MyBaseAdapter;
import com.solderio.adapter.ViewHolder;
import com.solderio.base.BaseFragment;
import com.solderio.config.Urls;
import com.solderio.entity.GetMerchantClass;
import com.solderio.entity.GetRomMerchant;
import com.solderio.okhttp.Callback;
import com.solderio.okhttp.RequestCall;
import com.solderio.okhttp.biz.OkHttpUtils;
import com.solderio.utls.GsonUtils;
import com.solderio.utls.LogUtil;
import com.solderio.utls.UiHelper;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valretec.baby.R;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class FragmentSearchMechanism extends BaseFragment {

    private PullToRefreshListView Mechanismlist;
    private MyBaseAdapter<GetRomMerchant> SearchMechanismAdapter;
    /**
     * Replaced wholesale by the merchant response. The click handler indexes whatever list this
     * field holds at click time.
     */
    private ArrayList<GetRomMerchant> merchantList = new ArrayList<GetRomMerchant>();
    /**
     * Replaced by the category response. Grid clicks index it directly, since the grid has no
     * header rows.
     */
    private ArrayList<GetMerchantClass> gridList = new ArrayList<GetMerchantClass>();
    private Activity mainActivity;
    /**
     * Shared by both click handlers; each click assigns a new Intent.
     */
    private Intent intent;
    private MyBaseAdapter<GetMerchantClass> headAdapter;

    /**
     * The framework re-creates the page through this constructor; onCreateView then takes the
     * activity from getActivity().
     */
    public FragmentSearchMechanism() {
    }

    /**
     * Keeps the passed activity for intents and preferences.
     */
    private FragmentSearchMechanism(Activity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public static FragmentSearchMechanism newInstance(Activity mainActivity) {
        return new FragmentSearchMechanism(mainActivity);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainActivity = getActivity();
        View view = inflater.inflate(R.layout.listview_line, null);
        Mechanismlist = (PullToRefreshListView) view.findViewById(R.id.class_list_line);
        // The layout animation runs when the list first lays out its children.
        Mechanismlist.setLayoutAnimation(getAnimationController());
        Mechanismlist.setDividerDrawable(getResources().getDrawable(R.drawable.list_item_divider));
        // addHead runs before setAdapter because, on older platform versions, a ListView accepts
        // header views only before an adapter is set.
        addHead();
        setAdapter();
        // Coordinates are read as strings from the user_info preferences. The request starts here
        // and fills the list when it answers.
        setListViewData(OkHttpUtils
                .get().url(Urls.GETROMWORKSHOP)
                .addParams("longitude", UiHelper.getShareData(mainActivity, "longitude", "user_info"))
                .addParams("latitude", UiHelper.getShareData(mainActivity, "latitude", "user_info")).build());
        // position also counts header rows, so position 2 maps to merchantList index 0.
        Mechanismlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                intent = new Intent(mainActivity, Activity_MechanimsInfo.class);
                // two header rows come before the first merchant
                intent.putExtra("merchant_id", merchantList.get(position - 2).getMerchant_id());
                startActivity(intent);
            }
        });
        return view;
    }


    private void setListViewData(RequestCall call) {
        call.execute(new Callback<ArrayList<GetRomMerchant>>() {
            @Override
            public ArrayList<GetRomMerchant> parseNetworkResponse(Response response) throws Exception {
                // GsonUtils.getJsonarrays reads the array under listjson into a list of
                // GetRomMerchant. This parsing runs before onResponse.
                return GsonUtils.getJsonarrays(response.body().string(), "listjson", new TypeToken<ArrayList<GetRomMerchant>>() {
                }.getType());
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(ArrayList<GetRomMerchant> response) {
                // The field now refers to the response list, which the click handler indexes. The
                // same list is passed to the adapter's notify call.
                merchantList = response;
                SearchMechanismAdapter.notifyDataSetChanged(merchantList);
                for (GetRomMerchant merchant : response) {
                    LogUtil.all(merchant.toString());
                }
            }
        });

    }

    private void addHead() {
        // Inflated with a null parent. The header holds the category grid and a title text.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_fragment_class, null);
        GridView header_class_gridview = (GridView) header.findViewById(R.id.header_class_gridview);
        TextView header_class_recommend = (TextView) header.findViewById(R.id.header_class_recommend);
        header_class_recommend.setText("推荐机构");
        // The category request starts here, before the header is added to the list. Its answer
        // fills the grid later.
        setHeadGridViewData(header_class_gridview, OkHttpUtils.get().url(Urls.GETMERCHANTCLASS).build());
        Mechanismlist.getRefreshableView().addHeaderView(header);
        header_class_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                intent = new Intent(mainActivity,
                        ActivityClassListForBusiness.class);
                intent.putExtra(
                        "tb_parameter",
                        gridList.get(position).getTb_parameter());
                intent.putExtra(
                        "tb_title",
                        gridList.get(position)
                                .getTb_tilte());
                startActivity(intent);
            }
        });
    }

    private void setHeadGridViewData(final GridView header_class_gridview, RequestCall call) {
        call.execute(new Callback<ArrayList<GetMerchantClass>>() {
            @Override
            public ArrayList<GetMerchantClass> parseNetworkResponse(Response response) throws Exception {
                return GsonUtils.getJsonarrays(response.body().string(), "listjson", new TypeToken<ArrayList<GetMerchantClass>>() {
                }.getType());
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(ArrayList<GetMerchantClass> response) {
                gridList = response;
                // A new adapter is created for each response, and headAdapter keeps it.
                header_class_gridview.setAdapter(headAdapter = new MyBaseAdapter<GetMerchantClass>(getActivity(), response, R.layout.item_image_text) {
                    @Override
                    public void convert(ViewHolder vh, GetMerchantClass item) {
                        vh.setImageByUrl(R.id.item_top_image, item.getImgurl());
                        vh.setText(R.id.item_bottom_text, item.getTb_tilte());
                    }
                });
                // Called only after the adapter is set, so it sees the new items.
                UiHelper.setGridViewHeightBasedOnChildren(header_class_gridview);
            }
        });

    }

    private void setAdapter() {

        // Created with the still-empty merchantList. Rows appear once setListViewData's response
        // arrives.
        Mechanismlist.setAdapter(SearchMechanismAdapter = new MyBaseAdapter<GetRomMerchant>(getActivity(),
                merchantList, R.layout.item_fragment_class) {
            @Override
            public void convert(ViewHolder vh, GetRomMerchant item) {
                vh.setImageByUrl(R.id.item_fr_class_img, item.getTb_img());
                vh.setText(R.id.item_fr_class_title, item.getTb_nickname());
                vh.setText(R.id.item_fr_class_introduce, item.getTb_address());
                vh.setText(R.id.item_fr_class_introduce, item.getTb_readme());

                // Non-string values become text through + "".
                vh.setText(R.id.item_fr_class_guanzhu, item.getSocialnums() + "");
                vh.setText(R.id.item_fr_class_pingfen, item.getGrade() + "");
                vh.setText(R.id.item_fr_class_huodong, item.getActivitynums() + "");
            }
        });
    }


    public LayoutAnimationController getAnimationController() {
        // Each row fades from alpha 0 to 1 and slides down from one own height above its place,
        // both over 300 ms.
        int duration = 300;
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(duration);
        set.addAnimation(animation);
        // The delay 0.5 is a fraction of the 300 ms animation, so each row starts 150 ms after the
        // one before. The first three rows start at 0, 150 and 300 ms.
        LayoutAnimationController controller = new LayoutAnimationController(
                set, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }
}
