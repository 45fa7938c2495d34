/*
 * Draws page-load progress as a horizontal bar. When the view is sized, it loads a background
 * image and scales it to fill the view. Each progress update crops that image to the loaded
 * fraction, rounds its corners and redraws it. A progress value set before sizing is stored and
 * replayed once the image is ready, and reaching 100 sends message 1000 to the handler.
 */
package org.telvolin.store.adview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.InputStream;

import org.telvolin.store.util.L;
import org.telvolin.store.util.StoreUtilTool;

public final class WebViewProgressBar extends View
{
	private Bitmap   barBitmap;
	private Bitmap   progressBitmap;
	/**
	 * Stays false until onSizeChanged has loaded and scaled the bar image; until then setProgress
	 * only stores the value, and onDraw draws nothing.
	 */
	private boolean  ready    = false;
	private int      width;
	private int      height;
	/**
	 * Holds the last value passed to setProgress, so onSizeChanged can replay it.
	 */
	int              progress = 0;
	private Context  context;
	/**
	 * This handler receives message 1000 once progress reaches 100.
	 */
	private Handler  handler  = new ProgressHandler(this);
	
	public WebViewProgressBar(Context context)
	{
		super(context);
		this.context = context;
	}

	public final void setProgress(int p)
	{
		try
		{
			this.progress = p;
			
			if (!this.ready)
			{
				L.d("AdsMOGO SDK", "Progress not init");
				// Making the view visible lets layout give it a size, which triggers onSizeChanged
				// and the replay of the stored value.
				setVisibility(View.VISIBLE);
				return;
			}
			
			if (getVisibility() == View.GONE)
				setVisibility(View.VISIBLE);
					
			// The visible width is a share of the bar; for example, 40 on a 300-pixel bar gives
			// 120 pixels.
			int width = (int)((p/100f) * this.width);
			if (this.barBitmap != null)
			{
				progressBitmap = Bitmap.createBitmap(barBitmap, 0, 0, width, height);
					
				Bitmap outBitmap = Bitmap.createBitmap(
					progressBitmap.getWidth(),
					progressBitmap.getHeight(), 
					Bitmap.Config.ARGB_8888);
				
				Canvas canvas = new Canvas(outBitmap);
				Paint  paint = new Paint();
				
				Rect rect = new Rect(0, 0, progressBitmap.getWidth(), progressBitmap.getHeight());
				RectF rectF = new RectF(rect);
				
				float roundPx = 5;

				paint.setAntiAlias(true);
				// The canvas is cleared to transparent and a rounded rectangle is drawn as a mask.
				// SRC_IN then keeps image pixels only inside that shape, which gives the crop
				// 5-pixel rounded corners.
				canvas.drawARGB(0, 0, 0, 0);
				paint.setColor(0xff424242);
				canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(progressBitmap, rect, rect, paint);
				
				progressBitmap = outBitmap;
				invalidate();
			}
			else
			{
				L.e("AdsMOGO SDK", "barBG is null");
				setVisibility(View.GONE);
			}
			
			// This check also runs when there is no bar image, so the handler still gets its
			// message at 100.
			if (p >= 100)
			{
				Message msg = this.handler.obtainMessage(1000);
				// A zero delay still queues the message on the handler rather than handling it
				// immediately.
				handler.sendMessageDelayed(msg, 0);
			}
		}
		catch (Exception e)
		{
			L.e("AdsMOGO SDK", "AdsWebViewProgressBar setProgress err" + e);
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Nothing is drawn until a cropped bitmap exists and the bar image has been prepared.
		if ((this.progressBitmap != null) && (this.ready))
			canvas.drawBitmap(this.progressBitmap, 0.0F, 0.0F, null);
		
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		try
		{
			// The current view size is taken, and the bar image is reloaded and rescaled on every
			// size change.
			this.width = getWidth();
			this.height = getHeight();
			
			// The image is first looked up on the classpath, and the app's assets are used when it
			// is not found there.
			InputStream ins = getClass().getResourceAsStream("/org/telvolin/store/assets/progressbarbg.png");
			if (ins == null)
			{
				ins = StoreUtilTool.openAsset(this.context, "progressbarbg.png");
			}
			
			BitmapDrawable bd = new BitmapDrawable(ins);
			this.barBitmap = bd.getBitmap();
			
			ins.close();
			
			Bitmap bitmap = this.barBitmap;
			
			int bitmapWidth = this.width;
			int bitmapHeight = this.height;
			
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
				
			// The scale factors stretch the image to fill the view exactly; for example, a 100x10
			// image in a 300x6 view gets sx 3 and sy 0.6.
			float sx = bitmapWidth * 1.0f / width;
			float sy = bitmapHeight * 1.0f / height;
			
			Matrix matrix = new Matrix();
			matrix.setScale(sx, sy);
			
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
			this.barBitmap = bitmap;
			
			this.ready = true;
			// Replays a value stored before the image was ready; a stored value of 0 is not
			// replayed.
			if (this.progress > 0)
				setProgress(this.progress);
			
			L.d("AdsMOGO SDK", "WebView ProgressBar init  ok");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
