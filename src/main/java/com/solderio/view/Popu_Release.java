/*
 * Presents a full-screen popup holding a two-page ViewPager of shortcut icons, with a circle
 * indicator and a cancel button that dismisses it. The constructor inflates the layout and finds
 * the indicator and the cancel button. Then popuConfig configures the window, and setViewAdapter
 * builds the pages from setPager1 and setPager2 and binds the pager and the indicator. Every icon
 * launches an Activity through the shared intent field and then dismisses the popup. The release
 * icon on each page first reads the "login" preference and sends the user to SigninActivity when
 * it is false or missing.
 */
package com.solderio.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.solderio.activity.MessageMain;
import com.solderio.activity.center.CenterFriends;
import com.solderio.activity.center.CenterIntegralMall;
import com.solderio.activity.center.CenterMyActivity;
import com.solderio.activity.center.CenterMyCollection;
import com.solderio.activity.center.CenterMyShare;
import com.solderio.activity.center.CenterMyclass;
import com.solderio.activity.center.SettingJump;
import com.solderio.activity.plus.PlusReleaseActivity;
import com.solderio.activity.sign.SigninActivity;
import com.solderio.adapter.PagerViewAdapter;
import com.solderio.utls.LogUtil;
import com.solderio.utls.UiHelper;
import com.valretec.baby.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class Popu_Release extends PopupWindow {

    private Activity context;
    private ViewPager mPager;
    /**
     * Pages in display order: index 0 comes from setPager1 and index 1 from setPager2.
     * setViewAdapter appends to this list and runs once, from the constructor.
     */
    private List<View> mViews = new ArrayList<>();
    private View view;
    private PagerViewAdapter view_adapter;
    private CirclePageIndicator indicator;
    private LayoutInflater inflater;
    private ImageView plus_cancle;
    /**
     * Shared by every click handler; each click overwrites it just before starting its Activity.
     */
    private Intent intent;

    @SuppressWarnings("deprecation")
    public Popu_Release(Activity context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.popu_plus, null);
        indicator = (CirclePageIndicator) view.findViewById(R.id.popu_icator);
        plus_cancle = (ImageView) view.findViewById(R.id.plus_cancle);
        popuConfig(view);
        mPager = (ViewPager) view.findViewById(R.id.popu_viewpager);
        setViewAdapter();
        plus_cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.all("plus_cancle");
                dismiss();
            }
        });
    }

    private void setViewAdapter() {
        mViews.add(setPager1());
        mViews.add(setPager2());
        view_adapter = new PagerViewAdapter(context, mViews);
        // The adapter is set before setViewPager because the indicator reads the pager's adapter
        // when it is attached and rejects a pager that has none.
        mPager.setAdapter(view_adapter);
        indicator.setFocusable(true);
        indicator.setViewPager(mPager);
    }

    @SuppressWarnings("deprecation")
    private void popuConfig(View view) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 全屏宽度
        this.setWidth(dm.widthPixels);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.setBackgroundDrawable(new BitmapDrawable());
        // Uses the same animation style as the calendar and sort popups in this package.
        this.setAnimationStyle(R.style.anim_menu_bottombar);
        this.setContentView(view);
    }

    /**
     * Inflates page one and binds its six icons; each call creates a fresh view tree, and the
     * returned root is the page handed to the pager.
     */
    public View setPager1() {
        View pager = inflater.inflate(R.layout.popu_pager_plus1, null);
        ImageView plus_release = (ImageView) pager.findViewById(R.id.plus_release);
        ImageView plus_share = (ImageView) pager.findViewById(R.id.plus_share);
        ImageView plus_friends = (ImageView) pager.findViewById(R.id.plus_friends);
        ImageView plus_activity = (ImageView) pager.findViewById(R.id.plus_activity);
        ImageView plus_mall = (ImageView) pager.findViewById(R.id.plus_mall);
        ImageView plus_class = (ImageView) pager.findViewById(R.id.plus_class);
        plus_release.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.all("plus_release");
                // The flag defaults to false, so a user with no stored "login" value is sent to
                // sign-in; in both branches the popup is dismissed afterwards.
                if (!UiHelper.getShareBooleanData(context, "login", false)) {
                    intent = new Intent(context, SigninActivity.class);
                    context.startActivity(intent);
                } else {
                    intent = new Intent(context, PlusReleaseActivity.class);
                    context.startActivity(intent);
                }
                dismiss();
            }
        });
        plus_share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.all("plus_share");
                intent = new Intent(context, CenterMyShare.class);
                context.startActivity(intent);
                dismiss();
            }
        });
        plus_friends.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.all("plus_friends");
                intent = new Intent(context, CenterFriends.class);
                context.startActivity(intent);
                dismiss();
            }
        });
        plus_activity.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.all("plus_activity");
                intent = new Intent(context, CenterMyActivity.class);
                context.startActivity(intent);
                dismiss();
            }
        });
        plus_class.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.all("plus_class");
                intent = new Intent(context, CenterMyclass.class);
                context.startActivity(intent);
                dismiss();
            }
        });
        plus_mall.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.all("plus_mall");
                intent = new Intent(context, CenterIntegralMall.class);
                context.startActivity(intent);
                dismiss();
            }
        });
        return pager;
    }

    /**
     * Inflates page two, which reuses the plus_release, plus_share and plus_friends ids from page
     * one but maps them to different targets: collection behind the login check, messages, and the
     * settings screen.
     */
    public View setPager2() {
        View pager = inflater.inflate(R.layout.popu_pager_plus2, null);
        ImageView plus_release = (ImageView) pager.findViewById(R.id.plus_release);
        ImageView plus_share = (ImageView) pager.findViewById(R.id.plus_share);
        ImageView plus_friends = (ImageView) pager.findViewById(R.id.plus_friends);
        plus_release.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.all("plus_release");
                if (!UiHelper.getShareBooleanData(context, "login", false)) {
                    intent = new Intent(context, SigninActivity.class);
                    context.startActivity(intent);
                } else {
                    intent = new Intent(context, CenterMyCollection.class);
                    context.startActivity(intent);
                }
                dismiss();
            }
        });
        plus_share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.all("plus_share");
                intent = new Intent(context, MessageMain.class);
                context.startActivity(intent);
                dismiss();
            }
        });
        plus_friends.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtil.all("plus_friends");
                intent = new Intent(context, SettingJump.class);
                // Passes "Type" set to "about" as a string extra for SettingJump to read.
                intent.putExtra("Type", "about");
                context.startActivity(intent);
                dismiss();
            }
        });
        return pager;
    }
}
