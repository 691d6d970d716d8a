/*
 * Photo editing screen: it loads a picture passed by path, shows it, and lays a square MaskView
 * over it that the user shapes with galleries and seek bars. The bottom buttons each open one
 * panel (filters, overlays, frames, shapes) and hide the rest, so at most one gallery is open at a
 * time. The flip button, the filter task and the overlay task all work from the shared
 * originalBitmap, and flipBitmap replaces that bitmap. Done renders the whole user layout to a
 * bitmap, stores it in BitmapHolder and opens SaveGallery. Back and Clear both ask before the
 * activity is closed.
 */
package ween.topandrothinkers.photoshaper.shapes.custom;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import java.io.File;

import ween.adapter.EffectAdapter;
import ween.adapter.GalleryBitmapAdapter;
import ween.adapter.ShapeAdapter;
import ween.adapter.TextureAdapter;
import ween.effects.EffectBlendTask;
import ween.effects.FilterTask;
import ween.effects.MaskView;
import ween.photo.editor.photoshapeeditor.BitmapDecoderFactory;
import ween.photo.editor.photoshapeeditor.BitmapHolder;
import ween.photo.editor.photoshapeeditor.DimensionUtils;
import ween.photo.editor.photoshapeeditor.EditorHelper;
import ween.photo.editor.photoshapeeditor.ImageTouchListener;
import ween.photo.editor.photoshapeeditor.R;
import yuku.ambilwarna.AmbilWarnaDialog;

public class BackShaperActivity extends android.support.v7.app.c {
    /**
     * The colour the picker opens with until the user confirms another.
     */
    private int pickedColor = Color.WHITE;
    /**
     * Working copy of the photo, decoded in onCreate and replaced by flipBitmap, so flips carry
     * into later filter and overlay runs.
     */
    Bitmap originalBitmap;
    EditorHelper editorHelper;
    String appName;
    /**
     * Last non-null bitmap passed to showBitmap.
     */
    private Bitmap displayBitmap;

    private Uri imageUri = null;
    /**
     * Square overlay, screenWidth pixels on each side, added in onCreate; every shape, frame and
     * seek bar handler changes it and then calls invalidate.
     */
    private MaskView shapeView;
    /**
     * Layout whose drawing cache captureDrawing reads when the user taps Done.
     */
    RelativeLayout userLayout;
    private File tempPicFile;
    private ImageView userImageView;
    /**
     * Screen width in pixels, used for both sides of shapeView and for the range of the circle
     * radius bar.
     */
    private int screenWidth;
    private int topOffset;

