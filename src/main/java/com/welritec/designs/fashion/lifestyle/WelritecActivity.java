/*
 * Shows a swipeable gallery of 44 PNG images bundled as assets, with buttons to set the current
 * image as wallpaper or share it, plus banner and StartApp ads. onCreate wires the pager to the
 * inner adapter, which decodes each page's image from assets by position and records an index in
 * default shared preferences; onCreate reads that index back to choose the starting page. Both
 * button handlers map the pager's current item to the same asset path pattern, so zero-based page
 * n uses rose/bg(n+1).png.
 */
package com.welritec.designs.fashion.lifestyle;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lifestyleapps.girls.eye.makeup.fashion.free.R;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import uk.co.senab.photoview.PhotoView;

public class WelritecActivity extends Activity implements View.OnClickListener{

	private ViewPager mViewPager;
	private Button btnWall,btnShare;
	/**
	 * StartApp ad object bound to this activity; the lifecycle methods below forward pause, resume
	 * and back events to it.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppAd.showSplash(this, savedInstanceState);
		StartAppSDK.init(this, "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID");
		setContentView(R.layout.activity_welritec);
		mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
		mViewPager.setAdapter(new WallPager());
		btnWall=(Button)findViewById(R.id.btnWall);
		btnShare=(Button)findViewById(R.id.btnShare);
				LinearLayout adLayout = (LinearLayout) findViewById(R.id.adLayout);
				AdView adView = new AdView(this);
				adView.setAdSize(AdSize.BANNER);
				adView.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
				adLayout.addView(adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
				btnWall.setOnClickListener(this);
				btnShare.setOnClickListener(this);
				prefs = PreferenceManager.getDefaultSharedPreferences(this);
			       // The adapter writes this value as position minus one, so a stored -1 (written
			       // for position 0) takes the else branch and opens page 0, while a stored 4
			       // opens page 4.
			       int index =prefs.getInt("index", 0);
			 if(index>=0)
			 {
			       mViewPager.setCurrentItem(index);
			 }
			 else
			 {
				 mViewPager.setCurrentItem(0);
			 }
			 
	}
	@Override
	protected void onPause() {
		super.onPause();
		startAppAd.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		startAppAd.onResume();
	}
	@Override
	public void onBackPressed() {
		startAppAd.onBackPressed();
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btnWall:
			
			WallpaperManager myWallpaperManager 
			 = WallpaperManager.getInstance(getApplicationContext());
			// Pager item 0 maps to rose/bg1.png and item 43 to rose/bg44.png. Try-with-resources
			// closes the asset stream after setStream reads it; on IOException only the stack
			// trace is printed and no toast appears.
			try (InputStream ims = getAssets().open("rose/bg"+(mViewPager.getCurrentItem()+1)+".png")) {
				myWallpaperManager.setStream(ims);
				Toast.makeText(WelritecActivity.this, "Image has set as Wallpaper ", Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case R.id.btnShare:
			shareImageFromAssets("rose/bg"+(mViewPager.getCurrentItem()+1)+".png");
			break;
		default:
			break;
		}
		
	}
	private void shareImageFromAssets(String name) {
	    try (InputStream is = getAssets().open(name)) {
	        // Each share writes to the same makeup.jpg at the external storage root, replacing the
	        // previous one.
	        File file = new File(Environment.getExternalStorageDirectory() .toString()+"/"+"makeup.jpg");
	        try (FileOutputStream fos = new FileOutputStream(file)) {
	        	// Decodes the PNG asset and re-encodes it as JPEG at quality 100; the inner try
	        	// closes the output stream before the file is handed to the send intent.
	        	Bitmap bitmap = BitmapFactory.decodeStream(is);
	        	bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
	        }
	        Intent shareIntent = new Intent(Intent.ACTION_SEND);
	        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
	        shareIntent.setType("image/*");
	        Uri uri = Uri.fromFile(file);
	        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
	        startActivity(shareIntent);
	    } catch (Exception e) {       
	    	Toast.makeText(this, "Image could not be shared", Toast.LENGTH_SHORT).show();
	    }
	}
	
	class WallPager extends PagerAdapter {
		@Override
		public int getCount() {
			// Fixed page count that matches the assets bg1 through bg44.
			return 44;
		}
		@Override
		public View instantiateItem(ViewGroup container, int position) {
			
			// Runs each time a page is built and stores position minus one, so building position 5
			// stores 4; commit writes synchronously.
			SharedPreferences.Editor edit=prefs.edit();
			edit.putInt("index",position-1);
			edit.commit();
			
			PhotoView photoView = new PhotoView(container.getContext());
			photoView.setScaleType(ImageView.ScaleType.FIT_XY);
			Bitmap b = null;
			// If the asset cannot be opened, b stays null and the PhotoView is added with no
			// image.
			try (InputStream is = getAssets().open("rose/bg"+(position+1)+".png")) {
				b = BitmapFactory.decodeStream(is);
			} catch (IOException e) {
				e.printStackTrace();
			}
			photoView.setImageBitmap(b);
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem returned; isViewFromObject relies on that same
			// view being the page key.
			container.removeView((View) object);
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

}
