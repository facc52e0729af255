/*
 * Shows the saved profiles in a list whose rows open a hidden panel when tapped, along with
 * buttons to add a profile or run a free calculation and a help page loaded from the app's assets.
 * Three public click handlers each take a view inside a row and find that row's position. They
 * read its cursor columns (0 _id, 1 name, 2 birthday, 3 gender, 4 note, the order ProfileDBService
 * selects) and then open BioRmActivity or AddModiProfileActivity, or delete the row. After a
 * delete, or any child result equal to RESULT_CODE, the activity finishes and restarts itself so
 * the list is queried again.
 */
package com.torlanix.ibio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.mirerio.sdk.GHView;

public class ListProfilesActivity extends Activity{
	protected static final int MODI_REQUEST_CODE = 2;
	/**
	 * This equals 1, while Activity.RESULT_OK is -1, so a child must return exactly this value for
	 * the list to reload.
	 */
	public static final int RESULT_CODE = 1;
	protected static final int ADD_REQUEST_CODE = 3;
	protected static final int REQUEST_CODE = 4;
	private GHView ghView_1;
	private Button  btnAddProfile=null;
	private Button  btnFreeCalc=null;
	private ListView profileListview=null;
	private ProfileDBService profileDBService=new ProfileDBService(this);
	private int profile_id=-1;
	/**
	 * Holds the list position of the row whose panel is open, or -1 when none is; bindView and the
	 * item click listener both keep to this.
	 */
	private int expanded_id=-1;
	private WebView webViewHelp =null;
	
