/*
 * Shows a vertical list of pick categories, where each row has a styled category title and a
 * horizontal strip of product cards built from that category's results. getView creates or reuses
 * a ViewHolder that keeps the list reference; on reuse, update swaps in the current list before
 * refresh rebuilds the strip. The adapter and each holder read the same list object that the
 * caller passed in. Tapping a title opens AtyCategoryGoods with the tag code and name, and tapping
 * a card opens AtyGoodsDetailPage with the goods id. Either tap goes to AtyNetWork instead when
 * UtilCommon reports no network.
 */
package com.online.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.online.market.R;
import com.online.market.common.constants.ImgHelper;
import com.online.market.common.entity.PickGoods;
import com.online.market.ui.AtyCategoryGoods;
import com.online.market.ui.AtyGoodsDetailPage;
import com.online.market.ui.AtyNetWork;
import com.online.market.util.NSLog;
import com.online.market.util.UtilCommon;

import java.util.ArrayList;
import java.util.List;

public class NewAdapter extends AdapterBase<PickGoods> {

    /**
     * Both fields are reassigned in the constructor, so the initial empty list is replaced by the
     * caller's list and is not used afterwards.
     */
    Context mContext;
    List<PickGoods> mPickList = new ArrayList<>();


    public NewAdapter(Context context, List<PickGoods> pickList) {
        super(context, pickList);
        this.mContext = context;
        this.mPickList = pickList;
        NSLog.d(Log.ERROR, mPickList.size() + "个," + mPickList.toArray().toString());
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NSLog.d(Log.ERROR, "position--->" + position);
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        ViewHolder holder = null;
        // A new row inflates the layout, builds a holder, stores it as the tag and binds
        // immediately. A recycled row takes its holder from the tag and rebinds it to the new
        // position with the current list.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_type_pick, null);
            holder = new ViewHolder(mContext, mPickList, convertView);
            convertView.setTag(holder);
            holder.refresh(position);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.update(position, mPickList);
        }

