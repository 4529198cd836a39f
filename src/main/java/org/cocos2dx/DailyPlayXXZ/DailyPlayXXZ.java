/*
 * Main game activity. It loads the native library, and on the first launch after an install or
 * upgrade it shows an unzip screen, deletes the old update folder and extracts the OBB archive
 * into the Lua update path before calling GamePlatformInit. That first-launch check compares the
 * package versionCode with the value from PlatformSDK_2.getVersionCode. The new code is written
 * back with setVersionCode only when extraction did not fail, so a failed extraction repeats on
 * the next launch; a missing OBB counts as success. Later launches call GamePlatformInit at once,
 * and lifecycle, configuration, new-intent and back-key events are forwarded to PlatformSDK_2.
 */
package org.cocos2dx.DailyPlayXXZ;

import PlatformSDK.PlatformSDK_2;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.drarinor.sul.R;
import com.google.ads.conversiontracking.AdWordsConversionReporter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.gree.webview.Cocos2dxWebView;

public class DailyPlayXXZ extends Cocos2dxActivity {

	static {
		// The static block runs when the class loads, so the native library is in place before
		// onCreate or any engine call.
		System.loadLibrary("DailyPlayXXZ");
	}
	/**
	 * Set in onCreate; the timer task and its UI runnable reach the activity through this field.
	 */
	public static DailyPlayXXZ gMainActivity;
	
	/**
	 * Built in onCreate from the OBB directory, the current versionCode and the package name; for
	 * example, versionCode 12 gives <obbDir>/main.12.<packageName>.obb.
	 */
	public static String FATE_OBB_PATH;
	public static int count = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		gMainActivity = this;
		
		AdWordsConversionReporter.reportWithConversionId(this,
		            "YOUR_CONVERSION_ID",
		            "YOUR_CONVERSION_LABEL",
		            "0.00",
		            false);
		
		int curVersionCode = getCurVersionCode();
		int saveVersionCode = PlatformSDK_2.getVersionCode();
		final String luaUpdataPath = PlatformSDK_2.getLuaUpdataPath();
		FATE_OBB_PATH = getObbDir().getPath() + "/" + "main." + curVersionCode + "." + getPackageName() + ".obb";
		// 新安装或升级后首次启动：清理旧更新文件并解压obb
		if ( curVersionCode > saveVersionCode )
		{
			// The unzip layout stays on screen until the task's UI runnable swaps the game frame
			// layout back in.
			setContentView(R.layout.unzip);
			TextView lblTitle = findViewById(R.id.lblTitle);
			lblTitle.setText("第一次加載遊戲，正在使出吃奶的勁進行解壓中，請耐心等候約48秒");
			// The work runs on this Timer's thread, scheduled 1 ms out, so the UI thread stays
			// free to draw the unzip screen; the task cancels the timer when it finishes.
			final Timer timer = new Timer();
	       
	        TimerTask task = new TimerTask()
	        {			
				@Override
				public void run()
				{
					try
					{
						// Clearing the previous update folder first keeps files from an older
						// version from mixing with the new extraction; an IOException is only
						// printed, and the task goes on.
						delFileByPath(luaUpdataPath + "XXZUpdateFile");
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					//解压文件
					File file_obb = new File(FATE_OBB_PATH);
					// Starts true, so when no OBB file exists the version code is still saved and
					// initialisation still runs.
					boolean unpacked = true;
					if(file_obb.exists()){
						unpacked = unpackZip(FATE_OBB_PATH,luaUpdataPath);
						String apkVersion = PlatformSDK_2.getAPKVersion(); 	
						String[] strarray = apkVersion.split("\\."); 
						// Raises the third dot-separated part by one, e.g. 1.2.3 becomes 1.2.4;
						// fewer than three parts, or a non-numeric third part, makes this line
						// throw.
						String curVersion = strarray[0] + "." + strarray[1] + "." + (Integer.parseInt(strarray[2]) + 1);
						PlatformSDK_2.setCurVersion(curVersion);
						System.out.println("当前c++版本号为： " + apkVersion + "解压obb后升级lua版本号为:" + curVersion);
					}
					
					// 解压失败时不保存版本号，下次启动重新解压
					if (unpacked)
						PlatformSDK_2.setVersionCode(curVersionCode);
					timer.cancel();
					
					// setContentView has to run on the UI thread, so the layout swap and the
					// following GamePlatformInit are posted there.
					gMainActivity.runOnUiThread(new Runnable()
					{	
						@Override
						public void run()
						{
							setContentView(gMainActivity.framelayout);
							PlatformSDK_2.GamePlatformInit();
						}
					});
				}
			};
			timer.schedule(task, 1);
		}
		else
		{
			PlatformSDK_2.GamePlatformInit();
		}
	}
	
