/*
 * RecyclerView adapter for address rows. It inflates one item layout and fills the name, phone,
 * full address and default marker from each Address. It reports row taps by position to an
 * optional OnItemClickListener, and setData swaps the list and redraws every row.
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
import com.online.market.common.entity.Address;
import com.online.market.listener.OnItemClickListener;

import java.util.List;

public class AddressManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mContext;

    List<Address> aList;

    /**
     * May be null, in which case taps are ignored. A listener set after binding still takes
     * effect, because it is read at click time.
     */
    OnItemClickListener onItemClickListener;

    public AddressManagerAdapter(Context mContext, List<Address> list) {
        this.mContext = mContext;
        this.aList = list;
    }


    public void setData(List<Address> list){
        this.aList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Always true, since onCreateViewHolder builds only AddressItemHolder.
        if (holder instanceof AddressItemHolder) {
            final Address address = aList.get(position);
            AddressItemHolder hold = (AddressItemHolder) holder;

            hold.name.setText(address.getName());
            hold.mobile.setText(address.getTel());
            // The parts are joined with no separator, so a province "A" and a city "B" appear as
            // "AB".
            hold.address_tv.setText(address.getProvince()+address.getCity()+address.getCounty()+address.getAddressDetail());
            // Both branches are needed because holders are recycled: without the GONE case, a row
            // reused from a default address would keep showing the marker.
            if(address.getIsDefault()){
                hold.default_tv.setVisibility(View.VISIBLE);
            }else{
                hold.default_tv.setVisibility(View.GONE);
            }
            hold.item_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onItemClickListener != null){
                        // Reports the position captured at bind time; setData rebinds every row,
                        // so this value is refreshed after a swap.
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Same as aList.size(); the list must not be null.
        return aList.size() > 0 ? aList.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.aty_address_manage_item, parent, false);
        AddressItemHolder hold = new AddressItemHolder(v);
        return hold;
    }

    class AddressItemHolder extends RecyclerView.ViewHolder {
        TextView name, mobile, default_tv, address_tv;
        RelativeLayout item_rl;

        AddressItemHolder(View view) {
            super(view);
            this.name = (TextView) view.findViewById(R.id.name);
            this.mobile = (TextView) view.findViewById(R.id.mobile);
            this.default_tv = (TextView) view.findViewById(R.id.default_tv);
            this.address_tv = (TextView) view.findViewById(R.id.address_tv);
            this.item_rl = (RelativeLayout) view.findViewById(R.id.item_rl);

        }
    }
}
