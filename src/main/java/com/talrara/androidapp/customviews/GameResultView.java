/*
 * Draws a modal result panel for a red packet game and turns a press on its confirm button into a
 * click callback. onDraw sizes everything from the smaller view side. It first draws a dimming
 * overlay and a framed panel, then a header and four device rows (mobile, pc, voice, html5) with
 * count and money columns taken from resultData, and finally a summary line, a deposit hint and a
 * confirm button. Bitmaps, the button's hit rectangle and the summary text widths are created on
 * the first draw and reused after that. onTouchEvent reads that rectangle, so a touch lands on the
 * button only after one draw has happened.
 */
package com.talrara.androidapp.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.talrara.androidapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameResultView extends ImageView {
  // window panel
  Paint panelPaint;
  // frame and table lines
  Paint linePaint;
  // text
  Paint textPaint;
  // pocket bitmap
  Bitmap pocketsBitmap;
  // coin bitmap
  Bitmap coinsBitmap;
  // result text
  Paint resultPaint;
  // bottom gradient
  Bitmap gradientBitmap;
  // confirm button, normal
  Bitmap buttonBitmap;
  // confirm button, pressed
  Bitmap buttonPressedBitmap;
  // confirm button area
  RectF buttonRect;
  // bitmap paint
  Paint bitmapPaint;
  // title text width
  float titleWidth = 0;
  // total red packet text width
  float totalWidth = 0;
  // suffix text width
  float suffixWidth = 0;
  // amount red packet text width
  float amountWidth = 0;

  // created bitmaps
  List bitmaps = new ArrayList();
  // pressed state of confirm button
  boolean pressed = false;
  // view width
  int viewWidth = 0;
  // view height
  int viewHeight = 0;
  // result data, store money result
  HashMap resultData = new HashMap();
  // text size mode, 0 uses smaller text
  int compactMode = 1;
  // listener of confirm button
  public View.OnClickListener clickListener = null;

  public GameResultView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public GameResultView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * scale bitmap to target size
   * @param src source bitmap, recycled afterwards
   * @param w target width
   * @param h target height
   * @return the scaled bitmap
   */
  private static Bitmap scaleBitmap(Bitmap src, float w, float h) {
    // Scales both axes on their own, so the aspect ratio is whatever w and h imply. The source is
    // recycled, so callers must drop their reference to it and keep the return value.
    int width = src.getWidth();
    int height = src.getHeight();
    float scaleWidth = w / width;
    float scaleHeight = h / height;
    Matrix matrix = new Matrix();
    matrix.postScale(scaleWidth, scaleHeight);
    matrix.postRotate(0);
    Bitmap resizedBitmap = Bitmap.createBitmap(src, 0, 0, width, height, matrix, false);
    src.recycle();
    return resizedBitmap;
  }

  private static void fillRect(float x, float y, float w, float h, Canvas canvas, Paint paint) {
    canvas.drawRect(x, y, x + w, y + h, paint);
  }

  private static void drawLine(float x1, float y1, float dx, float dy, Canvas canvas, Paint paint) {
    canvas.drawLine(x1, y1, x1 + dx, y1 + dy, paint);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    try {
      super.onDraw(canvas);
      // Layout works on a square of the smaller side. For a 1000x800 view, diameter is 800, viewW
      // is 768, viewH is 736, viewX is (1000-768)/2 = 116 and viewY is (800-736)/2 = 32, so the
      // panel is centred.
      int diameter = viewWidth;
      if (viewWidth > viewHeight) {
        diameter = viewHeight;
      }
      float viewX = (viewWidth - diameter * 0.96f) * 0.5f;
      float viewY = (viewHeight - diameter * 0.92f) * 0.5f;
      float viewW = diameter * 0.96f;
      float viewH = diameter * 0.92f;
      // black overlay
      int black = Color.parseColor("#90000000");
      canvas.drawColor(black);
      // window background
      panelPaint.setColor(Color.parseColor("#e5252525"));
      canvas.drawRect(viewX, viewY, viewW + viewX, viewH + viewY, panelPaint);
      // With viewH 736, the title band upperH is 110.4 and the table height bottomH is 331.2. The
      // table width is 0.9 of viewW, 691.2. It splits into a device column of 228.096, an item
      // column of 193.536 and a money column of 269.568, the remainder.
      float upperH = viewH * 0.15f;
      float bottomH = viewH * 0.45f;
      float lineWeight = 0.005f * viewW;
      float bottomW = viewW * 0.9f;
      float deviceCellWidth = 0.33f * bottomW;
      float itemCellWidth = 0.28f * bottomW;
      float moneyCellWidth = bottomW - deviceCellWidth - itemCellWidth;
      linePaint.setStrokeWidth(lineWeight);
      //line around the view
      linePaint.setStrokeWidth(lineWeight);
      linePaint.setColor(Color.parseColor("#90545454"));
      // Each border line is moved inward by half the stroke width so that the whole stroke stays
      // inside the panel edge.
      drawLine(viewX, viewY + 0.5f * lineWeight, viewW, 0, canvas, linePaint);
      drawLine(viewX + 0.5f * lineWeight, viewY, 0, viewH, canvas, linePaint);
      drawLine(viewX + viewW - 0.5f * lineWeight, viewY, 0, viewH, canvas, linePaint);
      drawLine(viewX, viewY + viewH - 0.5f * lineWeight, viewW, 0, canvas, linePaint);

      // Both images are decoded and scaled only when neither exists, using the size from the first
      // draw. Later size changes keep the first scaled bitmaps. The coins keep a fixed 176:159
      // width-to-height ratio, so viewH 736 gives 125.12 by about 138.5. The pockets are as wide
      // as the device column.
      if (null == coinsBitmap && null == pocketsBitmap) {
        // coins bitmap
        coinsBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.popup_result_coins);
        float coinsH = 0.17f * viewH;
        float coinsW = coinsH * 176.0f / 159.0f;
        coinsBitmap = scaleBitmap(coinsBitmap, coinsW, coinsH);
        bitmaps.add(coinsBitmap);
        // pockets bitmap
        pocketsBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.popup_result_pockets);
        float pocketsW = deviceCellWidth;
        float pocketsH = 283.0f * pocketsW / 302.0f;
        pocketsBitmap = scaleBitmap(pocketsBitmap, pocketsW, pocketsH);
        bitmaps.add(pocketsBitmap);
      }
      //red packet pockets image
      if (null != pocketsBitmap) {
        // The two images start slightly above the panel top, so they overlap its upper edge.
        canvas.drawBitmap(pocketsBitmap, 0.05f * viewW + viewX, viewY - 0.035f * viewH, bitmapPaint);
      }
      //red packet coin image
      if (null != coinsBitmap) {
        canvas.drawBitmap(coinsBitmap, 0.7f * bottomW + viewX, viewY - 0.03f * viewH, bitmapPaint);
      }

      // table header background
      panelPaint.setColor(Color.parseColor("#5e412b"));
      // The table is five bands of 0.2 * bottomH: the header, then four rows. Only the first and
      // third rows get the darker fill, which alternates the row shading.
      fillRect(viewX + 0.05f * viewW, viewY + upperH, bottomW, bottomH * 0.2f, canvas, panelPaint);
      // table background
      panelPaint.setColor(Color.parseColor("#41372f"));
      fillRect(viewX + 0.05f * viewW, viewY + upperH + bottomH * 0.2f, bottomW, bottomH * 0.2f, canvas, panelPaint);
      fillRect(viewX + 0.05f * viewW, viewY + upperH + bottomH * 0.6f, bottomW, bottomH * 0.2f, canvas, panelPaint);

      // draw bottom gradient image
      if (null == gradientBitmap) {
        gradientBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.popup_result_gradient);
        gradientBitmap = scaleBitmap(gradientBitmap, viewW, bottomH * 0.2f);
        bitmaps.add(gradientBitmap);
      }
      if (null != gradientBitmap) {
        // The gradient is placed just below the table, offset by 0.03 * viewH.
        canvas.drawBitmap(gradientBitmap, viewX, viewY + upperH + 0.03f * viewH + bottomH, bitmapPaint);
      }

      //confirm button background rectangle
      if (null == buttonRect) {
        buttonRect = new RectF(0.375f * viewW + viewX, viewY + upperH + 0.15f * viewH + bottomH,
          0.375f * viewW + viewX + 0.25f * viewW, viewY + upperH + 0.15f * viewH + bottomH + 0.12f * viewH);
      }
      // confirm button
      if (null == buttonBitmap && null == buttonPressedBitmap) {
        buttonBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.popup_btn);
        buttonBitmap = scaleBitmap(buttonBitmap, 0.25f * viewW, 0.12f * viewH);
        buttonPressedBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.popup_btn_pressed);
        buttonPressedBitmap = scaleBitmap(buttonPressedBitmap, 0.25f * viewW, 0.12f * viewH);
        bitmaps.add(buttonBitmap);
        bitmaps.add(buttonPressedBitmap);
      }
      if (pressed) {
        canvas.drawBitmap(buttonPressedBitmap, 0.375f * viewW + viewX, viewY + upperH + 0.15f * viewH + bottomH, bitmapPaint);
      } else {
        canvas.drawBitmap(buttonBitmap, 0.375f * viewW + viewX, viewY + upperH + 0.15f * viewH + bottomH, bitmapPaint);
      }

      //table line
      linePaint.setColor(Color.parseColor("#fd8b40"));
      drawLine(viewX + 0.05f * viewW, viewY + upperH, bottomW, 0, canvas, linePaint);
      drawLine(viewX + 0.05f * viewW, viewY + upperH + bottomH * 0.2f, bottomW, 0, canvas, linePaint);
      drawLine(viewX + 0.05f * viewW, viewY + upperH + bottomH, bottomW, 0, canvas, linePaint);
      // The vertical lines mark the left edge and the right edge of the table, with the two column
      // dividers in between. Each spans the full bottomH.
      drawLine(viewX + 0.05f * viewW, viewY + upperH, 0, bottomH, canvas, linePaint);
      drawLine(viewX + 0.05f * viewW + deviceCellWidth, viewY + upperH, 0, bottomH, canvas, linePaint);
      drawLine(viewX + 0.05f * viewW + deviceCellWidth + itemCellWidth, viewY + upperH, 0, bottomH, canvas, linePaint);
      drawLine(viewX + 0.05f * viewW + bottomW, viewY + upperH, 0, bottomH, canvas, linePaint);
      textPaint.setTextAlign(Paint.Align.CENTER);
      textPaint.setTextSize(0.15f * bottomH);

      //congratulations hint text
      textPaint.setColor(Color.parseColor("#fd8b40"));
      if (0 == compactMode) {
        textPaint.setTextSize(0.11f * bottomH);
      } else {
        textPaint.setTextSize(0.15f * bottomH);
      }
      // The title baseline sits at 65% of the upper band, centred on the panel because the text is
      // centre-aligned.
      canvas.drawText(this.getContext().getString(R.string.redpacket_congratulations), viewX + 0.5f * viewW, viewY + upperH * 0.65f, textPaint);

      //device, item, money hint text
      textPaint.setTextSize(0.1f * bottomH);
      textPaint.setColor(Color.parseColor("#fdb17a"));
      // Each column label is centred in its column. The baseline at 0.13 * bottomH falls inside
      // the 0.2-high header band.
      canvas.drawText(this.getContext().getString(R.string.redpacket_device),
        viewX + 0.05f * viewW + 0.5f * deviceCellWidth, viewY + upperH + 0.13f * bottomH, textPaint);
      canvas.drawText(this.getContext().getString(R.string.redpacket_item),
        viewX + 0.05f * viewW + deviceCellWidth + 0.5f * itemCellWidth, viewY + upperH + 0.13f * bottomH, textPaint);
      canvas.drawText(this.getContext().getString(R.string.redpacket_money),
        viewX + 0.05f * viewW + deviceCellWidth + itemCellWidth + moneyCellWidth * 0.5f, viewY + upperH + 0.13f * bottomH, textPaint);

      // mobile, pc, voice, html5 hint text
      textPaint.setColor(Color.parseColor("#ffffff"));
      // Row labels step by 0.2 * bottomH (0.33, 0.53, 0.73, 0.93), so each baseline sits near the
      // lower part of its band.
      canvas.drawText(this.getContext().getString(R.string.redpacket_mobile),
        viewX + 0.05f * viewW + 0.5f * deviceCellWidth, viewY + upperH + 0.33f * bottomH, textPaint);
      canvas.drawText(this.getContext().getString(R.string.redpacket_pc),
        viewX + 0.05f * viewW + 0.5f * deviceCellWidth, viewY + upperH + 0.53f * bottomH, textPaint);
      canvas.drawText(this.getContext().getString(R.string.redpacket_voice),
        viewX + 0.05f * viewW + 0.5f * deviceCellWidth, viewY + upperH + 0.73f * bottomH, textPaint);
      canvas.drawText(this.getContext().getString(R.string.redpacket_html),
        viewX + 0.05f * viewW + 0.5f * deviceCellWidth, viewY + upperH + 0.93f * bottomH, textPaint);

      // mobile, pc, voice, html5 number text
      textPaint.setColor(Color.parseColor("#fd8b40"));
      // A row's count and money are drawn only when both keys are present. The values are cast to
      // String, so callers must store strings under these keys.
      if (null != resultData.get("mobile") && null != resultData.get("mobile_num")) {
        canvas.drawText((String) resultData.get("mobile_num"), viewX + 0.05f * viewW + deviceCellWidth + 0.5f * itemCellWidth, viewY + upperH + 0.33f * bottomH, textPaint);
        canvas.drawText((String) resultData.get("mobile"), viewX + 0.05f * viewW + deviceCellWidth + itemCellWidth + moneyCellWidth * 0.5f, viewY + upperH + 0.33f * bottomH, textPaint);
      }

      if (null != resultData.get("pc") && null != resultData.get("pc_num")) {
        canvas.drawText((String) resultData.get("pc_num"), viewX + 0.05f * viewW + deviceCellWidth + 0.5f * itemCellWidth, viewY + upperH + 0.53f * bottomH, textPaint);
        canvas.drawText((String) resultData.get("pc"), viewX + 0.05f * viewW + deviceCellWidth + itemCellWidth + moneyCellWidth * 0.5f, viewY + upperH + 0.53f * bottomH, textPaint);
      }

      if (null != resultData.get("voice") && null != resultData.get("voice_num")) {
        canvas.drawText((String) resultData.get("voice_num"), viewX + 0.05f * viewW + deviceCellWidth + 0.5f * itemCellWidth, viewY + upperH + 0.73f * bottomH, textPaint);
        canvas.drawText((String) resultData.get("voice"), viewX + 0.05f * viewW + deviceCellWidth + itemCellWidth + moneyCellWidth * 0.5f, viewY + upperH + 0.73f * bottomH, textPaint);
      }

      if (null != resultData.get("html5") && null != resultData.get("html5_num")) {
        canvas.drawText((String) resultData.get("html5_num"), viewX + 0.05f * viewW + deviceCellWidth + 0.5f * itemCellWidth, viewY + upperH + 0.93f * bottomH, textPaint);
        canvas.drawText((String) resultData.get("html5"), viewX + 0.05f * viewW + deviceCellWidth + itemCellWidth + moneyCellWidth * 0.5f, viewY + upperH + 0.93f * bottomH, textPaint);
      }

      //result text
      textPaint.setColor(Color.WHITE);
      String text1 = this.getContext().getString(R.string.redpacket_result_msg1);
      String text2 = "0";
      String text3 = this.getContext().getString(R.string.redpacket_result_msg2);
      String text4 = "0.00";
      // Both totals must be present together; otherwise the defaults "0" and "0.00" are shown.
      if (null != resultData.get("total_red_packet") && null != resultData.get("amount_red_packet")) {
        text2 = (String) resultData.get("total_red_packet");
        text4 = (String) resultData.get("amount_red_packet");
      }
      resultPaint.setColor(Color.WHITE);
      resultPaint.setTextAlign(Paint.Align.LEFT);
      if (0 == compactMode) {
        resultPaint.setTextSize(0.08f * bottomH);
      } else {
        resultPaint.setTextSize(0.1f * bottomH);
      }
      // The four widths are measured only while all of them are still zero, which in practice is
      // the first draw. After that, changed totals or compactMode keep the old widths, and the
      // centring uses them.
      if (0 == titleWidth && 0 == totalWidth && 0 == suffixWidth && 0 == amountWidth) {
        Rect rect = new Rect();
        resultPaint.getTextBounds(text1, 0, text1.length(), rect);
        titleWidth = rect.width();
        resultPaint.getTextBounds(text2, 0, text2.length(), rect);
        totalWidth = rect.width();
        resultPaint.getTextBounds(text3, 0, text3.length(), rect);
        suffixWidth = rect.width();
        resultPaint.getTextBounds(text4, 0, text4.length(), rect);
        amountWidth = rect.width();
      }
      // The four pieces are centred as one run. The gaps added after each piece (0.007, 0.014 and
      // 0.02 of viewW) add up, so each x includes the gaps before it.
      float x = (viewW - (titleWidth + totalWidth + suffixWidth + amountWidth)) * 0.5f;
      canvas.drawText(text1, viewX + x, viewY + upperH + 0.03f * viewH + bottomH * 1.13f, resultPaint);
      resultPaint.setColor(Color.parseColor("#fd8b40"));
      canvas.drawText(text2, viewX + x + titleWidth + 0.007f * viewW, viewY + upperH + 0.03f * viewH + bottomH * 1.13f, resultPaint);
      resultPaint.setColor(Color.WHITE);
      canvas.drawText(text3, viewX + x + titleWidth + totalWidth + 0.014f * viewW, viewY + upperH + 0.03f * viewH + bottomH * 1.13f, resultPaint);
      resultPaint.setColor(Color.parseColor("#fd8b40"));
      canvas.drawText(text4, viewX + x + titleWidth + totalWidth + suffixWidth + 0.02f * viewW, viewY + upperH + 0.03f * viewH + bottomH * 1.13f, resultPaint);

      //deposit hint
      if (0 == compactMode) {
        textPaint.setTextSize(0.08f * bottomH);
      } else {
        textPaint.setTextSize(0.10f * bottomH);
      }
      // The localized hint is filled with the number 30 as its format argument. It is drawn
      // centred, 5% of the panel height above the panel's bottom.
      String depositHint = String.format(this.getContext().getString(R.string.red_pocket_deposit_hint), 30);
      canvas.drawText(depositHint, viewX + 0.5f * viewW, viewY + viewH - 0.05f * viewH, textPaint);

      // confirm text
      textPaint.setTextSize(0.15f * bottomH);
      textPaint.setColor(Color.WHITE);
      // 0.375 + 0.125 = 0.5 of viewW, so the label is centred over the button. Its baseline sits
      // 0.08 * viewH into the 0.12-high button.
      canvas.drawText(this.getContext().getString(R.string.confirm), viewX + 0.375f * viewW + 0.125f * viewW, viewY + upperH + 0.15f * viewH + bottomH + 0.08f * viewH, textPaint);
    } catch (RuntimeException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Every event is consumed (true is returned), so touches never reach views behind the panel.
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        // Only a down inside buttonRect arms the press; a down before the first draw finds
        // buttonRect null and is ignored.
        if (null != buttonRect && buttonRect.contains(event.getX(), event.getY())) {
          pressed = true;
          Log.v("", "check click isShowResult");
        }
        break;
      // An armed press fires on release wherever the finger lifts. The listener receives a null
      // view, and pressed is reset afterwards.
      case MotionEvent.ACTION_UP:
        if (!pressed) {
          return true;
        }
        if (null != this.clickListener) {
          this.clickListener.onClick(null);
        }
        pressed = false;
        break;
    }
    return true;
  }
}