	/**
	 * Turns any exception from the decompress chain into a false result after printing its stack
	 * trace.
	 */
	public boolean unpackZip(String srcPath, String destPath) { 
		System.out.println("解压开始,由 " + srcPath + "解压到" + destPath);
	    try { 
	    	decompress(srcPath, destPath);
	    } catch (Exception e) { 
	        e.printStackTrace();
	        return false;
	    } 
	    return true;
	}

	private static final int BUFFER = 2048; 
	
	/**
	 * 解压文件
	 * 
	 * @param srcPath
	 * @param destPath
	 * @throws Exception
	 */
	public void decompress(String srcPath, String destPath) throws Exception {
		// The overloads narrow step by step: path string, then File, then a ZipInputStream over a
		// CRC32-checked file stream.
		File srcFile = new File(srcPath);
		decompress(srcFile, destPath);
	}

	/**
	 * 解压文件
	 * 
	 * @param srcFile
	 * @param destPath
	 * @throws Exception
	 */
	public void decompress(File srcFile, String destPath) throws Exception {
		decompress(srcFile, new File(destPath));
	}

	/**
	 * 解压文件
	 * 
	 * @param srcFile
	 * @param destFile
	 * @throws Exception
	 */
	public void decompress(File srcFile, File destFile) throws Exception {
		// 对压缩文件做CRC32冗余检测
		CheckedInputStream cis = new CheckedInputStream(new FileInputStream(
				srcFile), new CRC32());

		// Closing the zip stream in finally also closes the checked and file streams beneath it,
		// even when extraction throws.
		ZipInputStream zis = new ZipInputStream(cis);
		try {
			decompress(destFile, zis);
		} finally {
			zis.close();
		}
	}

	/**
	 * 解压zip流中的所有条目
	 * 
	 * @param destFile
	 *            解压目标目录
	 * @param zis
	 * @throws Exception
	 */
	private void decompress(File destFile, ZipInputStream zis) throws Exception {
		System.out.println("解压开始 ");
		long startTime = System.currentTimeMillis();
		ZipEntry entry = null;
		// getNextEntry returns null after the last entry, which ends the loop; each entry name is
		// appended to the target directory path.
		while ((entry = zis.getNextEntry()) != null) {

			String dir = destFile.getPath() + File.separator + entry.getName();

			// Canonical paths resolve ".." segments, so an entry like "../x" lands outside
			// destFile and aborts the whole extraction; entries written before it stay on disk.
			File dirFile = new File(dir);
			// 条目路径不得跳出目标目录
			if (!dirFile.getCanonicalPath().startsWith(destFile.getCanonicalPath() + File.separator)) {
				throw new IOException("zip entry outside target dir: " + entry.getName());
			}

			// 文件检查
			fileProber(dirFile);

			// Directory entries only create folders; file entries are streamed to disk after
			// fileProber has made their parents, since an archive may list a file before its
			// folder.
			if (entry.isDirectory()) {
				dirFile.mkdirs();
			} else {
				decompressFile(dirFile, zis);
			}
			zis.closeEntry();
		}

		long endTime = System.currentTimeMillis();
		System.out.println("解压耗费时间： " + (endTime - startTime) + " ms");
	}

	/**
	 * 文件探针 当父目录不存在时，创建目录！
	 * 
	 * @param dirFile
	 */
	private void fileProber(File dirFile) {

		// Recurses up to the first existing ancestor and creates each missing level on the way
		// back; for a/b/c/f with only a present, it makes a/b, then a/b/c.
		File parentFile = dirFile.getParentFile();
		if (!parentFile.exists()) {

			// 递归寻找上级目录
			fileProber(parentFile);

			parentFile.mkdir();
		}
	}

	/**
	 * 解压文件
	 * 
	 * @param destFile
	 * @param zis
	 * @throws Exception
	 */
	private void decompressFile(File destFile, ZipInputStream zis)
			throws Exception {

		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(destFile));