        // The listener is set again on every getView and captures this call's position, so a
        // recycled header opens the category it now shows and not the one it showed before.
        holder.category_name_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast appears on every tap, before the network check.
                Toast.makeText(mContext, mPickList.get(position).getTagCode() + "," + mPickList.get(position).getTagName(), Toast.LENGTH_SHORT).show();
                if (UtilCommon.isNetworkAvailable(mContext)) {
                    if (mPickList != null && mPickList.size() > 0) {
                        Intent intent = new Intent(mContext, AtyCategoryGoods.class);
                        intent.putExtra("tagCode", mPickList.get(position).getTagCode());
                        intent.putExtra("tagName", mPickList.get(position).getTagName());
                        mContext.startActivity(intent);
                    } else {
                        Toast.makeText(mContext, "服务器繁忙，请稍后再试...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    mContext.startActivity(new Intent(mContext, AtyNetWork.class));
                }
            }
        });
        return convertView;
    }

    /**
     * As a static nested class, the holder has no link to the adapter, so it keeps its own context
     * and list reference for refresh and for its click handlers.
     */
    static class ViewHolder {
        Context mContext;
        int mPosition;
        List<PickGoods> mPickList = new ArrayList<>();
        List<PickGoods.Result> mResultList = new ArrayList<>();
        private LinearLayout mLytItem;
        private LinearLayout category_name_ll;
        private TextView categoryName;
        private HorizontalScrollView item_gallery;
        private LinearLayout itemLayout;
        //下划线
        private TextView mTxtLine;

        public ViewHolder(Context context, List<PickGoods> pickList, View vi) {
            this.mContext = context;
            this.mPickList = pickList;
            category_name_ll = (LinearLayout) vi.findViewById(R.id.category_name_ll);
            categoryName = (TextView) vi.findViewById(R.id.categoryName);
            item_gallery = (HorizontalScrollView) vi.findViewById(R.id.item_gallery);
            itemLayout = (LinearLayout) vi.findViewById(R.id.itemLayout);
            mTxtLine = (TextView) vi.findViewById(R.id.txtLine);
        }

        public void refreshList(List<PickGoods> pickList) {
            this.mPickList = pickList;
        }

        /**
         * refreshList must run before refresh, because refresh reads mPickList and would otherwise
         * bind the position against the list the holder was created with.
         */
        public void update(int position, List<PickGoods> pickList) {
            refreshList(pickList);
            refresh(position);
        }

        public void refresh(final int position) {
            this.mPosition = position;

            // With a null or empty list, nothing is bound and only the log at the end of this
            // method runs.
            if (mPickList != null && mPickList.size() > 0) {
                // The divider is hidden only under the last category; for example, with 3
                // categories, position 2 hides it and positions 0 and 1 show it.
                if (position == mPickList.size() - 1) {
                    mTxtLine.setVisibility(View.GONE);
                } else {
                    mTxtLine.setVisibility(View.VISIBLE);
                }
                PickGoods moment = mPickList.get(mPosition);
                // All three spans cover the range 0 to 1, so only the first character of the tag
                // name is recoloured, enlarged 1.5 times and made bold. The tag name needs at
                // least one character, because SpannableString.setSpan throws for a range past the
                // text length.
                SpannableString word = new SpannableString(moment.getTagName());
                word.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color._e9423a)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //第一个值为相对大小0.5就是一半
                word.setSpan(new RelativeSizeSpan(1.5f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //字体加粗
                word.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                categoryName.setText(word);
                mResultList = mPickList.get(position).getResult();
                // The strip is cleared before rebuilding, so a recycled row does not keep the
                // cards of the category it showed before.
                itemLayout.removeAllViews();
                // One card is inflated per result, so a category with 4 results gets 4 cards added
                // in list order.
                for (int i = 0; i < mResultList.size(); ++i) {
                    View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_pick, null);
                    ImageView ivImage = (ImageView) itemView.findViewById(R.id.image);
                    TextView name = (TextView) itemView.findViewById(R.id.tv_name);
                    TextView tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
                    TextView tvOldPrice = (TextView) itemView.findViewById(R.id.tv_oldprice);
                    // mLytItem is overwritten on each pass, but its listener is attached in the
                    // same pass, so each card's own layout gets the handler for its own result.
                    mLytItem = (LinearLayout) itemView.findViewById(R.id.lyt_item);

                    // The result is final so that the anonymous click handler below can capture
                    // the goods item of this card.
                    final PickGoods.Result result = mResultList.get(i);
                    name.setText(result.getName());
                    // The thumb path is appended to a fixed host prefix to form the image URL,
                    // with the launcher icon as the placeholder.
                    ImgHelper.startNetWork("http://static.market.example" + result.getThumb(), R.mipmap.ic_launcher, ivImage, true, true, true);
                    tvPrice.setText("￥" + result.getSellPrice());
                    tvOldPrice.setText("￥" + result.getMarketPrice());
                    // setFlags replaces the paint's existing flags with strike-through plus
                    // anti-alias, so the market price is drawn crossed out.
                    tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    itemLayout.addView(itemView);
                    mLytItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (UtilCommon.isNetworkAvailable(mContext)) {
                                Toast.makeText(mContext, result.getId() + "," + result.getName() + "," + result.getThumb(), Toast.LENGTH_SHORT).show();
                                if (mResultList != null && mResultList.size() > 0) {
                                    // The detail screen receives the tapped goods id under "id".
                                    Intent intent = new Intent(mContext, AtyGoodsDetailPage.class);
                                    intent.putExtra("id", result.getId());
                                    mContext.startActivity(intent);
                                } else {
                                    Toast.makeText(mContext, "服务器繁忙，请稍后再试...", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else {
                                mContext.startActivity(new Intent(mContext, AtyNetWork.class));
                            }
                        }
                    });
                }
            } else {
                // The value logged here is whatever mResultList held from an earlier refresh, or
                // its initial empty list.
                NSLog.d(Log.ERROR, "refresh===Error=====null=========>" + mResultList);
            }
        }
    }
}
