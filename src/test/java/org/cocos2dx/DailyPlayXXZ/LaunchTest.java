/*
 * Checks DailyPlayXXZ's launch with a main OBB zip on mounted storage. The first launch shows the
 * first-load title, unpacks the zip into the files dir and removes the old XXZUpdateFile folder.
 * It then initializes the engine and sets the version code, and a later launch initializes at
 * once. When the zip is truncated, no version code is set (getVersionCode stays 0). The next
 * launch then shows the first-load title again.
 */
package org.cocos2dx.DailyPlayXXZ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static support.Device.app;
import static support.Device.launcherIntent;
import static support.Device.logged;
import static support.Device.mountStorage;
import static support.Device.waitFor;

import android.view.View;
import android.widget.TextView;

import com.drarinor.sul.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import PlatformSDK.PlatformSDK_2;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void firstLaunchUnpacksTheObbThenLaterLaunchesInitStraightAway() throws Exception {
		mountStorage();
		// A file left under XXZUpdateFile lets the test show that the first launch deletes that
		// folder.
		File old = new File(app().getFilesDir(), "XXZUpdateFile/scripts");
		old.mkdirs();
		Files.write(new File(old, "old.lua").toPath(), "old".getBytes(StandardCharsets.UTF_8));
		int versionCode = app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionCode;
		// The name is built as main.<versionCode>.<package>.obb from the installed version code.
		File obb = new File(app().getObbDir(), "main." + versionCode + ".com.drarinor.sul.obb");
		obb.getParentFile().mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
			// A directory entry comes before the file entry, and the file must land at
			// files/res/ui/main.json.
			zip.putNextEntry(new ZipEntry("res/ui/"));
			zip.putNextEntry(new ZipEntry("res/ui/main.json"));
			zip.write("{\"scene\":1}".getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}

		// Only create() runs here, so the first-load title is checked before the rest of the
		// lifecycle.
		ActivityController<DailyPlayXXZ> first = Robolectric.buildActivity(DailyPlayXXZ.class, launcherIntent()).create();
		TextView title = first.get().findViewById(R.id.lblTitle);
		assertTrue(title.getText().toString().startsWith("第一次加載遊戲"));

		first.start().resume().visible();
		waitFor(() -> logged("stand-in:engine", "InitPlatFormType 119"));
		assertFalse(new File(app().getFilesDir(), "XXZUpdateFile").exists());
		assertEquals("{\"scene\":1}", new String(Files.readAllBytes(new File(app().getFilesDir(), "res/ui/main.json").toPath()), StandardCharsets.UTF_8));
		assertTrue(logged("stand-in:engine", "setCurVersion 1.0.1"));
		assertTrue(logged("stand-in:engine", "setVersionCode " + versionCode));
		assertEquals(versionCode, PlatformSDK_2.getVersionCode());
		View content = first.get().findViewById(android.R.id.content);
		// After the unpack, the activity's framelayout is the first child of the content view.
		assertSame(first.get().framelayout, ((android.view.ViewGroup) content).getChildAt(0));
		first.pause().stop().destroy();

		ShadowLog.reset();
		// Cleared logs make this second launch's checks see only its own lines. Its engine init is
		// logged during create, with no title and no new version code.
		DailyPlayXXZ second = Robolectric.buildActivity(DailyPlayXXZ.class, launcherIntent()).create().get();
		assertTrue(logged("stand-in:engine", "InitPlatFormType 119"));
		assertNull(second.findViewById(R.id.lblTitle));
		assertFalse(logged("stand-in:engine", "setVersionCode"));
	}

	@Test
	public void aBrokenObbIsUnpackedAgainOnTheNextLaunch() throws Exception {
		mountStorage();
		int versionCode = app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionCode;
		File obb = new File(app().getObbDir(), "main." + versionCode + ".com.drarinor.sul.obb");
		obb.getParentFile().mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
			zip.putNextEntry(new ZipEntry("res/ui/main.json"));
			// Many writes give the entry enough bytes that halving the file cuts into it.
			for (int i = 0; i < 2000; i++) {
				zip.write(("{\"scene\":" + i + "}").getBytes(StandardCharsets.UTF_8));
			}
			zip.closeEntry();
		}
		byte[] whole = Files.readAllBytes(obb.toPath());
		// Keeping only the first half drops the zip's end, including its central directory.
		Files.write(obb.toPath(), java.util.Arrays.copyOf(whole, whole.length / 2));
		try {
			Robolectric.buildActivity(DailyPlayXXZ.class, launcherIntent()).setup();
			waitFor(() -> logged("stand-in:engine", "InitPlatFormType 119"));
			assertFalse(logged("stand-in:engine", "setVersionCode"));
			assertEquals(0, PlatformSDK_2.getVersionCode());
			DailyPlayXXZ next = Robolectric.buildActivity(DailyPlayXXZ.class, launcherIntent()).create().get();
			assertTrue(((TextView) next.findViewById(R.id.lblTitle)).getText().toString().startsWith("第一次加載遊戲"));
		} finally {
			obb.delete();
		}
	}
}
