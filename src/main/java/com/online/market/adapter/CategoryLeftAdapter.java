/*
 * Shows the left-hand category list in a RecyclerView. The entry at selectPos gets the highlight
 * color and every other entry the normal color. Taps are passed by position to an optional
 * OnItemClickListener, and the host calls refreshLeftUI to move the highlight and redraw.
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

public class CategoryLeftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<Category> aList = new ArrayList<>();
    Context mContext;
    /**
     * Index of the highlighted category, 0 until changed.
     */
    int selectPos = 0;

    /**
     * recycle view item click listener
     */
    private OnItemClickListener mOnItemClickListener;

    public CategoryLeftAdapter(Context mContext,List<Category> aList) {
        // The initial empty list is cleared and then replaced by the caller's list, which the
        // adapter keeps by reference.
        this.aList.clear();
        this.mContext = mContext;
        this.aList = aList;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public int getSelectPos(){
        return selectPos;
    }

    /**
     * Only stores the index, so rows keep their old colors until something redraws them;
     * refreshLeftUI stores and redraws in one step.
     */
    public void setSelectPos(int selectPos){
        this.selectPos = selectPos;
    }

    public void refreshLeftUI(int selectPos) {
        this.selectPos = selectPos;
        notifyDataSetChanged();
    }

    public void setData(List<Category> list){
        this.aList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof CategoryItemHolder) {
            Category category = aList.get(position);
            CategoryItemHolder holder = (CategoryItemHolder) viewHolder;
            holder.left_category_name.setText(category.getName());

            // Both branches set a color because holders are recycled and would otherwise keep an
            // earlier highlight.
            if (selectPos == position) {
                holder.left_category_name.setTextColor(mContext.getResources().getColor(R.color._20c786));
            } else {
                holder.left_category_name.setTextColor(mContext.getResources().getColor(R.color._4d4948));
            }

            holder.left_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap does nothing. The position passed is the one
                    // captured when the row was bound.
                    if(mOnItemClickListener!=null){
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Yields the list size, which is zero for an empty list.
        return aList.size() > 0 ? aList.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.aty_category_item, viewGroup, false);
        return new CategoryItemHolder(view);
    }

    class CategoryItemHolder extends RecyclerView.ViewHolder {
        TextView left_category_name;
        RelativeLayout left_item;

        CategoryItemHolder(View itemView) {
            super(itemView);
            left_category_name = (TextView) itemView.findViewById(R.id.left_category_name);
            left_item = (RelativeLayout) itemView.findViewById(R.id.left_item);
        }
    }

}
