/*
 * Binds Movie items to the listitem_movie_item layout through BaseQuickAdapter, which inflates the
 * layout and calls convert once per item. convert fills four text views and loads the picture from
 * picaddr into the avatar view.
 */
package com.online.market.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.online.market.R;
import com.online.market.common.constants.ImgHelper;

public class HomeAdAdapter extends BaseQuickAdapter<HomeAdAdapter.Movie, BaseViewHolder> {
    public HomeAdAdapter() {
        super(R.layout.listitem_movie_item);

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Only delegates to the base class, which inflates the layout passed to the constructor.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, Movie item) {
        helper.setText(R.id.lmi_title, item.filmName)
                .setText(R.id.lmi_actor, item.actors)
                .setText(R.id.lmi_grade, item.grade)
                .setText(R.id.lmi_describe, item.shortinfo);
        ImgHelper.startNetWork(item.picaddr,R.mipmap.ic_launcher, (ImageView) helper.getView(R.id.lmi_avatar),true,true,false);
    }
   /**
    * As a non-static inner class, a Movie can only be created through an adapter instance; convert
    * never displays info.
    */
   public class Movie{
        public String picaddr;
        public String info;
        public String filmName;
        public String actors;
        public String shortinfo;
        public String grade;
    }

}
