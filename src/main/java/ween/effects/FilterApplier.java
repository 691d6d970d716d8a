/*
 * Maps a filter number to one call on an ImageFilters instance with fixed arguments and returns
 * the filtered bitmap, working synchronously on the caller's thread. apply takes the source bitmap
 * and an integer filter number in that order. Number 0 yields the source unchanged, and numbers 1
 * to 27 each pick a preset, several reusing the same ImageFilters method with different arguments.
 * FilterTask carries the same table.
 */
package ween.effects;

import android.graphics.Bitmap;
import android.graphics.Color;

public class FilterApplier {
    private Bitmap source, result;
    private ImageFilters filters = new ImageFilters();

    public Bitmap apply(Object... params) {
        source = (Bitmap) params[0];
        // The int cast unboxes params[1], so it must be an Integer; a null or other type throws
        // here.
        int selectedFilter = (int) params[1];

        switch (selectedFilter) {
            // Clearing result makes the last line return the source object itself, not a new
            // bitmap.
            case 0: //NO FILTER
                result = null;
                break;
            case 1:
                // Presets 1, 2, 3, 18 and 19 all use applyColorToning with the same first argument
                // 10 and differ only in the three doubles that follow.
                result = filters.applyColorToning(source, 10, 1.5, 0.6, 0.12);
                break;
            case 2:
                result = filters.applyColorToning(source, 10, 0.88, 2.45, 1.43);
                break;
            case 3:
                result = filters.applyColorToning(source, 10, 1.2, 0.87, 2.1);
                break;
            case 4:
                result = filters.applyShading(source, Color.CYAN);
                break;
            case 5:
                result = filters.applyShading(source, Color.YELLOW);
                break;
            case 6:
                result = filters.applyShading(source, Color.GREEN);
                break;
            case 7:
                result = filters.applyGlow(source, 100);
                break;
            case 8:
                result = filters.applyBoost(source, 1, 40);
                break;
            case 9:
                result = filters.applyBoost(source, 2, 30);
                break;
            case 10:
                result = filters.applyBoost(source, 3, 67);
                break;
            case 11:
                result = filters.applyLevel(source, 80);
                break;
            case 12:
                result = filters.applyColorFilter(source, 255, 0, 0);
                break;
            case 13:
                result = filters.applyColorFilter(source, 0, 255, 0);
                break;
            case 14:
                result = filters.applyColorFilter(source, 0, 0, 255);
                break;
            case 15:
                result = filters.applyAcid(source);
                break;
            case 16:
                result = filters.applyHaze(source, 70.0);
                break;
            case 17:
                result = filters.boostRgb(source);
                break;
            case 18:
                result = filters.applyColorToning(source, 10, 2.5, 0.8, 2.12);
                break;
            case 19:
                result = filters.applyColorToning(source, 10, 1.5, 1.6, 0.12);
                break;
            case 20:
                result = filters.applyGlow(source, 180);
                break;
            case 21:
                result = filters.boostRed(source);
                break;
            case 22:
                result = filters.boostGreen(source);
                break;
            case 23:
                result = filters.boostBlue(source);
                break;
            case 24:
                result = filters.boostGreenStrong(source);
                break;
            case 25:
                result = filters.boostBlueStrong(source);
                break;
            case 26:
                result = filters.applyBonita(source);
                break;
            case 27:
                result = filters.applyNormal(source);
                break;
        }
        // A filter call that returns null also falls back to the original bitmap.
        return (result != null) ? result : source;
    }
}
