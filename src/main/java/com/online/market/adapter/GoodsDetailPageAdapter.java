/*
 * Renders the goods detail screen as one RecyclerView whose rows are sections picked by each
 * HomeBase item's type: goods info with an image banner, brand, spec, comments, shop, parameters,
 * detail link, common issues and related goods. The list sets which sections appear and in what
 * order, while one shared GoodsDetailResult.Result supplies their content, and setData stores it
 * and redraws every row. Binding happens in the payload overload of onBindViewHolder, and sections
 * skip their work while data is null, so rows drawn before setData stay as inflated. Nested
 * sections build a fresh child adapter on each bind, and taps open other screens through Intents
 * started on mContext.
 */
package com.online.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.online.market.R;
import com.online.market.common.constants.ImgHelper;
import com.online.market.common.entity.Comment;
import com.online.market.common.entity.CommentUser;
import com.online.market.common.entity.GoodsAttribute;
import com.online.market.common.entity.GoodsObj;
import com.online.market.common.entity.HomeBase;
import com.online.market.common.entity.Issue;
import com.online.market.common.entity.Shop;
import com.online.market.common.entity.Spec;
import com.online.market.common.response.GoodsDetailResult;
import com.online.market.common.response.HomeResult;
import com.online.market.ui.AtyBrandDetail;
import com.online.market.ui.AtyCommentList;
import com.online.market.ui.AtyGoodsHtmlDetail;
import com.online.market.ui.AtyStoreGoodsList;
import com.online.market.view.GridSpacingItemDecoration;
import com.online.market.view.ImgLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

/**
 * Implements OnBannerListener so the adapter itself can be handed to the goods banner as its click
 * listener.
 */
public class GoodsDetailPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnBannerListener {

    /**
     * Section list: each entry's getType() becomes the row's view type (21 to 29), so its size is
     * the row count and its order is the screen order; it must be non-null before the RecyclerView
     * asks for a count.
     */
    private List<HomeBase> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Detail payload read by every section; null until setData(Result) runs, which is why each
     * bind branch checks it first.
     */
    private GoodsDetailResult.Result data;

    /**
     * Receives spec row taps; it may stay null, and then those taps do nothing.
     */
    private OnSpecClickListener onSpecClickListener;

    public void setOnSpecClickListener(OnSpecClickListener onSpecClickListener) {
        this.onSpecClickListener = onSpecClickListener;
    }


    /**
     * Swaps the section list without notifying the view; call setData() afterwards so the
     * RecyclerView re-reads the count and the types.
     */
    public void setHomeBaseList(List<HomeBase> mList) {
        this.mList = mList;
    }

    /**
     * screenWidth is kept only to forward to the CommentAdapter built for the comment section.
     */
    public GoodsDetailPageAdapter(Context mContext, List<HomeBase> mList, int screenWidth) {
        this.mContext = mContext;
        this.mList = mList;
        this.mInflater = LayoutInflater.from(mContext);
        this.screenWidth = screenWidth;
    }

