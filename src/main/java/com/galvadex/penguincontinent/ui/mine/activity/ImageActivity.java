/*
 * Static sample page. setNormalTitle sets the title, which BaseActivity copies into head_title
 * when the layout has one. initData does nothing.
 */
package com.galvadex.penguincontinent.ui.mine.activity;

import com.galvadex.penguincontinent.R;
import com.galvadex.penguincontinent.base.BaseActivity;

/**
 * 示例照片：实名认证要拍的三张照片的样例
 */
public class ImageActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image;
    }

    @Override
    protected void initView() {
        setNormalTitle(getString(R.string.sample_photo));
    }

    @Override
    protected void initData() {

    }
}
