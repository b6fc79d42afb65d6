/*
 * Lets a BaseAdapter-backed list cell put goods in the cart: the goods id goes to
 * ParentRecyclerAdapter.addCart with no group-buy price. Then an 80x80 image of the goods, placed
 * at the tapped view's window position, is handed to the main screen's animation.
 */
package com.online.market.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.online.market.R;
import com.online.market.common.constants.ImgHelper;
import com.online.market.common.entity.GoodsObj;
import com.online.market.ui.AtyMain;

public abstract class ParentAdapter extends BaseAdapter {

    public void addGoodsToMainCart(Context context, View view, GoodsObj goodsObj) {
        // Both casts are unchecked, so context must be an AtyMain activity.
        ParentRecyclerAdapter.addCart((Activity) context, goodsObj.getId(), null);

        int[] start_location = new int[2];
        view.getLocationInWindow(start_location);
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(80, 80);
        imageView.setLayoutParams(params);

        ImgHelper.startNetWork(goodsObj.getPicUrl(), R.mipmap.addshopcar, imageView, true, true, false);
        ((AtyMain) context).setAnim(imageView, start_location);
    }
}
