/*
 * Robolectric runs these tests against Android's bitmap classes on the JVM. Small in-memory
 * bitmaps go through the filters, the convolution kernel, the effect blend and the decoder. Exact
 * pixels are then compared with values worked out by hand, and the decoder test first writes PNGs
 * to the cache directory.
 */
package ween.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ween.photo.editor.photoshapeeditor.BitmapDecoderFactory;
import ween.photo.editor.photoshapeeditor.R;

/** The rules under the editor: filters, the overlay blend and the photo's fit. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private static Bitmap plain(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static Bitmap photo() {
        // Every pixel is distinct and every value stays inside 0..255: red runs from 40 to 196,
        // green from 200 down to 113 and blue from 90 to 157.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                photo.setPixel(x, y, Color.rgb(40 + 4 * x, 200 - 3 * y, 90 + x + y));
            }
        }
        return photo;
    }

    @Test
    public void presetsDifferFromEachOtherAndLeaveTheSourceUntouched() {
        Bitmap source = photo();
        Bitmap copy = source.copy(Bitmap.Config.ARGB_8888, false);
        List<Bitmap> results = new ArrayList<>();
        // Each preset from 1 to 27 must keep the size, change the picture and differ from every
        // earlier result, so any two presets that coincide fail here.
        for (int preset = 1; preset <= 27; preset++) {
            Bitmap result = new FilterApplier().apply(source, preset);
            assertEquals(source.getWidth(), result.getWidth());
            assertEquals(source.getHeight(), result.getHeight());
            assertFalse("preset " + preset, result.sameAs(source));
            for (int other = 0; other < results.size(); other++) {
                assertFalse("presets " + (other + 1) + " and " + preset, result.sameAs(results.get(other)));
            }
            results.add(result);
        }
        // The untouched copy shows that no preset wrote into its source.
        assertTrue(source.sameAs(copy));
    }

    @Test
    public void boostShadingAndColourFilterWorkPerChannel() {
        Bitmap source = plain(4, 4, Color.rgb(100, 200, 60));
        ImageFilters filters = new ImageFilters();
        // 100 * 1.4 = 140. Next, 200 * 1.3 = 260 is clamped to 255.
        assertEquals(Color.rgb(140, 200, 60), filters.applyBoost(source, 1, 40).getPixel(1, 1));
        assertEquals(Color.rgb(100, 255, 60), filters.applyBoost(source, 2, 30).getPixel(1, 1));
        // The grey level 0.3 * 100 + 0.59 * 200 + 0.11 * 60 = 154, in cyan's and yellow's channels.
        assertEquals(Color.rgb(0, 154, 154), filters.applyShading(source, Color.CYAN).getPixel(1, 1));
        assertEquals(Color.rgb(154, 154, 0), filters.applyShading(source, Color.YELLOW).getPixel(1, 1));
        // Factors of 0 and 255 drop red and blue and keep green exactly.
        assertEquals(Color.rgb(0, 200, 0), filters.applyColorFilter(source, 0, 255, 0).getPixel(1, 1));
    }

    @Test
    public void convolutionWeighsDividesOffsetsAndClampsInsideTheBorder() {
        Bitmap source = plain(5, 5, Color.rgb(100, 30, 250));
        ConvolutionKernel kernel = new ConvolutionKernel(3);
        kernel.fill(1);
        kernel.divisor = 9;
        Bitmap blurred = ConvolutionKernel.convolve(source, kernel);
        // Nine weights of 1 over a divisor of 9 return the uniform input, and the expected values
        // are one higher per channel, which is the offset. The corner reads 0, left outside the
        // convolution.
        assertEquals(Color.rgb(101, 31, 251), blurred.getPixel(2, 2));
        assertEquals(0, blurred.getPixel(0, 0));
        kernel.divisor = 2;
        kernel.matrix[1][1] = -20;
        // Red: (8 - 20) * 100 / 2 + 1 is clamped to 0; the others likewise, none over 255.
        assertEquals(Color.rgb(0, 0, 0), ConvolutionKernel.convolve(source, kernel).getPixel(2, 2));
        kernel.fill(1);
        // fill resets the centre to 1 but the divisor stays 2: green is 9 * 30 / 2 + 1 = 136,
        // while red and blue run over and clamp to 255.
        assertEquals(Color.rgb(255, 136, 255), ConvolutionKernel.convolve(source, kernel).getPixel(2, 2));
        // Glow brightens with that blur where it has one, and leaves the unblurred border alone.
        Bitmap glow = new ImageFilters().applyGlow(source, 100);
        // A blur of 101 at strength 100 lifts red to 123, and the border's zero blur adds nothing.
        assertTrue(Color.red(glow.getPixel(2, 2)) > 100);
        assertEquals(source.getPixel(0, 0), glow.getPixel(0, 0));
    }

    private static int overlay(int source, int effect) {
        // Overlay blend per channel: below 128 the effect is multiplied in, otherwise it is
        // screened. Source 100 with effect 200 gives 2 * 200 * 100 / 255 = 156.
        return source < 128 ? 2 * effect * source / 255 : 255 - 2 * (255 - effect) * (255 - source) / 255;
    }

    @Test
    public void effectOverlaysWhereOpaqueAndKeepsTheSourceWhereTransparent() {
        Bitmap effect = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.effect_1);
        Bitmap source = plain(effect.getWidth(), effect.getHeight(), Color.rgb(100, 200, 60));
        EffectBlendTask task = new EffectBlendTask(RuntimeEnvironment.getApplication());
        // Index 1 must blend effect_1, the drawable this test reads its expected colours from.
        Bitmap result = task.process(source, RuntimeEnvironment.getApplication().getResources(), 1);
        int middle = effect.getPixel(16, 16);
        assertEquals(Color.rgb(overlay(100, Color.red(middle)), overlay(200, Color.green(middle)),
                overlay(60, Color.blue(middle))), result.getPixel(16, 16));
        // The effect's transparent corner is what lets the next line expect the source pixel
        // unchanged.
        assertEquals(0, Color.alpha(effect.getPixel(0, 0)));
        assertEquals(source.getPixel(0, 0), result.getPixel(0, 0));
        // Index 0 hands back the very same source object, not a copy.
        assertTrue(source == task.process(source, RuntimeEnvironment.getApplication().getResources(), 0));
    }

    private static String write(Bitmap bitmap, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void decoderFitsThePhotoInsideTheBoxKeepingItsAspect() throws Exception {
        BitmapDecoderFactory decoder = BitmapDecoderFactory.getInstance();
        // 100 x 400 is not subsampled, since 100 / 2 < 320. It scales by min(3.2, 0.675), so 67.5
        // rounds to 68 and 400 becomes 270.
        Bitmap tall = decoder.decode(write(plain(100, 400, Color.RED), "tall.png"), 320, 270);
        assertEquals(68, tall.getWidth());
        assertEquals(270, tall.getHeight());
        Bitmap wide = decoder.decode(write(plain(2000, 1000, Color.RED), "wide.png"), 320, 270);
        assertEquals(320, wide.getWidth());
        assertEquals(160, wide.getHeight());
        File notAPhoto = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        new FileOutputStream(notAPhoto).close();
        // An empty file reports no size in the bounds pass, so decode returns null.
        assertNull(decoder.decode(notAPhoto.getAbsolutePath(), 320, 270));
    }
}
