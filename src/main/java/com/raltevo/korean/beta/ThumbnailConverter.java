/*
 * Opens the asset named name plus ".png", decodes it and rescales it without bilinear filtering to
 * a square whose side is Constant.dp(dp), so the aspect ratio is not kept.
 */
package com.raltevo.korean.beta;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class ThumbnailConverter {
	
	public static Bitmap getThumbnailBitmapAtAssets(
			Context context, int dp, String name) throws IOException{
		Bitmap bitmap = null;
		
		int size = Constant.dp(dp);
		
		InputStream ims = context.getAssets().open(name+".png");
		bitmap = BitmapFactory.decodeStream(ims);
		ims.close();
		bitmap = Bitmap.createScaledBitmap(bitmap, size, size, false);
		
		return bitmap;
	}
	
}
