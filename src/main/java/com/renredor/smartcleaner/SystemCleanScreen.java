/*
 * Drives the system clean screen: onCreate builds the statistics reader, the cache cleaner and the
 * clean settings, fills the info panel and sets each checkbox drawable from the settings, then
 * wires the six option containers and the clean button to listener objects that receive this
 * screen. Those helpers reach the screen's fields directly. storeStatsBefore saves a process count
 * and three usage percentages that showGraph later plots against fresh readings, so it must run
 * before showGraph. postViewUpdate lets any thread queue view changes onto the handler.
 */
package com.renredor.smartcleaner;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.a.a_2;

/**
 * An activity that provides an interface for configuring and performing cache cleaning
 * process in the device.
 */
public class SystemCleanScreen extends CommonActivity {    

	/**
	 * Set to true in onDestroy and never reset in this class.
	 */
	boolean destroyed;
	Thread worker;
	/**
	 * Created in onCreate on the thread running it, so runnables posted to it run on that thread's
	 * looper; it is null until then.
	 */
	Handler handler;
	Context context;
	private StringBuilder infoBuilder;
	SystemStats stats;
	CacheCleaner cacheCleaner;

	/**
	 * Before values for the graph: a raw process count, then used memory, internal storage and
	 * external storage as percentages from 0 to 100, all set by storeStatsBefore.
	 */
	float processCountBefore, memUsedBefore, internalDiskBefore, 
	externalDiskBefore;

	CleanSettings cleanOptions;

	View appCacheBar, internetTmpBar, webHistoryBar,
	processesBar, webSearchLogBar, downFilesBar;

	View appCacheCheckBox, internetTmpCheckBox, webHistoryCheckBox, 
	processesCheckBox, webSearchLogCheckBox, downFilesCheckBox;

	private TextView sysInfoView;
	Button cleanButton;

	/**
	 * Field initializers run during construction, before onCreate, so this object gets the screen
	 * while its views and helpers are still null.
	 */
	Runnable cleanTask = new CleanTask(this);

	/**
	 * OnClickListener for the Clean button.
	 */
	private View.OnClickListener cleanClickListener = new CleanButtonListener(this);
	
	/**
	 * OnClickListener for the option containers which activates the Checkbox 
	 * for that option.
	 */
	private View.OnClickListener optionClickListener = new OptionToggleListener(this);

	/**
	 * Rebuilds the four-line info text in the reused builder; setLength(0) discards the previous
	 * text so repeated calls do not append. Needs stats, infoBuilder and sysInfoView from
	 * onCreate.
	 */
	final void loadSystemInfo(){
		infoBuilder.setLength(0);

		infoBuilder.append(getString(R.string.SYS_CLEAN_LABEL_RUNNING_PROC_CNT)); 
		infoBuilder.append(stats.getRunningProcessCount());
		infoBuilder.append('\n');
		
		infoBuilder.append(getString(R.string.SYS_CLEAN_LABEL_FREE_MEMORY_SIZE));
		// Bytes become kilobytes by integer division: 2,097,152 bytes shows as 2048 KB.
		infoBuilder.append(stats.getFreeMemory()/1024);
		infoBuilder.append(" KB\n");
		
		infoBuilder.append(getString(R.string.SYS_CLEAN_LABEL_FREE_INTERNAL_DISK_SIZE));
		// Shifting right by 20 divides by 1,048,576: 5,368,709,120 free bytes show as 5120 MB.
		infoBuilder.append(stats.getInternalFreeBytes() >> 20);
		infoBuilder.append(" MB\n");
		
		infoBuilder.append(getString(R.string.SYS_CLEAN_LABEL_FREE_EXTERNAL_DISK_SIZE));
		infoBuilder.append(stats.getExternalFreeBytes() >> 20);
		infoBuilder.append(" MB");

		sysInfoView.setText(infoBuilder);
	}

	/**
	 * Posts an update of the given view to the UI handler.
	 */
	static void postViewUpdate(SystemCleanScreen screen, View view, int state){
		// Can be called from any thread; the view change runs later on the handler's thread.
		screen.handler.post(new ViewUpdateRunnable(screen, view, state));
	}

	/**
	 * Each of the six checkboxes takes its drawable from one CleanSettings flag, so call this
	 * again after changing the settings.
	 */
	final void updateCheckboxes(){
		appCacheCheckBox.setBackgroundResource(
				cleanOptions.isCleanAppCache() ? R.drawable.common_checkbox_on : R.drawable.common_checkbox_off);

		internetTmpCheckBox.setBackgroundResource(
				cleanOptions.isCleanInternetTmp() ? R.drawable.common_checkbox_on : R.drawable.common_checkbox_off);

		webHistoryCheckBox.setBackgroundResource(
				cleanOptions.isCleanWebHistory() ? R.drawable.common_checkbox_on : R.drawable.common_checkbox_off);

		processesCheckBox.setBackgroundResource(
				cleanOptions.isCleanProcesses() ? R.drawable.common_checkbox_on : R.drawable.common_checkbox_off);

		webSearchLogCheckBox.setBackgroundResource(
				cleanOptions.isCleanWebSearchLog() ? R.drawable.common_checkbox_on : R.drawable.common_checkbox_off);

		downFilesCheckBox.setBackgroundResource(
				cleanOptions.isCleanDownFiles() ? R.drawable.common_checkbox_on : R.drawable.common_checkbox_off);
	}

