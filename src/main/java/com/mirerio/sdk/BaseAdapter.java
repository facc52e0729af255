/*
 * Base class for native ad adapters. getAdapterForType reads the network type from a parameter
 * map. It returns the adapter already cached for that type on the owning GHAdView, or builds one
 * by reflection from a fixed table of type ids to class names and caches it. Subclasses call
 * loadAd to split their key string, then report back through receiveAd or failedReceiveAd. These
 * rearrange the GHAdView's children on the activity's UI thread, then either schedule a refresh
 * and track an impression or fall back through loadFailUrl. Three network types get special
 * placement handling in receiveAd and addView.
 */
package com.mirerio.sdk;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.mirerio.sdk.utils.Logger;
import com.mirerio.sdk.utils.Utils;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public abstract class BaseAdapter {
	/**
	 * Maps each supported network type id to the fully qualified name of its adapter class. It is
	 * filled once in the static block and read only by classStringForAdapterType, so a type
	 * missing here can never be constructed.
	 */
	private static final HashMap<Integer, String> sAdapterMap = new HashMap<Integer, String>();
	protected GHAdView	mGHView;
	protected String mParams;
	/**
	 * Filled by loadAd from mParams, and stays unset until loadAd runs with a non-null mGHView.
	 */
	protected String[] keys;	
	protected String  adName;
	/**
	 * Static, so it holds the view most recently passed to addView by any adapter instance, not
	 * only this one.
	 */
	static View  curAdView;
	int curHashCode; 
	static{
		sAdapterMap.put(Utils.TYPE_MOBWIN,"com.mirerio.sdk.adapters.MobWinAdapter");
		sAdapterMap.put(Utils.TYPE_MOBISAGE,"com.mirerio.sdk.adapters.MobiSageAdapter");
		sAdapterMap.put(Utils.TYPE_ADMOB,"com.mirerio.sdk.adapters.AdmobAdapter");
		sAdapterMap.put(Utils.TYPE_MILLENNIAL,"com.mirerio.sdk.adapters.MillennialAdapter");
		sAdapterMap.put(Utils.TYPE_ADCHINA,"com.mirerio.sdk.adapters.AdChinaAdapter");
		sAdapterMap.put(Utils.TYPE_ADWO,"com.mirerio.sdk.adapters.AdwoAdapter");
		sAdapterMap.put(Utils.TYPE_DOMOB,"com.mirerio.sdk.adapters.DomobAdapter");
		sAdapterMap.put(Utils.TYPE_SMARTMAD,"com.mirerio.sdk.adapters.SmartmadAdapter");
		sAdapterMap.put(Utils.TYPE_VPON,"com.mirerio.sdk.adapters.VponAdapter");
		sAdapterMap.put(Utils.TYPE_WOOBOO,"com.mirerio.sdk.adapters.WoobooAdapter");
		sAdapterMap.put(Utils.TYPE_WIYUN,"com.mirerio.sdk.adapters.WiyunAdapter");
		sAdapterMap.put(Utils.TYPE_YOUMI,"com.mirerio.sdk.adapters.YoumiAdapter");
		sAdapterMap.put(Utils.TYPE_INMOBI,"com.mirerio.sdk.adapters.InmobiAdapter");
		sAdapterMap.put(Utils.TYPE_BAIDU,"com.mirerio.sdk.adapters.BaiduAdapter");
		
	}
	public void loadAd(){
		if(mGHView!=null){
			Logger.i(adName+" loading...");			
			// network keys are separated by "|;|"
			keys = mParams.split("\\|;\\|");
		}
	}
	public void invalidate(){
		Logger.i(adName+" invalidate.");
	}
	
	public abstract void onClick();
	
	/**
	 * Keeps only the GHAdView inside ghView; the GHView itself is reached later through
	 * mGHView.ghView.
	 */
	public BaseAdapter(GHView ghView, String paramsString,String name) {
		mGHView=ghView.ghAdView;
		mParams=paramsString;
		adName=name;
		
	}
	/**
	 * The view fills the width, wraps its height and is centered. It is attached only when it has
	 * no parent, so a view already in a layout is not added twice, but curAdView still points at
	 * it either way.
	 */
	protected void addView(View mAdView){
		
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // With close-button style 2, an 8 dp top and right margin is reserved, scaled by screen
        // density, so density 1.5 gives 12 px; the two paired types are left without the margin.
        if(mGHView.mAdView.getStyleCloseButton() == 2 
        		&&  mAdView.getId()!=Utils.TYPE_SMARTMAD.intValue()
        		&& mAdView.getId()!=Utils.TYPE_ADCHINA.intValue())
        {         	
        	layoutParams.rightMargin = (int)(8*mGHView.ghView.density);
        	layoutParams.topMargin = (int)(8*mGHView.ghView.density);
        }
        curAdView=mAdView;
        if(mAdView.getParent()==null) 
        	mGHView.addView(mAdView,layoutParams); 
        
	}
	protected static View getCurAdView(){
		return curAdView;
	}
	/**
	 * Child removals and the final add are posted to the activity's UI thread, so every child
	 * check in this method sees the layout as it was before any of those tasks run.
	 */
	protected void receiveAd(final View mAdView){
		
		Logger.i(adName+" load succeeded.");
		
		boolean    removeFlag=false;
		if(mAdView!=null&&mGHView!=null){
			// For this type, every child with a different id is removed and the ad is reported
			// loaded at once; children carrying this id stay, and mAdView itself is not added
			// here.
			if(mAdView.getId()==Utils.TYPE_MOBWIN.intValue()){
				
				for(int i=mGHView.getChildCount()-1;i>=0;i--){					
					if(mGHView.getChildAt(i).getId()!=Utils.TYPE_MOBWIN.intValue()){
						 final View tempView = mGHView.getChildAt(i) ;
						 ((Activity)mGHView.getContext()).runOnUiThread( 
									 new Runnable(){ 
								 public void run() { 	
									 try {
										  mGHView.removeView(tempView);
										}
									catch (Exception e) {
										e.printStackTrace();
									}
										
										} 
									});					 					
					}					 
				}
				mGHView.nativeAdLoaded();
				mGHView.trackNativeImpression();
				Logger.i(adName+" OK .");
				return;
			}
			// Walking from the last child down, a child with either paired id sets removeFlag when
			// more than four children exist, and children with any other id are removed. The
			// removals are posted, so getChildCount still counts them; five children with one
			// paired child therefore sets removeFlag.
			if(mAdView.getId()==Utils.TYPE_SMARTMAD.intValue()|| mAdView.getId()==Utils.TYPE_ADCHINA.intValue()){
				for(int i=mGHView.getChildCount()-1;i>=0;i--){
					if(((mGHView.getChildAt(i).getId() == Utils.TYPE_SMARTMAD.intValue())
							||(mGHView.getChildAt(i).getId()==Utils.TYPE_ADCHINA.intValue())) 
							&&  mGHView.getChildCount() > 4 ){
						removeFlag = true;
						continue;
					}
					if(mGHView.getChildAt(i).getId() !=Utils.TYPE_SMARTMAD.intValue() 
							&& mGHView.getChildAt(i).getId() !=Utils.TYPE_ADCHINA.intValue()){
						 final View tempView = mGHView.getChildAt(i) ;
						 try {
							((Activity)mGHView.getContext()).runOnUiThread( 
									 new Runnable(){ 
								 public void run() { 	
									 try {
										  mGHView.removeView(tempView);
										}
									catch (Exception e) {
										e.printStackTrace();
									}
										
										} 
									});
						} catch (Exception e) {
							
							e.printStackTrace();
						}
					}	
				}
			}
			else removeFlag = true;
			
			// Every non-paired type arrives here with removeFlag set. The posted task clears all
			// children, makes both views visible and adds mAdView with the same margins as
			// addView, but without the paired-type exception.
			if(removeFlag){
				
				((Activity)mGHView.getContext()).runOnUiThread( 
						 new Runnable(){ 
					 public void run() { 	
						 LinearLayout.LayoutParams lp = null;
						 try {
							 if(mGHView.getChildCount() > 0 ){
								 Logger.i("mGHView.removeAllViews()=======>" + mGHView.getChildCount());
								 mGHView.removeAllViews();
								 Logger.i("mGHView.removeAllViews()=======>" + mGHView.getChildCount() + "..........");
							 }
							 mGHView.setVisibility(View.VISIBLE);
							 mAdView.setVisibility(View.VISIBLE);
							 
							  lp = new LinearLayout.LayoutParams(
									 LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							  lp.gravity = Gravity.CENTER;
						 
						        if(mGHView.mAdView.getStyleCloseButton() == 2)
						        {
						        	lp.rightMargin = (int)(8*mGHView.ghView.density);
						        	lp.topMargin = (int)(8*mGHView.ghView.density);
						        }
						} catch (Exception e) {
							
							e.printStackTrace();
						}
					        	
					        try {
					        	 mGHView.addView(mAdView, lp);
								} 
					        catch (Exception e) {
									
									e.printStackTrace();
								}
						} 
					});
				
			}
					
			// Only the non-paired types send message 27 to the GHView handler.
			if(!(mAdView.getId()==Utils.TYPE_SMARTMAD.intValue() 
					|| mAdView.getId()==Utils.TYPE_ADCHINA.intValue()))
				mGHView.ghView.mHandler.sendEmptyMessage(27);
			
			// A paired type that set removeFlag is handled as a failure even though its view was
			// already scheduled for adding. failedReceiveAd then removes views with its id and
			// asks for another ad; every other case schedules the refresh timer and tracks the
			// impression.
			if( (mAdView.getId()==Utils.TYPE_SMARTMAD.intValue() 
					|| mAdView.getId()==Utils.TYPE_ADCHINA.intValue()) && removeFlag){
				failedReceiveAd(mAdView);				
			}else{
				mGHView.nativeAdLoaded();
				mGHView.trackNativeImpression();
				
			}
			Logger.i(adName+" OK .");
		}else{
			Logger.e(adName+" succeeded .but cann't add "+adName+" . GHView null");
		}		
	}
	/**
	 * Posts removal of each child whose id equals mAdView's id, then calls loadFailUrl so the
	 * GHAdView moves on to another ad. An exception during the scan is caught, and loadFailUrl
	 * still runs.
	 */
	protected void failedReceiveAd(final  View  mAdView){
		Logger.i(adName+" failed. Trying another");
		if(mGHView!=null){
			try {
				for(int i=mGHView.getChildCount()-1;i>=0;i--){
					 if(mGHView.getChildAt(i).getId()==mAdView.getId()){						
						 final View tempView = mGHView.getChildAt(i);
						 ((Activity)mGHView.getContext()).runOnUiThread( 
								 new Runnable(){ 
									 public void run() { 	
								
										 try {
											mGHView.removeView(tempView);									 
										} catch (Exception e) {										
											e.printStackTrace();
										}
										
										} 
								
									});
					 }
				 }
			} catch (Exception e) {
				
				e.printStackTrace();
			}
				 mGHView.loadFailUrl();
			}else{
				Logger.e("Cann't reload "+adName+" . GHView null");
			}	
		}
	    /**
	     * Returns null when the type or ghView is missing, when the type has no class in
	     * sAdapterMap, when the class can't be loaded, or when construction fails.
	     */
	    public static BaseAdapter getAdapterForType(GHView ghView,
	            HashMap<String, String> paramsHash) {

	    	BaseAdapter adapter = null;

	        String typeString = paramsHash.get("G-NetworkType");
	        if (typeString != null && ghView!=null) {
	            Log.i("GH", "Loading native adapter for type: " + typeString);
	            Integer type = null;
	            try {
					// A non-numeric type leaves type null; only the stack trace is printed and the
					// lookups continue with null.
					type = new Integer(typeString);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

	            try {
	            	// The cache lives on the GHAdView, so each view keeps one adapter per type. A
	            	// cache hit reuses that adapter as it is, and the G-NetworkKeys of this call
	            	// are not passed to it.
	            	adapter = ghView.ghAdView.adaptersHashMap.get(type);
	            	if( adapter != null )
	                {
	                	return adapter;
	                }
				} catch (Exception e) {
					
					e.printStackTrace();
					return null;
				}
	          
	            Class<?> foundClass = classForAdapterType(paramsHash);
	            if (foundClass == null) {

	                 adapter = null;
	            } else {
	            	// Adapter subclasses must expose a public constructor taking exactly (GHView,
	            	// String), because getConstructor finds only public constructors; the string
	            	// is the G-NetworkKeys value.
	            	Class[] paraTypes = { GHView.class, String.class };
	            	Object[] paras = {ghView , paramsHash.get("G-NetworkKeys")};
	                try {
						Constructor<?> adapterConstructor =
							foundClass.getConstructor(paraTypes);
						BaseAdapter nativeAdapter = (BaseAdapter) adapterConstructor.newInstance(paras);
						 
						// An adapter is cached only after construction succeeds, so a failing type
						// is retried by reflection on every call.
						ghView.ghAdView.adaptersHashMap.put(type, nativeAdapter);
						adapter = nativeAdapter;
					}

	                catch (Exception e) {
	                	e.printStackTrace();
	                	 Logger.d("Couldn't create native adapter for type: "
		                            + typeString);
	                     adapter = null;
					}

	            }
	        } else {

	            adapter = null;
	        }

	        return adapter;
	  }

		private static String classStringForAdapterType(Integer type, HashMap<String, String> paramsHash) {
			return sAdapterMap.get(type);
		}
		/**
		 * Parses G-NetworkType again, looks up the class name and loads it with Class.forName; a
		 * missing mapping and an absent class both give null after a debug log.
		 */
		private static Class<?> classForAdapterType(HashMap<String, String> paramsHash) {
			String typeString = paramsHash.get("G-NetworkType");
			Integer type = null;
			try {
				type = new Integer(typeString);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			String adapterClassString = classStringForAdapterType(type, paramsHash);
			
			Class<?> adapterClass = null;
			if (adapterClassString == null) {
	            Logger.d(
	                    "Couldn't find a handler for this ad type: " + typeString
	                            + ". GH for Android does not support it at this time.");
	            adapterClass = null;
			}else {
				
				
				try {
					adapterClass = Class.forName(adapterClassString);
				} catch (ClassNotFoundException e) {
					Logger.d("Couldn't find "
							+ adapterClassString
							+ "class. Make sure the project includes the adapter library for "
							+ adapterClassString + " from the extras folder");
					

	                adapterClass = null;
				}

			}
			return adapterClass;
		}
	}
