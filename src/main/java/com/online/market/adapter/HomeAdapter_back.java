/*
 * Builds a home screen as a RecyclerView whose rows are chosen by each HomeBase entry in mList.
 * getItemViewType returns the entry's type, onCreateViewHolder inflates a matching layout and
 * holder, and the payload form of onBindViewHolder fills it. Banner, category and notice rows read
 * from the HomeResult.Result passed to setData, while the pick and recommend rows read mPickList
 * and mRecGoods, so those must be in place before the rows bind. The grid span of each row comes
 * from the same mList, through the lookup handed out by getSpanSizeLookup. Category cells are
 * built in code and open AtyGoodsClassify when tapped.
 */
package com.online.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.online.market.R;
import com.online.market.common.constants.ImgHelper;
import com.online.market.common.entity.Carousel;
import com.online.market.common.entity.HomeBase;
import com.online.market.common.entity.PickGoods;
import com.online.market.common.entity.RecGoods;
import com.online.market.common.response.HomeResult;
import com.online.market.ui.AtyGoodsClassify;
import com.online.market.util.NSLog;
import com.online.market.view.ImgLoader;
import com.online.market.view.PickListView;
import com.online.market.view.RecGridView;
import com.oushangfeng.marqueelayout.MarqueeLayout;
import com.oushangfeng.marqueelayout.MarqueeLayoutAdapter;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 自定义RecyclerView简单使用
 */
public class HomeAdapter_back extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnBannerListener {

    private Context mContext;
    private int screenWidth, screenHeight;
    /**
     * Server result read by the banner, category and notice rows; it stays null until setData is
     * called, so those rows must not bind before then.
     */
    private HomeResult.Result data;
    /**
     * Drives the row count, view type and span size of every row; the constructor replaces this
     * initial empty list with the caller's list.
     */
    private List<HomeBase> mList = new ArrayList<>();
    private List<HomeBase> mNoticeList = new ArrayList<>();
    private List<Carousel> mCarouselList = new ArrayList<>();//轮播图数据
    private List<PickGoods> mPickList = new ArrayList<>();//新品数据
    private List<RecGoods> mRecGoods = new ArrayList<>();//推荐数据
    private List<Map<String,Object>> mListMapPick = new ArrayList<>();

    private LayoutInflater mInflater;
    /**
     * A single instance whose getSpanSize reads the mList field at call time, so it follows the
     * list even after setHomeBaseList swaps it.
     */
    private final SpanSizeLookup spanSizeLookup = new SpanSizeLookup();

    boolean isStart = true;
    boolean flag =true;

    public HomeAdapter_back(Context context, List<HomeBase> list, int mScreenWidth, int mScreenHeight) {
        this.mContext = context;
        // Kept by reference, so changes the caller makes to this list show here once the adapter
        // is notified.
        this.mList = list;
        this.screenWidth = mScreenWidth;
        this.screenHeight = mScreenHeight;

        mInflater = LayoutInflater.from(context);
    }

