/*
 * Shows a list whose rows are either a header (title, image, sort and category filter buttons) or
 * a row that nests a two-column goods grid, picked by each HomeBase entry's type. All binding
 * happens in the payload form of onBindViewHolder, which reads the title, image URL, categories
 * and goods that the setters stored. The setters only store data, so callers follow them with
 * refresh() to redraw. Header clicks keep the price-order and category-panel state in two adapter
 * fields and report the chosen order or category through the three optional listeners, leaving the
 * actual reload to the caller.
 */
package com.online.market.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.online.market.R;
import com.online.market.callback.OnAllClickListener;
import com.online.market.callback.OnCategoryClickListener;
import com.online.market.callback.OnPriceClickListener;
import com.online.market.common.constants.ImgHelper;
import com.online.market.common.entity.Category;
import com.online.market.common.entity.GoodsObj;
import com.online.market.common.entity.HomeBase;
import com.online.market.common.response.HomeResult;
import com.online.market.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class HotGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Row descriptors: the size of this list is the item count, and each entry's getType() becomes
     * the view type passed to onCreateViewHolder.
     */
    private List<HomeBase> mList = new ArrayList<HomeBase>();
    private Context mContext;
    List<Category> categoryList = new ArrayList<>();
    List<GoodsObj> goodsList = new ArrayList<>();
    private HomeResult.Result data;

    /**
     * Shared by the header's click handler and the category cells: isClickCat tracks whether the
     * category panel is open, and isClickPrice whether the last price press sorted ascending,
     * which decides the direction of the next press.
     */
    boolean isClickCat = false;
    boolean isClickPrice = false;

    /**
     * Width in pixels that createTextItem divides by the column count to size each category cell.
     */
    int screenWidth;
    int categoryId = 0;
    String order = "desc";
    String sort = "add_time";

    private OnAllClickListener onAllClickListener = null;
    private OnPriceClickListener onPriceClickListener = null;
    private OnCategoryClickListener onCategoryClickListener = null;

    /**
     * Set by setHeaderData; when null or empty, the header keeps whatever text and image its views
     * already show.
     */
    String newImgUrl;
    String newTitle;

    /**
     * The list is kept by reference, so later changes to it show up after the next refresh().
     */
    public HotGoodsListAdapter(Context mContext, List<HomeBase> list,int screenWidth) {
        this.mContext = mContext;
        this.mList = list;
        mInflater = LayoutInflater.from(mContext);
        this.screenWidth = screenWidth;
    }

    public void setOnAllClickListener(OnAllClickListener onAllClickListener) {
        this.onAllClickListener = onAllClickListener;
    }

    public void setOnPriceClickListener(OnPriceClickListener onPriceClickListener) {
        this.onPriceClickListener = onPriceClickListener;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener onCategoryClickListener) {
        this.onCategoryClickListener = onCategoryClickListener;
    }

    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }

    public void setGoodsList(List<GoodsObj> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Stores header content only; call refresh() afterward so the header row is rebound and its
     * category panel rebuilt.
     */
    public void setHeaderData(String newTitle, String newImgUrl, List<Category> categoryList) {
        this.categoryList = categoryList;
        this.newTitle = newTitle;
        this.newImgUrl = newImgUrl;
    }

    public List<HomeBase> getHomeBaseList() {
        return mList;
    }

    public void setHomeBaseList(List<HomeBase> mList) {
        this.mList = mList;
    }

    /**
     * Rebinds every row, which rebuilds the category panel and replaces the nested goods adapter
     * with one over the current goodsList.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Does nothing; the payload overload below does all binding, and its super call reaches this
     * method.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * RecyclerView calls this form on every bind, with an empty payload list for full binds, so
     * the payload contents are ignored and the whole row is rebuilt from the adapter's current
     * fields.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        //默认每次进行局部刷新的时候会调用这个方法，所以必须调用父类的super.onBindViewHolder(holder, position, payloads);
        super.onBindViewHolder(holder, position, payloads);
        if (holder instanceof HotGoodsHeaderHolder) {
            HotGoodsHeaderHolder headerHolder = (HotGoodsHeaderHolder) holder;

            if (!TextUtils.isEmpty(newTitle)) {
                headerHolder.brand_detail_name.setText(newTitle);
            }
            if (!TextUtils.isEmpty(newImgUrl)) {
                ImgHelper.startNetWork(newImgUrl, 0, headerHolder.brand_detail_img, true, true, false);
            }
            // Rebuilds the category cells on each bind; a null list returns early and leaves the
            // previous cells in place.
            initFilterCategory(headerHolder.cat_Layout, categoryList);

        } else if (holder instanceof HotGoodsListHolder) {
            HotGoodsListHolder listHolder = (HotGoodsListHolder) holder;

            // A new grid manager and a BrandGoodsAdapter over the current goodsList are built on
            // every bind; the spacing is added only once. setGoodsList therefore takes effect only
            // once this row is rebound, for example through refresh().
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
            listHolder.hotRecyclerView.setLayoutManager(layoutManager);
            // Holders are reused, so adding a decoration on every bind would stack the spacing
            // once per rebind.
            if (listHolder.hotRecyclerView.getItemDecorationCount() == 0) {
                listHolder.hotRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 1, false));
            }
            BrandGoodsAdapter brandGoodsAdapter = new BrandGoodsAdapter(mContext, goodsList);
            listHolder.hotRecyclerView.setAdapter(brandGoodsAdapter);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        //32:头部, 33:商品列表
        switch (viewType) {
            case 32:
                View headerView = mInflater.inflate(R.layout.aty_hot_goods_header, viewGroup, false);
                return new HotGoodsHeaderHolder(headerView);
            case 33:
                View hotGoodsView = mInflater.inflate(R.layout.aty_hot_goods_list, viewGroup, false);
                return new HotGoodsListHolder(hotGoodsView);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Returns the row count; mList must be non-null here.
        return mList.size() != 0 ? mList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getType();
    }

    /**
     * Header row holder; it handles clicks on its three buttons itself and starts with the all
     * button highlighted.
     */
    class HotGoodsHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView all_btn;
        RelativeLayout price_btn;
        TextView cat_btn;
        TextView price_tv;
        LinearLayout cat_Layout;
        ImageView up;
        ImageView down;
        ImageView brand_detail_img;
        TextView brand_detail_name;

        HotGoodsHeaderHolder(View view) {
            super(view);
            all_btn = view.findViewById(R.id.all_btn);
            price_btn = view.findViewById(R.id.price_btn);
            cat_btn = view.findViewById(R.id.cat_btn);
            all_btn.setOnClickListener(this);
            price_btn.setOnClickListener(this);
            cat_btn.setOnClickListener(this);
            price_tv = view.findViewById(R.id.price_tv);
            up = view.findViewById(R.id.up);
            down = view.findViewById(R.id.down);
            cat_Layout = view.findViewById(R.id.cat_Layout);
            all_btn.setTextColor(mContext.getResources().getColor(R.color._20c786));
            brand_detail_img = view.findViewById(R.id.brand_detail_img);
            brand_detail_name = view.findViewById(R.id.brand_detail_name);
        }

        @Override
        public void onClick(View v) {
            // Only the three buttons registered in the constructor reach this switch; any other id
            // falls to default and does nothing.
            switch (v.getId()) {
                // Resets the header: other labels and both arrows grey, panel closed, both flags
                // cleared. It reports 0, "desc" and "add_time", the same values the adapter's
                // categoryId, order and sort fields start with.
                case R.id.all_btn:
                    this.cat_btn.setTextColor(HotGoodsListAdapter.this.mContext.getResources().getColor(R.color._4d4948));
                    this.price_tv.setTextColor(HotGoodsListAdapter.this.mContext.getResources().getColor(R.color._4d4948));
                    this.up.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_gray_24dp);
                    this.down.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_gray_24dp);
                    this.cat_Layout.setVisibility(View.GONE);
                    isClickCat = false;
                    isClickPrice = false;
                    all_btn.setTextColor(mContext.getResources().getColor(R.color._20c786));
                    if (onAllClickListener != null) {
                        onAllClickListener.onItemClick(1, 0, "desc", "add_time");
                    }
                    break;
                // Alternates on each press: with isClickPrice false it reports retail_price
                // ascending and greens the up arrow, otherwise descending with the down arrow
                // green. For example, press 1 gives asc, press 2 desc, press 3 asc. Closing the
                // panel and clearing isClickCat means the next category press opens the panel on
                // the first tap.
                case R.id.price_btn:
                    this.cat_Layout.setVisibility(View.GONE);
                    isClickCat = false;
                    if (!isClickPrice) {
                        isClickPrice = true;
                        this.all_btn.setTextColor(HotGoodsListAdapter.this.mContext.getResources().getColor(R.color._4d4948));
                        this.price_tv.setTextColor(HotGoodsListAdapter.this.mContext.getResources().getColor(R.color._20c786));
                        this.cat_btn.setTextColor(HotGoodsListAdapter.this.mContext.getResources().getColor(R.color._4d4948));
                        this.up.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_green_24dp);
                        this.down.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_gray_24dp);
                        if (onPriceClickListener != null) {
                            onPriceClickListener.onItemClick(1, "asc", "retail_price");
                        }
                    } else {
                        this.all_btn.setTextColor(HotGoodsListAdapter.this.mContext.getResources().getColor(R.color._4d4948));
                        this.price_tv.setTextColor(HotGoodsListAdapter.this.mContext.getResources().getColor(R.color._20c786));
                        this.cat_btn.setTextColor(HotGoodsListAdapter.this.mContext.getResources().getColor(R.color._4d4948));
                        this.up.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_gray_24dp);
                        this.down.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_green_24dp);
                        isClickPrice = false;
                        if (onPriceClickListener != null) {
                            onPriceClickListener.onItemClick(1, "desc", "retail_price");
                        }
                    }
                    break;
                // Toggles the category panel and clears isClickPrice, so the next price press
                // starts again at ascending. No listener fires here; a category is reported only
                // when one of its cells is tapped.
                case R.id.cat_btn:
                    isClickPrice = false;
                    if (!isClickCat) {
                        isClickCat = true;
                        cat_Layout.setVisibility(View.VISIBLE);
                    } else {
                        isClickCat = false;
                        cat_Layout.setVisibility(View.GONE);
                    }
                    this.all_btn.setTextColor(HotGoodsListAdapter.this.mContext.getResources().getColor(R.color._4d4948));
                    this.price_tv.setTextColor(HotGoodsListAdapter.this.mContext.getResources().getColor(R.color._4d4948));
                    this.cat_btn.setTextColor(HotGoodsListAdapter.this.mContext.getResources().getColor(R.color._20c786));
                    this.up.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_gray_24dp);
                    this.down.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_gray_24dp);
                    break;
                default:
                    break;
            }
        }
    }

    class HotGoodsListHolder extends RecyclerView.ViewHolder {
        RecyclerView hotRecyclerView;

        HotGoodsListHolder(View view) {
            super(view);
            hotRecyclerView = view.findViewById(R.id.hotRecyclerView);
        }
    }

    /**
     * Lays the categories out as rows of five cells inside cat_Layout. With 12 categories, i = 0,
     * 5 and 10 open new rows, giving rows of 5, 5 and 2 cells.
     */
    private void initFilterCategory(LinearLayout cat_Layout, List<Category> categoryList) {
        if (categoryList == null) {
            return;
        }
        //初始化列表
        int items = categoryList.size();
        int column = 5;

        LinearLayout columnLayout = null;

        //清空原有视图重新载入
        cat_Layout.removeAllViews();

        for (int i = 0; i < items; i++) {
            // Because the first pass has i = 0, a row always exists before the first addView
            // below.
            if (i % column == 0) {
                columnLayout = createColumnLayout();
                cat_Layout.addView(columnLayout);
            }
            View item = createTextItem(cat_Layout, column, categoryList.get(i).getName(), categoryList.get(i).getId());

            item.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            columnLayout.addView(item);
        }
    }

    /**
     * One horizontal row of cells; the padding values are in pixels.
     */
    public LinearLayout createColumnLayout() {
        LinearLayout wrapperLayout = new LinearLayout(mContext);
        wrapperLayout.setOrientation(LinearLayout.HORIZONTAL);
        wrapperLayout.setPadding(0, 8, 0, 10);
        return wrapperLayout;
    }

    /**
     * Builds one fixed-width cell: with screenWidth 1080 and five columns, each cell is 1080 / 5 =
     * 216 px wide, integer division dropping any remainder. The category id becomes the view id,
     * which the click handler reports, and the name is stored as the tag.
     */
    public View createTextItem(final LinearLayout cat_Layout, int column, String text, int id) {
        LinearLayout wrapperLayout = new LinearLayout(mContext);
        wrapperLayout.setOrientation(LinearLayout.VERTICAL);
        wrapperLayout.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / column, ViewGroup.LayoutParams.WRAP_CONTENT));
        wrapperLayout.setPadding(15, 10, 15, 10);
        wrapperLayout.setGravity(Gravity.CENTER);

        wrapperLayout.setWeightSum(1);
        wrapperLayout.setVerticalGravity(20);

        TextView textView = new TextView(mContext);

        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.border_write);
        textView.setPadding(0, 7, 0, 7);

        wrapperLayout.setId(id);
        wrapperLayout.setTag(textView.getText());
        wrapperLayout.addView(textView);

        wrapperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the panel and resetting isClickCat lets the next category-button press
                // open it again; the listener then gets the category id read back from the clicked
                // view's id.
                cat_Layout.setVisibility(View.GONE);
                isClickCat = false;
                if (onCategoryClickListener != null) {
                    onCategoryClickListener.onItemClick(1, v.getId());
                }
            }
        });

        return wrapperLayout;
    }

}
