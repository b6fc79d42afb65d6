/*
 * Shows the comments on the goods detail page. Each row has the user's nickname, avatar, time,
 * text and up to any number of pictures. Pictures are laid out in horizontal rows of five, built
 * in code by createImageLayout and createImage. Cell sizes come from the width given to the
 * constructor. setData replaces the list and redraws.
 */
package com.online.market.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.online.market.R;
import com.online.market.common.constants.ImgHelper;
import com.online.market.common.entity.CommentUser;

import java.util.List;

/**
 * 商品详情页：评语
 */

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    List<CommentUser> aList;
    /**
     * Width in pixels given by the caller. createImage divides it to size each picture cell.
     */
    int screenWidth ;

    public CommentAdapter(Context context, List<CommentUser> list, int width) {
        mContext = context;
        aList = list;
        screenWidth =width;
    }
    public void setData(List<CommentUser> list){
        aList = list;
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommentItemHolder) {
            CommentUser comment = aList.get(position);
            CommentItemHolder  commentItemHolder = (CommentItemHolder) holder;

            if(!TextUtils.isEmpty(comment.getNickname())){
                commentItemHolder.username.setText(comment.getNickname());
            }else {
                commentItemHolder.username.setText("");
            }
            // The last argument is true only for the avatar, while the pictures below pass false.
            ImgHelper.startNetWork(comment.getAvatar(),R.mipmap.ic_launcher,commentItemHolder.user_img,true,true,true);
            if(!TextUtils.isEmpty(comment.getAddTime())) {
                // The "T" between date and time is replaced by a tab, e.g. "2020-01-02T10:00"
                // becomes "2020-01-02" tab "10:00". An empty time leaves the old text in place.
                commentItemHolder.time.setText(comment.getAddTime().replace("T","\t"));
            }
            if(!TextUtils.isEmpty(comment.getContent())) {
                commentItemHolder.comment_content.setText(comment.getContent());
            }else {
                commentItemHolder.comment_content.setText("");
            }
            // Holders are recycled, so rows added for an earlier comment are removed before new
            // ones are built, also for a comment without pictures.
            commentItemHolder.comment_img_ll.removeAllViews();
            if(comment.getPicList()!=null){
                // The picture list is turned into a string and parsed back with fastjson as a JSON
                // array of URL strings.
                List<String> picList = JSON.parseArray(comment.getPicList().toString(),String.class);
                LinearLayout pic_ll = null;
                for(int i= 0;i<picList.size();i++){
                    // A new horizontal row starts at index 0, 5, 10 and so on. For example 7
                    // pictures give a row of 5 and a row of 2, and pic_ll is never null when used,
                    // because index 0 always makes one first.
                    if(i%5==0){
                        pic_ll = createImageLayout();
                        commentItemHolder.comment_img_ll.addView(pic_ll);
                    }
                    // The 5 here must match the 5 in the modulo above so the cell width fits the
                    // row count.
                    pic_ll.addView(createImage(5,picList.get(i)));
                }
            }
        }
    }
    //新建一个横线行
    public LinearLayout createImageLayout() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);//设置水平
        return layout;
    }
    /**
     * 新建一幅图片
     */
    public View createImage(int num,String url) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                screenWidth / num, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setPadding(0, 0, 10, 0);
        layout.setGravity(Gravity.CENTER);
        layout.setWeightSum(1.0f);

        // Example with screenWidth 1080 and num 5: the cell is 1080/5 = 216 wide, imgWidth is
        // 1080-30 = 1050, and the image is 1050/5 = 210 square.
        int imgWidth = screenWidth - 10 - 20;
        int imgHeight = imgWidth / num;

        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
                imgHeight, imgHeight);
        ImageView imgView = new ImageView(mContext);
        imgView.setLayoutParams(imgParams);
        ImgHelper.startNetWork(url,R.mipmap.ic_launcher,imgView,true,true,false);
        layout.addView(imgView);
        return layout;
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return aList.size() > 0 ? aList.size() : 0;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View commentUserItem = LayoutInflater.from(mContext).inflate(R.layout.aty_goods_detail_comment_user_item, parent, false);
        return new CommentItemHolder(commentUserItem);
    }

    class CommentItemHolder extends RecyclerView.ViewHolder {
        TextView time,username,comment_content;
        ImageView user_img;
        LinearLayout comment_img_ll;
        CommentItemHolder(View itemView) {
            super(itemView);
            time =  itemView.findViewById(R.id.time);
            user_img  =  itemView.findViewById(R.id.user_img);
            username  =  itemView.findViewById(R.id.username);
            comment_content =  itemView.findViewById(R.id.comment_content);
            comment_img_ll = itemView.findViewById(R.id.comment_img_ll);
        }
    }

}