    /**
     * The caller must set this on the GridLayoutManager, or every row takes one span instead of
     * its HomeBase span count.
     */
    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return spanSizeLookup;
    }

    public List<RecGoods> getRecGoods() {
        return mRecGoods;
    }

    /**
     * Like the other setters, this only swaps the reference and triggers no redraw; rows pick up
     * the new list on their next bind.
     */
    public void setRecGoods(List<RecGoods> mRecGoods) {
        this.mRecGoods = mRecGoods;
    }

    public List<Carousel> getCarouselList() {
        return mCarouselList;
    }

    public void setCarouselList(List<Carousel> mCarouselList) {
        this.mCarouselList = mCarouselList;
    }

    public List<PickGoods> getPickList() {
        return mPickList;
    }

    public void setPickList(List<PickGoods> mPickList) {
        this.mPickList = mPickList;
    }

    public List<Map<String, Object>> getListMapPick() {
        return mListMapPick;
    }

    public void setListMapPick(List<Map<String, Object>> mListMapPick) {
        this.mListMapPick = mListMapPick;
    }

    public List<HomeBase> getHomeBaseList() {
        return mList;
    }

    public void setHomeBaseList(List<HomeBase> mList) {
        this.mList = mList;
    }

    public List<HomeBase> getNoticeList() {
        return mNoticeList;
    }

    public void setNoticeList(List<HomeBase> mNoticeList) {
        this.mNoticeList = mNoticeList;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Stores the result and redraws every row, since the banner, category and notice rows all read
     * from it.
     */
    public void setData(HomeResult.Result resultData) {
        this.data = resultData;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The base implementation forwards to the empty two-argument overload, so nothing is bound
        // here; payloads are otherwise ignored, and every bind rebuilds the row in full.
        super.onBindViewHolder(holder, position, payloads);
        //轮播图viewHolder
        //根据不同的返回类型实例化不同的viewHolder
        if (holder instanceof  BannerHolder) {
            BannerHolder viewHolder = (BannerHolder) holder;
            // Collects only the banner image URLs, in server order, so the position reported to
            // OnBannerClick follows this list.
            List list = new ArrayList();
            for (HomeResult.Result.Banner banner:data.getBannerList()){
                list.add(banner.getUrl());
            }
            viewHolder.banner.setImages(list);
            //设置图片加载器
            viewHolder.banner.setImageLoader(new ImgLoader());
            viewHolder.banner.setOnBannerListener(this);
            // start is called last so it runs with the images, loader and listener set above.
            viewHolder.banner.start();
        }else if (holder instanceof  CategoryHolder){
            NSLog.d(Log.ERROR, "--------viewHolder instanceof CategoryHolder--------");
            CategoryHolder viewHolder = (CategoryHolder) holder;
            List<HomeResult.Result.Category> cateGoryList = data.getCategoryList();
            // Categories are packed five to a row: with 12 categories, new rows start at i = 0, 5
            // and 10 and hold 5, 5 and 2 cells.
            int cateDistance = 5;//每行展示最多的个数
            int length = cateGoryList.size();
            LinearLayout mView = null;
            // Clearing first keeps a recycled holder from stacking old rows above the new ones.
            viewHolder.mainLayout.removeAllViews();
            for(int i=0;i<length;i++){
                // mView is assigned here at i = 0 before its first use, since 0 % 5 == 0.
                if (i%cateDistance == 0) {
                    mView = createImageLayout();
                    viewHolder.mainLayout.addView(mView);
                }
                // Each cell is screenWidth / 5 wide, so a short last row keeps the same cell width
                // instead of stretching.
                mView.addView(createImage(cateDistance, cateGoryList.get(i).getIconUrl(),cateGoryList.get(i).getName(),cateGoryList.get(i).getId()));
            }
        }else if (holder instanceof  NoticeHolder) {
            NoticeHolder viewHolder = (NoticeHolder) holder;
            viewHolder.marqueeLayout.computeScroll();
            // A fresh marquee adapter is built on each bind from data.getNotifyList(); initView
            // casts the row view to TextView, so item_marquee must have a TextView as its root.
            MarqueeLayoutAdapter adapter = new MarqueeLayoutAdapter<HomeResult.Result.Notify>(data.getNotifyList()) {
                @Override
                protected void initView(View convertView, int position, HomeResult.Result.Notify item) {
                    ((TextView) convertView).setText(item.getContent());
                }

                @Override
                protected int getItemLayoutId() {
                    return R.layout.item_marquee;
                }
            };

            viewHolder.marqueeLayout.setAdapter(adapter);
            viewHolder.marqueeLayout.start();
            viewHolder.noticeTv.setText(data.getTitleList().getNotifyTitle());
            // The text is read back from the view so the spans cover exactly the title that was
            // set.
            String text = viewHolder.noticeTv.getText().toString();
            SpannableString spannableString = new SpannableString(text);
            // Characters 2 and 3 (the end index 4 is exclusive) get the _e9423a colour, 1.5x size
            // and bold; the title needs at least four characters, because setSpan throws on a
            // range past the end.
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color._e9423a)), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(1.5f), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            viewHolder.noticeTv.setText(spannableString);
        }else if (holder instanceof  NewHolder) {
            // A new pick adapter is attached on every bind from the current mPickList.
            NewHolder viewHolder = (NewHolder) holder;
            NewAdapter adapter = new NewAdapter(mContext,mPickList);
            viewHolder.new_list.setAdapter(adapter);
        }else if (holder instanceof  RecommendHolder) {
            RecommendHolder viewHolder = (RecommendHolder) holder;
            // As with the pick row, a new RecAdapter over the current mRecGoods is attached each
            // time this row binds.
            RecAdapter adapter = new RecAdapter(mContext,mRecGoods);
            viewHolder.rec_list.setAdapter(adapter);
        }
    }

    /**
     * 创建ImageView需要载入的布局
     * @return 横向的线性布局
     */
    public  LinearLayout createImageLayout(){
        LinearLayout imageLayout = new LinearLayout(mContext);

        imageLayout.setOrientation(LinearLayout.HORIZONTAL);
        return imageLayout;
    }

    public View createImage(int everyNum,String url,String name,int id) {
        LinearLayout view = new LinearLayout(mContext);

        //设置参数
        view.setOrientation(LinearLayout.VERTICAL);//设置线性布局方式
        // The width splits the screen evenly among everyNum cells: with screenWidth 1080 and 5
        // cells, each cell is 216 px wide.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth / everyNum, ViewGroup.LayoutParams.WRAP_CONTENT);//每个view的布局
        view.setLayoutParams(params);//将参数添加到布局

        // setPadding takes raw pixels, so these gaps do not scale with screen density.
        view.setPadding(0,5,0,10);
        view.setGravity(Gravity.CENTER);
        view.setWeightSum(1);
        view.setVerticalGravity(20);
        // The icon side is half the cell width minus 20: (1080 / 5) / 2 - 20 = 88 px square.
        int img_height = (screenWidth / everyNum) / 2 - 20;//每个分类icon的高宽
        //1.图片view
        ImageView imageView = new ImageView(mContext);
        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(img_height, img_height);//每个view的布局
        imageView.setLayoutParams(imageViewParams);//将参数添加到布局
        ImgHelper.startNetWork(url,R.mipmap.ic_launcher,imageView,true,true,true);

        //2.名称
        TextView textView = new TextView(mContext);
        textView.setText(name);//文字名称
        textView.setGravity(Gravity.CENTER);

        // The category id and name are stored on the view itself, so the click listener reads them
        // from the clicked view rather than from variables captured per cell.
        view.setId(id);//分类id，点击时传递

        view.setTag(textView.getText());//设置要相应的名称
        //3.把图标和文字添加进view
        view.addView(imageView);
        view.addView(textView);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(mContext,"你点击了："+view.getId()+","+view.getTag(),Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(mContext, AtyGoodsClassify.class);
                // AtyGoodsClassify receives the category id as "index" and its name as
                // "indexName".
                intent.putExtra("index", view.getId());
                intent.putExtra("indexName",view.getTag().toString());
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * 轮播图点击事件
     */
    @Override
    public void OnBannerClick (int i){
        // Only shows the clicked banner position; no screen is opened.
        Toast.makeText(mContext, "你点击了：" + i, Toast.LENGTH_SHORT).show();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cases match the HomeBase type values returned by getItemViewType; -1 gives a
        // placeholder row, and 11 inflates a layout that onBindViewHolder never fills.
        switch (viewType) {
            case -1://占位
                View emptyView = mInflater.inflate(R.layout.item_place, parent, false);
                return new PlaceHolder(emptyView);
            case 3://轮播图
                NSLog.d(Log.ERROR, "--------TYPE_CAROUSEL--------");
                View carouselView = mInflater.inflate(R.layout.action_banner_layout, parent, false);
                return new BannerHolder(carouselView);
            case 4://分类
                NSLog.d(Log.ERROR, "--------TYPE_CATEGORY--------");
                View categoryView = mInflater.inflate(R.layout.item_type_category, parent, false);
                return new CategoryHolder(categoryView);
            case 5://通知
                NSLog.d(Log.ERROR, "--------TYPE_NOTICE--------");
                View noticeView = mInflater.inflate(R.layout.item_type_today_focus, parent, false);
                return new NoticeHolder(noticeView);
            case 10://新品
                NSLog.d(Log.ERROR, "--------TYPE_PICK--------");
                View newView = mInflater.inflate(R.layout.item_type_pick_list, parent, false);
                return new NewHolder(newView);
            case 11://生活服务
                View lifeView = mInflater.inflate(R.layout.aty_life_service, parent, false);
                return new LifeHolder(lifeView);
            case 12://推荐
                View recommendView = mInflater.inflate(R.layout.item_type_rec_list, parent, false);
                return new RecommendHolder(recommendView);
            default:
                return null;
        }
    }

    @Override
    public int getItemCount() {
        // Same as mList.size(); the empty case already yields 0.
        return mList.size() != 0 ? mList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {

        // The HomeBase type is used directly as the view type, so it must be one of the cases in
        // onCreateViewHolder.
        return mList.get(position).getType();
    }

    //轮播图holder
    class BannerHolder extends  RecyclerView.ViewHolder{

        //放轮播图的控件

        Banner banner;

        BannerHolder(View view) {
            super(view);
            banner = view.findViewById(R.id.banner);
        }
    }

    //产品分类holder
    class CategoryHolder extends  RecyclerView.ViewHolder{
        LinearLayout mainLayout;

        CategoryHolder(View view) {
            super(view);
            mainLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
        }
    }

    //通知holder 通告、公告
    class NoticeHolder extends  RecyclerView.ViewHolder{
        MarqueeLayout marqueeLayout;
        TextView noticeTv;
        NoticeHolder(View view) {
            super(view);
            marqueeLayout = view.findViewById(R.id.marquee_layout);
            noticeTv = view.findViewById(R.id.noticeTv);
        }
    }

    //新品holder
    class NewHolder extends  RecyclerView.ViewHolder{

        PickListView new_list;

        NewHolder(View view) {
            super(view);

            new_list = (PickListView) view.findViewById(R.id.pick_list);
        }
    }

    //生活服务
    private class LifeHolder extends  RecyclerView.ViewHolder{

        /**
         * Holds no view references; the life service layout is shown exactly as inflated.
         */
        LifeHolder(View view) {
            super(view);
        }
    }

    //推荐holder
    private class RecommendHolder extends  RecyclerView.ViewHolder{

        RecGridView rec_list;

        RecommendHolder(View view) {
            super(view);
            rec_list = (RecGridView) view.findViewById(R.id.rec_list);
        }
    }

    private class PlaceHolder extends  RecyclerView.ViewHolder{
        PlaceHolder(View view) {
            super(view);
        }
    }
    private class SpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        @Override
        public int getSpanSize(int i) {
            // Reads the span count from the entry at the same adapter position, so it stays in
            // step with getItemViewType.
            return mList.get(i).getSpanCount();
        }
    }
}
