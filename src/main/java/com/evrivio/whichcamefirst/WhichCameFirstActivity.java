package com.evrivio.whichcamefirst;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.evrivio.whichcamefirst.tree.TreeElement;
import com.evrivio.whichcamefirst.tree.TreeElementI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base activity for the app's screens. It builds the shared test tree, stores high scores and
 * activation flags in shared preferences, and drives the banner and interstitial ads.
 */
public class WhichCameFirstActivity extends Activity 
{	
	public static final String CURRENT_TEST_SELECTION = "CURRENT_TEST_SELECTION";
	public static final String CURRENT_TEST_NAME = "CURRENT_TEST_NAME";
	
	public static final String DEFAULT_TEST_SELECTION = "french_kings";
	public static final String DEFAULT_TEST_NAME = "French Kings";
	
	private static final String TEST_ACTIVE = "TEST_ACTIVE";
	private static final String TEST_SCORES = "TEST_SCORES";
	private static final String ADS_ACTIVE = "ADS_ACTIVE";


	/**
	 * These are static, so one tree is shared by every instance in the process. A null map means
	 * the tree has not been built yet.
	 */
	private static Map< String, TreeElementI >	treeElementsMap		= null;
	private static List<TreeElementI>			treeElementsList	= null; 
	
	private AdView			adView 			= null;
	private InterstitialAd 	interstitial 	= null;

    
    
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before any content view is set, so subclasses must
        // call super.onCreate before their own setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

   
    /**
     * Get the elements of the tree list.
     */
   	protected final List<TreeElementI> getTreeElements()
	{
		// The lists are built only once. Later calls return the same list object, including any
		// expand or collapse changes the adapter has made to it.
		if (treeElementsMap == null)
		{
		    treeElementsMap = new HashMap< String, TreeElementI >();
		    treeElementsList = new ArrayList<TreeElementI>();

			// Get the resources
			Resources resources = getResources();
			// Activation flags for paid tests, keyed by test display name.
			SharedPreferences activatedTests = getSharedPreferences(TEST_ACTIVE, 0);
			
		    // Create the list of elements
			String[] categories = resources.getStringArray(R.array.categories);
			TreeElement root = new TreeElement("Root", "", resources.getString(R.string.tree_title), false, true, null, 0, true, false, true);	
		    treeElementsList.add(root);
			for (int j=0; j<categories.length; j++)
			{
				// Each entry of the categories array must name both a string resource (its title)
				// and an array resource (its tests). getIdentifier returns 0 for a missing name,
				// and getString then throws NotFoundException.
				String categName = resources.getString(resources.getIdentifier(categories[j], "string", getPackageName()));
				int categId = resources.getIdentifier(categories[j], "array", getPackageName());
				TreeElement category = null;
				TreeElement test = null;
				String[] tests = resources.getStringArray(categId);
				
				// If the category does not contain tests, it is itself a test
				if (tests.length == 0)
				{
					// A category whose test array is empty becomes a test itself.
					test = new TreeElement(categName, categories[j], categName, true, false, root, 1, true, isNew(categName), true);
					treeElementsList.add(test);
				}
				// Category containing tests
				else
				{
					category = new TreeElement(categName, categories[j], categName, true, true, root, 1, true, false, true);
					treeElementsList.add(category);
					for (int k=0; k<tests.length; k++)
					{
						String testString = resources.getString(resources.getIdentifier(tests[k], "string", getPackageName()));
						// Test strings are "name" or "name:pay", and only the part before the
						// first colon is displayed. For example, "Popes:pay" shows "Popes" and is
						// locked unless the "Popes" flag is true.
						String[] testNameAndType = testString.split(":");
						
						boolean isPaid = testNameAndType.length > 1  &&  "pay".equalsIgnoreCase(testNameAndType[1]);
						// By default, the elements are activated
						boolean isActive = true;

						// Check if the test must be activated
						if (isPaid)
						{
							// A missing flag reads as false, so a paid test stays inactive until
							// activate() stores true.
							isActive = activatedTests.getBoolean(testNameAndType[0], false);
						}

						// Create the element
						test = new TreeElement(categories[j], tests[k], testNameAndType[0], true, false, category, 2, true, isNew(testNameAndType[0]), isActive);
						treeElementsList.add(test);
						// Paid tests are kept by display name, the key of activate() and TEST_ACTIVE
						if (isPaid)
						{
							treeElementsMap.put(testNameAndType[0], test);
						}
					}
				}
			}
		}
		   return treeElementsList;	
	}

	
	/**
	 * Save the highscore of the test.
	 * 
	 * @param test		The test name
	 * @param score		The score
	 * 
	 * @return	true if the save is done, else false
	 */
	protected final boolean saveHighscore(String test, int score)
	{
		// Returns true only when the new score beats the stored one. A missing entry counts as 0,
		// so a score of 0 is never saved. With 12 stored, a new 12 returns false.
		boolean saved = false;
		
		SharedPreferences scores = getSharedPreferences(TEST_SCORES, 0);
		int oldScore = scores.getInt(test, 0);
		if (score > oldScore)
		{
			// commit() writes synchronously, so the score is persisted before true is returned.
			scores.edit().putInt(test, score).commit();
			saved = true;
		}

		return saved;
	}

	
	/**
	 * Get the test score
	 * 
	 * @param test	The test
	 * 
	 * @return	The score
	 */
	protected final int getHighscore(String test)
	{
		SharedPreferences scores = getSharedPreferences(TEST_SCORES, 0);
		return scores.getInt(test, 0);
	}
	

