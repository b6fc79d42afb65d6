/*
 * Shows a column of category names, one of them highlighted as selected. selectPos marks that row
 * and starts at the first. Bind gives that row the selected colour and every other row the plain
 * colour. A row tap only forwards its position to the registered OnItemClickListener, so the
 * highlight moves when the caller sets a new position, for example through refreshCategoryUI.
 */
package com.online.market.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.online.market.R;
import com.online.market.common.entity.Category;
import com.online.market.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<Category> aList = new ArrayList<>();
    Context mContext;
    private OnItemClickListener mOnItemClickListener;
    int selectPos=0;
    public SubCategoryAdapter(Context mContext, List<Category> aList) {
        // The initial empty list is cleared and then replaced by the argument, which is kept by
        // reference.
        this.aList.clear();
        this.mContext = mContext;
        this.aList = aList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public int getSelectPos() {
        return selectPos;
    }

    /**
     * Changes the selection without redrawing, so rows show it on their next bind;
     * refreshCategoryUI sets it and redraws at once.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }
    public void refreshCategoryUI(int pos){
        this.selectPos=pos;
        notifyDataSetChanged();
    }

    public void setData(List<Category> aList){
        this.aList = aList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder parent, final  int position) {
        if(parent instanceof CategoryItemHolder){
            Category category=aList.get(position);
            final CategoryItemHolder holder=(CategoryItemHolder)parent;
            holder.left_category_name.setText(category.getName());
            // Every bind sets the colour in both cases, so a recycled row never keeps the
            // highlight of the row it showed before.
            if(selectPos==position){
                holder.left_category_name.setTextColor(mContext.getResources().getColor(R.color._20c786));
            }else{
                holder.left_category_name.setTextColor(mContext.getResources().getColor(R.color._4d4948));
            }
            holder.left_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                 // With no listener registered, taps do nothing; the position passed is the one
                 // captured at bind time.
                 if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                 }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // For any list this gives the plain size; an empty list yields zero rows.
        return aList.size()>0?aList.size():0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.aty_sub_category_item, parent,false);
        return new CategoryItemHolder(view);
    }

    class CategoryItemHolder extends RecyclerView.ViewHolder {
        TextView left_category_name;
        RelativeLayout left_item;
        CategoryItemHolder (View itemView) {
            super (itemView);
            this.left_category_name=(TextView)itemView.findViewById(R.id.left_category_name);
            this.left_item=(RelativeLayout)itemView.findViewById(R.id.left_item);
        }
    }
}
