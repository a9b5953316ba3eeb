/*
 * Contract for a DrawerLayout toggle that adds state syncing, configuration changes, menu-item
 * handling and release to the drawer listener events.
 */
package com.rallarix.confirmr;

import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;

public interface DrawerToggle extends DrawerLayout.DrawerListener {
  void syncState();
  void onConfigurationChanged(Configuration newConfig);
  boolean onOptionsItemSelected(MenuItem item);
  void release();
}
