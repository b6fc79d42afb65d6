/*
 * Shows the first page of a goods detail. onCreateView inflates the layout, caches the six views
 * in fields, then calls initData. initData parses the bundled detail JSON into a GoodsDetail and
 * fills those views. The image loads through ImgHelper with the launcher icon as placeholder; spec
 * and both prices are plain text with a label or yuan sign in front.
 */
package com.online.market.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.online.market.R;
import com.online.market.common.constants.ImgHelper;
import com.online.market.common.entity.GoodsDetail;
import com.online.market.util.jsonData;

/**
 * 商品详情第一页: 图片、名称、简介、规格和价格
 */
public class FragmentGoodsDetailPager extends BaseFragment {

	private ImageView goods_img;
	private TextView goods_name;
	private TextView goods_short_info;
	private TextView goods_spec;
	private TextView goods_sell_price;
	private TextView goods_market_price;

	public FragmentGoodsDetailPager() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// With a null root, layout params on the XML root element are not applied by a parent
		// here.
		View view = inflater.inflate(R.layout.frag_goods_detail_pager, null);

		goods_img = (ImageView) view.findViewById(R.id.goods_img);
		goods_name = (TextView) view.findViewById(R.id.goods_name);
		goods_short_info = (TextView) view.findViewById(R.id.goods_short_info);
		goods_spec = (TextView) view.findViewById(R.id.goods_spec);
		goods_sell_price = (TextView) view.findViewById(R.id.goods_sell_price);
		goods_market_price = (TextView) view.findViewById(R.id.goods_market_price);
		// initData writes into the fields set above, so it must run after the lookups.
		initData();

		return view;
	}

	private void initData() {
		// Same bundled data as AtyGoodsDetail reads.
		GoodsDetail detail = JSON.parseObject(jsonData.goodsDetailData, GoodsDetail.class);
		// A null parse result leaves every view showing its layout defaults.
		if (detail == null) {
			return;
		}
		// The thumb is a path that is appended to the static host.
		ImgHelper.startNetWork("http://static.market.example" + detail.getThumb(), R.mipmap.ic_launcher, goods_img, true, true, false);
		goods_name.setText(detail.getName());
		goods_short_info.setText(detail.getShortInfo());
		goods_spec.setText("规格：" + detail.getSpec());
		// Prices are concatenated as the getters return them, so their decimal format comes from
		// GoodsDetail.
		goods_sell_price.setText("￥" + detail.getSellPrice());
		goods_market_price.setText("￥" + detail.getMarketPrice());
	}
}