	/**
	 * Draws a before/after graph of the running processes, the used memory
	 * and the used disk space.
	 */
	static void showGraph(SystemCleanScreen screen){
		// Recreates the StatFs objects so the after values read current disk figures;
		// storeStatsBefore reads the existing objects without refreshing.
		screen.stats.refreshStorageStats();

		// running processes
		com.a.a.c[] processData = new com.a.a.c[2];
		// Each series has two points: x 0.0 holds the stored before value and x 1.0 the current
		// reading.
		processData[0] = new com.a.a.c(0.0, (double) screen.processCountBefore);
		processData[1] = new com.a.a.c(1.0, (double) screen.stats.getRunningProcessCount());
		com.a.a.g processStyle = new com.a.a.g(Color.BLUE);
		String processLabel = screen.context.getString(R.string.SYS_CLEAN_LABEL_RUNNING_APPS);
		com.a.a.f processSeries = new com.a.a.f(processLabel, processStyle, processData);

		// This is only a request to the runtime to collect garbage, made before the memory reading
		// below.
		System.gc();

		// used memory in percent
		com.a.a.c[] memoryData = new com.a.a.c[2];
		memoryData[0] = new com.a.a.c(0.0, (double) screen.memUsedBefore);
		// Used memory as a percentage: 3 GB used of 4 GB gives 75.0. When total memory reads as 0,
		// getUsedMemory also returns 0 and the float quotient is NaN.
		memoryData[1] = new com.a.a.c(1.0,
				(double) (SystemStats.getUsedMemory() * 100.0f / SystemStats.getTotalMemory()));
		com.a.a.g memoryStyle = new com.a.a.g(Color.YELLOW);
		String memoryLabel = screen.context.getString(R.string.SYS_CLEAN_LABEL_USED_MEMORY_SIZE);
		com.a.a.f memorySeries = new com.a.a.f(memoryLabel, memoryStyle, memoryData);

		// used internal storage in percent
		com.a.a.c[] internalData = new com.a.a.c[2];
		internalData[0] = new com.a.a.c(0.0, (double) screen.internalDiskBefore);
		internalData[1] = new com.a.a.c(1.0,
				(double) (screen.stats.getInternalUsedBytes() * 100.0f / screen.stats.getInternalTotalBytes()));
		com.a.a.g internalStyle = new com.a.a.g(Color.GREEN);
		String internalLabel = screen.context.getString(R.string.SYS_CLEAN_LABEL_USED_INTERNAL_DISK_SIZE);
		com.a.a.f internalSeries = new com.a.a.f(internalLabel, internalStyle, internalData);

		// used external storage in percent
		com.a.a.c[] externalData = new com.a.a.c[2];
		externalData[0] = new com.a.a.c(0.0, (double) screen.externalDiskBefore);
		externalData[1] = new com.a.a.c(1.0,
				(double) (screen.stats.getExternalUsedBytes() * 100.0f / screen.stats.getExternalTotalBytes()));
		com.a.a.g externalStyle = new com.a.a.g(Color.RED);
		String externalLabel = screen.context.getString(R.string.SYS_CLEAN_LABEL_USED_EXTERNAL_DISK_SIZE);
		com.a.a.f externalSeries = new com.a.a.f(externalLabel, externalStyle, externalData);

		a_2 graph = new com.a.a.h(screen, "");
		graph.a(processSeries);
		graph.a(memorySeries);
		graph.a(internalSeries);
		// the external series is left out when it equals the internal one
		if (screen.internalDiskBefore != screen.externalDiskBefore) {
			// Only the before percentages are compared, so the after values play no part; with
			// both at 62.5 the graph gets three series.
			graph.a(externalSeries);
		}
		graph.e();
		graph.d();
		graph.a(com.a.a.d.TOP);
		graph.a(new String[]{screen.context.getString(R.string.SYS_CLEAN_LABEL_BEFORE),
				screen.context.getString(R.string.SYS_CLEAN_LABEL_AFTER)});

		LinearLayout graphLayout = (LinearLayout) screen.findViewById(R.id.SYS_CLEAN_LAYOUT_GRAPH);
		// Clearing first makes a repeated call replace the earlier graph instead of stacking a
		// second one.
		graphLayout.removeAllViews();
		Animation animation = AnimationUtils.loadAnimation(screen.context, R.anim.push_up_in);
		graphLayout.setLayoutAnimation(new LayoutAnimationController(animation));
		graphLayout.addView(graph);
	}

