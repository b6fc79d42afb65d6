/*
 * Generic ListView adapter base that keeps a List and leaves row building to subclasses through
 * getView. setList swaps the list and notifies, while addItem and setItem change it in place
 * without notifying.
 */
package com.online.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的adapter基类
 */


public abstract class AdapterBase<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mList;
	protected ListView mListView;

	public AdapterBase(Context context, List<T> list) {
		mContext = context;
		setList(list);
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Yields null for a null list or for a position at or beyond the size: with 3 items,
		// position 3 gives null.
		return mList != null && position < mList.size() ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

	public void setList(List<T> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public List<T> getList() {
		return mList;
	}

	public void setList(T[] a) {
		// Copies the array into a fresh ArrayList, so later writes to the array do not reach the
		// adapter.
		List<T> newList = new ArrayList<T>(a.length);
		for (T t : a) {
			newList.add(t);
		}
		setList(newList);
	}

	public ListView getListView() {
		return mListView;
	}
	/**
	 * 追加数据到列表末尾
	 */
	public void addItem(List<T> items) {
		List<T> newList = new ArrayList<>(items);
		// Appends into the held list itself, which is the caller's own list when it was set
		// through setList(List); the caller must call notifyDataSetChanged afterwards.
		this.mList.addAll(newList);
	}
	/**
	 * 替换指定位置的数据
	 */
	public void setItem(int position,T item) {
		this.mList.set(position, item);
	}
	public void setListView(ListView listView) {
		mListView = listView;
	}
}
