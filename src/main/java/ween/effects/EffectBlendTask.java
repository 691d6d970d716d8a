/*
 * Overlays one of 25 drawable textures onto a bitmap on a background thread and hands the blended
 * image to a BackShaperActivity. execute is called with the source bitmap, a Resources instance
 * and an effect number, in that order. onPreExecute shows a progress dialog on the UI thread, and
 * doInBackground routes through process, which stores the inputs, decodes and scales the chosen
 * texture and blends it pixel by pixel. onPostExecute then closes the dialog and passes the bitmap
 * on. The resources field is only set inside process, so the private blend helpers work only when
 * reached from there.
 */
package ween.effects;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import ween.photo.editor.photoshapeeditor.R;
import ween.topandrothinkers.photoshaper.shapes.custom.BackShaperActivity;

public class EffectBlendTask extends AsyncTask {
    private Bitmap source, result;
    private Resources resources;
    private ProgressDialog progressDialog;
    private Context context;
    /**
     * Effect numbers are 1-based: number n picks effectIds[n - 1], so valid numbers run from 1 to
     * 25, and 0 means no effect.
     */
    private final int[] effectIds = {
            R.drawable.effect_1,
            R.drawable.effect_2,
            R.drawable.effect_3,
            R.drawable.effect_4,
            R.drawable.effect_5,
            R.drawable.effect_6,
            R.drawable.effect_7,
            R.drawable.effect_8,
            R.drawable.effect_9,
            R.drawable.effect_10,
            R.drawable.effect_11,
            R.drawable.effect_12,
            R.drawable.effect_13,
            R.drawable.effect_14,
            R.drawable.effect_15,
            R.drawable.effect_16,
            R.drawable.effect_17,
            R.drawable.effect_18,
            R.drawable.effect_19,
            R.drawable.effect_20,
            R.drawable.effect_21,
            R.drawable.effect_22,
            R.drawable.effect_23,
            R.drawable.effect_24,
            R.drawable.effect_25
    };

    public EffectBlendTask(Context context) {
        this.context = context;
    }

    private Bitmap applyEffect(Bitmap source, int index) {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, effectIds[index - 1]);
        // Scaling the texture to the exact source size makes both pixel arrays in blendBitmaps the
        // same length, so the single index i walks matching pixels.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, source.getWidth(), source.getHeight(), false);
        return blendBitmaps(source, scaledBitmap);
    }

    private Bitmap blendBitmaps(Bitmap source, Bitmap effect) {
        int red, green, blue;
        int alpha_effect, red_effect, green_effect, blue_effect;
        int[] sourcePixels = new int[source.getHeight() * source.getWidth()];
        source.getPixels(sourcePixels, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());

        int[] effectPixels = new int[effect.getHeight() * effect.getWidth()];
        effect.getPixels(effectPixels, 0, effect.getWidth(), 0, 0, effect.getWidth(), effect.getHeight());

        int[] result_data = new int[source.getWidth() * source.getHeight()];
        for (int i = 0; i < source.getHeight() * source.getWidth(); i++) {
            int red_pixel = sourcePixels[i] >> 16 & 0xff;
            int green_pixel = sourcePixels[i] >> 8 & 0xff;
            int blue_pixel = sourcePixels[i] & 0xff;

            alpha_effect = effectPixels[i] >> 24 & 0xff;
            red_effect = effectPixels[i] >> 16 & 0xff;
            green_effect = effectPixels[i] >> 8 & 0xff;
            blue_effect = effectPixels[i] & 0xff;


            // A fully transparent effect pixel leaves the source pixel untouched, alpha included;
            // otherwise the output takes the effect's alpha and the source alpha is dropped.
            if (alpha_effect != 0) {
                //overlay blend of the effect over the source pixel

                if (red_pixel < 128) {
                    // Integer division truncates: red 100 under effect red 200 gives 2*200*100/255
                    // = 40000/255 = 156.
                    red = clampChannel(2 * red_effect * red_pixel / 255);
                } else {
                    // For bright channels, red 200 under effect red 100 gives 255 - 2*155*55/255 =
                    // 255 - 66 = 189.
                    red = clampChannel(255 - 2 * (255 - red_effect) * (255 - red_pixel) / 255);
                }
                if (green_pixel < 127.5) {
                    green = clampChannel(2 * green_effect * green_pixel / 255);
                } else {
                    green = clampChannel(255 - 2 * (255 - green_effect) * (255 - green_pixel) / 255);
                }
                if (blue_pixel < 127.5) {
                    blue = clampChannel((2 * blue_effect * blue_pixel / 255));
                } else {
                    blue = clampChannel(255 - 2 * (255 - blue_effect) * (255 - blue_pixel) / 255);
                }

                // Each channel is masked into its own byte before the OR, giving the packed ARGB
                // int that createBitmap reads for ARGB_8888.
                result_data[i] = (blue & 0xFF) | ((alpha_effect << 24) & 0xFF000000) | ((red << 16) & 0x00FF0000) | ((green << 8) & 0x0000FF00);
            } else {
                result_data[i] = sourcePixels[i];
            }
        }
        return Bitmap.createBitmap(result_data, source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /**
     * Bounds a computed channel to 0..255 so it fits in one byte of the packed pixel.
     */
    int clampChannel(int channel) {
        if (channel > 255) return 255;
        else if (channel < 0) return 0;
        else return channel;
    }

    /**
     * Runs on the worker thread. resources must be set before applyEffect decodes from it.
     * Effect 0 returns the source bitmap itself.
     */
    protected Bitmap process(Object... params) {
        source = (Bitmap) params[0];
        resources = (Resources) params[1];
        int selectedEffect = (int) params[2];
        // Reset on every run so that effect 0 never returns a bitmap left from an earlier call.
        result = null;

        if (selectedEffect != 0) {
            result = applyEffect(source, selectedEffect);
        }

        return (result != null) ? result : source;
    }

    protected void showResult(Bitmap bitmap) {
        super.onPostExecute(bitmap);

        //get rid of progress dialog if its showing
        if (progressDialog.isShowing()) progressDialog.cancel();

        // The constructor's context must be a BackShaperActivity, or this cast throws
        // ClassCastException.
        BackShaperActivity backShaperActivity = (BackShaperActivity) context;
        backShaperActivity.showBitmap(bitmap);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return process(params);
    }

    @Override
    protected void onPostExecute(Object o) {
        showResult((Bitmap) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // progressDialog is assigned only here, on the UI thread before doInBackground, and
        // showResult reads it, so showResult relies on this having run first.
        progressDialog = ProgressDialog.show(context, "", "Sketching...");
    }
}
