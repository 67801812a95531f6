package com.ixverio.qrcodescanner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ixverio.qrcodescanner.camera.CameraManager;
import com.b.a.o;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This view is overlaid on top of the camera preview. It darkens the area
 * outside the frame rectangle and draws the laser scanner animation and
 * result points.
 */

public final class ViewfinderView extends View {

	/**
	 * Eight steps per pulse, one per frame; at the 80 ms redraw interval a full pulse takes about
	 * 640 ms.
	 */
	private static final int[] PULSE_ALPHAS = {
		0, 64, 128, 192, 255, 192, 128, 64
	};
	private final int maskColor;
	private final int resultColor;
	private final int laserColor;
	private final int resultPointColor;
	private final Paint paint;
	private int scannerAlpha;
	// Current frame's possible results:
	private List possibleResultPoints;
	// Previous frame's possible results:
	private List lastPossibleResultPoints;
	private CameraManager cameraManager;
	private Bitmap resultBitmap;

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Resources resources = getResources();
		maskColor = resources.getColor(ScannerColor.mask);
		resultColor = resources.getColor(ScannerColor.result);
		laserColor = resources.getColor(ScannerColor.laser);
		resultPointColor = resources.getColor(ScannerColor.resultPoint);
		scannerAlpha = 0;
		possibleResultPoints = new ArrayList(5);
		lastPossibleResultPoints = null;
	}

	public final void clearResultBitmap() {

		// The field is nulled before recycling, so the view never keeps a recycled bitmap.
		Bitmap b = resultBitmap;
		resultBitmap = null;
		if (b != null) {
			b.recycle(); /* It's okay for it to be garbage collected */
		}
		invalidate();
	}

	public final void setCameraManager(CameraManager cm) {

		cameraManager = cm;
	}

	public final void addPossibleResultPoint(o pt) {

		List points = possibleResultPoints;
		// onDraw holds this same list lock while iterating.
		synchronized (points) {
			points.add(pt);
			int size = points.size();
			if (size > 20) //above 20 points, keep only the last 10
			{
				// For example, at 21 points the first 11 are removed, leaving the newest 10.
				points.subList(0, size - 10).clear();
			}
			return;
		}
	}

	@SuppressLint("DrawAllocation")
	@Override
	public final void onDraw(Canvas canvas) {

		if (cameraManager == null) {
			return; // not ready yet, early draw before done configuring
		}
		Rect frame = cameraManager.getFrame();
		Rect previewFrame = cameraManager.getPreviewFrame();
		if ((frame == null) || (previewFrame == null)) {
			return;

		}

		int width = canvas.getWidth();
		int height = canvas.getHeight();

		//Draw the exterior (i.e. outside the framing rect) darkened
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// The four strips cover everything outside the frame; the +1 keeps the frame's bottom row
		// and right column unmasked.
		canvas.drawRect(0.0F, 0.0F, width, frame.top, paint);
		canvas.drawRect(0.0F, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
				paint);
		canvas.drawRect(0.0F, frame.bottom + 1, width, height, paint);

		// While a result bitmap is shown, it replaces the laser and points and is stretched into
		// the frame at alpha 160.
		if (resultBitmap != null) {
			// Draw the result bitmap over the scanning rectangle
			paint.setAlpha(160);
			canvas.drawBitmap(resultBitmap, null, frame, paint);
		} else {

			// Draw the laser line and the possible result points.
			paint.setColor(laserColor);
			// This must follow setColor, which replaces the alpha.
			paint.setAlpha(PULSE_ALPHAS[scannerAlpha]);
			scannerAlpha = (scannerAlpha + 1) % PULSE_ALPHAS.length;
			int middle = (frame.height() / 2) + frame.top;
			// The laser is 3 px tall, from middle-1 up to middle+2.
			canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1,
					middle + 2, paint);

			// This maps preview coordinates into the frame; a 600 px frame over a 1200 px preview
			// gives 0.5.
			float scaleX = (float) frame.width() / previewFrame.width();
			float scaleY = (float) frame.height() / previewFrame.height();

			List currentPossible = possibleResultPoints;
			List currentLast = lastPossibleResultPoints;
			int frameLeft = frame.left;
			int frameTop = frame.top;
			if (currentPossible.isEmpty()) {
				// With no new points the old set is dropped, so faded points last one frame.
				lastPossibleResultPoints = null;
			} else {
				// New points go to a fresh list; this batch is drawn at radius 6 now and at radius
				// 3, alpha 80, next frame.
				possibleResultPoints = new ArrayList(5);
				lastPossibleResultPoints = currentPossible;
				paint.setAlpha(160);
				paint.setColor(resultPointColor);
				synchronized (currentPossible) {
					Iterator it = currentPossible.iterator();
					while (it.hasNext()) {
						o point = (o) it
								.next();
						canvas.drawCircle((int) (point.a() * scaleX)
								+ frameLeft, (int) (point.b() * scaleY)
								+ frameTop, 6.0F, paint);
					}
				}
			}
			if (currentLast != null) {
				paint.setAlpha(80);
				paint.setColor(resultPointColor);
				synchronized (currentLast) {
					Iterator it = currentLast.iterator();
					while (it.hasNext()) {
						o point = (o) it
								.next();
						canvas.drawCircle((int) (point.a() * scaleX)
								+ frameLeft, (int) (point.b() * scaleY)
								+ frameTop, 3.0F, paint);
					}
				}

			}
			// Request another update at the animation interval, but only
			// repaint the laser line,
			// not the entire viewfinder mask.
			postInvalidateDelayed(80L, frame.left - 6, frame.top - 6,
					frame.right + 6, frame.bottom + 6);

		}
	}
}