    /**
     * Mirrors the bitmap with a scale matrix: type 1 flips top to bottom, type 2 flips left to
     * right, and any other value returns null without changing originalBitmap. The flipped result
     * becomes the new originalBitmap and is also returned, so callers can pass it straight to
     * showBitmap.
     */
    public Bitmap flipBitmap(Bitmap bitmap, int type) {
        Matrix lMatrix = new Matrix();
        // Flip vertically
        if (type == 1) {
            lMatrix.preScale(1.0f, -1.0f);
        }
        // Flip horizontally
        else if (type == 2) {
            lMatrix.preScale(-1.0f, 1.0f);
        } else {
            // A null result here reaches showBitmap, which shows the error toast and leaves the
            // image unchanged.
            return null;
        }

        // The last argument turns on filtering; with a pure mirror matrix the output keeps the
        // source's width and height.
        originalBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), lMatrix, true);

        return originalBitmap;
    }

    /**
     * Each tap mirrors originalBitmap left to right. Two taps bring back the
     * starting orientation.
     */
    class FlipClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            showBitmap(flipBitmap(originalBitmap, 2));

        }

    }

    /**
     * Shows a bitmap in the user image view and records it as displayBitmap. A null bitmap leaves
     * both unchanged and shows a short error toast.
     */
    public void showBitmap(Bitmap bitmap) {

        if (bitmap != null) {
            this.displayBitmap = bitmap;
            userImageView.setImageBitmap(displayBitmap);
        } else {
            Toast.makeText(this, "Some Problem Occured. please try again.",
                    Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Clear does not reset anything itself: it runs onBackPressed, so the user gets the same
     * confirm dialog and, on Yes, the activity closes.
     */
    class ResetClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            BackShaperActivity.this.onBackPressed();

        }

    }

    /**
     * Renders userLayout, the photo and everything stacked on it, into a bitmap. The cache must be
     * built before it is read. The bitmap is made before the cache is switched off, because
     * switching it off drops the cache.
     */
    public Bitmap captureDrawing() {

        userLayout.setDrawingCacheEnabled(true);

        userLayout.refreshDrawableState();
        userLayout.buildDrawingCache();

        Bitmap captured = Bitmap.createBitmap(userLayout.getDrawingCache());
        userLayout.setDrawingCacheEnabled(false);

        return captured;
    }

    /**
     * Toggles the filter gallery. Every other gallery and seek bar is hidden first, so a second
     * tap on the same button closes the panel.
     */
    class FiltersClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            findViewById(R.id.galleryMaskBackShaper).setVisibility(View.GONE);
            findViewById(R.id.sbThicknessBackShaper).setVisibility(View.GONE);
            findViewById(R.id.sbOpacityBackShaper).setVisibility(View.GONE);
            findViewById(R.id.sbRoundnessBackShaper).setVisibility(View.GONE);
            findViewById(R.id.sbcircleRadiusBackShaper).setVisibility(View.GONE);
            findViewById(R.id.galleryFramesBackShaper).setVisibility(View.GONE);
            findViewById(R.id.galleryOverlayBackShaper).setVisibility(
                    View.GONE);
            // isShown also returns false when a parent view is hidden, in which case this branch
            // opens the panel.
            if (findViewById(R.id.galleryBackShaper).isShown()) {
                findViewById(R.id.galleryBackShaper).setVisibility(View.GONE);
            } else {
                findViewById(R.id.galleryBackShaper).setVisibility(
                        View.VISIBLE);
            }

        }

    }

    /**
     * Toggles the overlay gallery in the same way, hiding every other panel and seek bar first.
     */
    class OverlayClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            findViewById(R.id.galleryMaskBackShaper).setVisibility(View.GONE);
            findViewById(R.id.sbThicknessBackShaper).setVisibility(View.GONE);
            findViewById(R.id.sbRoundnessBackShaper).setVisibility(View.GONE);
            findViewById(R.id.sbcircleRadiusBackShaper).setVisibility(View.GONE);
            findViewById(R.id.sbOpacityBackShaper).setVisibility(View.GONE);
            findViewById(R.id.galleryFramesBackShaper).setVisibility(View.GONE);
            findViewById(R.id.galleryBackShaper).setVisibility(View.GONE);
            if (findViewById(R.id.galleryOverlayBackShaper).isShown()) {
                findViewById(R.id.galleryOverlayBackShaper).setVisibility(
                        View.GONE);
            } else {
                findViewById(R.id.galleryOverlayBackShaper).setVisibility(
                        View.VISIBLE);
            }

        }

    }

    /**
     * Toggles the frames gallery together with the opacity bar, because opacity only applies to
     * frames. Opening the panel also calls release and then attach on editorHelper, in that order.
     */
    class FramesClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            findViewById(R.id.galleryMaskBackShaper).setVisibility(View.GONE);
            findViewById(R.id.sbThicknessBackShaper).setVisibility(View.GONE);
            findViewById(R.id.sbRoundnessBackShaper).setVisibility(View.GONE);
            findViewById(R.id.sbcircleRadiusBackShaper).setVisibility(View.GONE);
            findViewById(R.id.galleryBackShaper).setVisibility(View.GONE);
            findViewById(R.id.sbOpacityBackShaper).setVisibility(View.GONE);

            findViewById(R.id.galleryOverlayBackShaper).setVisibility(
                    View.GONE);
            if (findViewById(R.id.galleryFramesBackShaper).isShown()) {
                findViewById(R.id.galleryFramesBackShaper).setVisibility(
                        View.GONE);
                findViewById(R.id.sbOpacityBackShaper).setVisibility(View.GONE);
            } else {
                findViewById(R.id.galleryFramesBackShaper).setVisibility(
                        View.VISIBLE);
                findViewById(R.id.sbOpacityBackShaper).setVisibility(
                        View.VISIBLE);
                editorHelper.release();
                editorHelper.attach(BackShaperActivity.this);

            }
        }

    }

    /**
     * Makes the user layout visible, hides every other panel and bar, then toggles the shapes
     * gallery. The shape-specific bars stay hidden until a shape is chosen.
     */
    class MaskClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            findViewById(R.id.user_layoutBackShaper)
                    .setVisibility(View.VISIBLE);

            findViewById(R.id.galleryBackShaper).setVisibility(View.GONE);
            findViewById(R.id.galleryOverlayBackShaper).setVisibility(
                    View.GONE);

            findViewById(R.id.galleryFramesBackShaper).setVisibility(View.GONE);
            findViewById(R.id.sbRoundnessBackShaper).setVisibility(View.GONE);
            findViewById(R.id.sbThicknessBackShaper).setVisibility(View.GONE);
            findViewById(R.id.sbOpacityBackShaper).setVisibility(View.GONE);
            findViewById(R.id.sbcircleRadiusBackShaper).setVisibility(View.GONE);
            if (findViewById(R.id.galleryMaskBackShaper).isShown()) {
                findViewById(R.id.galleryMaskBackShaper).setVisibility(
                        View.GONE);
            } else {
                findViewById(R.id.galleryMaskBackShaper).setVisibility(
                        View.VISIBLE);
            }
        }

    }

    /**
     * Wires every button, gallery and seek bar to its handler. onCreate calls it last, after the
     * seek bars have their start values, so those setProgress calls reach no listener and do not
     * touch shapeView.
     */
    public void setupClickListeners() {
        findViewById(R.id.btnClearBackShaper).setOnClickListener(
                new ResetClickListener());

        findViewById(R.id.btnBackShaper).setOnClickListener(
                new FiltersClickListener());

        findViewById(R.id.btnOverlayBackShaper).setOnClickListener(
                new OverlayClickListener());
        findViewById(R.id.btnFramesBackShaper).setOnClickListener(
                new FramesClickListener());

        findViewById(R.id.btnShapesBackShaper).setOnClickListener(
                new MaskClickListener());
        findViewById(R.id.btnFlipBackShaper).setOnClickListener(
                new FlipClickListener());

        findViewById(R.id.btnDoneBackShaper).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The capture is stored in the static holder before SaveGallery starts, so
                        // the next screen can read it after this activity finishes.
                        BitmapHolder.capturedBitmap = captureDrawing();

                        startActivity(new Intent(BackShaperActivity.this,
                                SaveGallery.class));
                        // finish only requests closing, so the release call below still runs
                        // inside this click handler.
                        finish();
                        editorHelper.release();

                    }

                });

        ((Gallery) findViewById(R.id.galleryBackShaper))
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The opacity bar belongs with the frames panel, so picking a filter hides
                        // it.
                        findViewById(R.id.sbOpacityBackShaper).setVisibility(View.GONE);
                        // originalBitmap already holds the photo as shown, mirrored or not.
                        new FilterTask(BackShaperActivity.this).execute(
                                originalBitmap, position, true);

                    }

                });

        ((Gallery) findViewById(R.id.galleryOverlayBackShaper))
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        findViewById(R.id.sbOpacityBackShaper).setVisibility(View.GONE);
                        // Each pick starts from originalBitmap with the tapped position; the
                        // result is handled by EffectBlendTask.
                        new EffectBlendTask(BackShaperActivity.this)
                                .execute(originalBitmap, getResources(),
                                        position);

                    }

                });

        ((Gallery) findViewById(R.id.galleryMaskBackShaper))
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The position decides which bars appear: 0 shows thickness and roundness,
                        // 1 shows only the circle radius, and any other shape shows none. For
                        // example, tapping the second entry (position 1) hides thickness and
                        // roundness and shows the radius bar.
                        findViewById(R.id.sbOpacityBackShaper).setVisibility(View.GONE);
                        if (position == 0) {
                            findViewById(R.id.sbThicknessBackShaper).setVisibility(View.VISIBLE);
                            findViewById(R.id.sbRoundnessBackShaper).setVisibility(View.VISIBLE);
                            findViewById(R.id.sbcircleRadiusBackShaper).setVisibility(View.GONE);
                        } else if (position == 1) {
                            findViewById(R.id.sbThicknessBackShaper).setVisibility(View.GONE);
                            findViewById(R.id.sbRoundnessBackShaper).setVisibility(View.GONE);
                            findViewById(R.id.sbcircleRadiusBackShaper).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.sbThicknessBackShaper).setVisibility(View.GONE);
                            findViewById(R.id.sbRoundnessBackShaper).setVisibility(View.GONE);
                            findViewById(R.id.sbcircleRadiusBackShaper).setVisibility(View.GONE);
                        }
                        // The bars are set before the new shape is drawn, so the controls match
                        // the shape the user now sees.
                        shapeView.setMaskBitmapPos(position);
                        shapeView.invalidate();

                    }

                });

        ((Gallery) findViewById(R.id.galleryFramesBackShaper))
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Choosing a frame hides the shape bars and shows opacity, which acts on
                        // the frame.
                        findViewById(R.id.sbThicknessBackShaper).setVisibility(View.GONE);
                        findViewById(R.id.sbRoundnessBackShaper).setVisibility(View.GONE);
                        findViewById(R.id.sbcircleRadiusBackShaper).setVisibility(View.GONE);
                        findViewById(R.id.sbOpacityBackShaper).setVisibility(View.VISIBLE);
                        // The first frame entry picks a plain color border
                        if (position == 0) {
                            // Frame 0 is applied only in onOk of the color picker; cancelling the
                            // picker leaves the previous frame in place.
                            openColorPicker();
                        } else {
                            shapeView.setRectBitmapPos(position);
                            shapeView.invalidate();

                        }

                    }

                });
        ((SeekBar) findViewById(R.id.sbThicknessBackShaper))
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // Progress goes to the mask as it is, with no scaling, and the view is
                        // redrawn on each change, including changes made in code.
                        shapeView.setProgressThickness(progress);
                        shapeView.invalidate();
                    }
                });
        ((SeekBar) findViewById(R.id.sbRoundnessBackShaper))
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        shapeView.setProgressRoundness(progress);
                        shapeView.invalidate();

                    }
                });
        ((SeekBar) findViewById(R.id.sbcircleRadiusBackShaper))
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // Progress runs from 0 to screenWidth / 2, the range onCreate gives this
                        // bar.
                        shapeView.setCircleRadius(progress);
                        shapeView.invalidate();

                    }
                });

        ((SeekBar) findViewById(R.id.sbOpacityBackShaper))
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // This bar starts at 255 in onCreate; that value reaches the mask only
                        // after the user moves the bar.
                        shapeView.setOpacity(progress);
                        shapeView.invalidate();

                    }
                });
    }

    /**
     * Opens the color picker seeded with pickedColor, so it reopens on the last confirmed color.
     * Cancel changes nothing.
     */
    public void openColorPicker() {
        AmbilWarnaDialog colorPickerDialog = new AmbilWarnaDialog(
                this, pickedColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // The confirmed color is kept, applied to the frame, and frame position 0 is
                // selected.
                pickedColor = color;
                shapeView.setRectColor(pickedColor);
                shapeView.setRectBitmapPos(0);
                // Give the border a visible thickness if none was set yet
                if (((SeekBar) findViewById(R.id.sbThicknessBackShaper))
                        .getProgress() == 0
                        && ((SeekBar) findViewById(R.id.sbRoundnessBackShaper))
                        .getProgress() == 0) {
                    // 10 is set on both the view and the bar so they agree; setProgress also fires
                    // the thickness listener, which sends the same 10 to shapeView again.
                    shapeView.setProgressThickness(10);
                    ((SeekBar) findViewById(R.id.sbThicknessBackShaper))
                            .setProgress(10);
                }
                shapeView.invalidate();

            }
        });
        colorPickerDialog.d();

    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is never called, so the back key only opens this dialog. Yes
        // finishes the activity; No only closes the dialog. setCancelable(false) means the dialog
        // cannot be dismissed without picking one.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("All changes will be lost,Do you want to continue?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {

                        BackShaperActivity.this.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_shaper);

        appName = getResources().getString(R.string.app_name);
        editorHelper = new EditorHelper();
        // attach is called once here; the frames button later calls release and then attach again
        // on this same helper.
        editorHelper.attach(this);
        // External storage is used only when it is mounted. Otherwise the temp file goes in the
        // app's private files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            tempPicFile = new File(
                    Environment.getExternalStorageDirectory(),
                    "temp_pic.jpg");
        else
            tempPicFile = new File(getFilesDir(), "temp_pic.jpg");

        // The temp file path is chosen above but not read anywhere in this class.
        userImageView = findViewById(R.id.userIvBackShaper);

        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int width = dm.widthPixels;
        int height = dm.heightPixels;
        topOffset = DimensionUtils.getTopOffset(BackShaperActivity.this);

        // The picture is decoded from the "path" extra and bounded to the screen width and to the
        // screen height minus 200 pixels, which leaves room for the controls. For example, on a
        // 1080 by 1920 screen the bounds are 1080 by 1720.
        originalBitmap = BitmapDecoderFactory
                .getInstance().decode(
                        getIntent().getStringExtra("path"), width, height - 200);

        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) userImageView
                .getLayoutParams();
        // The image view is sized to the decoded bitmap's exact pixel size and centered, so the
        // photo is shown unscaled.
        layoutParams.height = originalBitmap.getHeight();
        layoutParams.width = originalBitmap.getWidth();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        userImageView.setLayoutParams(layoutParams);
        userImageView.setImageBitmap(originalBitmap);
        userImageView.setOnTouchListener(new ImageTouchListener());
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The mask is square with side screenWidth, no matter what shape the photo has.
        shapeView = new MaskView(BackShaperActivity.this, screenWidth, screenWidth);
        shapeView.invalidate();
        userLayout = findViewById(R.id.user_layoutBackShaper);
        ((RelativeLayout) findViewById(R.id.maskLayoutShaper)).addView(shapeView,
                new RelativeLayout.LayoutParams(screenWidth, screenWidth));
        ((SeekBar) findViewById(R.id.sbcircleRadiusBackShaper))
                .setMax(screenWidth / 2);
        ((SeekBar) findViewById(R.id.sbcircleRadiusBackShaper))
                .setProgress(screenWidth / 2);
        ((SeekBar) findViewById(R.id.sbOpacityBackShaper)).setProgress(255);

        ((Gallery) findViewById(R.id.galleryOverlayBackShaper))
                .setAdapter(new EffectAdapter(this));
        ((Gallery) findViewById(R.id.galleryFramesBackShaper))
                .setAdapter(new TextureAdapter(this));
        ((Gallery) findViewById(R.id.galleryMaskBackShaper))
                .setAdapter(new ShapeAdapter(this));
        ((Gallery) findViewById(R.id.galleryBackShaper)).setAdapter(new GalleryBitmapAdapter(
                this, BitmapFactory.decodeResource(getResources(),
                R.drawable.sample)));

        // Listeners are attached only after every bar and gallery above is set up.
        setupClickListeners();

    }

}
