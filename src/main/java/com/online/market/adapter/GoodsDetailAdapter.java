/*
 * Pages a list of image paths through a ViewPager and keeps a current/total page counter in two
 * TextViews. The constructor registers the adapter as the pager's page listener and sizes the
 * counter through initTips, which runs again on each notifyDataSetChanged. instantiateItem loads
 * each image into a new full-size ImageView, and onPageSelected writes the one-based page number
 * into the current counter. An empty list gives one page with no image and hides both counters.
 */
package com.online.market.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.online.market.R;
import com.online.market.common.constants.ImgHelper;
import com.online.market.util.NSLog;

import java.util.List;

/**轮播图适配器*/
public class GoodsDetailAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
	private static final String TAG = "AdapterImage";
	private List<String> mListMaps;
	private ViewPager mViewPager;
	private Activity mContext;
    /**
     * Only its length is used, to reduce the page position in onPageSelected.
     */
    private ImageView[] mTips;
    private TextView mCurNum;
    private TextView mTotalNum;

    /**
     * 构造函数
     */
	public GoodsDetailAdapter(Activity context, List<String> mListMaps, ViewPager viewPager, TextView currentNum, TextView total) {
		this.mContext = context;
        this.mListMaps = mListMaps;
        this.mViewPager = viewPager;
        this.mCurNum = currentNum;
        this.mTotalNum = total;
        this.mViewPager.setOnPageChangeListener(this);
		initTips();
	}

	/**生成轮播的图的指示*/
    private void initTips(){
        NSLog.d(Log.ERROR, "initTips====mListMaps.size()====="+">" + (mListMaps == null ? 0 : mListMaps.size()));
        //实例化小圆点
        int count = 1;

        // A null or empty list keeps count at 1 and hides both counters; otherwise the total
        // reads, for example, /4 for four images.
        if (mListMaps != null && mListMaps.size() > 0) {
            count = mListMaps.size();
            NSLog.d(Log.ERROR,"initTips====mListMaps.size()===mTotalNum==>"+mListMaps.size());
            mCurNum.setVisibility(View.VISIBLE);
            mTotalNum.setVisibility(View.VISIBLE);
            mTotalNum .setText("/" + count);
        } else {
            mCurNum.setVisibility(View.GONE);
            mTotalNum .setVisibility(View.GONE);
        }
        mTips = new ImageView[count];
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Recomputes the total and the mTips size so the counter matches the new list.
        initTips();
    }

    /**
     * PagerAdapter必须实现的方法
     */
	@Override
	public int getCount() {
        // A null list gives no pages and an empty list one placeholder page; e.g. three images
        // give three pages.
        if (mListMaps == null) return 0;
        else return mListMaps.size() == 0 ? 1 : mListMaps.size();
	}
	/**
	 * PagerAdapter必须实现的方法
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	/**
	 * PagerAdapter必须实现的方法
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	/**
	 * PagerAdapter必须实现的方法
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
	    if ( mListMaps == null || mListMaps.size() <= 0) {
            // With no images the container itself is returned as the page object, which
            // isViewFromObject then matches.
            return container;
        }
		ImageView imageV = new ImageView(mContext);

        if (mListMaps != null && mListMaps.size() > 0) {
            // The modulo keeps the index inside the list for any position.
            String uri = mListMaps.get(position % mListMaps.size());
            ImgHelper.startNetWork("http://static.market.example"+uri,R.mipmap.ic_launcher,imageV,true,true,false);
        }else  NSLog.d(Log.ERROR,"uri====GoodsDetailAdapter====null==error==========>");
		imageV.setScaleType(ImageView.ScaleType.FIT_XY);
		container.addView(imageV, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageV;
	}
	/**
	 * ViewPager.OnPageChangeListener接口必须实现的方法
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * ViewPager.OnPageChangeListener接口必须实现的方法
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	 /** 
     * 当页面改变时回调 更新当前页码
     */  
    @Override  
    public void onPageSelected(int position) {
        // Exactly one i equals position % mTips.length, so the counter is set once per call; e.g.
        // position 1 with 3 images shows 2.
        for (int i = 0; i < mTips.length; i++) {  
        	if(i == position % mTips.length){
                mCurNum.setText(""+(position+1));
            } else NSLog.d(Log.ERROR,"====onPageSelected================>");
        }
    }
}
