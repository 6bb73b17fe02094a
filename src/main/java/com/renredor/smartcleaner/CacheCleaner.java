package com.renredor.smartcleaner;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Browser;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import java.io.File;
import java.util.List;

/**
 * Provides methods to clean caches from various places.
 */
public final class CacheCleaner {

	Context context;
	private AppRestarter restarter;
	private ContentResolver resolver;
	private Handler handler;
	
	public CacheCleaner(Context context, Handler handler){
		this.context = context;
		this.restarter = new AppRestarter(context);
		this.resolver = context.getContentResolver();
		this.handler = handler;
	}

	/**
	 * This method clears cookies and caches (if possible) from WebView.
	 */
	public final void clearWebCaches(){
		try{
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			// Exceptions and Errors are both caught, so a failure here never reaches the caller
			// and the cache step below still runs.
			cookieManager.removeAllCookie();
		}catch(Exception ex){
		}catch(Error ex){
		}

		try{
			WebView webView = new WebView(context);
			// Passing true also removes the cache files on disk, not just the in-memory cache.
			webView.clearCache(true);
		}catch(Exception ex){
		}catch(Error ex){
		}
	}

	/**
	 * This method restarts the installed packages, except this app and
	 * the apps marked as exceptions in the preferences.
	 */
	public final void restartInstalledPackages(){
		try{
			SharedPreferences sP = PreferenceManager.getDefaultSharedPreferences(context);
			String restartExceptionApp = context.getPackageName();

			PackageManager packManager = context.getPackageManager();
			List<PackageInfo> packages = packManager.getInstalledPackages(0);

			for(PackageInfo pInfo : packages){
				// Skips this app itself and any package whose boolean flag, keyed by its package
				// name, is true.
				if(! (pInfo.packageName.equals(restartExceptionApp)) ){
					if(!(sP.getBoolean(pInfo.packageName, false))){
						restarter.restartApp(pInfo.packageName);
					}
				}
			}
		}catch(Exception e){
		}catch(Error e){
		}
	}

	/**
	 * This method clears the browser history on the handler's thread.
	 */
	public final void clearBrowserHistory(){
		Runnable browserHistoryClearer = new BrowserHistoryClearer(this);
		// Returns before anything is cleared; the clear runs later on the handler's thread.
		handler.post(browserHistoryClearer);        
	}

	/**
	 * This method clears the Web Search history
	 */
	public final void clearSearchHistory(){
		Cursor cursor = null;
		try{	
			// get the searches
			Uri queryUri = Browser.SEARCHES_URI;
			cursor = resolver.query(queryUri, 
					Browser.SEARCHES_PROJECTION, 
					null, null, null);

			// return if cursor is null
			if(cursor == null){
				return;
			}

			// prepare for deletion
			String colName = cursor.getColumnName(0);
			String searchItem;
			String where;

			// delete old search items
			if(cursor.moveToFirst() && colName != null){      
				do{
					searchItem = cursor.getString(0);
					if(searchItem != null){
						where = colName+"=?";
						resolver.delete(queryUri, where, new String[]{searchItem});
					}
				}while(cursor.moveToNext());
			}
		}catch(Exception ex){
		}catch(Error ex){
		}finally{
			// close cursor if open
			if(cursor != null){
				try{
					cursor.close();
				}catch(Exception ex){
				}catch(Error ex){
				}
			}
		}
	}    

	/**
	 * This method deletes the files in each installed app's cache folder on external storage
	 * (Android/data/<package>/cache).
	 */
	public final void clearAppCaches(){
		try{
			File dataDir = new File(Environment.getExternalStorageDirectory(), "Android/data");
			List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
			for(PackageInfo pInfo : packages){
				deleteFiles(new File(new File(dataDir, pInfo.packageName), "cache"));
			}
		}catch(Exception e){
		}catch(Error e){
		}
	}

	/**
	 * This method deletes the files in the public Download folder.
	 */
	public final void clearDownloadedFiles(){
		try{
			deleteFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
		}catch(Exception e){
		}catch(Error e){
		}
	}

	/**
	 * Deletes everything inside dir, nested folders included; dir itself stays.
	 */
	private static void deleteFiles(File dir){
		File[] files = dir.listFiles();
		if(files == null){
			return;
		}
		for(File file : files){
			if(file.isDirectory()){
				deleteFiles(file);
			}
			file.delete();
		}
	}
}
