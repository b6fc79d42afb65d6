/*
 * Fills the subcategory grid on the right of the category page, one cell per Category with a name
 * and a network picture. Clicking a cell opens AtySubCategory and passes both the parent category,
 * given in the constructor, and the clicked subcategory. setData swaps in a new list and redraws
 * the grid.
 */
package com.online.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.online.market.R;
import com.online.market.common.constants.ImgHelper;
import com.online.market.common.entity.Category;
import com.online.market.ui.AtySubCategory;

import java.util.List;

/**
 * 分类页，右边Grid数据
 */
 public class CategoryRightGridAdapter extends ParentAdapter {
    Context mContext;
    List<Category> aList;
    /**
     * Parent category whose id and name go with every click.
     */
    Category curCategory;
    public CategoryRightGridAdapter(Context context, List<Category> list, Category category) {
        mContext = context;
        aList = list;
        curCategory = category;
    }
    public void setData(List<Category> list){
        aList = list;
        notifyDataSetChanged();
    }
    @Override
    public Category getItem(int i) {
        return aList.get(i);
    }

    @Override
    public int getCount() {
        return aList.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position.
        return i;
    }

    @Override
    public View getView(final int position, View rootView, ViewGroup parent) {
        // Each call inflates a fresh cell, and the view passed in is not reused.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.aty_category_grid_item, null);
        ImageView catImg = rootView.findViewById(R.id.cat_img);
        TextView catName = rootView.findViewById(R.id.cat_name);
        RelativeLayout catItem = rootView.findViewById(R.id.cat_item);
        final Category category = getItem(position);
        catName.setText(category.getName());
        // Placeholder 0 is passed here, while the other adapters use the launcher icon.
        ImgHelper.startNetWork(category.getPicUrl(),0,catImg,true,true,false);

        catItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Extras: "id" and "name" describe the parent category, "cId" is the clicked
                // subcategory, and "position" is its index in this grid. "isFormCategoryPage" is
                // always true from here.
                Intent intent = new Intent(mContext, AtySubCategory.class);
                intent.putExtra("id",curCategory.getId());
                intent.putExtra("name",curCategory.getName());
                intent.putExtra("cId",category.getId());
                intent.putExtra("position",position);
                intent.putExtra("isFormCategoryPage",true);
                mContext.startActivity(intent);
            }
        });
        return rootView;
    }
}
