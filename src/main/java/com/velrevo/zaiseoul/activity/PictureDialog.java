/*
 * Shows a dimmed full-screen dialog with one network image from an array of relative paths, plus
 * close, previous and next buttons. The constructor that takes paths stores the array and the
 * starting index; onCreate wires the views and loads the image at that index through the shared
 * Volley image loader. Previous and next move the index with wrap-around and reload the image.
 */
package com.velrevo.zaiseoul.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.velrevo.zaiseoul.R;
import com.velrevo.zaiseoul.network.VolleySingleton;

public class PictureDialog extends Dialog {
	private Context context;
	private NetworkImageView imgShop;
	private ImageView imgClose, imgPrev, imgNext;
	private String[] strImgPath;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		// Dims the activity behind the dialog to half brightness; dimAmount runs from 0 for no
		// dimming to 1 for fully dark.
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.5f;
		getWindow().setAttributes(lpWindow);
		setContentView(R.layout.dialog_picture);
		imgClose = (ImageView) findViewById(R.id.dialog_picture_close);
		imgPrev = (ImageView) findViewById(R.id.dialog_picture_prev);
		imgNext = (ImageView) findViewById(R.id.dialog_picture_next);
		imgShop = (NetworkImageView) findViewById(R.id.dialog_picture_img);
		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The one-argument constructor leaves the paths null, so a dialog built that way dismisses
		// itself as soon as it is created.
		if (strImgPath == null || strImgPath.length <= 0) {
			dismiss();
			return;
		}
		imgShop
				.setImageUrl(
						"http://images.example/" + strImgPath[position],
						VolleySingleton.getInstance().getImageLoader());
		imgPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				position--;
				// Wraps from the first picture to the last: with three paths, pressing previous at
				// index 0 gives -1, which is reset to 2.
				if (position < 0)
					position = strImgPath.length - 1;
				imgShop
						.setImageUrl(
								"http://images.example/" + strImgPath[position],
								VolleySingleton.getInstance().getImageLoader());
			}
		});
		imgNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				position++;
				// Wraps from the last picture back to the first: with three paths, index 2 becomes
				// 3 and is reset to 0.
				if (position >= strImgPath.length)
					position = 0;
				imgShop
						.setImageUrl(
								"http://images.example/" + strImgPath[position],
								VolleySingleton.getInstance().getImageLoader());
			}
		});
	}

	public PictureDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}

	/**
	 * The index is not range-checked here; onCreate uses it directly to pick the first image.
	 */
	public PictureDialog(Context context, String[] strPath, int position) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.strImgPath = strPath;
		this.position = position;
	}
}
