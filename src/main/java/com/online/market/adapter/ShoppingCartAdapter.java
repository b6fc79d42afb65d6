/*
 * Drives the editable shopping-cart list: each row shows a picture, a name, prices, a quantity and
 * a subtotal, plus a select checkbox and minus and plus buttons. Selection is kept in two places.
 * One is the entity's isChoose flag, which is stored through Master's dbCoreData. The other is the
 * position-keyed mSelectedPositions map, which every bind resyncs from the entity. Checkbox taps
 * report the goods id to SelectCallBack and whether every row is checked to AllCallBack. Quantity
 * taps write the new count to the database and send a cart broadcast through MsgHelper. Rows come
 * from setData or refresh, since mList starts empty.
 */
package com.online.market.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.online.market.Master;
import com.online.market.R;
import com.online.market.common.constants.ImgHelper;
import com.online.market.common.constants.MsgHelper;
import com.online.market.common.entity.ShoppingCart;
import com.online.market.util.UtilNumber;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城商品汇总adapter
 */
public class ShoppingCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Prefix of each row's subtotal, written in bind and by both quantity handlers.
     */
    public static final String PRICE_XALL = "小计:￥";
    public static final String PRICE_HALL = "合计:￥";
    private LayoutInflater mInflater;
    private Context mContext;
    private List<ShoppingCart> mList = new ArrayList<>();
    /**
     * Checked state by adapter position; a missing key reads as false, so a position never bound
     * or set counts as unchecked.
     */
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();
    private SelectCallBack selectCallBack;
    private AllCallBack allCallBack;
    /**
     * Scratch count shared by all rows; each quantity handler reloads it from its own row's text
     * before using it.
     */
    int buyNum;
    public ShoppingCartAdapter(Context mContext ,
                               SelectCallBack selectCallBack,
                               AllCallBack allCallBack){

        this.selectCallBack = selectCallBack;
        this.allCallBack = allCallBack;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Marks every given item as chosen, both in the position map (keys 0, 1, 2… in list order) and
     * on the entity. It then saves that choice in the database and reloads mList from the
     * database. It does not redraw the rows itself.
     */
    public void setData(List<ShoppingCart> list){
       List<ShoppingCart> xlist=new ArrayList<>();
       int i=0;
        for(ShoppingCart shoppingCart : list){
            setItemChecked(i,true);
            shoppingCart.setIsChoose(true);
            i++;
            xlist.add(shoppingCart);
        }
        Master.getInstance().dbCoreData.updateShoppingCartChoose(xlist);
        // The rows shown are whatever getShoppingCart returns, not the list passed in.
        mList = Master.getInstance().dbCoreData.getShoppingCart();
    }

    public void refresh(List<ShoppingCart> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    private boolean isItemChecked(int position){
        return mSelectedPositions.get(position);
    }

    private void setItemChecked(int position, boolean isChecked){
        mSelectedPositions.put(position, isChecked);
    }

    /**
     * Returns the checked positions as strings, scanning only 0 to size-1, so keys left past the
     * end of a shorter list are ignored. The checkbox handler compares this size with
     * getItemCount.
     */
    public ArrayList<String> getSelectedItem() {
        ArrayList<String> selectedItems = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (isItemChecked(i))
                selectedItems.add(i + "");
        }
        return selectedItems;
    }

    /**
     * Only the position map changes here; the entities' isChoose flags and the database are left
     * alone, and the next bind resets each row from isChoose.
     */
    public void selectAll() {
        for (int i = 0; i < mList.size(); i++) {
            setItemChecked(i, true);
        }
        notifyDataSetChanged();
    }

    /**
     * Mirror of selectAll with false; it likewise clears only the position map.
     */
    public void selectNotAll() {
        for (int i = 0; i < mList.size(); i++) {
            setItemChecked(i, false);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder parent, final int position) {


        final ShoppingCart shoppingCart = mList.get(position);
        if(parent instanceof ShoppingCartHolder){
            final ShoppingCartHolder holder = (ShoppingCartHolder) parent;
            ImgHelper.startNetWork(shoppingCart.getPicUrl(),R.mipmap.ic_launcher,holder.goodsImg,true,true,false);
            holder.goodsName.setText(shoppingCart.getName());
            holder.marketPrice.setText("￥"+shoppingCart.getMarketPrice());
            holder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.sellPrice.setText("￥"+shoppingCart.getSellPrice());
            holder.numInput.setText(String.valueOf(shoppingCart.getBuyNum()));
            // Subtotal is the unit sell price times the buy number, routed through strings and
            // UtilNumber.DoubleValueOf; with a price of 12.5 and a count of 3 the product is 37.5.
            double price=UtilNumber.DoubleValueOf(shoppingCart.getSellPrice()+"");
            double num=shoppingCart.getBuyNum();
            double total= UtilNumber.DoubleValueOf((price*num)+"");
            holder.itemTotal.setText(PRICE_XALL + String.valueOf(total));
            // The checkbox shows the entity's isChoose flag, and mSelectedPositions follows it, so
            // a tap toggles from what the row shows.
            holder.select_cb.setChecked(shoppingCart.getIsChoose());
            setItemChecked(position, shoppingCart.getIsChoose());

            holder.select_cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles from the position map, then tells the caller which goods id changed
                    // and its new state; this handler does not set isChoose itself.
                    if (isItemChecked(position)) {
                        setItemChecked(position, false);
                        selectCallBack.callBack(shoppingCart.getGoodsId(),false);
                    } else {
                        setItemChecked(position, true);
                        selectCallBack.callBack(shoppingCart.getGoodsId(),true);
                    }
                    // With 3 rows, checking the last unchecked one gives 3 selected of 3 and
                    // reports true; any uncheck reports false.
                    if(getSelectedItem().size() == getItemCount()){
                        allCallBack.selectState(true);
                    }else {
                        allCallBack.selectState(false);
                    }
                }
            });

            holder.reduceNumBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current count is read back from the row's text, which bind and both
                    // handlers set from the buy number.
                    buyNum=Integer.valueOf(holder.numInput.getText().toString());

                    // The count never goes below 1 through this button, and rows that are not
                    // chosen ignore the tap.
                    if (buyNum == 1) {
                        return;
                    } else if (shoppingCart.getIsChoose()) {
                        double price=UtilNumber.DoubleValueOf(shoppingCart.getSellPrice()+"");
                        // Pre-decrement: a shown count of 3 becomes 2, and at a price of 12.5 the
                        // subtotal becomes 25.0.
                        double num=--buyNum;
                        double total=UtilNumber.DoubleValueOf((price*num)+"");
                        holder.itemTotal.setText(PRICE_XALL + String.valueOf(total));
                        holder.numInput.setText(String.valueOf(buyNum));
                        // The new count is stored by goods id and the broadcast signals that the
                        // cart changed.
                        Master.getInstance().dbCoreData.updateGoodsBuyNum(shoppingCart.getGoodsId(),buyNum);
                        MsgHelper.broadcastShoppingCard(mContext);
                        // Reports true to the all-selected callback after every decrease, whatever
                        // the other rows' selection.
                        allCallBack.selectState(true);
                    }
                }
            });

            holder.raiseNumBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only chosen rows can be raised, and this handler sets no upper limit.
                    if (!shoppingCart.getIsChoose()) {
                        return;
                    } else {
                        buyNum=Integer.valueOf(holder.numInput.getText().toString());
                        double price=UtilNumber.DoubleValueOf(shoppingCart.getSellPrice()+"");
                        // Pre-increment: a shown count of 3 becomes 4, and at a price of 12.5 the
                        // subtotal becomes 50.0.
                        double num=++buyNum;
                        double total=UtilNumber.DoubleValueOf((price*num)+"");
                        holder.itemTotal.setText(PRICE_XALL + String.valueOf(total));
                        holder.numInput.setText(String.valueOf(buyNum));
                        Master.getInstance().dbCoreData.updateGoodsBuyNum(shoppingCart.getGoodsId(),buyNum);
                        MsgHelper.broadcastShoppingCard(mContext);
                        allCallBack.selectState(true);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.aty_shopping_cart_item, parent, false);

        return new ShoppingCartHolder(view);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so bind only sets values and listeners.
     */
    class ShoppingCartHolder extends RecyclerView.ViewHolder{
        private CheckBox select_cb;
        private ImageView goodsImg;
        private TextView goodsName;
        private TextView sellPrice;
        private TextView marketPrice;
        private TextView itemTotal;
        private ImageButton reduceNumBtn;
        private TextView numInput;
        private ImageButton raiseNumBtn;


        ShoppingCartHolder(View view){
            super(view);
            select_cb = view.findViewById(R.id.select_cb);
            goodsImg = view.findViewById(R.id.goodsImg);
            goodsName = view.findViewById(R.id.goodsName);
            sellPrice = view.findViewById(R.id.sellPrice);
            marketPrice = view.findViewById(R.id.marketPrice);
            reduceNumBtn = view.findViewById(R.id.reduceNumBtn);
            numInput = view.findViewById(R.id.numInput);
            raiseNumBtn = view.findViewById(R.id.raiseNumBtn);
            itemTotal = view.findViewById(R.id.itemTotal);
        }
    }

    /**
     * Receives the goods id and its new selected state each time a row checkbox is tapped.
     */
    public interface SelectCallBack{
        void callBack(int goodId,boolean b);
    }

    /**
     * Receives whether all rows are selected after a checkbox tap, and receives true after each
     * quantity change.
     */
    public interface AllCallBack{
        void selectState(boolean b);
    }
}
