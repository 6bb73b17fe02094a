package com.renredor.smartcleaner;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Lists installed apps; loading runs on a separate thread behind a progress dialog.
 */
public class ExceptionAppActivity extends CommonActivity {
	Handler handler;
	LinkedList appList;
	ArrayList apps;
	ExceptionAppAdapter adapter;
    SharedPreferences prefs;
    EditText searchBox;
    ProgressDialog loadingDialog;
    Context context;
    View.OnClickListener clickListener = new CheckboxToggleListener(this);

    // Collects all installed packages into the app lists and prepares the adapter and the search box.
    static void loadApps(ExceptionAppActivity activity) {
    	activity.context = activity.getApplicationContext();
    	activity.prefs = PreferenceManager.getDefaultSharedPreferences(activity.context);
    	PackageManager pm = activity.context.getPackageManager();
    	List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
    	ArrayList apps = new ArrayList(installedPackages.size());
    	LinkedList appList = new LinkedList();
    	// Every entry goes into both lists; only appList is handed to the adapter. The activity
    	// gets them once they are full, so that onDestroy never clears them under the loop.
    	for (PackageInfo info : installedPackages) {
    		AppItem entity = new AppItem(activity);
    		entity.label = info.applicationInfo.loadLabel(pm).toString();
    		entity.packageName = info.packageName;
    		entity.icon = info.applicationInfo.loadIcon(pm);
    		apps.add(entity);
    		appList.add(entity);
    	}
    	installedPackages.clear();
    	activity.apps = apps;
    	activity.appList = appList;
    	activity.adapter = new ExceptionAppAdapter(activity, activity.context, activity.appList);
    	activity.searchBox = (EditText) activity.findViewById(R.id.EXCEPTION_EDITTXT_SEARCH);
    	activity.searchBox.setOnKeyListener(new EnterKeyListener(activity));
    }

    // Attaches the prepared adapter to the list and enables filtering by the search box.
    static void showApps(ExceptionAppActivity activity) {
    	// Needs loadApps to have run first, since it uses the adapter and search box set there.
    	activity.setListAdapter(activity.adapter);
    	activity.adapter.notifyDataSetChanged();
    	activity.searchBox.addTextChangedListener(new SearchFilterWatcher(activity));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exception);
        // The dialog is shown before the thread starts; the handler is bound to the UI thread for
        // posting back.
        loadingDialog = ProgressDialog.show(this, null, "Loading...");    
        handler = new Handler();
        new Thread(new LoadAppsRunnable(this)).start();
    }
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// The lists are still null when the screen goes before loading ends.
    	if (apps != null) {
    		apps.clear();
    		apps = null;
    	}
    	if (appList != null) {
    		appList.clear();
    		appList = null;
    	}
    }
}
