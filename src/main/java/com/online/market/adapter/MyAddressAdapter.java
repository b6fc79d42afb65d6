/*
 * Lists shipping addresses as one card each, showing the contact name, phone, address text and a
 * default marker. Tapping the edit icon opens AtyMyAddressUpdate with that address, while tapping
 * elsewhere on the card reports its position to the listener set through setOnItemClickListener.
 * refresh swaps in a new list and redraws every card.
 */
package com.online.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.online.market.R;
import com.online.market.common.entity.ShoppingAddress;
import com.online.market.listener.OnItemClickListener;
import com.online.market.ui.AtyMyAddressUpdate;

import java.util.ArrayList;
import java.util.List;

public class MyAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private List<ShoppingAddress> mList = new ArrayList<ShoppingAddress>();
    private Context mContext;

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public MyAddressAdapter(Context context, List<ShoppingAddress> list) {
        this.mList = list;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Clears the list held so far, which is the same object the caller passed in earlier, then
     * adopts the new list and redraws all cards.
     */
    public void refresh(List<ShoppingAddress> list) {
        mList.clear();
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * The super call forwards to the two-argument overload below, so payload updates rebind the
     * whole card.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ShoppingAddress shoppingAddress = mList.get(position);
        if (holder instanceof AddressHolder) {
            AddressHolder addressHolder = (AddressHolder) holder;
            addressHolder.username_addr.setText(shoppingAddress.getLinkName());
            addressHolder.phone_addr.setText(shoppingAddress.getTel());
            addressHolder.my_address.setText(shoppingAddress.getAddress());
            //0:未默认,1:默认
            String isDefault = shoppingAddress.getIsDefault();
            // Only "1" and "0" change the marker; any other value leaves its visibility as it was
            // on the reused view.
            if ("1".equals(isDefault)) {
                addressHolder.text_default.setVisibility(View.VISIBLE);
            } else if ("0".equals(isDefault)) {
                addressHolder.text_default.setVisibility(View.GONE);
            }
            // putExtra only accepts an object that is Serializable or Parcelable, so
            // ShoppingAddress must be one of these for this extra to compile.
            addressHolder.right_imgbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AtyMyAddressUpdate.class);
                    intent.putExtra("shoppingAddress", shoppingAddress);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.aty_my_address_item, parent, false);
        return new AddressHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // Uses the default, which returns RecyclerView.NO_ID because stable ids are not turned on.
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class AddressHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView username_addr;
        private TextView phone_addr;
        private TextView my_address;
        private TextView text_default;
        private ImageView right_imgbtn;

        AddressHolder(View view) {
            super(view);
            username_addr = view.findViewById(R.id.username_addr);
            phone_addr = view.findViewById(R.id.phone_addr);
            my_address = view.findViewById(R.id.my_address);
            text_default = view.findViewById(R.id.text_default);
            right_imgbtn = view.findViewById(R.id.right_imgbtn);
            // The whole card is clickable; the edit icon has its own listener, set in
            // onBindViewHolder.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // setOnItemClickListener must have been called before the first tap. The position is
            // the card's current adapter position.
            mOnItemClickListener.onItemClick(getAdapterPosition());
        }
    }

}