	/**
	 * Both buttons share this listener, which dispatches by view id. The add request carries only
	 * the "addprofile" marker. The free calculation passes resource strings as name and note and
	 * sends no profile_id or birthDay, unlike brClickHandler.
	 */
	private View.OnClickListener listener=new  View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Button btn=(Button)v;
			Intent intent = new Intent();
			switch(btn.getId()){
			case R.id.addProfileBtn:
				intent.setClass(ListProfilesActivity.this, AddModiProfileActivity.class);
				intent.putExtra("addprofile", "addprofile_req");
				startActivityForResult(intent, ADD_REQUEST_CODE);
				break;
			case R.id.freeCalcBtn:
				intent.setClass(ListProfilesActivity.this, BioRmActivity.class);
				intent.putExtra("biorm", "home_req");
				intent.putExtra("name", getResources().getString(R.string.birth_date));
				intent.putExtra("note", getResources().getString(R.string.freecalc));
				startActivityForResult(intent, REQUEST_CODE);
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // BioRmBgView reads this value in onDraw as the right end of its lines and bars.
	    CommonValue.screenWidth=this.getWindowManager().getDefaultDisplay().getWidth();
	    setContentView(R.layout.listprofile);
	    ghView_1 = (GHView) findViewById(R.id.mGHView_1);
        ghView_1.setAdUnitId("YOUR_MIRERIO_AD_UNIT_ID");
		ghView_1.startLoadAd();   
	    btnAddProfile=(Button)findViewById(R.id.addProfileBtn);
	    btnFreeCalc=(Button)findViewById(R.id.freeCalcBtn);
		profileListview = (ListView) this.findViewById(R.id.profilesListView);
		webViewHelp = (WebView) ListProfilesActivity.this.findViewById(R.id.webView_bio_help);

		webViewHelp.getSettings().setJavaScriptEnabled(true);
		String url = "file:///android_asset/"+getResources().getString(R.string.helplink);
        webViewHelp.loadUrl(url); 
     
	    btnAddProfile.setOnClickListener(listener);
	    btnFreeCalc.setOnClickListener(listener);
	    // Loads at most 100 rows, starting at offset 0. startManagingCursor ties the cursor to
	    // this activity, so it is closed on destroy. SimpleCursorAdapter needs the _id column,
	    // which the query selects.
	    Cursor cursor = profileDBService.getScrollDataCursor(0, 100);
	    startManagingCursor(cursor);
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(ListProfilesActivity.this,
				R.layout.profileitem,
				cursor,
				new String[]{"name","birthday","note"},
				new int[]{R.id.tv_name,R.id.tv_birthday,R.id.tv_note}){
			// A reused row view opens its panel only when it shows the expanded row.
			@Override
			public void bindView(View view, Context context, Cursor cursor) {
				super.bindView(view, context, cursor);
				view.findViewById(R.id.profilePanel).setVisibility(cursor.getPosition() == expanded_id ? View.VISIBLE : View.GONE);
			}
		};
			
		profileListview.setAdapter(adapter);
		profileListview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Tapping a closed row opens it and closes the row that was open before; tapping
				// the open row closes it and resets expanded_id to -1.
				if(view.findViewById(R.id.profilePanel).getVisibility() == View.GONE){
					view.findViewById(R.id.profilePanel).setVisibility(View.VISIBLE);
					if (expanded_id!=-1 && expanded_id!=position) {
						// child views are indexed from the first visible row
						View expandedView = parent.getChildAt(expanded_id - parent.getFirstVisiblePosition());
						// A row scrolled off screen has no child view and is skipped. Its panel
						// is folded when its row is bound again.
						if (expandedView != null) {
							expandedView.findViewById(R.id.profilePanel).setVisibility(View.GONE);
						}
					}
					expanded_id=position;
				}
				else{
					view.findViewById(R.id.profilePanel).setVisibility(View.GONE);
					expanded_id=-1;
				}
			}
		});
	}
	public void brClickHandler(View v){
		// getPositionForView accepts an item view or any view nested inside one, so v may be a
		// button within the row.
		int position=profileListview.getPositionForView(v);
		Cursor cursor = (Cursor)profileListview.getItemAtPosition(position);
		this.profile_id=cursor.getInt(0);
		Intent intent = new Intent(); 
		intent.setClass(this, BioRmActivity.class); 
		intent.putExtra("profile_id", this.profile_id);
		intent.putExtra("name", cursor.getString(1)); 
		intent.putExtra("birthDay", cursor.getString(2));
		intent.putExtra("gender", cursor.getInt(3)); 
		intent.putExtra("note", cursor.getString(4));
		startActivityForResult(intent, REQUEST_CODE);
	}
	
	public void modiClickHandler(View v){
		int position=profileListview.getPositionForView(v);
		Cursor cursor = (Cursor)profileListview.getItemAtPosition(position);
		this.profile_id=cursor.getInt(0);
		// An id of 0 or below skips the edit screen, and AddModiProfileActivity receives only the
		// id.
		if(profile_id>0){
			Intent intent = new Intent(); 
			intent.setClass(this, AddModiProfileActivity.class); 
			intent.putExtra("profile_id", this.profile_id);
			startActivityForResult(intent, MODI_REQUEST_CODE);
		}
	}
	
	public void delClickHandler(View v){
		int position=profileListview.getPositionForView(v);
		Cursor cursor = (Cursor)profileListview.getItemAtPosition(position);
		// The id is kept in the field because the Yes listener reads profile_id when the button is
		// pressed, not when the dialog is built.
		this.profile_id=cursor.getInt(0);
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    
	    builder.setMessage(getResources().getString(R.string.delprofilewarning_start)+
	    				cursor.getString(1)+
	    				getResources().getString(R.string.delprofilewarning_end))
	    		.setCancelable(false)
	    		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
		    		   if(profile_id>0){
		    			   // Deletes this one row, then restarts the activity so the list is
		    			   // rebuilt from a fresh query.
		    			   Integer[] pid = new Integer[] { profile_id };
		    			   profileDBService.delete(pid);
		    			   Intent intent = new Intent(ListProfilesActivity.this, ListProfilesActivity.class); 
		    			   ListProfilesActivity.this.finish();
		    			   startActivity(intent);  
		    		   }
		    		   }
	           })
	           .setNegativeButton("No", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	                    dialog.cancel();
	               }
	           });
	    AlertDialog alert = builder.create();
	    alert.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked, so results from add, edit and BioRmActivity all reload the
		// list the same way.
		if(resultCode == RESULT_CODE){
			Intent intent = new Intent(ListProfilesActivity.this, ListProfilesActivity.class); 
			finish();
			startActivity(intent);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ghView_1.destroy();
	}
	
}
