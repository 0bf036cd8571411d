/*
 * Builds one PhotoView per picture in a single wall, all at once in the constructor, and starts
 * each network image load right away. getView returns those same instances and never uses
 * convertView, so every item view exists for the adapter's whole lifetime.
 */
package com.fenvidor.bus.home.photowall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvidor.bus.R;
import com.fenvidor.bus.ksoap.entity.PicWall;

/**
 * PhotoWall可以看成PhotoView的布局管理器，我们将photoView添加到布局中去
 */
public class PhotoWallAdapter extends BaseAdapter {
	private PhotoView[] views;
	private Context context;

	public PhotoWallAdapter(Context context, PicWall.SinglePicWall wall) {
		this.context = context;

		createViews(wall);
	}

	/**
	 * 将Picture实体转换成视图
	 */
	private void createViews(PicWall.SinglePicWall wall) {
		// An empty wall gives a zero-length array, so getCount returns 0.
		views = new PhotoView[wall.size()];
		for (int i = 0; i < wall.size(); i++) {
			views[i] = (PhotoView) View.inflate(context, R.layout.singal_photo,
					null);
			// Runs after inflation, because setPreviewText relies on the child views that
			// onFinishInflate looked up.
			views[i].setExtrCode(wall.getPics()[i].getExtrCode());
			views[i].setPreviewText(wall.getPics()[i].getPreview());
			((NetImageView) views[i].findViewById(R.id.photo))
					.startGetNetworkImage(wall.getPics()[i].getPicUrl());
		}
	}

	@Override
	public int getCount() {
		return views.length;
	}

	@Override
	public Object getItem(int position) {
		return views[position];
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, since items never move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return views[position];
	}

}
