/*
 * Caches child views by id and offers chainable setters that each find a view through getView,
 * change one property and return the holder so calls can be strung together. getView fills a
 * SparseArray cache on the first successful findViewById for an id. Many setters return early when
 * the id is not found in the item view, while others call the view directly. The image setters
 * load a string URL into an ImageView through Glide with different placeholder, cache and
 * signature options.
 */
package belrenor.common.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.MediaStoreSignature;

import belrenor.common.LogUtils;
import belrenor.ux.widget.DrawableTextView;

/**
 * RecyclerView.ViewHolder基本数据和功能
 */

public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Maps view id to found child; only hits are stored, so an id missing from the layout is
     * searched again on every call.
     */
    private final SparseArray<View> views;

    private int adapterPosition;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.views = new SparseArray<>();
    }

    public  <T extends View> T getView(int viewId) {
        View view = this.views.get(viewId);
        if (view == null) {
            view = this.itemView.findViewById(viewId);
            if (view != null) {
                this.views.put(viewId, view);
            }
        }

        // The caller's target type is not checked here; a mismatched id fails with
        // ClassCastException where the result is assigned or cast.
        return (T) view;//unchecked cast
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = (TextView) this.getView(viewId);
        if(view == null){
            return this;
        }
        view.setText(value);
        return this;
    }

    public BaseViewHolder setText(int viewId, int strId) {
        TextView view = (TextView) this.getView(viewId);
        // strId is a string resource id, resolved by TextView.setText(int).
        view.setText(strId);
        return this;
    }

    public BaseViewHolder setSafeText(int viewId, CharSequence value) {
        TextView view = this.getView(viewId);
        if(view == null){
            return this;
        }
        // Null clears the text rather than leaving a recycled holder's previous text in place.
        if (value == null) {
            view.setText("");
            return this;
        } else {
            view.setText(value);
            return this;
        }
    }


    public BaseViewHolder setSafeText(int viewId, int strId) {
        // -1 is treated as no string: the call leaves text and visibility untouched.
        if (strId == -1) {
            return this;
        }
        TextView view = this.getView(viewId);
        if(view == null){
            return this;
        }

        // A valid string resource also forces the view visible, undoing an earlier hide on a
        // recycled holder.
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }

        view.setText(strId);
        return this;
    }

    public BaseViewHolder setSafeVisibleText(int viewId, CharSequence value) {
        TextView view = this.getView(viewId);
        if(view == null){
            return this;
        }
        // Null clears the text but leaves visibility as it is; only non-null text makes the view
        // visible.
        if (value == null) {
            view.setText("");
            return this;
        }

        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        view.setText(value);
        return this;
    }

    public BaseViewHolder setTextSize(int viewId, float size) {
        TextView view = (TextView)this.getView(viewId);
        if(view == null){
            return this;
        }

        // The size is taken in pixels, not sp, so callers pass a value already converted for the
        // screen density.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }

    public BaseViewHolder setViewSize(int viewId, int size) {
        View view = getView(viewId);
        if(view != null){
            // Sets width and height to the same size, giving a square; a view without layout
            // params is left unchanged.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                params.width = size;
                params.height = size;
                view.setLayoutParams(params);
            }
        }
        return this;
    }

    public BaseViewHolder setProgress(int viewId, int progress) {
        ProgressBar view = this.getView(viewId);
        if(view == null){
            return this;
        }
        view.setProgress(progress);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = this.getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setImageGlide(int viewId, String ulr) {
        ImageView view = this.getView(viewId);
        if(view == null){
            return this;
        }
        // Glide ties the request to the view's context and replaces any earlier request on the
        // same ImageView, so a recycled row does not end up showing an older load.
        Glide.with(view.getContext())
                .load(ulr)
                .into(view);
        return this;
    }

    public BaseViewHolder setImageGlide(int viewId, int defId, int errorId, String url) {
        ImageView view = this.getView(viewId);
        if(view == null){
            return this;
        }
        // defId shows while loading and errorId if the load fails.
        Glide.with(view.getContext())
                .load(url)
                .placeholder(defId)
                .error(errorId)
                .into(view);
        return this;
    }

    public BaseViewHolder setImageGlideNoCache(int viewId, int defId, int errorId, String url) {
        ImageView view = this.getView(viewId);
        if(view == null){
            return this;
        }
        // Both the disk and memory caches are bypassed, so every call fetches the URL again.
        Glide.with(view.getContext())
                .load(url)
                .placeholder(defId)
                .error(errorId)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(view);
        return this;
    }
   public  BaseViewHolder setImageGlideCenterCropModifyTime(int viewId, int defId, int errorId, String url, long modifyTime) {
       ImageView view = this.getView(viewId);
       if(view == null){
           return this;
       }
       // The MediaStoreSignature built from modifyTime becomes part of the cache key, so a new
       // modifyTime loads a fresh copy while the same one can reuse the cached bitmap; centerCrop
       // fills the view and dontAnimate drops the crossfade.
       Glide.with(view.getContext())
                .load(url)
                .asBitmap()
                .dontAnimate()
                .centerCrop()
                .placeholder(defId)
                .error(errorId)
                .signature(new MediaStoreSignature("image/jpeg", modifyTime, 0))
                .listener(new RequestListener<String, Bitmap>() {
                    // Both callbacks only log and return false, so Glide still applies the error
                    // drawable or the loaded bitmap itself.
                    @Override
                    public boolean onException(Exception e, String s, Target<Bitmap> target, boolean b) {
                        LogUtils.d("test ==== " + e + " s:" + s);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, String s, Target<Bitmap> target, boolean b, boolean b1) {
                        LogUtils.d("test ==== " + bitmap + " s:" + s);
                        return false;
                    }
                })
                .into(view);
        return this;
    }

    public BaseViewHolder setBackgroundColor(int viewId, int color) {
        View view = this.getView(viewId);
        if(view == null){
            return this;
        }
        // Takes a color value, while setBackgroundRes takes a drawable resource id.
        view.setBackgroundColor(color);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = this.getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = this.getView(viewId);
        view.setTextColor(textColor);
        // textColor is a color value, not a resource id.
        return this;
    }

    public BaseViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = this.getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public BaseViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = this.getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public BaseViewHolder setGone(int viewId, boolean visible) {
        View view = this.getView(viewId);
        if(view == null){
            return this;
        }
        // true shows the view, false sets GONE so the view also gives up its layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setActivated(int viewId, boolean activated) {
        View view = this.getView(viewId);
        if(view == null){
            return this;
        }
        view.setActivated(activated);
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = this.getView(viewId);
        if(view == null){
            return this;
        }

        // Unlike setGone, false uses INVISIBLE, keeping the view's space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        if(view == null){
            return this;
        }
        view.setOnClickListener(listener);
        return this;
    }

    public BaseViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = this.getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    public BaseViewHolder setOnCheckedChangeListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton view = (CompoundButton) this.getView(viewId);
        view.setOnCheckedChangeListener(listener);
        return this;
    }

    public BaseViewHolder setTag(int viewId, Object tag) {
        View view = this.getView(viewId);
        view.setTag(tag);
        return this;
    }

    public BaseViewHolder setTag(int viewId, int key, Object tag) {
        View view = this.getView(viewId);
        // Android requires key to be a resource id; other keys make View.setTag throw
        // IllegalArgumentException.
        view.setTag(key, tag);
        return this;
    }

    /**
     * Package-private: BaseAdapter sets it on each bind with the position being bound.
     */
    void setAdapterPosition(int adapterPosition){
        this.adapterPosition = adapterPosition;
    }

    public BaseViewHolder setSelected(int viewId, boolean selected) {
        View view = this.getView(viewId);
        if(view == null){
            return this;
        }
        view.setSelected(selected);
        return this;
    }

    public BaseViewHolder setDrawableLeftOrNull(int viewId, int id) {
        DrawableTextView view = this.getView(viewId);
        if(view == null){
            return this;
        }
        view.setDrawableLeftOrNull(id);
        return this;
    }

    public BaseViewHolder setOnSeekBarChangeListener(int viewId, SeekBar.OnSeekBarChangeListener listener) {
        SeekBar view = this.getView(viewId);
        if(view == null){
            return this;
        }
        view.setOnSeekBarChangeListener(listener);
        return this;
    }

    public BaseViewHolder setSeekBarProgress(int viewId, int progress) {
        SeekBar view = this.getView(viewId);
        if(view == null){
            return this;
        }
        // Returns early when the bar already shows the value, so setProgress is only called on a
        // real change.
        if (view.getProgress() == progress) {
            return this;
        }
        view.setProgress(progress);
        return this;
    }
}