		int count;
		// Copies the current entry in 2048-byte chunks; read returns -1 at the end of this entry,
		// not at the end of the archive.
		byte data[] = new byte[BUFFER];
		try {
			while ((count = zis.read(data, 0, BUFFER)) != -1) {
				bos.write(data, 0, count);
			}
		} finally {
			bos.close();
		}
	}
	
	public int getCurVersionCode()
	{
		PackageInfo info = null;
		try
		{
			// Flag 0 requests the basic PackageInfo, which already carries versionCode.
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return info.versionCode;
	}

	/**
	 * 删除文件夹以及目录下的文件
	 * 
	 * @param filepath
	 *            被删除目录的文件路径
	 * @return 最后一次删除操作的结果
	 * @throws IOException 
	 */
	public boolean delFileByPath(String filepath) throws IOException
	{
		System.out.println("删除文件目录:" + filepath);
		boolean r = false;
		File f = new File(filepath);
		
		// A plain file is deleted directly; a path that does not exist is neither a file nor a
		// directory, so the method returns false.
		if (f.isFile())
		{// 普通文件直接删除
			return f.delete();
		}
		else if(f.isDirectory())
		{// 取得代表目录中所有文件的File对象数组
			if(f.listFiles().length == 0)
			{
				return f.delete();
			}
			else
			{
				File delFile[] = f.listFiles();
				for (int j = 0; j < delFile.length; j++)
				{
					// File.delete removes a directory only when it is empty, so subfolders are
					// emptied recursively before their own delete; r ends up holding the result of
					// the final delete of the folder itself.
					if (delFile[j].isDirectory())
					{
						delFileByPath(delFile[j].getAbsolutePath());// 递归调用del方法并取得子目录路径
					}
					r = delFile[j].delete();// 删除文件
				}
				r = f.delete();
			}
		}
		return r;
	}

	/**
	 * Each lifecycle callback below calls the superclass and forwards to the matching
	 * PlatformSDK_2 hook; only the configuration change forwards before calling the superclass.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		PlatformSDK_2.GamePlatformConfigurationChanged();
		super.onConfigurationChanged(newConfig);
		
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		PlatformSDK_2.GamePlatformRelease();
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		PlatformSDK_2.onResume();
	}
	@Override
	protected void onRestart()
	{
		super.onRestart();
		PlatformSDK_2.onRestart();
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		PlatformSDK_2.onPause();
	}
	@Override
	protected void onStop()
	{
		super.onStop();
		PlatformSDK_2.onStop();
	}
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		PlatformSDK_2.handleCallback(intent);
	}
	/**
	 * The body is empty, so super.onLowMemory is not called.
	 */
	@Override
	public void onLowMemory()
	{
	}
	
   public Cocos2dxGLSurfaceView onCreateView() {    
		Log.v("DailyPlayXXZ","onCreateView:=============");
		// setEGLConfigChooser(5, 6, 5, 0, 16, 8) requests RGB565 color, no alpha, a 16-bit depth
		// buffer and an 8-bit stencil buffer.
		LuaGLSurfaceView glSurfaceView = new LuaGLSurfaceView(this);
	  	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
	  	// The web view helper receives this activity as its context here, before the surface is
	  	// returned.
	  	Cocos2dxWebView.setContext(this);
	  	
	    return glSurfaceView;    
	}
   /**
     * 回到桌面并结束当前进程
     */
    public void KillGameProcess() {
    	 // Starting the home intent first brings the launcher forward; killProcess then ends this
    	 // process at once, so later lifecycle callbacks cannot be relied on.
    	 Intent intent = new Intent(Intent.ACTION_MAIN);
    	 intent.addCategory(Intent.CATEGORY_HOME);
    	 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	 startActivity(intent);
    	 	 
         android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	 Log.v("DailyPlayXXZ","DailyPlayXXZ:onKeyDown:"+keyCode);
    	// Back is consumed and handed to the platform layer, so the activity never finishes on
    	// back by itself; all other keys go to the superclass.
    	if(keyCode == KeyEvent.KEYCODE_BACK)
    	{
    		PlatformSDK_2.GamePlatformOnBackKey();
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    	}  
    
    
    
    /**
     * Integer channel codes: 0 for debug, and the other channels numbered from 100 up to 120.
     */
    public static class AndroidPlatformType    {        
    	public static final int EAndroidType_Debug		        = 0;   
    	public static final int EAndroidType_UC		   		 	= 100;
    	public static final int EAndroidType_360		   		= 101;
    	public static final int EAndroidType_91		   		 	= 102;
    	public static final int EAndroidType_MI		   		 	= 103;
    	public static final int EAndroidType_HUAWEI		   		= 104;
    	public static final int EAndroidType_OPPO		   		= 105;
    	public static final int EAndroidType_LJ		   		 	= 106;
    	public static final int EAndroidType_Lenovo		   	 	= 107;
    	public static final int EAndroidType_QQ		   		 	= 108;
    	public static final int EAndroidType_CoolPad		   	= 109;
    	public static final int EAndroidType_VIVO		   		= 110;
    	public static final int EAndroidType_JINLI	   		 	= 111;
    	public static final int EAndroidType_YIJIE	   		 	= 112;
    	public static final int EAndroidType_VTCID	   		 	= 113;
    	public static final int EAndroidType_49You	   		 	= 114;
    	public static final int EAndroidType_TLANCI	   		 	= 115;
    	public static final int EAndroidType_LiuLian	   		= 116;
    	public static final int EAndroidType_37Wan	   		 	= 117;
    	public static final int EAndroidType_TianGong		   	= 118;
    	
    	public static final int EAndroidType_TWGoogle		   = 119;
    	public static final int EAndroidType_TWTaiYou		   	  = 120;
    	
    	
    }
    
    
}
