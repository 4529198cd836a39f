/*
 * Lays out absolutely positioned views on a fixed 1280x720 design canvas (720x1280 in portrait),
 * scaled to fit the screen while keeping its aspect ratio. initAspect computes the scale ratio and
 * the letterbox offsets. createView makes an empty RelativeLayout root, and each add helper turns
 * a screen-space Rect, normally from getRect, into a size and top-left margins on that root. Views
 * given a positive id are wired to shared listeners that forward to the overridable onClickView,
 * onCheckedView and onTouchView hooks. The class also offers progress and alert dialogs, toasts,
 * per-activity string preferences and drawable cleanup on destroy.
 */
package com.zenbeno.ui.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbeno.common.Trace;
import com.zenbeno.common.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class Form extends Activity {
    private final String TRACE_TITLE = "GTLib_Form";
    /**
     * Asset name decoded as the check-mark drawable in the image-based addCheck, looked up in the
     * same small or large asset folder as every other image.
     */
    private final String NULL_IMG = "null.png";
    /**
     * Static, so it applies to every Form subclass; when false, setNoBar leaves out the fullscreen
     * flag and initAspect subtracts the status bar height from the usable height.
     */
    protected static boolean NO_TITLE = true; // full screen
    /**
     * Pixels per one dp, set in onCreate; addEdit uses it to add a 2dp margin to the minimum edit
     * height.
     */
    private float dip2px = 0;

    private ProgressDialog progressDialog = null;
    private boolean noTransition = false; // disables window animations on stop

    /**
     * Letterbox offset and fitted size of the design canvas in screen pixels, written by
     * initAspect; every rect-based helper adds dstX and dstY to its margins.
     */
    private int dstX, dstY, dstWidth, dstHeight;
    /**
     * Screen pixels per design pixel, that is dstWidth divided by the design width; it stays 1
     * until initAspect runs.
     */
    private double dstRatio = 1;

    /**
     * msgDialog adds each dialog it shows here so that onStop can dismiss it; entries are never
     * removed, so later stops call dismiss again on dialogs that are already closed.
     */
    private List<AlertDialog> displayedDialogs = new ArrayList<AlertDialog>();
    protected boolean isPortrait = false;
    /**
     * Root RelativeLayout of the current content view; createView replaces it each time, and
     * getViewObj searches only this tree.
     */
    protected ViewGroup parentView = null;
    /**
     * Both activity and context are set to this in onCreate, so they are null before that runs.
     */
    protected Form activity = null;
    protected Context context = null;

    /**
     * When true, initAspect pins dstY to 0 and the background helpers cover the whole root instead
     * of only the fitted canvas.
     */
    protected boolean fullBG = true; // for bg color and img

    /**
     * Order matters: dip2px and isPortrait must be known before initAspect, activity must be set
     * before setNoBar, and setNoBar must run before setContentView because window features can
     * only be requested before content is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Trace.debug(TRACE_TITLE, "onCreate");

        // dp to px
        dip2px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, this.getResources().getDisplayMetrics());

        // A single dialog shared by showProgress and hideProgress for the life of the activity.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        activity = this;
        context = this;
        setNoBar();
        initAspect();
        // The root starts empty; anything placed into parentView relies on the dst fields computed
        // just above.
        setContentView(createView(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        Trace.debug(TRACE_TITLE, "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Trace.debug(TRACE_TITLE, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Trace.debug(TRACE_TITLE, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Trace.debug(TRACE_TITLE, "onStop");

        if (noTransition)
            try {
                // Zero means no animation resource, so the window closes without a transition.
                getWindow().setWindowAnimations(0);
            } catch (Exception ex) {
                Trace.printStackTrace(ex);
            }

        // Dismisses every dialog msgDialog has shown, including those the user already closed.
        for (AlertDialog d : displayedDialogs) {
            d.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Trace.debug(TRACE_TITLE, "onDestroy");
        // Clears drawable callbacks and removes child views under the content frame, so bitmaps
        // decoded from assets are no longer referenced by the destroyed view tree.
        unbindDrawables(getWindow().getDecorView().findViewById(android.R.id.content));
        // Only a request to the VM; a collection is not guaranteed.
        System.gc();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only called when the activity declares that it handles configuration changes itself;
     * otherwise the system recreates the activity and onCreate runs again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Trace.debug(TRACE_TITLE, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // The whole layout is rebuilt for the new orientation. Views added before are discarded,
        // and parentView points to the new empty root.
        initAspect();
        setContentView(createView(this));
    }

    /**
     * Fits the design canvas inside the display and records the offsets and the ratio that every
     * add helper uses.
     */
    private void initAspect() {
        // Logs the values left by the previous call, which are zeros on the first call.
        Trace.debug(TRACE_TITLE, "initAspect:" + dstWidth + ":" + dstHeight);

        // Design canvas size that all getRect coordinates refer to.
        int targetWidth = 1280, targetHeight = 720; // fixed size
        if (isPortrait) {
            targetWidth = 720;
            targetHeight = 1280;
        }
        double targetAspect = (double)targetWidth / targetHeight;

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        // Raw display size in pixels, which still includes any area the status bar takes.
        int width = display.getWidth();
        int height = display.getHeight();
        int status_height = 0;
        // The status bar takes usable height only when the window is not fullscreen.
        if (!NO_TITLE) {
            // Reads the platform status bar height dimension; a result of 0 means the resource was
            // not found.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                status_height = getResources().getDimensionPixelSize(resourceId);
            }

            // Fixed pixel heights by screen density, used when the platform dimension is missing.
            if (status_height <= 0) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                display.getMetrics(displayMetrics);
                switch (displayMetrics.densityDpi) {
                case DisplayMetrics.DENSITY_HIGH:
                    status_height = 38;
                    break;

                case DisplayMetrics.DENSITY_MEDIUM:
                    status_height = 25;
                    break;

                case DisplayMetrics.DENSITY_LOW:
                    status_height = 19;
                    break;

                default:
                    status_height = 25;
                    break;
                }
            }

            if (status_height > 0)
                height -= status_height;
        }

        double srcAspect = (double)width / height;
        // Display wider than the canvas shape fits the width and leaves space above and below.
        // Example: 1280x800 gives srcAspect 1.6, below 1.777, so dstWidth 1280, dstHeight 720,
        // dstX 0 and dstY 40, which fullBG then sets to 0.
        if (targetAspect > srcAspect) {
            Trace.debug(TRACE_TITLE, "targetAspect > srcAspect => "+targetAspect + ":"+srcAspect);
            dstWidth = width;
            // The int cast truncates, so dstHeight can be one pixel short of the exact ratio.
            dstHeight = (int)(dstWidth / targetAspect);
        } else {
            Trace.debug(TRACE_TITLE, "targetAspect <= srcAspect"+targetAspect + ":"+srcAspect);
            // Display wider than the canvas shape fits the height. Example: 2400x1080 gives
            // srcAspect 2.22, so dstHeight 1080 and dstWidth 1920.
            dstHeight = height;
            dstWidth = (int)(dstHeight * targetAspect);
        }

        // Centering offsets; in the 2400x1080 example dstX is (2400 - 1920) / 2 = 240.
        dstX = (width - dstWidth) / 2;
        dstY = (height - dstHeight) / 2;
        if (fullBG) {
            // With fullBG the canvas is top-aligned, so any spare height falls below it.
            dstY = 0;
        }
        // In the 2400x1080 example the ratio is 1920 / 1280 = 1.5, and getRect multiplies every
        // design coordinate by it.
        dstRatio = (double)dstWidth / targetWidth;
        Trace.debug(TRACE_TITLE, "dstX:dstY:dstRatio = " + dstX + ":" + dstY +":" + dstRatio);
        Trace.debug(TRACE_TITLE, "dstWidth:dstHeight = " + dstWidth + ":" + dstHeight);
    }

    /**
     * Runs from onCreate before setContentView, as requestWindowFeature requires.
     */
    private void setNoBar() {
        if (activity != null) {
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE); // remove title bar
            if (NO_TITLE)  // fullscreen
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                              WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        }
    }

    /**
     * Builds an empty black RelativeLayout that fills the window and records it as parentView, so
     * getViewObj searches the tree that is currently shown.
     */
    private ViewGroup createView(Context ctxt) {
        RelativeLayout rootView = new RelativeLayout(ctxt);
        parentView = rootView;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(layoutParams);
        rootView.setBackgroundColor(Color.BLACK);
        return rootView;
    }

    /**
     * Converts a design-space rectangle to screen pixels without the dstX and dstY offset, which
     * the add helpers add themselves. Each value is truncated on its own; with dstRatio 1.5,
     * getRect(101, 0, 101, 10) gives left 151, width 151 and right 302.
     */
    protected Rect getRect(int left, int top, int width, int height) {
        int x = (int) (dstRatio * left);
        int y = (int) (dstRatio * top);
        int w = (int) (dstRatio * width);
        int h = (int) (dstRatio * height);
        return new Rect(x, y, x + w, y + h);
    }

    // hide keyboard
    public boolean hideIMM() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }
        }
        return false;
    }

    protected void addBg(Context ctxt, ViewGroup rootView, String file) {
        // The Rect is built from dstWidth and dstHeight, so it is already in screen pixels and
        // must not go through getRect; the id -1 leaves the view without a listener.
        this.addImg(ctxt, rootView, file, new Rect(0, 0, dstWidth, dstHeight), -1);
    }

    protected void addBgColor(Context ctxt, ViewGroup rootView, int color) {
        // In fullBG mode the color covers the whole root, letterbox bands included; otherwise it
        // covers only the fitted canvas.
        if (fullBG) {        
            View view = new View(ctxt);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            view.setLayoutParams(layoutParams);
            view.setBackgroundColor(color);
            rootView.addView(view);
        } else {
            this.addColor(ctxt, rootView, color, new Rect(0, 0, dstWidth, dstHeight), -1, -1);
        }
    }

    protected void addBgColorWithAlpha(Context ctxt, ViewGroup rootView, int color, int alpha) {
        if (fullBG) {        
            View view = new View(ctxt);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            view.setLayoutParams(layoutParams);
            view.setBackgroundColor(color);
            // Values outside 0 to 255, such as -1, leave the alpha of the color itself unchanged.
            if (alpha >= 0 && alpha <= 255)
                view.getBackground().setAlpha(alpha);
            rootView.addView(view);
        } else {
            this.addColor(ctxt, rootView, color, new Rect(0, 0, dstWidth, dstHeight), alpha, -1);
        }
    }
    
    protected void addColor(Context ctxt, ViewGroup rootView, int color, Rect rect) {
        // Overloads with alpha -1 (no change) and, here, id -1 (no listener).
        this.addColor(ctxt, rootView, color, rect, -1, -1);
    }
    
    protected void addColor(Context ctxt, ViewGroup rootView, int color, Rect rect, int id) {
        this.addColor(ctxt, rootView, color, rect, -1, id);
    }

    /**
     * Shared placement rule for rect-based views: the size comes from the width and height of
     * rect, and the top-left margins add dstX and dstY to rect.left and rect.top, which places the
     * view inside the letterboxed canvas.
     */
    protected void addColor(Context ctxt, ViewGroup rootView, int color, Rect rect, int alpha, int id) {
        View view = new View(ctxt);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rect.width(),
                rect.height());
        layoutParams.setMargins(dstX + rect.left, dstY + rect.top, 0, 0);
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(color);
        if (alpha >= 0 && alpha <= 255)
            view.getBackground().setAlpha(alpha);
        // Only positive ids are set and given the shared click listener; zero or negative ids make
        // a purely decorative view.
        if (hasAction(id)) {
            view.setId(id);
            view.setOnClickListener(onClickListener);
        }
        rootView.addView(view);
    }

    protected void addImg(Context ctxt, ViewGroup rootView, String file, Rect rect, int id) {
        ImageView img = new ImageView(ctxt);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rect.width(),
                rect.height());
        layoutParams.setMargins(dstX + rect.left, dstY + rect.top, 0, 0);
        img.setLayoutParams(layoutParams);
        try {
            // decodeFromAsset returns null when the asset is missing or cannot be decoded, which
            // leaves the view without a background instead of aborting the layout.
            img.setBackgroundDrawable(decodeFromAsset(ctxt, file));
        } catch (Exception ex) {
            Trace.printStackTrace(ex);
        }
        if (hasAction(id)) {
            img.setId(id);
            img.setOnClickListener(onClickListener);
        }
        rootView.addView(img);
    }

    /**
     * file1 is shown while pressed and file0 otherwise; the pressed state is added first because a
     * StateListDrawable uses the first state set that matches.
     */
    protected void addImgBtn(Context ctxt, ViewGroup rootView, String file0, String file1,
            Rect rect, int id) {
        StateListDrawable states = new StateListDrawable();
        try {
            states.addState(new int[] { android.R.attr.state_pressed }, decodeFromAsset(ctxt, file1));
            states.addState(new int[] { -android.R.attr.state_pressed }, decodeFromAsset(ctxt, file0));
        } catch (Exception ex) {
            Trace.printStackTrace(ex);
        }
        addBtn(ctxt, rootView, states, "", 0, rect, id);
    }

    /**
     * Same pressed and normal images as addImgBtn, with a label drawn in txtColor on top.
     */
    protected void addItemBtn(Context ctxt, ViewGroup rootView, String file0, String file1,
            String txt, int txtColor, Rect rect, int id) {
        StateListDrawable states = new StateListDrawable();
        try {
            states.addState(new int[] { android.R.attr.state_pressed }, decodeFromAsset(ctxt, file1));
            states.addState(new int[] { -android.R.attr.state_pressed }, decodeFromAsset(ctxt, file0));
        } catch (Exception ex) {
            Trace.printStackTrace(ex);
        }
        addBtn(ctxt, rootView, states, txt, txtColor, rect, id);
    }

    /**
     * file0 is shown when disabled, file1 when enabled and at rest, and file2 when enabled and
     * pressed.
     */
    protected void addEnableBtn(Context ctxt, ViewGroup rootView, String file0, String file1, String file2,
            boolean bEnabled, Rect rect, int id) {
        StateListDrawable states = new StateListDrawable();
        try {
            states.addState(new int[] { android.R.attr.state_enabled, -android.R.attr.state_pressed }, decodeFromAsset(ctxt, file1));
            states.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed }, decodeFromAsset(ctxt, file2));
            states.addState(new int[] { -android.R.attr.state_enabled }, decodeFromAsset(ctxt, file0));
        } catch (Exception ex) {
            Trace.printStackTrace(ex);
        }
        Button btn = addBtn(ctxt, rootView, states, "", 0, rect, id);
        // Setting the enabled state after creation makes the drawable show the matching image at
        // once; a disabled button also delivers no clicks.
        btn.setEnabled(bEnabled);
    }

    /**
     * txtColor is applied only when txt is non-empty, so image buttons pass an empty string and 0.
     * The button is returned so callers can change its state later.
     */
    protected Button addBtn(Context ctxt, ViewGroup rootView, StateListDrawable states,
            String txt, int txtColor, Rect rect, int id) {
        Button btn = new Button(ctxt);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rect.width(),
                rect.height());
        layoutParams.setMargins(dstX + rect.left, dstY + rect.top, 0, 0);
        btn.setLayoutParams(layoutParams);
        if (states != null)
            btn.setBackgroundDrawable(states);
        if (!Utility.isEmptyString(txt)) {
            btn.setText(txt);
            btn.setTextColor(txtColor);
        }
        if (hasAction(id)) {
            btn.setId(id);
            btn.setOnClickListener(onClickListener);
        }
        rootView.addView(btn);
        return btn;
    }

    /**
     * The listener is attached after setChecked, so the initial value does not reach
     * onCheckedView.
     */
    protected void addCheck(Context ctxt, ViewGroup rootView, boolean checked, Rect rect,
            int id) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rect.width(),
                rect.height());
        layoutParams.setMargins(dstX + rect.left, dstY + rect.top, 0, 0);
        CheckBox chk = new CheckBox(ctxt);
        chk.setLayoutParams(layoutParams);
        chk.setChecked(checked);
        if (hasAction(id)) {
            chk.setId(id);
            chk.setOnCheckedChangeListener(onCheckListener);
        }
        rootView.addView(chk);
    }
    
    protected void addCheck(Context ctxt, ViewGroup rootView, String file0, String file1,
            boolean checked, Rect rect, int id) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rect.width(),
                rect.height());
        layoutParams.setMargins(dstX + rect.left, dstY + rect.top, 0, 0);
        CheckBox chk = new CheckBox(ctxt);
        chk.setLayoutParams(layoutParams);
        chk.setChecked(checked);

        if (hasAction(id)) {
            chk.setId(id);
            chk.setOnCheckedChangeListener(onCheckListener);
        }

        StateListDrawable states = new StateListDrawable();
        try {
            // file1 is shown while checked and file0 while unchecked.
            states.addState(new int[] { android.R.attr.state_checked }, decodeFromAsset(ctxt, file1));
            states.addState(new int[] { -android.R.attr.state_checked }, decodeFromAsset(ctxt, file0));
        } catch (Exception ex) {
            Trace.printStackTrace(ex);
        }
        chk.setBackgroundDrawable(states);
        // Replaces the platform check mark with the NULL_IMG asset so that only the background
        // images show the state.
        chk.setButtonDrawable(decodeFromAsset(ctxt, NULL_IMG));
        rootView.addView(chk);
    }

    protected void addEdit(Context ctxt, ViewGroup rootView, String hint, String text, int txtColor,
            Rect rect, int maxLine, int maxLen, int inputType, int id) {
        EditText edit = new EditText(ctxt);

        // Derives a minimum height from the default paddings and text size. Example: text size 32,
        // paddings 10 and 14, and dip2px 2 give 32 + 10 + 14 + 4 = 60; a taller rect wins over
        // that value.
        int padding_top = edit.getPaddingTop();
        int padding_bottom = edit.getPaddingBottom();
        int textSize = (int) edit.getTextSize();
        int height = textSize + padding_top + padding_bottom + (int) (2 * dip2px);
        if (height < rect.height())
            height = rect.height();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rect.width(),
                height);
        // Centers a taller edit on rect: with rect height 50 and edit height 60 the top shifts by
        // (50 - 60) / 2 + (14 - 10) / 2 = -5 + 2 = -3 pixels.
        layoutParams.setMargins(dstX + rect.left,
                dstY + rect.top + (rect.height() - height) / 2 + (padding_bottom - padding_top) / 2, 0, 0);
        edit.setLayoutParams(layoutParams);

        // A maxLine of 1 or less, including 0, gives a single line.
        edit.setLines((maxLine <= 1) ? 1 : maxLine);
        // A maxLen of 1 or less sets no length limit.
        if (maxLen > 1) {
            edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLen) });
        }
        // An inputType of 0 falls back to plain text.
        edit.setInputType((inputType == 0) ? InputType.TYPE_CLASS_TEXT : inputType);
        if (!Utility.isEmptyString(hint))
            edit.setHint(hint);
        if (!Utility.isEmptyString(text))
            edit.setText(text);
        edit.setTextColor(txtColor);
        edit.setBackgroundResource(android.R.drawable.editbox_background_normal);

        edit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        // Only the id is set; edits have no listener and are read back with getEditString or
        // cleared with clearEditString.
        if (hasAction(id)) {
            edit.setId(id);
        }
        rootView.addView(edit);
    }

    /**
     * textSize is in design pixels and is scaled by dstRatio; 0 or less keeps the TextView
     * default. The text is parsed as HTML, so markup characters in plain text are interpreted, not
     * shown.
     */
    protected void addText(Context ctxt, ViewGroup rootView, String text, int txtColor,
            int textSize, Rect rect, int backgroundColor, int textAlign, Boolean vScroll, int id) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rect.width(),
                rect.height());
        layoutParams.setMargins(dstX + rect.left, dstY + rect.top, 0, 0);

        TextView txt = new TextView(ctxt);
        txt.setText(Html.fromHtml(text)); // for show colorful word
        txt.setTextColor(txtColor);
        if (textSize > 0)
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (textSize * dstRatio));
        txt.setBackgroundColor(backgroundColor);
        txt.setGravity(textAlign);
        // Positive ids send touches to onTouchView through the shared touch listener.
        if (hasAction(id)) {
            txt.setId(id);
            txt.setOnTouchListener(onTouchListener);
        }
        // When true, the layout params go to the ScrollView and the text is added with
        // wrap-content, so it can grow taller than rect and be scrolled.
        if (vScroll) { // for scrollbar
            ScrollView scroller = new ScrollView(ctxt);
            scroller.setLayoutParams(layoutParams);
            scroller.addView(txt, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)); // for full show
            rootView.addView(scroller);
        } else {
            txt.setLayoutParams(layoutParams);
            rootView.addView(txt);
        }
    }

    /**
     * x and y are design coordinates scaled here directly instead of through getRect, and the size
     * follows the content. The TextView is returned so callers can update its text later.
     */
    protected TextView addText_wrapContent(Context ctxt, ViewGroup rootView, String text,
            int txtColor, int textSize, int x, int y, int background, int id) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(dstX + (int) (x * dstRatio), dstY + (int) (y * dstRatio), 0, 0);

        TextView txt = new TextView(ctxt);
        txt.setLayoutParams(layoutParams);
        txt.setBackgroundColor(background);
        txt.setTextColor(txtColor);
        txt.setText(Html.fromHtml(text)); // for show colorful word
        if (textSize > 0)
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (textSize * dstRatio));
        if (hasAction(id)) {
            txt.setId(id);
            txt.setOnTouchListener(onTouchListener);
        }
        rootView.addView(txt);
        return txt;
    }

    /**
     * Spans the full width from the left margin with horizontally centered text; only rect.left
     * and rect.top are used, not its size.
     */
    protected TextView addOneLineText(Context ctxt, ViewGroup rootView, String text, int txtColor,
            Rect rect) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(dstX + rect.left, dstY + rect.top, 0, 0);
        TextView txt = new TextView(ctxt);
        txt.setLayoutParams(layoutParams);
        txt.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        txt.setTextColor(txtColor);
        txt.setText(Html.fromHtml(text));
        rootView.addView(txt);
        return txt;
    }

    protected DrawRect addRoundedRect(Context ctxt, ViewGroup rootView, Rect rect, int angle,
            int intColor, int id) {
        // Form with no frame: extColor 0 and haveFrame false.
        return addRoundedRect(ctxt, rootView, rect, angle, 0, intColor, false, id);
    }

    // use DrawRect class
    protected DrawRect addRoundedRect(Context ctxt, ViewGroup rootView, Rect rect, int angle,
            int extColor, int intColor, boolean haveFrame, int id) {

        // With haveFrame, a full-size DrawRect in extColor sits behind an inner one inset by 2
        // pixels on every side, leaving a 2-pixel border; a 100x40 rect gives a 96x36 inner view
        // at offset (2, 2).
        if (haveFrame) {
            DrawRect cg1 = new DrawRect(ctxt, rect.width(), rect.height(), extColor);
            cg1.set_rx(angle);
            cg1.set_ry(angle);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(rect.width(),
                    rect.height());
            layoutParams1.setMargins(dstX + rect.left, dstY + rect.top, 0, 0);
            cg1.setLayoutParams(layoutParams1);
            rootView.addView(cg1);
        }

        DrawRect cg2 = new DrawRect(ctxt, rect.width() - 4, rect.height() - 4, intColor);
        cg2.set_rx(angle);
        cg2.set_ry(angle);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(rect.width() - 4,
                rect.height() - 4);
        layoutParams2.setMargins(dstX + rect.left + 2, dstY + rect.top + 2, 0, 0);
        cg2.setLayoutParams(layoutParams2);

        // Only the inner view gets the id and the touch listener, and only it is returned.
        if (hasAction(id)) {
            cg2.setId(id);
            cg2.setOnTouchListener(onTouchListener);
        }
        rootView.addView(cg2);
        return cg2;
    }

    protected DrawBack addBackRect(Context ctxt, ViewGroup rootView, int color, Rect rect, int id) {
        // A single DrawBack sized to rect; positive ids receive the shared touch listener.
        DrawBack db = new DrawBack(ctxt, rect.width(), rect.height(), color);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(rect.width(),
                rect.height());
        layoutParams1.setMargins(dstX + rect.left, dstY + rect.top, 0, 0);
        db.setLayoutParams(layoutParams1);
        if (hasAction(id)) {
            db.setId(id);
            db.setOnTouchListener(onTouchListener);
        }
        rootView.addView(db);
        return db;
    }

    /**
     * Enables JavaScript and DOM storage, keeps navigation inside the WebView and shows loading in
     * two ways: the shared progress dialog from page start to page finish, and a thin bar inside
     * the WebView when showProgress is true. A non-null webviewlayoutParams is used unchanged, so
     * rect and the canvas offset are then ignored.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void addWebView(Context ctxt, ViewGroup rootView, Rect rect, WebView webView,
            boolean showProgress, RelativeLayout.LayoutParams webviewlayoutParams) {
        final ProgressBar progressBar = new ProgressBar(this, null,
                android.R.attr.progressBarStyleHorizontal);
        // The bar is 10 pixels high and is attached only when showProgress is true, though
        // onProgressChanged updates it in both cases.
        progressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 10));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        if (showProgress)
            webView.addView(progressBar);

        // shouldOverrideUrlLoading is for using inside website
        // onProgressChanged, onPageStarted, onPageFinished and progressBar are for set progress state
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in the same view and returning true keeps links inside this
                // WebView instead of passing them to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The dialog is shown on every page start, whatever showProgress says, and the
                // user can cancel it.
                showProgress("讀取中", true);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgress();
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // SSL errors are handed to Utility together with the handler, which decides
                // whether the load goes on.
                Utility.NotifySSLError(webView, handler);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // At 100 the bar is hidden; any lower value makes it visible again, so it
                // reappears for the next page load.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(progress);
                }
            }
        });

        RelativeLayout.LayoutParams layoutParams;
        if (webviewlayoutParams != null) {
            layoutParams = webviewlayoutParams;
        } else {
            layoutParams = new RelativeLayout.LayoutParams(rect.width(), rect.height());
            layoutParams.setMargins(dstX + rect.left, dstY + rect.top, 0, 0);
        }
        webView.setLayoutParams(layoutParams);
        rootView.addView(webView);
    }

    /**
     * Wraps the given group in a ScrollView and returns it without attaching it, so the caller
     * must add the result. The margins use rect as given, without dstX and dstY. rootView must not
     * already have a parent, or addView throws.
     */
    protected View addScrollView(Context ctxt, ViewGroup rootView, Rect rect) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rect.width(),
                rect.height());
        layoutParams.setMargins(rect.left, rect.top, 0, 0);

        ScrollView scrollerV = new ScrollView(ctxt);
        scrollerV.setLayoutParams(layoutParams);
        scrollerV.addView(rootView);
        return scrollerV;
    }

    /**
     * Returns the trimmed text, or an empty string when no view has that id; the cast throws if
     * the id belongs to a view that is not an EditText.
     */
    protected String getEditString(int id) {
        String val = "";
        EditText edit = (EditText) getViewObj(id);
        if (edit != null) {
            val = edit.getText().toString().trim();
        }
        return val;
    }
    
    protected void clearEditString(int id) {
        EditText edit = (EditText) getViewObj(id);
        if (edit != null) {
            edit.setText("");
        }
    }

    /**
     * defVal is returned only when no view with that id exists in parentView.
     */
    protected boolean getCheckBool(int id, boolean defVal) {
        boolean val = defVal;
        CheckBox chk = (CheckBox) getViewObj(id);
        if (chk != null) {
            val = chk.isChecked();
        }
        return val;
    }
    
    /**
     * Searches only the current parentView, so views built before the last createView are not
     * found.
     */
    protected View getViewObj(int id) {
        View v = null;
        if (parentView != null) {
            try {
                v = parentView.findViewById(id);
            } catch (Exception ex) {
                Trace.printStackTrace(ex);
            }
        }
        return v;
    }

    /**
     * Zero and negative ids mean no listener; the helpers pass -1 for decorative views.
     */
    private boolean hasAction(int id){
        return (id > 0);
    }
    
    // ----- event handler -----
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        // Shared by every clickable view; the view itself is passed on so onClickView can switch
        // on its id.
        @Override
        public void onClick(View v) {
            if (hasAction(v.getId()))
                onClickView(v);
        }
    };

    private CompoundButton.OnCheckedChangeListener onCheckListener = new CompoundButton.OnCheckedChangeListener() {
        // Forwards only the id and the new state to onCheckedView.
        public void onCheckedChanged(CompoundButton v, boolean isChecked) {
            if (hasAction(v.getId()))
                onCheckedView(v.getId(), isChecked);
        }
    };

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if (hasAction(v.getId()))
                onTouchView(v, event);
            // Returning true consumes every touch, ACTION_DOWN included, so onTouchView gets the
            // whole gesture and the view's own click handling does not run.
            return true;
        }
    };

    /**
     * Hooks for subclasses, empty by default, reached only for views with a positive id.
     */
    protected void onClickView(View v) {
    }

    protected void onCheckedView(int viewId, boolean isChecked) {
    }
    
    protected void onTouchView(View v, MotionEvent event) {
    }

    /**
     * Returns null for a null context, an empty name, a missing asset or a failed decode. Assets
     * come from gt/small when dstRatio is 0.67 or less and from gt/large otherwise; an 800x480
     * landscape screen gives dstRatio 800 / 1280 = 0.625 and picks small.
     */
    private Drawable decodeFromAsset(Context ctxt, String assetFile) {
        BitmapDrawable drawable = null;
        if (ctxt != null && assetFile != null && assetFile.length() != 0) {
            InputStream stream = null;
            try {
                if (dstRatio <= 0.67f) {
                    Trace.debug(TRACE_TITLE, "small pattern");
                    stream = ctxt.getAssets().open("gt/small/"+assetFile);
                } else {
                    Trace.debug(TRACE_TITLE, "large pattern");
                    stream = ctxt.getAssets().open("gt/large/"+assetFile);
                }
            } catch (IOException ex) {
                Trace.printStackTrace(ex);
            }
            if (stream != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at full size with no subsampling.
                options.inSampleSize = 1;
                options.inPurgeable = true;
                options.inInputShareable = true;
                options.inJustDecodeBounds = false;
                try {
                    final Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
                    drawable = new BitmapDrawable(ctxt.getResources(), bitmap);
                } catch (Exception ex) {
                    Trace.printStackTrace(ex);
                }
                // The stream is closed whether or not decoding succeeded.
                try {
                    stream.close();
                } catch (IOException ex) {
                    Trace.printStackTrace(ex);
                }
            }
        }
        return drawable;
    }

    /**
     * Walks the tree depth first, clearing drawable callbacks so drawables no longer reference
     * their views, then removes all children. AdapterView is left out of the child removal because
     * its removeAllViews is not supported. Each part runs in its own try, so a failure in one does
     * not stop the other.
     */
    protected void unbindDrawables(View view) {
        Trace.debug(TRACE_TITLE, "unbindDrawables:" + view);
        try {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            
            if (view instanceof ImageView) {
                if (((ImageView)view).getDrawable() != null) {
                    ((ImageView)view).getDrawable().setCallback(null);
                    ((ImageView)view).setImageDrawable(null);
                }
                
                if (((ImageView)view).getBackground() != null) {
                    ((ImageView)view).getBackground().setCallback(null);
                    ((ImageView)view).setBackgroundDrawable(null);
                }
           }
       } catch (Exception ex) {
           Trace.printStackTrace(ex);
       }
       
       try {
           if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
               for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
                   unbindDrawables(((ViewGroup)view).getChildAt(i));
               }
               ((ViewGroup) view).removeAllViews();
           }
       }
       catch (Exception ex) {
           Trace.printStackTrace(ex);
       }
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    /**
     * Posts to the UI thread so it can be called from any thread; a null or empty content
     * dismisses the dialog instead of showing it.
     */
    public void showProgress(final String content, final boolean cancelable) {
        if (progressDialog != null) {
            try {
                 this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    	if (content == null || content.length() == 0) {
                            progressDialog.dismiss();
                        } else {
                            progressDialog.setMessage(content);
                            progressDialog.setCancelable(cancelable);
                            progressDialog.show();
                        }
                    }
                });
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hideProgress() {
        // Follows the showProgress path with null content, so it always dismisses.
        showProgress(null, true);
    }

    public void showMsg(String title, String msg, DialogInterface.OnClickListener listener) {
        // A single positive button with a fixed label; the empty cancel string leaves out the
        // negative button.
        msgDialog(title, msg, "\u78ba\u5b9a", "", listener, null);
    }

    public void confirmMsg(String title, String msg, DialogInterface.OnClickListener listener) {
        // Adds a negative button with a fixed label and no listener, so it only closes the dialog.
        msgDialog(title, msg, "\u78ba\u5b9a", "\u53d6\u6d88", listener, null);
    }

    /**
     * Runs on the UI thread and skips the dialog when the activity is finishing, as showing one
     * then can fail. The dialogs cannot be cancelled with back or an outside touch, so only their
     * buttons or onStop close them.
     */
    public void msgDialog(final String title, final String msg, final String ok, final String cancel, final DialogInterface.OnClickListener okListener, final DialogInterface.OnClickListener cancelListener) {
        try  {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (!activity.isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                               .setTitle(title).setMessage(msg)
                               .setCancelable(false)
                               .setPositiveButton(ok, okListener);
                        if (!Utility.isEmptyString(cancel)) {
                            builder.setNegativeButton(cancel, cancelListener);
                        }
                        displayedDialogs.add(builder.show());
                   }
                }
            });
        } catch(Exception ex) {
            Trace.printStackTrace(ex);
        }
    }

    /**
     * Posts to the UI thread; any exception while posting is ignored.
     */
    public void showToast(final String content) {
        if (activity != null) {
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, content, Toast.LENGTH_LONG).show();
                    }
                });
            } catch (Exception e) {}
        }
    }

    public void saveSettingValue(String key, String value) {
        // getPreferences uses a file private to this activity class, so values are not shared with
        // other activities; commit writes synchronously.
        SharedPreferences.Editor spe = getPreferences(MODE_PRIVATE).edit();
        spe.putString(key, value);
        spe.commit();
    }

    /**
     * Returns an empty string for a missing key and also when the read fails, for example when the
     * key holds a value that is not a string.
     */
    public String getSettingString(String key) {
        String s = "";
        try {
            s = getPreferences(MODE_PRIVATE).getString(key, "");
        } catch (Exception e) {}
        return s;
    }

    public boolean getSettingBool(String key, boolean defVal) {
        String val = getSettingString(key);
        // Only the string "1" is true, while a missing or empty value returns defVal; a stored
        // "true" therefore gives false.
        return !"".equals(val) ? val.equals("1") : defVal;
    }

    /**
     * Getters expose the initAspect results so subclasses can position views themselves.
     */
    protected int getScaleX() {
        return dstX;
    }

    protected int getScaleY() {
        return dstY;
    }

    protected int getScaleWidth() {
        return dstWidth;
    }

    protected int getScaleHeight() {
        return dstHeight;
    }

    protected double getScaleRatio() {
        return dstRatio;
    }
}
