/*
 * Base list screen that stretches inflated layouts from a 752x1280 reference to the real screen
 * and applies a per-language font from the assets. The scale factors and the font are static, so
 * every subclass shares them. onWindowFocusChanged measures the laid-out root once and fixes the
 * factors. Before that, setContentView and scaleViews fall back to the raw display size.
 * setContentView walks the whole inflated tree, while scaleTree lets a subclass apply the same
 * walk to a group it builds itself. Subclasses whose simple name ends in "Dialog" get no title bar
 * and skip the background and the measuring.
 */
package com.renredor.smartcleaner;

import android.app.ListActivity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.Locale;

public class CommonActivity extends ListActivity {
	/**
	 * Measured width or height divided by 752 or 1280; margins and group padding use the factor of
	 * their own axis.
	 */
	protected static float scaleX, scaleY; 
    /**
     * The smaller factor, used for sizes, leaf padding and text so they keep their proportions.
     */
    protected static float scaleMin; 

    protected static Typeface typeface;
    /**
     * fontAttempted stays true after a failed load, so a missing font file is looked up only once
     * per process.
     */
    private static boolean fontAttempted, scaleReady;
    
	/**
	 * The file name comes from the language code, e.g. "fonts/de.ttf" for a German locale; on any
	 * failure typeface stays null and text keeps its default face.
	 */
	private void loadFont() {
    	if (!fontAttempted && typeface == null) {
    		fontAttempted = true;
    		try {
    			typeface = Typeface.createFromAsset(getAssets(), 
    					"fonts/" + Locale.getDefault().getLanguage() + ".ttf");
    		} catch (Exception e) {
    		}
    	}    			
	}
	// Scales sizes, margins, paddings and text of the view groups in the list
	// (and of all nested groups) relative to a 752x1280 reference layout.
	private void scaleViews(LinkedList viewList) {
		// Example of the fallback on a 1080x1920 display: scaleX 1080/752 = 1.436, scaleY
		// 1920/1280 = 1.5, scaleMin 1.436.
		float scaleXLocal, scaleYLocal, scaleMinLocal;
		
		if (scaleReady) {
			scaleXLocal = scaleX;
			scaleYLocal = scaleY;
			scaleMinLocal = scaleMin;
		} else {
		    Display dc = getWindowManager().getDefaultDisplay();
		    scaleXLocal = dc.getWidth() / 752.0F;		
		    scaleYLocal = dc.getHeight() / 1280.0F;
		    scaleMinLocal = (scaleXLocal < scaleYLocal) ? scaleXLocal : scaleYLocal;
		}
		// The font is loaded before the empty-list return, so even an empty call sets it up.
		if (!fontAttempted)  loadFont();
	    if (viewList == null || viewList.isEmpty()) return;
		// When both factors are exactly 1 and there is no font, the walk would change nothing, so
		// it is skipped.
		if (scaleXLocal != 1.0F || 
				scaleYLocal != 1.0F ||
				typeface != null) {
			// The list doubles as a breadth-first queue: nested groups are appended and
			// groupNumber is raised, so the outer loop reaches them in later rounds. Every entry
			// must be a ViewGroup or the cast throws.
			int groupNumber = viewList.size(), groupIndex, childNumber, childIndex;
			for (groupIndex = 0; groupIndex < groupNumber; groupIndex++) {
				ViewGroup vg = (ViewGroup) viewList.get(groupIndex);
				childNumber = vg.getChildCount();
				for (childIndex = 0; childIndex < childNumber; childIndex++) {
					View vChild = vg.getChildAt(childIndex);
					MarginLayoutParams lpChild;
					// Children whose params are not margin params keep their size and margins, yet
					// still get padding, font and text scaling below.
					try {
						lpChild = (MarginLayoutParams) vChild.getLayoutParams();
						// Only fixed sizes are scaled; MATCH_PARENT and WRAP_CONTENT are negative
						// and stay. A width of 100 at scaleMin 1.436 becomes 143 after truncation.
						if (lpChild.width > 0)  lpChild.width = (int) (lpChild.width * scaleMinLocal);
						if (lpChild.height > 0) lpChild.height = (int) (lpChild.height * scaleMinLocal);
						lpChild.leftMargin = (int) (lpChild.leftMargin * scaleXLocal);
						lpChild.rightMargin = (int) (lpChild.rightMargin * scaleXLocal);
						lpChild.topMargin = (int) (lpChild.topMargin * scaleYLocal);
						lpChild.bottomMargin = (int) (lpChild.bottomMargin * scaleYLocal);
						vChild.setLayoutParams(lpChild);
					} catch (ClassCastException dummy) {
					}
					if (vChild instanceof ViewGroup) {
						vChild.setPadding((int) (vChild.getPaddingLeft() * scaleXLocal), 
								(int) (vChild.getPaddingTop() * scaleYLocal),
								(int) (vChild.getPaddingRight() * scaleXLocal), 
								(int) (vChild.getPaddingBottom() * scaleYLocal));
						viewList.add(vChild);
						groupNumber++;
					} else {
						// A tag must be a String or null here. Leaves tagged "EXCLUSIVE_AUTO_EXT"
						// keep their padding, face and text size.
						String strTag = (String) vChild.getTag(); 
						if (!"EXCLUSIVE_AUTO_EXT".equals(strTag)) {
							vChild.setPadding((int) (vChild.getPaddingLeft() * scaleMinLocal), 
									(int) (vChild.getPaddingTop() * scaleMinLocal),
									(int) (vChild.getPaddingRight() * scaleMinLocal), 
									(int) (vChild.getPaddingBottom() * scaleMinLocal));
							if (vChild instanceof TextView) {
								TextView tv = (TextView) vChild;
					    	    if (typeface != null)  tv.setTypeface(typeface);
					    	    // getTextSize reports pixels, so the new size is set in pixels to
					    	    // avoid a second density conversion; 20px times 1.436 gives
					    	    // 28.7px.
					    	    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
					    	    		tv.getTextSize() * scaleMinLocal);
							}
						}
					}
				}
			}
		}    			
	}
    /**
     * A fresh list is needed because the walk appends to it.
     */
    final void scaleTree(ViewGroup vRoot) {
		LinkedList viewList = new LinkedList();
		viewList.add(vRoot);
		scaleViews(viewList);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String cls = getClass().getSimpleName();
        // The window feature has to be requested before any content view is set.
        if (cls.endsWith("Dialog")) requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	String cls = getClass().getSimpleName();
    	View vRoot = findViewById(R.id.LAYOUT_ROOT);
    	if (vRoot != null && !cls.endsWith("Dialog")) {
    		try {
    			vRoot.setBackgroundResource(R.drawable.common_bg);
    		} catch (OutOfMemoryError err) {
    			// Opaque yellow stands in when the background bitmap cannot be loaded.
    			vRoot.setBackgroundColor(Color.YELLOW);
    		}
    	}
		// scaleReady is static, so this runs once per process. The focus callback is used because
		// the root has a real size only after layout.
		if (!scaleReady && vRoot != null && 
				!cls.endsWith("Dialog")) {
	    	float vRootWidth = vRoot.getWidth(), vRootHeight = vRoot.getHeight(), 
	    			actualX, actualY;
	    	// The shorter side is treated as the width.
	    	if (vRootWidth > vRootHeight) {
	    		// Example: a 1280x720 root gives actualX 720 and actualY 1280, so scaleX 0.957,
	    		// scaleY 1.0 and scaleMin 0.957.
	    		actualX = vRootHeight;
	    		actualY = vRootWidth;
	    	} else {
	    		actualX = vRootWidth;
	    		actualY = vRootHeight;
	    	}
	    	scaleX = actualX / 752.0F;		
	    	scaleY = actualY / 1280.0F;
	    	scaleMin = (scaleX < scaleY) ? scaleX : scaleY;
	    	scaleReady = true;
		}
    }
    @Override
    public void setContentView(int layoutResID) {
         // The layout must be inflated first so that LAYOUT_ROOT can be found; that root must be a
         // ViewGroup.
         super.setContentView(layoutResID);
		float scaleXLocal, scaleYLocal, scaleMinLocal;
		if (scaleReady) {
			scaleXLocal = scaleX;
			scaleYLocal = scaleY;
			scaleMinLocal = scaleMin;
		} else {
		    Display dc = getWindowManager().getDefaultDisplay();
		    scaleXLocal = dc.getWidth() / 752.0F;		
		    scaleYLocal = dc.getHeight() / 1280.0F;
		    scaleMinLocal = (scaleXLocal < scaleYLocal) ? scaleXLocal : scaleYLocal;
		}
		if (!fontAttempted)  loadFont();
	    View vRoot = findViewById(R.id.LAYOUT_ROOT);
	    // Nothing to do without a root, or when neither scaling nor a font would change anything.
	    if (vRoot == null || 
				(scaleXLocal == 1.0F && 
				scaleYLocal == 1.0F &&
				typeface == null)) return;
		LinkedList viewList = new LinkedList();
		viewList.add(vRoot);
		int groupNumber = viewList.size(), groupIndex, childNumber, childIndex;
		for (groupIndex = 0; groupIndex < groupNumber; groupIndex++) {
			ViewGroup vg = (ViewGroup) viewList.get(groupIndex);
			childNumber = vg.getChildCount();
			for (childIndex = 0; childIndex < childNumber; childIndex++) {
				View vChild = vg.getChildAt(childIndex);
				MarginLayoutParams lpChild;
				try {
					lpChild = (MarginLayoutParams) vChild.getLayoutParams();
					if (lpChild.width > 0)  lpChild.width = (int) (lpChild.width * scaleMinLocal);
					if (lpChild.height > 0) lpChild.height = (int) (lpChild.height * scaleMinLocal);
					lpChild.leftMargin = (int) (lpChild.leftMargin * scaleXLocal);
					lpChild.rightMargin = (int) (lpChild.rightMargin * scaleXLocal);
					lpChild.topMargin = (int) (lpChild.topMargin * scaleYLocal);
					lpChild.bottomMargin = (int) (lpChild.bottomMargin * scaleYLocal);
					vChild.setLayoutParams(lpChild);
				} catch (ClassCastException dummy) {
				}
				if (vChild instanceof ViewGroup) {
					vChild.setPadding((int) (vChild.getPaddingLeft() * scaleXLocal), 
							(int) (vChild.getPaddingTop() * scaleYLocal),
							(int) (vChild.getPaddingRight() * scaleXLocal), 
							(int) (vChild.getPaddingBottom() * scaleYLocal));
					viewList.add(vChild);
					groupNumber++;
				} else {
					String strTag = (String) vChild.getTag(); 
					if (!"EXCLUSIVE_AUTO_EXT".equals(strTag)) {
						vChild.setPadding((int) (vChild.getPaddingLeft() * scaleMinLocal), 
								(int) (vChild.getPaddingTop() * scaleMinLocal),
								(int) (vChild.getPaddingRight() * scaleMinLocal), 
								(int) (vChild.getPaddingBottom() * scaleMinLocal));
						if (vChild instanceof TextView) {
							TextView tv = (TextView) vChild;
				    	    if (typeface != null)  tv.setTypeface(typeface);
				    	    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 
				    	    		tv.getTextSize() * scaleMinLocal);
						}
					}
				}
			}
		}
		// Drops the references to the walked views once the tree is done.
		viewList.clear();
	}
}