	/**
	 * Check if the test is new or not.
	 * 
	 * @param test	The test to check
	 * 
	 * @return	True if the test is new, else false
	 */
	protected final boolean isNew(String test)
	{
		return false;
	}
	

	/**
	 * Activate the test and update the TreeElementI in the tree elements.
	 * 
	 * @param test	The test to activate
	 * 
	 * @return	True if the test has been activated, else false
	 */
	protected final boolean activate(String test)
	{
		boolean activated = false;
		
		// Update the tree elements if not done
		if (treeElementsMap == null)
		{
		    // Ensures the map exists before the lookup below.
		    getTreeElements();
		}

		// Check if the test must be activated
		TreeElementI elem = treeElementsMap.get(test);
		if (elem != null) 
		{
			// Check if the test is already activated in the parameters
			SharedPreferences activatedTests = getSharedPreferences(TEST_ACTIVE, 0);
			if (!activatedTests.getBoolean(test, false))
			{
				// The in-memory element and the stored flag are both updated, so the tree shows
				// the change without being rebuilt.
				elem.setActive(true);
				activatedTests.edit().putBoolean(test, true).commit();
				activated = true;
			}
		}

		return activated;
	}


	/**
	 * Check if advertising is activated
	 * 
	 * @return	True if advertising is activated, else false
	 */
	protected final boolean isAdvertisingActive()
	{
		// getPreferences uses a file named after the concrete activity class, so each subclass
		// keeps its own ADS_ACTIVE flag. Ads are on until disabled.
		return getPreferences(0).getBoolean(ADS_ACTIVE, true);
	}
	

	/**
	 * Disable advertising is not already done
	 * 
	 * @return	True if advertising disabling is actually done, else false
	 */
	protected final boolean disableAdvertising()
	{
		boolean disabled = false;
		
		SharedPreferences preferences = getPreferences(0);
		// Returns false when ads are already off, so callers can detect the first disable only.
		if (preferences.getBoolean(ADS_ACTIVE, true))
		{
			preferences.edit().putBoolean(ADS_ACTIVE, false).commit();
			disabled = true;
		}
		
		return disabled;
	}
	
	
	@Override
	public void onResume() 
	{
	  super.onResume();
	  // adView stays null until loadAdView runs, so screens without a banner skip these calls.
	  if (adView != null)
	  {
		  adView.resume();
	  }
	}


	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	
	@Override
	public void onPause() 
	{
	  // The banner is paused before the activity's own pause.
	  if (adView != null)
	  {
		  adView.pause();
	  }
	  super.onPause();
	}

 
	@Override
	public void onDestroy() 
	{
	  // The banner is released before the activity is torn down.
	  if (adView != null)
	  {
		  adView.destroy();
	  }
	  super.onDestroy();
	  
	}
	

	/**
	 * Display a dialog for buying the application
	 */
	protected final void showBuyDialog()
	{
		final Dialog dialog = new Dialog(this);

		dialog.setTitle(getResources().getString(R.string.buy_title));
		dialog.setContentView(getLayoutInflater().inflate(R.layout.buy, null));

		// Buy
		Button button = dialog.findViewById(R.id.buy_go);
		// Inside the listener, this would be the listener itself, so the activity is captured
		// here.
		final Context activity = this;
		button.setOnClickListener(new View.OnClickListener() 
		{
	        @Override
	        public void onClick(View v) 
	        {
	        	activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.evrivio.whichcamefirstpro")));
	        	dialog.dismiss();
	        }
		});

		// Don't buy and continue
		button = dialog.findViewById(R.id.buy_no);
		button.setOnClickListener(new View.OnClickListener() 
		{
	        @Override
	        public void onClick(View v) 
	        {
	        	dialog.dismiss();
	        }
		});

		dialog.show();
	}


   	/**
   	 *  Load the add view.
   	 */
	protected final void loadAdView(int adId)
	{
        // adId must refer to an AdView in the current content view. Otherwise findViewById returns
        // null and loadAd throws.
        adView = findViewById(adId);
    	AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	}

	
	/**
	 * Load the interstitial ad
	 */
	protected final void loadInterstitialAd()
	{
		// An interstitial can be shown only once, so a fresh instance is created for every load.
		interstitial  = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest = new AdRequest.Builder().build();
	    interstitial.loadAd(adRequest);
	}
	
	
	/**
	 * Display the interstitial ad and load a new one
	 */
	protected final void displayInterstitialAd()
	{
	    // loadInterstitialAd must run first. If no ad has loaded yet, nothing is shown and no new
	    // load starts.
	    if (interstitial.isLoaded())
	    {
	    	interstitial.show();
			loadInterstitialAd();
	    }
	}

}
