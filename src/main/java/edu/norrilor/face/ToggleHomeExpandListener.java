/*
 * Expands or collapses the homepage info text on each click, using the parity of pageIndex as the
 * toggle state.
 */
package edu.norrilor.face;

import android.view.View;

public final class ToggleHomeExpandListener
  implements android.view.View.OnClickListener
{
	private Homepage homepage;

	public ToggleHomeExpandListener(Homepage homepage1)
	{
		homepage = homepage1;
	}

	@Override
	public final void onClick(View view)
	{
		android.view.ViewGroup.LayoutParams layoutparams = homepage.infoText.getLayoutParams();
		int i = 0;
		// An even pageIndex expands the text to wrap content, and an odd one collapses it to 60
		// pixels. For example, pageIndex 0 expands and becomes 1, and the next click collapses it.
		if(homepage.pageIndex % 2 == 0)
		{
			i = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
			homepage.openCloseText.setText("\u6536\u8D77");
			homepage.expandArrow.setBackgroundResource(R.drawable.arrows_up);
		} else
		if(homepage.pageIndex % 2 == 1)
		{
			i = 60;
			homepage.openCloseText.setText("\u5C55\u5F00");
			homepage.expandArrow.setBackgroundResource(R.drawable.arrows_down);
		}
		layoutparams.height = i;
		homepage.infoText.setLayoutParams(layoutparams);
		// Incrementing after the change is applied is what makes the state alternate.
		homepage.pageIndex++;
	}
}