    /**
     * Stores the payload and rebinds all rows, since every section reads from it.
     */
    public void setData(GoodsDetailResult.Result data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Only asks for a redraw with the current payload, for callers that replaced the list through
     * setHomeBaseList.
     */
    public void setData() {
        notifyDataSetChanged();
    }


    /**
     * Spec label shared across the adapter: SpecPartHolder's constructor assigns it, so it points
     * at the most recently created spec row and is null until one exists.
     */
    TextView spec_tv;

    /**
     * Lets the screen show the chosen spec text on that label; a null label or empty text leaves
     * it unchanged.
     */
    public void setSpecSelect(String s) {
        if (spec_tv != null && !TextUtils.isEmpty(s)) {
            spec_tv.setText(s);
        }
    }

    /**
     * Set once in the constructor and passed unchanged to each CommentAdapter.
     */
    final int screenWidth;

    /**
     * RecyclerView binds through this overload, and its super call only reaches the empty
     * two-argument version below, so every section is filled here.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (holder instanceof GoodsPartHolder) {
            // 商品信息
            if (data == null || data.getGoods() == null) {
                return;
            }
            GoodsPartHolder partHolder = (GoodsPartHolder) holder;
            final GoodsObj goods = data.getGoods();
            if (data == null || goods == null) {
                return;
            } else {
                // The gallery value is turned into text and parsed as a JSON array of strings,
                // e.g. a value printing as ["a.jpg","b.jpg"] gives a two-image banner; a null
                // gallery leaves the banner as it was.
                if (goods.getGallery() != null) {
                    List<String> datas = JSON.parseArray(goods.getGallery().toString(), String.class);
                    partHolder.banner.setImages(datas);
                    // The banner needs its image list, loader and listener set before start()
                    // begins showing pages.
                    partHolder.banner.setImageLoader(new ImgLoader());
                    partHolder.banner.setOnBannerListener(this);
                    partHolder.banner.start();
                }
                // Each field is written only when present, so an empty name or brief keeps
                // whatever the row showed before.
                if (!TextUtils.isEmpty(goods.getName())) {
                    partHolder.name.setText(goods.getName());
                }
                if (!TextUtils.isEmpty(goods.getBrief())) {
                    partHolder.brief.setText(goods.getBrief());
                }
                if (goods.getRetailPrice() != null) {
                    // The price is appended after its label and currency sign, e.g. a retail price
                    // of 9.9 shows as 现价：￥9.9.
                    partHolder.retail_price.setText("现价：￥" + goods.getRetailPrice());
                }
                if (goods.getCounterPrice() != null) {
                    partHolder.original_price.setText("原价：￥" + goods.getCounterPrice());
                    // setFlags replaces all of the paint's flags with exactly strike-through and
                    // anti-aliasing, so the original price is drawn crossed out.
                    partHolder.original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                }
            }
        } else if (holder instanceof BrandPartHolder) {
            // 品牌
            if (data == null || data.getBrand() == null) {
                return;
            }
            BrandPartHolder partHolder = (BrandPartHolder) holder;
            // The brand object is captured by the click handler, so a tap opens the brand screen
            // with the brand bound last to this row.
            final HomeResult.Result.Brand brand = data.getBrand();
            if (!TextUtils.isEmpty(brand.getName())) {
                partHolder.brand_name.setText(brand.getName());
            }
            partHolder.brand_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AtyBrandDetail.class);
                    intent.putExtra("brand", brand);
                    mContext.startActivity(intent);
                }
            });
        } else if (holder instanceof SpecPartHolder) {
            // 规格
            if (data == null) {
                return;
            }
            SpecPartHolder partHolder = (SpecPartHolder) holder;
            final List<Spec> specList = data.getSpecList();
            // One spec shows 标准 and two or more show 规格数量选择, e.g. a list of 3 specs gives the
            // second text; a null or empty list keeps the label's current text.
            if (specList != null && specList.size() > 0) {
                String txt = "";
                if (specList.size() == 1)
                    txt = "标准";
                else
                    txt = "规格数量选择";
                // Writes through the shared spec_tv field, because the spec holder keeps no view
                // of its own.
                spec_tv.setText(txt);
            }
            // The tap passes null as the spec attribute; the listener decides what to show, and
            // setSpecSelect can then put the chosen text on the label.
            spec_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSpecClickListener != null) {
                        onSpecClickListener.onSpecClick(null);
                    }
                }
            });
        } else if (holder instanceof CommentPartHolder) {
            // 评价
            if (data == null) {
                return;
            }
            CommentPartHolder partHolder = (CommentPartHolder) holder;
            Comment comment = data.getComment();
            if (comment == null) {
                return;
            }
            List<CommentUser> comments = comment.getData();
            // The header shows the comment count in brackets, e.g. a count of 12 gives 评价(12).
            partHolder.comment_num.setText("评价(" + comment.getCount() + ")");
            // A fresh CommentAdapter and layout manager replace the nested list's previous ones on
            // every bind.
            CommentAdapter adapter = new CommentAdapter(mContext, comments, screenWidth);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            partHolder.commentRecyclerView.setLayoutManager(layoutManager);
            partHolder.commentRecyclerView.setAdapter(adapter);
            // The goods id is read from data at tap time, not at bind time, so it follows whatever
            // payload is current then.
            partHolder.comment_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AtyCommentList.class);
                    intent.putExtra("goodsId", data.getGoods().getId());
                    mContext.startActivity(intent);
                }
            });
        } else if (holder instanceof StorePartHolder) {
            // 店铺
            if (data == null) {
                return;
            }
            StorePartHolder partHolder = (StorePartHolder) holder;
            final Shop shop = data.getShop();
            if (!TextUtils.isEmpty(shop.getShopName())) {
                partHolder.shop_name.setText(shop.getShopName());
            }
            if (!TextUtils.isEmpty(shop.getAvatar())) {
                // The shop avatar is loaded rounded through ImgHelper only when its URL text is
                // non-empty; an empty one keeps the current image.
                ImgHelper.startRoundedWork(shop.getAvatar(), partHolder.shop_logo, true, true, 10);
            }
            // Both buttons start AtyStoreGoodsList with the same shop extra, so they lead to the
            // same screen.
            partHolder.all_goods_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AtyStoreGoodsList.class);
                    intent.putExtra("shop", shop);
                    mContext.startActivity(intent);
                }
            });
            partHolder.go_store_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AtyStoreGoodsList.class);
                    intent.putExtra("shop", shop);
                    mContext.startActivity(intent);
                }
            });
        } else if (holder instanceof ParamPartHolder) {
            // 参数
            if (data == null) {
                return;
            }
            ParamPartHolder partHolder = (ParamPartHolder) holder;
            // Attribute rows go to GoodsParamAdapter, which shows an empty key or value as blank
            // text.
            List<GoodsAttribute> attributeList = data.getAttributeList();
            GoodsParamAdapter adapter = new GoodsParamAdapter(mContext, attributeList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            partHolder.paramRecyclerView.setLayoutManager(layoutManager);
            partHolder.paramRecyclerView.setAdapter(adapter);
        } else if (holder instanceof DetailImgPartHolder) {
            // 详情图
            if (data == null) {
                return;
            }
            DetailImgPartHolder partHolder = (DetailImgPartHolder) holder;
            // The HTML detail is captured at bind time and sent as the htmlStr extra; this row
            // itself only shows the link area.
            final String htmlStr = data.getGoods().getDetail();
            partHolder.more_detail_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AtyGoodsHtmlDetail.class);
                    intent.putExtra("htmlStr", htmlStr);
                    mContext.startActivity(intent);
                }
            });

        } else if (holder instanceof CommonIssuePartHolder) {
            // 常见问题
            if (data == null) {
                return;
            }
            CommonIssuePartHolder partHolder = (CommonIssuePartHolder) holder;
            List<Issue> issueList = data.getIssueList();
            CommonIssueAdapter adapter = new CommonIssueAdapter(mContext, issueList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // The nested list is wired only when the inflated layout contains a view with that id.
            if (partHolder.commonIssueRecyclerView != null) {
                partHolder.commonIssueRecyclerView.setLayoutManager(layoutManager);
                partHolder.commonIssueRecyclerView.setAdapter(adapter);
            }
        } else if (holder instanceof RelatedGoodsPartHolder) {
            // 相关商品
            if (data == null) {
                return;
            }
            RelatedGoodsPartHolder partHolder = (RelatedGoodsPartHolder) holder;
            List<HomeResult.Result.RecGoods.Goods> goodsList = data.getGoodsList();
            // Related goods are laid out two per row.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
            partHolder.relatedGoodsRecyclerView.setLayoutManager(layoutManager);
            // The spacing is added once per row view, not again on each rebind.
            if (partHolder.relatedGoodsRecyclerView.getItemDecorationCount() == 0) {
                partHolder.relatedGoodsRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 1, false));
            }
            RelatedGoodsAdapter adapter = new RelatedGoodsAdapter(mContext, goodsList);
            partHolder.relatedGoodsRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type from 21 to 29 inflates its own section layout; any other type leaves
        // holder null, so the list must carry only these types.
        RecyclerView.ViewHolder holder = null;
        View view;

        switch (viewType) {
            case 21: // 商品信息
                view = mInflater.inflate(R.layout.aty_goods_detail_goods_part, parent, false);
                holder = new GoodsPartHolder(view);
                break;
            case 22: // 品牌
                view = mInflater.inflate(R.layout.aty_goods_detail_brand_part, parent, false);
                holder = new BrandPartHolder(view);
                break;
            case 23: // 规格
                view = mInflater.inflate(R.layout.aty_goods_detail_spec_part, parent, false);
                holder = new SpecPartHolder(view);
                break;
            case 24: // 评价
                view = mInflater.inflate(R.layout.aty_goods_detail_comment_part, parent, false);
                holder = new CommentPartHolder(view);
                break;
            case 25: // 店铺
                view = mInflater.inflate(R.layout.aty_goods_detail_store_part, parent, false);
                holder = new StorePartHolder(view);
                break;
            case 26: // 参数
                view = mInflater.inflate(R.layout.aty_goods_detail_goods_params_part, parent, false);
                holder = new ParamPartHolder(view);
                break;
            case 27: // 详情图
                view = mInflater.inflate(R.layout.aty_goods_detail_img_part, parent, false);
                holder = new DetailImgPartHolder(view);
                break;
            case 28: // 常见问题
                view = mInflater.inflate(R.layout.aty_goods_detail_common_issue_part, parent, false);
                holder = new CommonIssuePartHolder(view);
                break;
            case 29: // 相关商品
                view = mInflater.inflate(R.layout.aty_goods_detail_related_goods_part, parent, false);
                holder = new RelatedGoodsPartHolder(view);
                break;
        }
        return holder;
    }

    public interface OnSpecClickListener {
        void onSpecClick(String specAttr);
    }

    @Override
    public int getItemCount() {
        // Equals mList.size(); an empty list gives no rows.
        return mList.size() != 0 ? mList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The section type comes straight from the list entry at that position.
        return mList.get(position).getType();
    }

    /**
     * Banner taps are accepted but take no action.
     */
    @Override
    public void OnBannerClick(int position) {
    }

    /**
     * Left empty because binding is done in the payload overload above.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * Holds the goods info views; the same banner is given a new image list and restarted on each
     * bind.
     */
    class GoodsPartHolder extends RecyclerView.ViewHolder {
        //商品部分
        Banner banner;
        TextView name;
        TextView brief;
        TextView retail_price;
        TextView original_price;

        GoodsPartHolder(View itemView) {
            super(itemView);
            this.banner = itemView.findViewById(R.id.banner);
            this.name = itemView.findViewById(R.id.name);
            this.brief = itemView.findViewById(R.id.brief);
            this.original_price = itemView.findViewById(R.id.original_price);
            this.retail_price = itemView.findViewById(R.id.retail_price);

        }
    }

    class BrandPartHolder extends RecyclerView.ViewHolder {
        TextView brand_name;

        BrandPartHolder(View itemView) {
            super(itemView);
            this.brand_name = itemView.findViewById(R.id.brand_name);
        }
    }

    /**
     * Stores its label in the adapter's spec_tv field instead of a holder field, so setSpecSelect
     * can reach it from outside.
     */
    class SpecPartHolder extends RecyclerView.ViewHolder {

        SpecPartHolder(View itemView) {
            super(itemView);
            spec_tv = itemView.findViewById(R.id.spec_tv);
        }
    }

    class CommentPartHolder extends RecyclerView.ViewHolder {
        RelativeLayout comment_rl;
        TextView comment_num;
        RecyclerView commentRecyclerView;

        CommentPartHolder(View itemView) {
            super(itemView);
            this.comment_rl = itemView.findViewById(R.id.comment_rl);
            this.comment_num = itemView.findViewById(R.id.comment_num);
            this.commentRecyclerView = itemView.findViewById(R.id.commentRecyclerView);
        }
    }

    class StorePartHolder extends RecyclerView.ViewHolder {

        ImageView shop_logo;
        TextView shop_name;
        TextView all_goods_btn;
        TextView go_store_btn;

        StorePartHolder(View itemView) {
            super(itemView);
            this.shop_logo = itemView.findViewById(R.id.shop_logo);
            this.shop_name = itemView.findViewById(R.id.shop_name);
            this.all_goods_btn = itemView.findViewById(R.id.all_goods_btn);
            this.go_store_btn = itemView.findViewById(R.id.go_store_btn);
        }
    }

    class ParamPartHolder extends RecyclerView.ViewHolder {
        RecyclerView paramRecyclerView;

        /**
         * itemView is the field set by the super call, so it is the same view as v.
         */
        ParamPartHolder(View v) {
            super(v);
            this.paramRecyclerView = itemView.findViewById(R.id.paramRecyclerView);
        }
    }

    class DetailImgPartHolder extends RecyclerView.ViewHolder {
        RelativeLayout more_detail_rl;

        DetailImgPartHolder(View v) {
            super(v);
            more_detail_rl = itemView.findViewById(R.id.more_detail_rl);
        }
    }

    class CommonIssuePartHolder extends RecyclerView.ViewHolder {
        RecyclerView commonIssueRecyclerView;

        CommonIssuePartHolder(View v) {
            super(v);
            commonIssueRecyclerView = itemView.findViewById(R.id.commonIssueRecyclerView);
        }
    }

    class RelatedGoodsPartHolder extends RecyclerView.ViewHolder {
        RecyclerView relatedGoodsRecyclerView;

        RelatedGoodsPartHolder(View v) {
            super(v);
            relatedGoodsRecyclerView = itemView.findViewById(R.id.relatedGoodsRecyclerView);
        }
    }

}
