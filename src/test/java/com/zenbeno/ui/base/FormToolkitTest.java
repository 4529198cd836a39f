/*
 * Checks Form's screen-building helpers through RememberForm, a subclass that places assets on
 * parentView in onCreate and records checkbox callbacks. The test reads the built views back by id
 * to verify scaled sizes and margins, trimmed edit input, checkbox state and callbacks, stored
 * settings, the confirm dialog and toasts. It then rebuilds the form under a larger screen
 * qualifier to see it switch to the large asset pattern.
 */
package com.zenbeno.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.Device.logged;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FormToolkitTest {

	/** An SDK screen built with Form's toolkit, as BaseView invites subclasses to build theirs. */
	public static class RememberForm extends Form {
		/**
		 * Each onCheckedView call is kept in order as "id=checked", so the test can confirm
		 * exactly one callback fired for one click.
		 */
		final List<String> checked = new ArrayList<>();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The id is -1, so this image is later found by child index 0 rather than by id.
			addImg(this, parentView, "null.png", getRect(0, 0, 200, 100), -1);
			addImgBtn(this, parentView, "null.png", "null.png", getRect(100, 200, 200, 80), 101);
			addBtn(this, parentView, null, "登入", Color.WHITE, getRect(100, 300, 200, 80), 102);
			addCheck(this, parentView, "null.png", "null.png", false, getRect(100, 400, 40, 40), 201);
			// The initial value is padded with spaces so the test can show that getEditString
			// returns it trimmed.
			addEdit(this, parentView, "帳號", "  player01 ", Color.BLACK, getRect(100, 500, 400, 60), 1, 32, 0, 301);
			addText(this, parentView, "記住密碼", Color.BLACK, 28, getRect(160, 400, 200, 40), 0, 0, false, 401);
		}

		@Override
		protected void onCheckedView(int viewId, boolean isChecked) {
			checked.add(viewId + "=" + isChecked);
		}
	}

	@Test
	public void subclassScreensLayOutAssetsByScaleAndKeepInputAndSettings() {
		RememberForm form = Robolectric.buildActivity(RememberForm.class).setup().get();
		// On Robolectric's default screen the ratio is at most 0.67 and Form logs its small
		// pattern. The w1080dp-h1920dp qualifier later gives a ratio above 0.67 and the large
		// pattern.
		assertTrue(form.getScaleRatio() <= 0.67);
		assertTrue(logged("GTLib_Form", "small pattern"));
		ImageView img = (ImageView) form.parentView.getChildAt(0);
		// In both patterns null.png loads as a 32-pixel-wide bitmap, so the bitmap itself is not
		// rescaled; only the layout params follow the ratio.
		assertEquals(32, ((BitmapDrawable) img.getBackground()).getBitmap().getWidth());
		RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) form.findViewById(101).getLayoutParams();
		// Sizes are the design rect times the ratio, truncated to int. Left margins also add
		// getScaleX. For example, with ratio 0.5 and offset 0, the 200-wide button at x 100
		// becomes 100 wide at margin 50.
		assertEquals((int) (form.getScaleRatio() * 200), at.width);
		assertEquals(form.getScaleX() + (int) (form.getScaleRatio() * 100), at.leftMargin);
		assertEquals("登入", ((Button) form.findViewById(102)).getText().toString());

		assertEquals("player01", form.getEditString(301));
		// Whatever default is passed, the result follows the box: false before the click even with
		// default true, and true after it even with default false.
		assertFalse(form.getCheckBool(201, true));
		((CheckBox) form.findViewById(201)).performClick();
		assertTrue(form.getCheckBool(201, false));
		assertEquals("[201=true]", form.checked.toString());
		assertEquals(View.VISIBLE, form.findViewById(401).getVisibility());

		// An unset setting reads as "" or as the given default. A saved "0" string reads back as
		// false.
		assertEquals("", form.getSettingString("acc"));
		assertTrue(form.getSettingBool("keep_pwd", true));
		form.saveSettingValue("acc", "player01");
		form.saveSettingValue("keep_pwd", "0");
		assertEquals("player01", form.getSettingString("acc"));
		assertFalse(form.getSettingBool("keep_pwd", true));

		// Even with a null third argument, confirmMsg shows a dialog with a cancel negative
		// button.
		form.confirmMsg("會員登入", "確定登出？", null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("確定登出？", String.valueOf(shadowOf(dialog).getMessage()));
		assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		form.showToast("登入成功");
		assertEquals("登入成功", ShadowToast.getTextOfLatestToast());

		ShadowLog.reset();
		RuntimeEnvironment.setQualifiers("w1080dp-h1920dp");
		RememberForm large = Robolectric.buildActivity(RememberForm.class).setup().get();
		assertTrue(large.getScaleRatio() > 0.67);
		assertTrue(logged("GTLib_Form", "large pattern"));
		assertEquals(32, ((BitmapDrawable) ((ImageView) large.parentView.getChildAt(0)).getBackground()).getBitmap().getWidth());
	}
}
