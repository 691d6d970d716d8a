/*
 * Runs the same numbered filter table as FilterApplier on a background thread while a progress
 * dialog is shown. execute takes the source bitmap, the filter number and a Boolean flag. process
 * stores the flag in shouldCallback, and onPostExecute closes the dialog. Only when the flag is
 * true does it pass the bitmap to the BackShaperActivity given as context. With the flag false the
 * dialog still closes, but this class delivers the result nowhere.
 */
package ween.effects;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

import ween.topandrothinkers.photoshaper.shapes.custom.BackShaperActivity;

public class FilterTask extends AsyncTask {
    private Bitmap source, result;
    private ImageFilters filters = new ImageFilters();
    /**
     * Written on the worker thread in process and read on the UI thread in showResult; AsyncTask
     * runs doInBackground before onPostExecute, so the read sees this run's value.
     */
    Boolean shouldCallback = false;
    private ProgressDialog progressDialog;
    private Context context;

    public FilterTask(Context context) {
        this.context = context;
    }

    protected Bitmap process(Object... params) {
        source = (Bitmap) params[0];
        int selectedFilter = (int) params[1];
        // A null flag passes this cast but throws when the if in showResult unboxes it.
        this.shouldCallback = (Boolean) params[2];

        switch (selectedFilter) {
            case 0: //NO FILTER
                // For 0 the method returns the source bitmap itself.
                result = null;
                break;
            case 1:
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
        // Any filter that returns null also falls back to the source.
        return (result != null) ? result : source;
    }

    protected void showResult(Bitmap bitmap) {
        super.onPostExecute(bitmap);

        //get rid of progress dialog if its showing
        if(progressDialog.isShowing())progressDialog.cancel();

        if(shouldCallback){
            // The context must be a BackShaperActivity, or this cast throws ClassCastException;
            // with shouldCallback false the cast never runs.
            BackShaperActivity backShaperActivity = (BackShaperActivity) context;
            backShaperActivity.showBitmap(bitmap);
        }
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
        progressDialog = ProgressDialog.show(context, "", "Please Wait...");
    }
}
