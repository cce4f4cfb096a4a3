/*
 * Shows an information dialog with the app's version name and its first-install and last-update
 * dates, all read from the package manager for this package.
 */
package net.SyreLor.PortalPage;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

class InfoClickListener implements View.OnClickListener{

	final PortalMain activity;
	InfoClickListener(PortalMain pa){
		this.activity = pa;
	}
	
	@Override
	public void onClick(View v) {
		// Stays empty if the lookup below throws, so the dialog then opens with no message.
		String versionName = "";
		try
		{
			PackageManager packageManager = activity.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
			Date dt1 = new Date(packInfo.firstInstallTime);
			// Both install times are epoch milliseconds, formatted as year-month-day in the
			// device's default locale and time zone.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd"); 			
			String sDt1 = formatter.format(dt1);
			Date dt2 = new Date(packInfo.lastUpdateTime);
			String sDt2 = formatter.format(dt2);
			versionName = String.format("\nVersion: %s\nAndroid: 3.2+\nFirstInstall: %s\nLastUpdate: %s", 
					packInfo.versionName, sDt1, sDt2);
		}
		catch (Exception e) 
		{
			// Any failure is only logged; the dialog is still shown below.
			e.printStackTrace();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(" Infomation");
		builder.setMessage(versionName);
		builder.show();
	}

}
