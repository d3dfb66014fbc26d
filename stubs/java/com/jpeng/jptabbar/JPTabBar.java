// Stand-in for JPTabBar (com.jpeng.jptabbar.JPTabBar): a bottom tab bar of titles and icons that keeps in step with a ViewPager.
package com.jpeng.jptabbar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class JPTabBar extends LinearLayout {
    private static final int NORMAL_COLOR = 0xFF8A8A8A;
    private static final int SELECTED_COLOR = 0xFF3A74C1;

    private int[] titles = new int[0];
    private int[] normalIcons = new int[0];
    private int[] selectedIcons = new int[0];
    private ViewPager container;
    private int selectPosition;

    public JPTabBar(Context context) {
        this(context, null);
    }

    public JPTabBar(Context context, AttributeSet attrs) {
        // Unlike JPTabBar, this stub passes attrs only to LinearLayout, so XML tab attributes such
        // as colours and text or icon size are ignored; the fixed colours and text size here are
        // used instead.
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public JPTabBar setTitles(int... titleRes) {
        titles = titleRes;
        return this;
    }

    public JPTabBar setNormalIcons(int... iconRes) {
        normalIcons = iconRes;
        return this;
    }

    public JPTabBar setSelectedIcons(int... iconRes) {
        selectedIcons = iconRes;
        return this;
    }

    /** Builds one tab for each title. */
    public void generate() {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            int padding = (int) (4 * getResources().getDisplayMetrics().density);
            tab.setPadding(0, padding, 0, padding);
            ImageView icon = new ImageView(getContext());
            tab.addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setTextSize(11);
            tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectTab(index);
                    if (container != null) {
                        container.setCurrentItem(index, false);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setSelectTab(selectPosition);
    }

    public void setContainer(ViewPager pager) {
        container = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelectTab(position);
            }
        });
        setSelectTab(pager.getCurrentItem());
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectTab(int index) {
        selectPosition = index;
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            boolean selected = i == index;
            int[] icons = selected ? selectedIcons : normalIcons;
            if (i < icons.length) {
                ((ImageView) tab.getChildAt(0)).setImageResource(icons[i]);
            }
            ((TextView) tab.getChildAt(1)).setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            tab.setSelected(selected);
        }
    }
}
