/*
 * Builds the home screen as one RecyclerView whose rows are picked by the type code of each
 * HomeBase entry in mList: a banner, a category icon grid, a scrolling notice strip, new, brand,
 * hot and group-buy goods sections, five recommendation grids and an empty placeholder. The caller
 * passes in the row list, then the shared HomeResult.Result through setData and the five RecGoods
 * blocks through setRecData1 to setRecData5. onCreateViewHolder maps each type code to a layout
 * and holder class. The payload-taking onBindViewHolder then tells holders apart with instanceof
 * and fills each one from those stored fields, wiring click handlers that open the matching list
 * activity.
 */
package com.online.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.online.market.R;
import com.online.market.common.constants.ImgHelper;
import com.online.market.common.entity.GoodsObj;
import com.online.market.common.entity.HomeBase;
import com.online.market.common.response.HomeResult;
import com.online.market.ui.AtyBrandList;
import com.online.market.ui.AtyGroupOnList;
import com.online.market.ui.AtyNewGoodsList;
import com.online.market.ui.AtySubCategory;
import com.online.market.view.ImgLoader;
import com.online.market.view.RecGridView;
import com.oushangfeng.marqueelayout.MarqueeLayout;
import com.oushangfeng.marqueelayout.MarqueeLayoutAdapter;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the banner click listener, since each banner bind passes this adapter to
 * setOnBannerListener.
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnBannerListener {
    private Context mContext;
    /**
     * Row descriptors; their size is the item count and each entry's getType() becomes the view
     * type, so this list alone decides which sections appear and in what order.
     */
    private List<HomeBase> mList;
    /**
     * Used only to size the category cells and their icons in createImage.
     */
    private int screenWidth;
    private LayoutInflater mInflater;
    /**
     * Shared payload for every section except the recommendation rows; a section is left unfilled
     * while this or its own list is null.
     */
    private HomeResult.Result data;

    /**
     * Each recGoodsN feeds only the holder of the same number (view types 14 to 18), so the five
     * slots must be filled to match those rows.
     */
    private HomeResult.Result.RecGoods recGoods1;
    private HomeResult.Result.RecGoods recGoods2;
    private HomeResult.Result.RecGoods recGoods3;
    private HomeResult.Result.RecGoods recGoods4;
    private HomeResult.Result.RecGoods recGoods5;

    public HomeAdapter(Context context, List<HomeBase> list,int screenWidth,int screenHeight){
        this.mContext = context;
        this.mList = list;
        this.screenWidth = screenWidth;
        this.mInflater = LayoutInflater.from(context);
    }
    public List<HomeBase> getHomeBaseList() {
        return mList;
    }

    /**
     * Only swaps the reference and does not call notifyDataSetChanged, so the RecyclerView learns
     * of the new list only on a later notify, such as the one setData makes.
     */
    public void setHomeBaseList(List<HomeBase> mList) {
        this.mList = mList;
    }

    //第一个推荐商品
    public void setRecData1(HomeResult.Result.RecGoods result){
        this.recGoods1 = result;
    }
    //第二个推荐商品
    public void setRecData2(HomeResult.Result.RecGoods result){
        this.recGoods2 = result;
    }
    //第三个推荐商品
    public void setRecData3(HomeResult.Result.RecGoods result){
        this.recGoods3 = result;
    }
    //第四个推荐商品
    public void setRecData4(HomeResult.Result.RecGoods result){
        this.recGoods4 = result;
    }
    //第五个推荐商品
    public void setRecData5(HomeResult.Result.RecGoods result){
        this.recGoods5 = result;
    }


    /**
     * Storing the payload and then notifying rebinds every visible row, which is how all sections
     * pick up the new data at once.
     */
    public void setData(HomeResult.Result data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType){
            case 3:
                View bv=mInflater.inflate(R.layout.action_banner_layout,parent,false);
                return new BannerHolder(bv);
            case 4:
                View cv=mInflater.inflate(R.layout.item_type_category,parent,false);
                return new CategoryHolder(cv);
            case 5:
                View tv=mInflater.inflate(R.layout.item_type_today_focus,parent,false);
                return new TodayFocusHolder(tv);
            case 10:
                View nv=mInflater.inflate(R.layout.item_new_gridview,parent,false);
                return new NewGoodsHolder(nv);
            case 13:
                View bv1=mInflater.inflate(R.layout.item_brand_new_hot,parent,false);
                return new BrandHolder(bv1);
            case 9:
                View hv=mInflater.inflate(R.layout.item_brand_new_hot,parent,false);
                return new HotGoodsHolder(hv);
            case 34:
                View gv=mInflater.inflate(R.layout.item_brand_new_hot,parent,false);
                return new GroupGoodsHolder(gv);
            case 14:
                View rv=mInflater.inflate(R.layout.item_rec_gridview,parent,false);
                return new RecGoodsHolder1(rv);
            case 15:
                View rv2=mInflater.inflate(R.layout.item_rec_gridview,parent,false);
                return new RecGoodsHolder2(rv2);
            case 16:
                View rv3=mInflater.inflate(R.layout.item_rec_gridview,parent,false);
                return new RecGoodsHolder3(rv3);
            case 17:
                View rv4=mInflater.inflate(R.layout.item_rec_gridview,parent,false);
                return new RecGoodsHolder4(rv4);
            case 18:
                View rv5=mInflater.inflate(R.layout.item_rec_gridview,parent,false);
                return new RecGoodsHolder5(rv5);
            case -1:
                View pv=mInflater.inflate(R.layout.item_place,parent,false);
                return new PlaceHolder(pv);
        }
        return null;
    }

    /**
     * Left empty because binding happens in the payload-taking overload below; its super call
     * lands here and does nothing.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (holder instanceof BannerHolder){
            BannerHolder bHolder=(BannerHolder) holder;
            // Banner image URLs are gathered in the same order as the banner list, so a banner's
            // index in the carousel matches its index in data.getBannerList().
            List<String> img_urls=new ArrayList<>();
            if(data != null && data.getBannerList() != null) {
                for (HomeResult.Result.Banner banner:data.getBannerList()) {
                    img_urls.add(banner.getUrl());
                }
                bHolder.banner.setImages(img_urls);
                bHolder.banner.setImageLoader(new ImgLoader());
                bHolder.banner.setOnBannerListener(HomeAdapter.this);
                // Images, loader and listener have to be set before start(), which begins the
                // carousel with them.
                bHolder.banner.start();
            }

        }
        else if(holder instanceof CategoryHolder){
            if(data != null && data.getCategoryList() != null) {
                CategoryHolder cHolder=(CategoryHolder) holder;
                List<HomeResult.Result.Category> list=data.getCategoryList();
                //动态生成对象组
                int size=list.size();
                // Recycled holders still hold rows from the last bind; clearing them first stops
                // the icon grid from being appended twice.
                cHolder.mainLayout.removeAllViews();
                // This stays null only until i is 0, which always opens a new row first, so the
                // addView below always has a row to add to.
                LinearLayout ll=null;
                for(int i=0;i<size;i++){
                    // Starts a new horizontal row every five categories, so 12 categories give
                    // rows of 5, 5 and 2, and the last row is simply shorter.
                    if(i%5 == 0){
                        ll=createImageLayout();
                        cHolder.mainLayout.addView(ll);
                    }
                    // The 5 passed here must match the five-per-row split above, since createImage
                    // uses it to give each cell a fifth of the screen width.
                    ll.addView(createImage(5,list.get(i).getIconUrl(),list.get(i).getName(),list.get(i).getId()));
                }
            }

        }
        else if(holder instanceof TodayFocusHolder){
            if(data != null && data.getNotifyList() != null) {
                TodayFocusHolder fHolder=(TodayFocusHolder) holder;
                List<HomeResult.Result.Notify> notifyList = data.getNotifyList();
                // A new marquee adapter is made for every bind; each Notify is shown by setting
                // its content on the item_marquee view.
                MarqueeLayoutAdapter adapter = new MarqueeLayoutAdapter<HomeResult.Result.Notify>(notifyList) {
                    @Override
                    protected int getItemLayoutId() {
                        return R.layout.item_marquee;
                    }

                    @Override
                    protected void initView(View view, int i, HomeResult.Result.Notify notify) {
                        // The cast requires the root view of item_marquee to be a TextView.
                        TextView tv = (TextView) view;
                        tv.setText(notify.getContent());
                    }
                };
                fHolder.marqueeLayout.setAdapter(adapter);
                fHolder.marqueeLayout.start();
                String text = data.getTitleList().getNotifyTitle();
                // The highlight covers indices 2 and 3, so titles shorter than 4 characters, and
                // null or empty ones, are shown plain to keep the span end within the text.
                if (TextUtils.isEmpty(text) || text.length() < 4) {
                    fHolder.noticeTv.setText(text);
                } else {
                    // For a title such as "ABCDEFG", the span from 2 to 4 colors, enlarges by 1.5
                    // times and bolds "CD", and the rest stays plain.
                    SpannableString ss = new SpannableString(text);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color._e9423a));
                    RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.5f);
                    StyleSpan bold = new StyleSpan(Typeface.BOLD);
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps the style from spreading to text inserted at
                    // either edge of the range.
                    ss.setSpan(foregroundColorSpan, 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(relativeSizeSpan, 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(bold, 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    fHolder.noticeTv.setText(ss);
                }
            }
        }else if(holder instanceof NewGoodsHolder){
            if(data != null && data.getNewGoodsList() != null){
                NewGoodsHolder nHolder=(NewGoodsHolder) holder;
                List<GoodsObj> list=data.getNewGoodsList();
                String newTitle=data.getTitleList().getNewTitle();
                NewGoodsGridAdapter adapter=new NewGoodsGridAdapter(mContext,list);
                nHolder.newView.setAdapter(adapter);
                // The click handler reads data when it is clicked, not when bound, so it uses
                // whatever payload setData stored last.
                nHolder.new_item_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(mContext, AtyNewGoodsList.class);
                        // isFromNew is true here and false in the hot goods handler; both open
                        // AtyNewGoodsList, so these extras are what lets that screen tell the two
                        // sections apart.
                        intent.putExtra("isNew",true);
                        intent.putExtra("isFromNew",true);
                        intent.putExtra("newTitle",data.getTitleList().getNewTitle());
                        intent.putExtra("newImgUrl",data.getTitleList().getNewImageUrl());
                        mContext.startActivity(intent);
                    }
                });
                // Same styling rule as in the other goods sections: titles of at least two
                // characters get their first two characters colored, enlarged and bolded, so
                // "ABCD" highlights "AB", and shorter ones stay plain.
                if (TextUtils.isEmpty(newTitle) || newTitle.length() < 2) {
                    nHolder.new_name.setText(newTitle);
                } else {
                    SpannableString ss = new SpannableString(newTitle);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color._e9423a));
                    RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.5f);
                    StyleSpan bold = new StyleSpan(Typeface.BOLD);
                    ss.setSpan(foregroundColorSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(relativeSizeSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(bold, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    nHolder.new_name.setText(ss);
                }

            }
        }
        else if(holder instanceof BrandHolder){
            if(data != null && data.getBrandList() != null){
                BrandHolder bHolder=(BrandHolder)holder;
                List<HomeResult.Result.Brand> list=data.getBrandList();
                String brandTitle = data.getTitleList().getBrandTitle();

                // Brands are laid out as a two-column grid, while hot and group-buy goods, which
                // use the same layout, get a vertical list.
                GridLayoutManager layoutManager=new GridLayoutManager(mContext,2);
                bHolder.brandNewHotView.setLayoutManager(layoutManager);
                BrandAdapter adapter=new BrandAdapter(mContext,list);
                bHolder.brandNewHotView.setAdapter(adapter);

                // Opens the full brand list with no extras, so that screen does not depend on the
                // home payload.
                bHolder.brand_item_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(mContext, AtyBrandList.class);
                        mContext.startActivity(intent);
                    }
                });
                if (TextUtils.isEmpty(brandTitle) || brandTitle.length() < 2) {
                    bHolder.brand_name.setText(brandTitle);
                } else {
                    SpannableString ss = new SpannableString(brandTitle);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color._e9423a));
                    RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.5f);
                    StyleSpan bold = new StyleSpan(Typeface.BOLD);
                    ss.setSpan(foregroundColorSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(relativeSizeSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(bold, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    bHolder.brand_name.setText(ss);
                }
            }
        }
        else if(holder instanceof HotGoodsHolder){
            if(data != null && data.getHotGoodsList() != null) {
                HotGoodsHolder hHolder = (HotGoodsHolder) holder;
                List<GoodsObj> list = data.getHotGoodsList();
                String hotTitle = data.getTitleList().getHotTitle();

                // A new vertical LinearLayoutManager is set on every bind, replacing the one from
                // the previous bind of this recycled holder.
                LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                hHolder.brandNewHotView.setLayoutManager(linearLayoutManager);
                HotGoodsAdapter adapter = new HotGoodsAdapter(mContext, list);
                hHolder.brandNewHotView.setAdapter(adapter);
                hHolder.brand_item_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the hot title and hot image URL under the same newTitle and
                        // newImgUrl keys that the new goods handler uses, along with isHot.
                        Intent intent=new Intent(mContext, AtyNewGoodsList.class);
                        intent.putExtra("isHot",true);
                        intent.putExtra("isFromNew",false);
                        intent.putExtra("newTitle",data.getTitleList().getHotTitle());
                        intent.putExtra("newImgUrl",data.getTitleList().getHotImageUrl());
                        mContext.startActivity(intent);
                    }
                });

                if (TextUtils.isEmpty(hotTitle) || hotTitle.length() < 2) {
                    hHolder.brand_name.setText(hotTitle);
                } else {
                    SpannableString ss = new SpannableString(hotTitle);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color._e9423a));
                    RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.5f);
                    StyleSpan bold = new StyleSpan(Typeface.BOLD);
                    ss.setSpan(foregroundColorSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(relativeSizeSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(bold, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    hHolder.brand_name.setText(ss);
                }
            }
        }
        else if(holder instanceof GroupGoodsHolder){
            if(data != null && data.getGroupOnList() != null) {
                GroupGoodsHolder gHolder = (GroupGoodsHolder) holder;
                List<HomeResult.Result.GroupOn> list = data.getGroupOnList();
                String groupTitle = data.getTitleList().getGroupTitle();

                LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                gHolder.brandNewHotView.setLayoutManager(linearLayoutManager);
                GroupGoodsAdapter adapter = new GroupGoodsAdapter(mContext, list);
                gHolder.brandNewHotView.setAdapter(adapter);
                // Like the brand header, this starts AtyGroupOnList with no extras.
                gHolder.brand_item_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(mContext, AtyGroupOnList.class);
                        mContext.startActivity(intent);
                    }
                });

                if (TextUtils.isEmpty(groupTitle) || groupTitle.length() < 2) {
                    gHolder.brand_name.setText(groupTitle);
                } else {
                    SpannableString ss = new SpannableString(groupTitle);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color._e9423a));
                    RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.5f);
                    StyleSpan bold = new StyleSpan(Typeface.BOLD);
                    ss.setSpan(foregroundColorSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(relativeSizeSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(bold, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    gHolder.brand_name.setText(ss);
                }
            }
        }else if(holder instanceof RecGoodsHolder1){
            // Recommendation rows do not check for null, unlike the other sections, and take their
            // data from recGoods1 rather than from data.
            RecGoodsHolder1 rHolder1 = (RecGoodsHolder1) holder;
            rHolder1.name.setText(recGoods1.getName());
            // Each recommendation row gets a new RecGoodsGridAdapter built from its whole RecGoods
            // block, not from a list of goods.
            RecGoodsGridAdapter adapter = new RecGoodsGridAdapter(mContext,recGoods1);
            rHolder1.recGoodsView.setAdapter(adapter);

        }else if(holder instanceof RecGoodsHolder2){
            RecGoodsHolder2 rHolder2 = (RecGoodsHolder2) holder;
            rHolder2.name.setText(recGoods2.getName());
            RecGoodsGridAdapter adapter = new RecGoodsGridAdapter(mContext,recGoods2);
            rHolder2.recGoodsView.setAdapter(adapter);

        }else if(holder instanceof RecGoodsHolder3){
            RecGoodsHolder3 rHolder3 = (RecGoodsHolder3) holder;
            rHolder3.name.setText(recGoods3.getName());
            RecGoodsGridAdapter adapter = new RecGoodsGridAdapter(mContext,recGoods3);
            rHolder3.recGoodsView.setAdapter(adapter);

        }else if(holder instanceof RecGoodsHolder4){
            RecGoodsHolder4 rHolder4 = (RecGoodsHolder4) holder;
            rHolder4.name.setText(recGoods4.getName());
            RecGoodsGridAdapter adapter = new RecGoodsGridAdapter(mContext,recGoods4);
            rHolder4.recGoodsView.setAdapter(adapter);

        }else if(holder instanceof RecGoodsHolder5){
            RecGoodsHolder5 rHolder5 = (RecGoodsHolder5) holder;
            rHolder5.name.setText(recGoods5.getName());
            RecGoodsGridAdapter adapter = new RecGoodsGridAdapter(mContext,recGoods5);
            rHolder5.recGoodsView.setAdapter(adapter);

        }
    }

    /**
     * Makes one horizontal row of the category grid; the 20 pixels of bottom padding space the
     * rows apart vertically.
     */
    public LinearLayout createImageLayout(){
        LinearLayout linearLayout=new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setPadding(0,0,0,20);
        return linearLayout;
    }
    /**
     * Builds one category cell: a vertical box holding a network-loaded icon above the name, which
     * opens AtySubCategory when clicked. type is the number of cells per row and divides the
     * screen width among them.
     */
    public View createImage(int type,String url,String title,int id){
        LinearLayout ll=new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        // Plain ViewGroup.LayoutParams with a fixed width makes each cell screenWidth/type wide no
        // matter how many cells the row holds, so a short last row stays left-packed instead of
        // stretching.
        ll.setLayoutParams(new ViewGroup.LayoutParams(screenWidth/type, ViewGroup.LayoutParams.WRAP_CONTENT));
        ll.setPadding(0,5,0,10);
        ll.setGravity(Gravity.CENTER);
        ll.setWeightSum(1.0f);
        ll.setVerticalGravity(20);

        // Icons are half the cell width less 20 pixels: with a 1080 pixel screen and 5 per row,
        // 1080/5 = 216, then 216/2 - 20 = 88 pixels square. Integer division rounds each step
        // down.
        int img_width=screenWidth/type/2-20;
        ImageView imageView=new ImageView(mContext);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(img_width,img_width));
        // Loads the icon from url into imageView, with the launcher icon as the placeholder
        // resource; the meaning of the three flags is set by ImgHelper.
        ImgHelper.startNetWork(url,R.mipmap.ic_launcher,imageView,true,true,false);

        TextView textView=new TextView(mContext);
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0,7,0,0);
        // The category id and name are stored on the view itself so that the listener can read
        // them from the clicked view v, with no per-cell captured variables.
        ll.setId(id);
        ll.setTag(textView.getText());
        ll.addView(imageView);
        ll.addView(textView);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, AtySubCategory.class);
                intent.putExtra("id",v.getId());
                // getTag() holds the TextView's CharSequence from setTag above, so toString()
                // gives back the plain name.
                intent.putExtra("name",v.getTag().toString());
                mContext.startActivity(intent);
            }
        });
        return ll;
    }

    @Override
    public int getItemCount() {
        // Both branches give the list size, so the count is just mList.size(); mList must not be
        // null.
        return mList.size() != 0 ? mList.size() :0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row's view type is the type code its HomeBase entry carries, and
        // onCreateViewHolder must know that code.
        return mList.get(position).getType();
    }

    @Override
    public void OnBannerClick(int position) {

    }

    /**
     * Group-buy section holder; it binds the same three views as HotGoodsHolder and BrandHolder
     * because all three inflate item_brand_new_hot.
     */
    private class GroupGoodsHolder extends RecyclerView.ViewHolder {
        RecyclerView brandNewHotView;
        LinearLayout brand_item_ll;
        TextView brand_name;

        GroupGoodsHolder(View itemView) {
            super(itemView);
            // The field names follow the brand layout, but the ids are shared by all three
            // sections that use this layout.
            this.brandNewHotView = (RecyclerView) itemView.findViewById(R.id.brandNewHotView);
            this.brand_item_ll = (LinearLayout) itemView.findViewById(R.id.item_ll);
            this.brand_name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    /**
     * Hot goods holder; it is a distinct class only so the instanceof chain can route it to the
     * hot goods binding.
     */
    private class HotGoodsHolder extends RecyclerView.ViewHolder {
        RecyclerView brandNewHotView;
        LinearLayout brand_item_ll;
        TextView brand_name;

        HotGoodsHolder(View itemView) {
            super(itemView);
            this.brandNewHotView = (RecyclerView) itemView.findViewById(R.id.brandNewHotView);
            this.brand_item_ll = (LinearLayout) itemView.findViewById(R.id.item_ll);
            this.brand_name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    /**
     * Brand holder; its RecyclerView is given a two-column grid when bound.
     */
    private class BrandHolder extends RecyclerView.ViewHolder {
        RecyclerView brandNewHotView;
        LinearLayout brand_item_ll;
        TextView brand_name;

        BrandHolder(View itemView) {
            super(itemView);
            this.brandNewHotView = (RecyclerView) itemView.findViewById(R.id.brandNewHotView);
            this.brand_item_ll = (LinearLayout) itemView.findViewById(R.id.item_ll);
            this.brand_name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    /**
     * New goods holder; the grid is a RecGridView filled by NewGoodsGridAdapter, and item_ll is
     * the tappable header.
     */
    class NewGoodsHolder extends RecyclerView.ViewHolder{
        RecGridView newView;
        LinearLayout new_item_ll;
        TextView new_name;
        NewGoodsHolder(View v){
            super(v);
            this.newView=(RecGridView) v.findViewById(R.id.newGoodsView);
            this.new_item_ll=(LinearLayout)v.findViewById(R.id.item_ll);
            this.new_name = (TextView)v.findViewById(R.id.name);
        }
    }

    /**
     * Holds the marquee that scrolls the notices and the notice title, whose characters 2 and 3
     * get highlighted.
     */
    class TodayFocusHolder extends RecyclerView.ViewHolder{
        MarqueeLayout marqueeLayout;
        TextView noticeTv;
        TodayFocusHolder(View v){
            super(v);
            marqueeLayout=(MarqueeLayout)v.findViewById(R.id.marquee_layout);
            noticeTv=(TextView)v.findViewById(R.id.noticeTv);
        }
    }


    /**
     * mainLayout is the container that the category rows are rebuilt into on every bind.
     */
    class CategoryHolder extends RecyclerView.ViewHolder{
        LinearLayout mainLayout;

        CategoryHolder(View v){
            super(v);
            mainLayout=(LinearLayout)v.findViewById(R.id.linearLayout);

        }
    }
    /**
     * Wraps the carousel that is given its image URLs, loader and click listener on every bind.
     */
    class BannerHolder extends RecyclerView.ViewHolder{
        Banner banner;
        BannerHolder(View v){
            super(v);
            banner=(Banner)v.findViewById(R.id.banner);

        }
    }

    /**
     * Holder for type -1 rows; it is never bound with data, so those rows show only what
     * item_place inflates.
     */
    private class PlaceHolder extends RecyclerView.ViewHolder {
        PlaceHolder(View v) {
            super(v);
        }
    }


    /**
     * The five recommendation holders are identical apart from their class, which is what lets
     * binding pair holder N with recGoodsN.
     */
    class RecGoodsHolder1 extends RecyclerView.ViewHolder {
        RecGridView recGoodsView;
        TextView name;
        RecGoodsHolder1(View view){
            super(view);
            this.recGoodsView=(RecGridView) view.findViewById(R.id.recGoodsView);
            this.name = (TextView) view.findViewById(R.id.name);
        }
    }

    /**
     * Second recommendation row holder, bound from recGoods2.
     */
    class RecGoodsHolder2 extends RecyclerView.ViewHolder {
        RecGridView recGoodsView;
        TextView name;
        RecGoodsHolder2(View view){
            super(view);
            this.recGoodsView =(RecGridView) view.findViewById(R.id.recGoodsView);
            this.name = (TextView) view.findViewById(R.id.name);
        }
    }

    /**
     * Third recommendation row holder, bound from recGoods3.
     */
    class RecGoodsHolder3 extends RecyclerView.ViewHolder {
        RecGridView recGoodsView;
        TextView name;
        RecGoodsHolder3(View view){
            super(view);
            this.recGoodsView =(RecGridView) view.findViewById(R.id.recGoodsView);
            this.name = (TextView) view.findViewById(R.id.name);
        }
    }

    /**
     * Fourth recommendation row holder, bound from recGoods4.
     */
    class RecGoodsHolder4 extends RecyclerView.ViewHolder {
        RecGridView recGoodsView;
        TextView name;
        RecGoodsHolder4(View view){
            super(view);
            this.recGoodsView =(RecGridView) view.findViewById(R.id.recGoodsView);
            this.name = (TextView) view.findViewById(R.id.name);
        }
    }

    /**
     * Fifth recommendation row holder, bound from recGoods5.
     */
    class RecGoodsHolder5 extends RecyclerView.ViewHolder {
        RecGridView recGoodsView;
        TextView name;
        RecGoodsHolder5(View view){
            super(view);
            this.recGoodsView =(RecGridView) view.findViewById(R.id.recGoodsView);
            this.name = (TextView) view.findViewById(R.id.name);
        }
    }

}
