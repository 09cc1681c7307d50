/*
 * Fragment that supplies the slide-menu view by inflating the zt_slidemenu layout. It prints a
 * marker line to standard output at each of four lifecycle callbacks, which the framework calls in
 * the order onCreate, onCreateView, onViewCreated, onActivityCreated.
 */
package com.valvalio.zt4and.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvalio.zt4and.activity.R;

public class SlideMenuFragment extends Fragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out
				.println("======SlideMenuFragment================onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out
				.println("=======SlideMenuFragment===============onCreateView");
		// Inflated with a null root, so the layout's root view takes no layout params from the
		// container; the framework attaches the returned view itself.
		View v = inflater.inflate(R.layout.zt_slidemenu, null);

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		System.out
				.println("=====SlideMenuFragment=================onViewCreated");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		System.out
				.println("=======SlideMenuFragment===============onActivityCreated");

	}

}