	/**
	 * Tells whether at least one clean option is selected.
	 */
	static boolean isAnyOptionSelected(SystemCleanScreen screen){
		// Short-circuits at the first selected flag; the result is false only when all six flags
		// are off.
		return screen.cleanOptions.isCleanAppCache() || screen.cleanOptions.isCleanDownFiles()
				|| screen.cleanOptions.isCleanInternetTmp() || screen.cleanOptions.isCleanProcesses()
				|| screen.cleanOptions.isCleanWebSearchLog() || screen.cleanOptions.isCleanWebHistory();
	}

	/**
	 * Stores the current statistics as the "before" values of the graph.
	 */
	static void storeStatsBefore(SystemCleanScreen screen){
		screen.processCountBefore = screen.stats.getRunningProcessCount();
		// Uses the same percent formula that showGraph uses for its after values, so before and
		// after compare directly; 1.5 GB used of 3 GB gives 50.0.
		screen.memUsedBefore = SystemStats.getUsedMemory() * 100.0f / SystemStats.getTotalMemory();
		screen.internalDiskBefore = screen.stats.getInternalUsedBytes() * 100.0f
				/ screen.stats.getInternalTotalBytes();
		screen.externalDiskBefore = screen.stats.getExternalUsedBytes() * 100.0f
				/ screen.stats.getExternalTotalBytes();
	}

	/**
	 * Order matters here: setContentView must come before findViewById, and the helpers and views
	 * must exist before loadSystemInfo and updateCheckboxes read them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// apply layout
		setContentView(R.layout.sys_clean);

		// initialize components
		context = getApplicationContext();
		handler = new Handler();
		infoBuilder = new StringBuilder(1024);
		stats = new SystemStats(context);
		// A second Handler made on the same thread; CacheCleaner posts browser history clearing to
		// it, so that work also runs on this thread.
		cacheCleaner = new CacheCleaner(context, new Handler());
		cleanOptions = new CleanSettings(context);

		// get references
		appCacheBar = findViewById(R.id.SYS_CLEAN_PRGBAR_APP_CACHE);
		internetTmpBar = findViewById(R.id.SYS_CLEAN_PRGBAR_INTERNET_TMP_FILES);
		webHistoryBar = findViewById(R.id.SYS_CLEAN_PRGBAR_WEB_HISTORY);
		processesBar = findViewById(R.id.SYS_CLEAN_PRGBAR_PROCESSES);
		webSearchLogBar = findViewById(R.id.SYS_CLEAN_PRGBAR_WEB_SEARCH_LOG);
		downFilesBar = findViewById(R.id.SYS_CLEAN_PRGBAR_DOWN_FILES);

		appCacheCheckBox = findViewById(R.id.SYS_CLEAN_CKBOX_APP_CACHE);
		internetTmpCheckBox = findViewById(R.id.SYS_CLEAN_CKBOX_INTERNET_TMP_FILES);
		webHistoryCheckBox = findViewById(R.id.SYS_CLEAN_CKBOX_WEB_HISTORY);
		processesCheckBox = findViewById(R.id.SYS_CLEAN_CKBOX_PROCESSES);
		webSearchLogCheckBox = findViewById(R.id.SYS_CLEAN_CKBOX_WEB_SEARCH_LOG);
		downFilesCheckBox = findViewById(R.id.SYS_CLEAN_CKBOX_DOWN_FILES);

		sysInfoView = (TextView) findViewById(R.id.SYS_CLEAN_TXT_VIEW_SYS_INFO);

		cleanButton = (Button) findViewById(R.id.SYS_CLEAN_BTN_COMMON);

		// load informative panel and update checkboxes
		loadSystemInfo();
		updateCheckboxes();
		
		// add click listener to the option containers
		findViewById(R.id.SYS_CLEAN_LAYOUT_APP_CACHE)
		.setOnClickListener(optionClickListener);
		findViewById(R.id.SYS_CLEAN_LAYOUT_INTERNET_TMP_FILES)
		.setOnClickListener(optionClickListener);
		findViewById(R.id.SYS_CLEAN_LAYOUT_WEB_HISTORY)
		.setOnClickListener(optionClickListener);
		findViewById(R.id.SYS_CLEAN_LAYOUT_PROCESSES)
		.setOnClickListener(optionClickListener);
		findViewById(R.id.SYS_CLEAN_LAYOUT_WEB_SEARCH_LOG)
		.setOnClickListener(optionClickListener);
		findViewById(R.id.SYS_CLEAN_LAYOUT_DOWN_FILES)
		.setOnClickListener(optionClickListener);

		// add click listener to the clean button
		cleanButton.setOnClickListener(cleanClickListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// Dropping the reference does not stop a running thread; it only releases this screen's
		// hold on it.
		worker = null;
	}
}
