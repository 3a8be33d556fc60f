/*
 * Gives a VerificationCodeView a fixed count of four positions and keeps a context and an inflater
 * made from it; getView returns null for every position.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvevio.android.view.VerificationCodeView;

public class CodeInputAdapter implements VerificationCodeView.CodeAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	
	public CodeInputAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(ViewGroup parent, int position) {
		return null;
	}

	@Override
	public int getCount() {
		// Fixed at four whatever the context.
		return 4;
	}

}
