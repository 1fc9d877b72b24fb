/*
 * Click listener that alternates states, starting unpressed: odd clicks call toogle and
 * showCloseText, and even clicks call untoogle and showOpenText.
 */
package app.auto.runner.base.utility;

import android.view.View;

public abstract class ToogleClicker implements View.OnClickListener {
	boolean pressed;
	public abstract void toogle(View v);
	public abstract void untoogle(View v);



	@Override
	public void onClick(View view) {
		if (pressed) {

			untoogle(view);
			showOpenText(view);


		} else {

			toogle(view);
			showCloseText(view);

		}

		pressed = !pressed;
	}

	protected abstract void showCloseText(View view);

	protected abstract void showOpenText(View view);
}
