/*
 * Static helpers for Android views: toggling visibility directly, in mutually exclusive groups or
 * from any thread, sizing compound drawables and auto-sized text, and measuring a GridView's full
 * content height from its adapter. They also build rounded-rectangle backgrounds and darker
 * colors, test screen overlap, recycle and capture bitmaps, and bold a keyword span. The varargs
 * hideView and the mutuallyVisibility helpers route through the single-view hideView, and
 * calcGridViewItemHeight measures each cell through getItemHeighet. showPhotoImage passes the URL
 * through getRealImageUrl before Glide loads it.
 */
package belrenor.liba;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import belrenor.castbox.controller.pro.R;
import belrenor.common.Common;
import belrenor.common.ResUtils;
import belrenor.ux.form.home.hdkt.FrmHDKTUIController;
import belrenor.ux.form.home.hdkt.StringUtils;

public final class ViewUtils {

    public static boolean isVisible(View view) {
        if (view == null) {
            return false;
        }
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * When action is true the view is hidden as GONE, not INVISIBLE, so it frees its layout space.
     * When it is false the view becomes VISIBLE. A null view is ignored.
     */
    public static void hideView(boolean action, View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(action ? View.GONE : View.VISIBLE);
    }

    /**
     * Applies the same action to each view; null entries are skipped by the single-view overload.
     */
    public static void hideView(boolean action, View... view) {
        if (view == null) {
            return;
        }
        for (View v : view) {
            hideView(action, v);
        }
    }

    public static void setCompoundLeftDrawables(TextView textview, int resIconId, int dimensId) {
        // -1 is the "no icon" value and clears all four compound drawables, not only the left one.
        if (resIconId == -1) {
            textview.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = textview.getResources().getDrawable(resIconId);
            // With dimensId -1 the drawable keeps whatever bounds it already has; otherwise it
            // becomes a square of that dimension in pixels.
            if (dimensId != -1) {
                int wh = textview.getResources().getDimensionPixelSize(dimensId);
                drawable.setBounds(0, 0, wh, wh);
            }
            textview.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public static void setCompoundRightDrawables(TextView textView, int resIconId, int dimensId) {
        if (resIconId == -1) {
            textView.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = textView.getResources().getDrawable(resIconId);
            // Unlike the left variant, the dimension is always looked up here, so dimensId must be
            // a valid resource whenever an icon is given.
            int wh = textView.getResources().getDimensionPixelSize(dimensId);
            drawable.setBounds(0, 0, wh, wh);
            textView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    public static int calcGridViewItemHeight(GridView gridView, int column, boolean action) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }
        int totalHeight = 0;
        int itemsCount = listAdapter.getCount();
        // The row count is items divided by columns, rounded up: 7 items in 3 columns give 7 / 3 =
        // 2, plus 1 for the remainder, so 3 rows.
        int remains = itemsCount % column;
        int itemsLine = itemsCount / column;
        if (remains != 0) {
            itemsLine += 1;
        }
        // Each row adds the height of its tallest measured cell. Slots past the last item in a
        // partial final row count as 0.
        for (int index = 0; index < itemsLine; index++) {
            int itemHeight = getItemHeighet(listAdapter, gridView, index * column, 0);
            for (int subIndex = 1; subIndex < column; subIndex++) {
                int indexOfListView = subIndex + index * column;
                int tempHeight = 0;
                if (indexOfListView < itemsCount) {
                    tempHeight = getItemHeighet(listAdapter, gridView, indexOfListView, 0); //一行中的每列高度 取最大的；
                }
                if (tempHeight > itemHeight) {
                    itemHeight = tempHeight;
                }
            }
            totalHeight += itemHeight;
        }

        int verticalSpacing = gridView.getVerticalSpacing();
        // Spacing is added only between rows, so 3 rows add two gaps. With no items the total
        // stays 0.
        totalHeight += verticalSpacing * Math.max(0, itemsLine - 1);
        // When action is true, the computed height is also written into the GridView's layout
        // params.
        if (action) {
            ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
            layoutParams.height = totalHeight;
            gridView.setLayoutParams(layoutParams);
        }
        return totalHeight;

    }

    public static int getItemHeighet(ListAdapter listAdapter, AbsListView listView, int position, int defaultHeight) {
        try {
            // A fresh item view is built each time, with convertView null, and measured with spec
            // 0, which is size 0 in UNSPECIFIED mode, so it reports its natural height. Any
            // exception returns defaultHeight instead.
            View listItem = listAdapter.getView(position, null, listView);
            listItem.measure(0, 0);
            return listItem.getMeasuredHeight();
        } catch (Exception e) {
            return defaultHeight;
        }
    }

    public static void mutuallyVisibility(boolean state, View viewShow, View viewHide) {
        // When state is true, viewShow is shown and viewHide is hidden; false reverses them. Both
        // views must be non-null.
        viewShow.setVisibility(state ? View.VISIBLE : View.GONE);
        viewHide.setVisibility(state ? View.GONE : View.VISIBLE);
    }


    /**
     * 互斥的多个view, 选中一个显示，其余隐藏
     */
    public static void mutuallyVisibility(View selectedView, View... view) {
        // The selected view is shown before the others are hidden, so if it also appears among
        // them it ends up GONE.
        hideView(false, selectedView);
        hideView(true, view);
    }
    public static void mutuallyViewVisibility(boolean selectStatus, View visibleView, View...hideViews) {
        // When selectStatus is true, visibleView is shown and every entry in hideViews is hidden;
        // false does the opposite.
        hideView(!selectStatus, visibleView);
        hideView(selectStatus, hideViews);

    }

    public static Dialog showPhotoImage(Context context, String imageUrl) {
        if (context == null || imageUrl == null) {
            return null;
        }
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        ImageView imageView = new ImageView(context);
        // Horizontal padding is 10% of Common.s_Metric.widthPixels on each side. On a
        // 1080-pixel-wide screen this gives 108 pixels left and right.
        int padding = (int) (Common.s_Metric.widthPixels * 0.1f);
        imageView.setPadding(padding, 0, padding, 0);
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image closes the dialog; the isShowing check avoids dismissing a
                // dialog that is already closed.
                if(dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        String realUrl = getRealImageUrl(imageUrl);
        Glide.with(context).load(realUrl).into(imageView);
        // The window can be null, so gravity and the semi-transparent black background are set
        // only when it exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setBackgroundDrawableResource(R.color.black_alpha_cc);
        }
        dialog.show();
        return dialog;
    }

    public static String getRealImageUrl(String url) {
        // Null passes through as null; any other value is resolved by the FrmHDKTUIController
        // singleton.
        if (url == null) {
            return null;
        }
        return FrmHDKTUIController.getInstance().spliceDownloadFileUrl(url);
    }

    public static void setupTextViewAutoSize(TextView textView, float ratio, int text) {
        // A text of -1 stands for no string resource and is ignored, as is a null view.
        if(textView != null && text != -1) {
            setupTextViewAutoSize(textView, ratio, textView.getResources().getString(text));
        }
    }
    public static void setupTextViewAutoSize(TextView textView, float ratio, String text) {
        if(textView != null && !TextUtils.isEmpty(text)) {
            // Pixel size is ratio divided by character count, so ratio 120 with a four-character
            // string gives 30 px. Longer strings shrink in proportion.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ratio / text.length());
            textView.setText(text);
        }
    }

    /**
     * 计算较深的颜色
     */
    public static int getDarkerColor(int oldColor) {
        // Raises saturation and lowers brightness by 0.1 each in HSV space and keeps the hue.
        // HSVToColor without an alpha returns a fully opaque color.
        float[] hsv = new float[3];
        Color.colorToHSV(oldColor, hsv);
        hsv[1] += 0.1f;
        hsv[2] -= 0.1f;
        return Color.HSVToColor(hsv);
    }

    /**
     * 创建一个圆角方形
     *
     * @param solidColor 填充色
     * @param radius     圆角
     */
    public static GradientDrawable createShape(int solidColor, int radius) {
        // Passing -1 for both stroke values makes the four-argument overload skip the border.
        return createShape(solidColor, radius, -1, -1);
    }

    /**
     * 创建一个圆角方形
     *
     * @param solidColor  填充色
     * @param radius      圆角
     * @param storkeWidth 边形线宽
     * @param storkecolor 边线颜色
     */
    public static GradientDrawable createShape(int solidColor, int radius, int storkeWidth, int storkecolor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(solidColor);
        // A border is drawn only when the color is not -1 and the width is positive. As an ARGB
        // int, -1 is opaque white, so that color also gives no border.
        if (storkecolor != -1 && storkeWidth > 0) {
            gradientDrawable.setStroke(storkeWidth, storkecolor);
        }
        return gradientDrawable;
    }

    /**
     * 判断 矩形是否与 控件有交集
     * 1.控件是否在 矩形区域内
     * 2.矩形区域是否在 控件区域内
     *
     * @param view   判断是否有交集的 view
     * @param left   矩形区域左边线
     * @param top    矩形区域上边线
     * @param right  矩形区域右边线
     * @param bottom 矩形区域底边线
     */
    public static boolean isRectInView(View view, int left, int top, int right, int bottom) {
        if (view == null)
            return false;
        int[] location = new int[2];
        view.getLocationOnScreen(location);//左上角坐标点,不能用 getLeft 等方法获取
        // Measured size is used here, so the view must already be measured for its extent to be
        // meaningful.
        int offsetx = view.getMeasuredWidth();
        int offsety = view.getMeasuredHeight();
        // Each axis uses a half-open overlap test. A view at x 100 with width 50 spans 100 to 150,
        // so a rect from 140 to 200 overlaps (100 < 200 and 140 < 150). A rect starting at 150
        // only touches the view and does not count.
        boolean X = location[0] < right && left < location[0] + offsetx;
        boolean Y = location[1] < bottom && top < location[1] + offsety;
        return X && Y;
    }

    /**
     * 清理imageview的bitmap
     */
    public static void recycleBitmapImageView(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        recycleBitmapDrawable(imageView.getDrawable());
    }

    /**
     * 清理imageview的背景bitmap
     */
    public static void recycleBgBitmapImageView(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        recycleBitmapDrawable(imageView.getBackground());
    }

    /**
     * 清理bitmap
     */
    public static void recycleBitmapDrawable(Drawable cs) {
        if (cs != null) {
            // Only a BitmapDrawable is handled; other drawable types and bitmaps already recycled
            // are left alone. The drawable must not be drawn again after this, because a recycled
            // bitmap can no longer be rendered.
            if (cs instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) cs).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    public static Bitmap view2Bitmap(View view) {
        if (view == null) {
            return null;
        }
        Bitmap bitmap = null;
        //1.保存原有状态
        boolean preDrawCache = view.isDrawingCacheEnabled();
        boolean preWillCacheDrawing = view.willNotCacheDrawing();

        //2获取缓存
        view.setDrawingCacheEnabled(true);
        view.setWillNotCacheDrawing(false);

        bitmap = view.getDrawingCache();
        // Three sources are tried in order. First the existing drawing cache, then a cache rebuilt
        // after measuring and laying out the view, and last an explicit RGB_565 bitmap the view
        // draws into, which has no alpha channel.
        if (bitmap == null || bitmap.isRecycled()) { //有可能为空
            //3.获取不到缓存则使用绘制获取
            //3.1.测量layout文件
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // Measuring unconstrained and laying out at 0,0 gives the view its natural size and
            // replaces its current layout bounds.
            view.measure(spec, spec);

            //3.2.布局layout文件
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

            //3.3.构建缓存
            view.buildDrawingCache();
            bitmap = view.getDrawingCache();
            if (bitmap == null || bitmap.isRecycled()) {//有可能为空
                //4.显示的创建
                bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);

                //5.绘制出来
                view.draw(canvas);
            } else {
                bitmap = Bitmap.createBitmap(bitmap);
            }
        } else {
            // The cache bitmap goes through Bitmap.createBitmap before the cache settings are
            // restored below, and that result is what the caller receives.
            bitmap = Bitmap.createBitmap(bitmap);
        }
        //6.恢复开始设置
        view.setWillNotCacheDrawing(preWillCacheDrawing);
        view.setDrawingCacheEnabled(preDrawCache);
        return bitmap;
    }

    /**
     * 需判空
     */
    public static void setSafeText(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        // Setting text also makes a GONE or INVISIBLE view VISIBLE.
        if (textView.getVisibility() != View.VISIBLE) {
            textView.setVisibility(View.VISIBLE);
        }
        // text 可以为空
        textView.setText(StringUtils.defaultString(text));
    }

    /**
     * 需判空
     */
    public static void setSafeText(TextView textView, int text) {
        // -1 means no string resource, and then nothing changes, not even visibility.
        if (textView == null || text == -1) {
            return;
        }
        if (textView.getVisibility() != View.VISIBLE) {
            textView.setVisibility(View.VISIBLE);
        }
        textView.setText(text);
    }


    public static void setTextBoldWidth(TextView view, float wh) {
        if (view != null) {
            TextPaint paint = view.getPaint();
            if (paint != null) {
                // Stroking the glyph outlines as well as filling them thickens the text by about
                // wh, giving bold-looking text without a bold typeface.
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setStrokeWidth(wh);
            }
        }
    }

    public static View findListViewByPosition(AbsListView listView, int position) {
        if (listView == null) {
            return null;
        }
        int firstViewPosition = listView.getFirstVisiblePosition();
        int currLastViewPosition = listView.getLastVisiblePosition();
        // Positions outside the visible range have no child view, because the list only holds
        // children for visible rows.
        if (position < firstViewPosition || position > currLastViewPosition) {
            //不在当前页面中
            return null;
        }
        // Children are indexed from the first visible row: if the first visible position is 10,
        // position 12 maps to child 2.
        return listView.getChildAt(position - firstViewPosition);
    }

    public static CharSequence setupTextBlackBoldSpan(int resText, String keyword) {
        String string;
        // With resText -1 the keyword is the whole string; otherwise it is formatted into the
        // string resource.
        if (resText == -1) {
            string = keyword;
        } else {
            string = ResUtils.getString(resText, keyword);
        }
        if(string == null) {
            return "";
        }
        int start = string.indexOf(keyword);
        int end = string.length();

        // The bold span runs from the keyword to the end of the string, unless the keyword starts
        // the string. "Total: 5" with keyword "5" bolds 7 to 8, while "5 items" bolds only 0 to 1.
        if (start == 0) {
            end = keyword.length();
        }

        return setupTextBlackBoldSpan(string, start, end);
    }

    public static CharSequence setupTextBlackBoldSpan(String string, int start, int end) {
        if(string == null) {
            return "";
        }
        SpannableString spannableString = new SpannableString(string);
        // The span sets bold, the text_size_super_small size and the black_text colors.
        // INCLUSIVE_EXCLUSIVE lets text inserted at start join the span, but not text inserted at
        // end.
        spannableString.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, ResUtils.getDimensionPixelSize(R.dimen.text_size_super_small), ResUtils.getColorStateList(R.color.black_text), null), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static CharSequence setupTextBlackBoldSpan(String text, String keyword) {
        if(text == null) {
            return "";
        }
        if(keyword != null) {
            // Bolds from the first match of keyword to the end of text. A null or absent keyword
            // returns text unchanged as a plain String.
            int indexOf = text.indexOf(keyword);
            if (indexOf != -1) {
                SpannableString spannableString = new SpannableString(text);
                spannableString.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, ResUtils.getDimensionPixelSize(R.dimen.text_size_super_small), ResUtils.getColorStateList(R.color.black_text), null), indexOf, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                return spannableString;
            }
        }
        return text;
    }

    public static void setVisible(final boolean visible, final View view) {
        // Returns early when nothing would change: showing a VISIBLE view, or hiding any view that
        // is not VISIBLE. An INVISIBLE view therefore stays INVISIBLE rather than becoming GONE.
        if (view == null || (visible && view.getVisibility() == View.VISIBLE)
                || (!visible && view.getVisibility() != View.VISIBLE)) {
            return;
        }
        // On the main thread the change is immediate. From any other thread it is posted to the
        // view's message queue and applied later.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            view.setVisibility(visible ? View.VISIBLE: View.GONE);
        } else {
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(visible ? View.VISIBLE: View.GONE);
                }
            });
        }

    }
}
