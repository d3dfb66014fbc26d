/*
 * Shared start-up path for activities. onCreate registers the activity with AppManager, inflates
 * getLayoutId, binds views, colors the status bar, wires the optional title bar and optionally
 * joins EventBus, then runs initView and initData in that order. The title bar helpers act on
 * whichever of head_back_bt, head_title, head_right_tv and iv_right the layout contains. onDestroy
 * undoes the EventBus and AppManager registration.
 */
package com.galvadex.penguincontinent.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.util.AppManager;
import com.galvadex.penguincontinent.util.eventbus.EventBusUtil;
import com.galvadex.penguincontinent.util.eventbus.event.EventMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity基类：布局、ButterKnife、标题栏（layout_title_bar）、状态栏颜色、EventBus注册
 */
public abstract class BaseActivity extends AppCompatActivity {
    private View leftButton;
    private TextView titleView;
    protected TextView rightTv;
    protected ImageView iv_right;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added first so that finishAllActivity sees this activity; onDestroy removes it again.
        AppManager.getInstance().addActivity(this);
        setContentView(getLayoutId());
        // Binding needs the content view set above, and initTitleBar searches the same layout, so
        // both must follow setContentView.
        ButterKnife.bind(this);
        setStatusBarColor(R.color.colorPrimary);
        initTitleBar();
        // isRegisterEventBus must return the same answer here and in onDestroy. Otherwise the
        // activity either stays registered or is unregistered without having been registered.
        if (isRegisterEventBus()) {
            EventBusUtil.register(this);
        }
        // By the time initView and initData run, views are bound and the title bar views have been
        // looked up.
        initView();
        initData();
    }

    /**
     * 布局中包含标题栏时，返回键默认关闭页面
     */
    private void initTitleBar() {
        // Each lookup returns null when the layout has no such view, and only leftButton is
        // checked here. showLeftButton, showRightText and showRightButton therefore require a
        // layout that includes the matching view.
        leftButton = findViewById(R.id.head_back_bt);
        titleView = findViewById(R.id.head_title);
        rightTv = findViewById(R.id.head_right_tv);
        iv_right = findViewById(R.id.iv_right);
        if (leftButton != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * 是否注册EventBus，注册后事件交给onReceiveEvent
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * EventBus calls this public subscriber on the main thread for every EventMessage posted while
     * the activity is registered. Subclasses override onReceiveEvent instead of this method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusReceived(EventMessage event) {
        onReceiveEvent(event);
    }

    protected void onReceiveEvent(EventMessage event) {
    }

    /**
     * @param color 颜色资源id
     */
    protected void setStatusBarColor(int color) {
        // Window.setStatusBarColor exists from API 21; older devices keep the theme's status bar
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, color));
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setNormalTitle(String title) {
        setTitle(title);
    }

    public View getLeftButton() {
        return leftButton;
    }

    public void showLeftButton(View.OnClickListener listener) {
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(listener);
    }

    public TextView showRightText(String text, View.OnClickListener listener) {
        rightTv.setText(text);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setOnClickListener(listener);
        return rightTv;
    }

    public void showRightButton(int iconRes, View.OnClickListener listener) {
        iv_right.setImageResource(iconRes);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setOnClickListener(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
        AppManager.getInstance().removeActivity(this);
    }
}
