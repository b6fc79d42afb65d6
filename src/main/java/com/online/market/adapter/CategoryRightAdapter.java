/*
 * Shows the right-hand side of the category page as a RecyclerView with two kinds of row: a header
 * with the current category's name and picture, and a row holding a grid of its subcategories. The
 * row list given to the constructor sets the row count and each row's view type. setData supplies
 * the category and subcategories that those rows show and redraws every row. Binding happens in
 * the payload overload of onBindViewHolder, which hands the grid row a new
 * CategoryRightGridAdapter.
 */
package com.online.market.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.online.market.R;
import com.online.market.common.constants.ImgHelper;
import com.online.market.common.entity.Category;
import com.online.market.common.entity.HomeBase;
import com.online.market.view.RecGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类 右侧
 */

public class CategoryRightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Rows to draw, taken by reference from the constructor. setData never replaces it, so the row
     * count and order only change if this same list is changed.
     */
    private List<HomeBase> mList = new ArrayList<>();
    /**
     * Category for the header and for each grid adapter. It is an empty Category until setData
     * runs, and a null passed to setData leaves the header text and picture as they were.
     */
    Category curCategory = new Category();
    /**
     * Subcategories for the grid row. If null, the grid keeps whatever adapter it had before.
     */
    List<Category> curSubCategory = new ArrayList<>();
    public CategoryRightAdapter(Context context, List<HomeBase> data) {
        this.mContext = context;
        this.mList = data;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Updates the content only, not the row structure, then calls notifyDataSetChanged so the
     * header and grid rows are bound again with the new values.
     */
    public void setData(Category category, List<Category> sub){
        curCategory = category;
        curSubCategory = sub;
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // RecyclerView calls this overload, and the super call lands in the empty two-argument
        // overload below, so all binding is done here.
        super.onBindViewHolder(holder, position, payloads);
        if (holder instanceof HeaderHolder) {
            HeaderHolder header_holder = (HeaderHolder) holder;
            if (curCategory != null){
                header_holder.right_category_tv.setText(curCategory.getName()+ "分类");
                ImgHelper.startNetWork(curCategory.getPicUrl(),R.mipmap.ic_launcher,header_holder.right_top_img,true,true,false);
            }
        }else if(holder instanceof CatGridHolder){
            CatGridHolder catGridHolder = (CatGridHolder)holder;
            if(curSubCategory!=null){
                // A new grid adapter is built on each bind, so the grid always shows the
                // subcategory list held at that moment.
                CategoryRightGridAdapter categoryRightGridAdapter = new CategoryRightGridAdapter(mContext,curSubCategory,curCategory);
                catGridHolder.catGridView.setAdapter(categoryRightGridAdapter);
            }
        }
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) { }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The type comes from getItemViewType, which reads HomeBase.getType of the row. Only 19
        // (header layout) and 20 (grid layout) make a holder.
        switch (viewType) {
            case 19:
                return new HeaderHolder(mInflater.inflate(R.layout.aty_category_right_header, parent, false));
            case 20:
                return new CatGridHolder(mInflater.inflate(R.layout.aty_category_item_right, parent, false));
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mList.size() != 0 ? mList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // 通过Item的type区分类型
        return mList.get(position).getType();
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        ImageView right_top_img;
        TextView right_category_tv;
        HeaderHolder(View itemView) {
            super(itemView);
            right_top_img = itemView.findViewById(R.id.right_top_img);
            right_category_tv=itemView.findViewById(R.id.right_category_tv);
        }
    }
    class CatGridHolder extends RecyclerView.ViewHolder {
        RecGridView catGridView;
        CatGridHolder(View itemView) {
            super(itemView);
            catGridView = itemView.findViewById(R.id.catGridView);
        }
    }
}
