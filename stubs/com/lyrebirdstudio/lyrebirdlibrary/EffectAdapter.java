// Stands in for the effect list adapter of com.lyrebirdstudio.lyrebirdlibrary: one cell per effect, each showing a
// small sample picture with that effect applied. There is no progress bar: a click reports the effect's position.
package com.lyrebirdstudio.lyrebirdlibrary;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectHolder> {

    private static final int SAMPLE_SIZE = 48;
    private static final int CELL_DP = 56;

    private final String[] effects;
    private final OnEffectClickListener clickListener;
    private final int colorRes;
    private final int selectedColorRes;
    private final Bitmap[] thumbnails;
    private OnProgressChangeListener progressListener;
    private int selected = -1;
    private View selectedView;

    public EffectAdapter(String[] effects, OnEffectClickListener clickListener, int colorRes, int selectedColorRes, int maxProgress, boolean showProgress) {
        this.effects = effects;
        this.clickListener = clickListener;
        this.colorRes = colorRes;
        this.selectedColorRes = selectedColorRes;
        this.thumbnails = new Bitmap[effects.length];
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.progressListener = listener;
    }

    @Override
    public EffectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        int size = (int) (CELL_DP * parent.getResources().getDisplayMetrics().density);
        int padding = size / 10;
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(size, size);
        params.setMargins(padding, padding, padding, padding);
        imageView.setLayoutParams(params);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new EffectHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final EffectHolder holder, final int position) {
        if (thumbnails[position] == null) {
            thumbnails[position] = EffectFragment.applyEffect(position, sample());
        }
        final ImageView imageView = (ImageView) holder.itemView;
        imageView.setImageBitmap(thumbnails[position]);
        imageView.setContentDescription(effects[position]);
        imageView.setBackgroundColor(color(imageView, position == selected ? selectedColorRes : colorRes));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedView != null) {
                    selectedView.setBackgroundColor(color(selectedView, colorRes));
                }
                selected = position;
                selectedView = v;
                v.setBackgroundColor(color(v, selectedColorRes));
                if (clickListener != null) {
                    clickListener.onEffectClick(position);
                }
                if (progressListener != null) {
                    progressListener.onProgressChanged(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return effects.length;
    }

    private static int color(View view, int res) {
        return view.getResources().getColor(res);
    }

    // a colourful gradient to show each effect on
    private static Bitmap sample() {
        int[] pixels = new int[SAMPLE_SIZE * SAMPLE_SIZE];
        for (int y = 0; y < SAMPLE_SIZE; y++) {
            for (int x = 0; x < SAMPLE_SIZE; x++) {
                pixels[y * SAMPLE_SIZE + x] = Color.rgb(x * 255 / (SAMPLE_SIZE - 1), y * 255 / (SAMPLE_SIZE - 1),
                        255 - (x + y) * 255 / (2 * SAMPLE_SIZE - 2));
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(SAMPLE_SIZE, SAMPLE_SIZE, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, SAMPLE_SIZE, 0, 0, SAMPLE_SIZE, SAMPLE_SIZE);
        return bitmap;
    }

    public interface OnEffectClickListener {
        void onEffectClick(int position);
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(int progress);
    }

    public static class EffectHolder extends RecyclerView.ViewHolder {
        EffectHolder(View itemView) {
            super(itemView);
        }
    }
}
