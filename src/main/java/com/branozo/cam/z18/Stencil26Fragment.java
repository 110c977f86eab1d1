/*
 * Fragment whose whole UI is a new Stencil26View, built on each onCreateView call with the
 * fragment as its owner. The inflater, container and saved state passed in are not used.
 */
package com.branozo.cam.z18;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Stencil26Fragment extends Fragment{
  private Stencil26View mView;
   
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {      
    mView = new Stencil26View(this);
    return mView;
  }
  
}
