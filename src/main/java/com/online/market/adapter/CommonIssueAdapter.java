/*
 * Shows the common questions on the goods detail page. Each Issue becomes a row with its question
 * as the title and its answer as the content. The list is fixed when the adapter is built, because
 * there is no setData.
 */
package com.online.market.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.online.market.R;
import com.online.market.common.entity.Issue;

import java.util.List;

/**
 * 商品详情页，常见问题适配器
 */

public class CommonIssueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    /**
     * Held by reference from the constructor and never replaced afterwards.
     */
    List<Issue> aList;
    public CommonIssueAdapter(Context context, List<Issue> list) {
        mContext = context;
        aList = list;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof IssueItemHolder) {
            Issue issue = aList.get(position);
            IssueItemHolder   issueItemHolder = (IssueItemHolder) holder;

            // An empty question or answer leaves the text from the row's previous use in place,
            // because the view is not cleared.
            if(!TextUtils.isEmpty(issue.getQuestion())){
                issueItemHolder.title.setText(issue.getQuestion());
            }

            if(!TextUtils.isEmpty(issue.getAnswer())){
                issueItemHolder.content.setText(issue.getAnswer());
            }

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
        // Every row uses the same part layout, so the view type is ignored.
        View notice = LayoutInflater.from(mContext).inflate(R.layout.aty_goods_detail_common_issue_item_part, parent, false);
        return new IssueItemHolder(notice);
    }
    class IssueItemHolder extends RecyclerView.ViewHolder {
        TextView title,content;
        IssueItemHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
        }
    }
}
