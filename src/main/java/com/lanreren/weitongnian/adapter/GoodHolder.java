/*
 * Cached views of one goods row, set by JifenMallGoodsAdapter.
 */
package com.lanreren.weitongnian.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GoodHolder
{
	TextView nameText;
	ImageView imageView;
	TextView priceText;
	ImageView convertButton;

}
