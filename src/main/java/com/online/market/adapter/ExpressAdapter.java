/*
 * Shows a parcel's delivery steps as a vertical timeline, newest first. The Traces list is read
 * from its end, so the last element appears at the top. The top row gets its own type: its upper
 * line is hidden, the new marker is shown, and it uses the highlight colour and dot. The other
 * rows show the line, hide the marker and use grey text with a plain dot. setData replaces the
 * list and redraws.
 */
package com.online.market.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.online.market.R;
import com.online.market.common.entity.Traces;

import java.util.ArrayList;
import java.util.List;

public class ExpressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    List<Traces> aList = new ArrayList<>();

    /**
     * getItemViewType returns this for position 0 only, and onBindViewHolder uses it to choose the
     * top style.
     */
    private static final int TYPE_TOP = 0;//第一个Item
    private static final int TYPE_NORMAL = 1;//其他Item

    public ExpressAdapter(Context context, List<Traces> list) {
        mContext = context;
        aList = list;
    }

    public void setData(List<Traces> list) {
        aList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TracesItemHolder) {
            // The index is reversed. With 4 traces, position 0 shows element 3 and position 3
            // shows element 0.
            Traces references = aList.get(aList.size() - position - 1);
            TracesItemHolder tracesItemHolder = (TracesItemHolder) holder;

            // Both branches set every styled view, so a recycled holder does not keep the look of
            // its earlier position.
            if (getItemViewType(position) == TYPE_TOP) {
                tracesItemHolder.tvTopLine.setVisibility(View.INVISIBLE);
                tracesItemHolder.tv_new.setVisibility(View.VISIBLE);
                tracesItemHolder.tvAcceptTime.setTextColor(mContext.getResources().getColor(R.color._da251d));
                tracesItemHolder.tvAcceptStation.setTextColor(mContext.getResources().getColor(R.color._da251d));
                tracesItemHolder.tvDot.setBackgroundResource(R.drawable.shape_express_oval_record);
            } else if (getItemViewType(position) == TYPE_NORMAL) {
                // Used for every position except 0.
                tracesItemHolder.tvTopLine.setVisibility(View.VISIBLE);
                tracesItemHolder.tv_new.setVisibility(View.INVISIBLE);
                tracesItemHolder.tvAcceptTime.setTextColor(0xff999999);
                tracesItemHolder.tvAcceptStation.setTextColor(0xff999999);
                tracesItemHolder.tvDot.setBackgroundResource(R.drawable.shape_express_oval);
            }
            tracesItemHolder.tvAcceptTime.setText(references.getAcceptTime());
            tracesItemHolder.tvAcceptStation.setText(references.getAcceptStation());
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return aList.size() > 0 ? aList.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both types share one layout and differ only in the styling set while binding.
        View view = LayoutInflater.from(mContext).inflate(R.layout.aty_express_list_item, parent, false);
        return new TracesItemHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TOP;
        } else {
            return TYPE_NORMAL;
        }
    }

    class TracesItemHolder extends RecyclerView.ViewHolder {
        public TextView tvAcceptTime;
        public TextView tvAcceptStation;
        public TextView tvTopLine;
        public TextView tvDot;
        public TextView tv_new;

        TracesItemHolder(View view) {
            super(view);
            tvAcceptTime = view.findViewById(R.id.tvAcceptTime);
            tvAcceptStation = view.findViewById(R.id.tvAcceptStation);
            tvTopLine = view.findViewById(R.id.tvTopLine);
            tvDot = view.findViewById(R.id.tvDot);
            tv_new = view.findViewById(R.id.tv_new);
        }
    }
}
