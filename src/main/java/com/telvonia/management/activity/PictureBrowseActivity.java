/*
 * Shows a swipeable gallery of the images passed in through the launching intent, one fragment per
 * image, under a "current/total" counter. initView reads the image list and the start index from
 * the intent extras and builds the fragments in list order. It then attaches them to the pager and
 * jumps to the start page. The page-change callback rewrites the counter whenever another page is
 * selected, so the counter follows the user's swipes.
 */
package com.telvonia.management.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.telvonia.management.App.MyApplication;
import com.telvonia.management.R;
import com.telvonia.management.adapter.ViewPagerAdapter;
import com.telvonia.management.fragment.PictureBrowseFragment;
import com.telvonia.management.util.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

/**
 *@Describe 查看图片
 */

public class PictureBrowseActivity extends AppCompatActivity {
    /**
     * Holds one fragment per entry of mImages, in the same order, so a pager index is also an
     * index into the image list.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mImages = new ArrayList<>();
    /**
     * Zero-based page to open first; it stays 0 when the intent carries no "position" extra.
     */
    private int mPoistion;
    TextView mImageNum;
    ViewPager mViewPager;
    private TextView toolbar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_browse_activity);

        StatusBarCompat.compat(this, 0xFFFFFFFF);
        StatusBarCompat.setStatusBar(0xFFFFFFFF, this);
        MyApplication.getInstance().addActivity(this);
        initView();
    }


    protected void initView() {
        mViewPager = findViewById(R.id.viewpager);
        mImageNum = findViewById(R.id.image_num);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("查看图片");
        // Both extras are optional: without "images" the list stays empty and no fragments are
        // created.
        if (getIntent().getExtras().get("images") != null) {
            mImages = (List<String>) getIntent().getExtras().get("images");
        }
        if (getIntent().getExtras().get("position") != null) {
            mPoistion = (int) getIntent().getExtras().get("position");
        }
        // Each image string goes to its own fragment, so the page count always equals
        // mImages.size().
        for (int i = 0;i<mImages.size();i++){
            mFragments.add(PictureBrowseFragment.newInstance(mImages.get(i)));
        }
        // The counter is one-based: with position 2 and five images it reads "3/5".
        mImageNum.setText((mPoistion+1)+"/"+ mImages.size());
        ViewPagerAdapter mAdapter = new ViewPagerAdapter(getSupportFragmentManager(),mFragments);
        mViewPager.setAdapter(mAdapter);
        // Runs after setAdapter, since the pager needs its pages before it can move to the start
        // index.
        mViewPager.setCurrentItem(mPoistion);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Same one-based format as the initial label, redrawn for the newly selected page.
                mImageNum.setText((position+1)+"/"+ mImages.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
