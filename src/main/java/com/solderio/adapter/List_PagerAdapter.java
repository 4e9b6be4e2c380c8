/*
 * Pages a fixed array of image URLs in a ViewPager, one ImageView per URL, loaded through the
 * Universal Image Loader singleton. Each page is inflated, starts loading and is added to the
 * pager, and destroyItem removes it again. No state is saved or restored.
 */
package com.solderio.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valretec.baby.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class List_PagerAdapter extends PagerAdapter {

	private String[] images;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public List_PagerAdapter(String[] images, Context context) {
		// The array is kept by reference, and its length is the page count.
		this.images = images;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void finishUpdate(View view) {
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		// Inflated without attaching so the view can be inserted explicitly at index 0 below.
		View imageLayout = inflater.inflate(R.layout.item_image, view, false);
		ImageView imageView = (ImageView) imageLayout.findViewById(R.id.item_images);

		// The singleton is fetched again for each page, and the image loads asynchronously into
		// the view.
		imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(images[position], imageView, null, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// load failures are ignored
				switch (failReason.getType()) {
				default:
					break;
				}
			}
		});
		((ViewPager) view).addView(imageLayout, 0);
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the pager keeps no adapter state across restores.
		return null;
	}

	@Override
	public void startUpdate(View view) {
	}

}
