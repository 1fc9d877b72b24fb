/*
 * Shows a String, or any other object turned into JSON, as an Android toast, reusing one Toast per
 * instance. A global static switch can turn all toasts off. Showing goes through HandlerUtil, with
 * an optional top or center gravity and an optional timed cancel.
 */
package app.auto.runner.base.utility;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import app.auto.AndroidInstance;
import app.auto.annotation.Show;
import app.auto.runner.base.intf.FunCallback;
import app.auto.runner.base.intf.json.JsonToMapUtils;

public class ToastUtil extends AndroidInstance {

	/**
	 * When false, every toast call returns without showing anything.
	 */
	public static boolean toastenable=true;

	Toast toast;
	boolean tmptoast;

	Activity act;


	private boolean autocancel = false;

	long duration;
	int length = 0;

	public ToastUtil setLength(int length) {
		this.length = length;
		return this;
	}

	public static ToastUtil live(Activity aty) {


		return new ToastUtil(aty);
	}

	@Show
	public void toast(Object toast) {
		toast(toast, "");
	}


	enum pos{
		up,
		center
	}
	pos position;

	public void up(Object toast){
		toast(toast, "");
		position=pos.up;
	}

	public void center(Object toast){
		toast(toast, "");
		position=pos.center;
	}

	public ToastUtil() {

	}

	public ToastUtil(Activity act) {
		this.act = act;
	}

	@Override
	public AndroidInstance use(Object mp, Object... p) {
		// p[0] must be a number string giving the duration in milliseconds; otherwise parsing
		// throws.
		int period = Integer.parseInt(p[0].toString());
		setDuration(period);

		act = (Activity) getContext();

		setToast(toast).toast(mp);
		return null;
	}

	public ToastUtil setAutoCancel(boolean b) {
		this.autocancel = b;
		return this;

	}

	public ToastUtil setToast(Toast toast) {
		this.toast = toast;
		return this;
	}

	public  void toast(Object toast, String tag) {

		if (!toastenable)
		return;

		String show;
		if(toast instanceof String){
			show= toast.toString();
		}else{
			show= JsonToMapUtils.entityToJson(toast);
		}

		tmptoast = false;
		if (this.toast == null) {
			this.toast = Toast.makeText(act, show, this.length);
			tmptoast = true;

		}

		// A length of 0 is Toast.LENGTH_SHORT and 1 is LENGTH_LONG. A reused toast takes this call's
		// text.
		this.toast.setDuration(this.length);
		this.toast.setText(show);

		final Toast finaltoast=this.toast;
		final boolean created=tmptoast;








		HandlerUtil.sendEmptymessage(act, new FunCallback() {
			@Override
			public void simpleRun(Object aty, Object[] p) {
				super.simpleRun(aty);
				// A toast reused from an earlier call is cancelled before it is shown again; a
				// newly made one is not.
				if (!created) {

					finaltoast.cancel();
				}

				if(position== pos.up){
					finaltoast.setGravity(Gravity.TOP, 0, 200);
				}else if(position==pos.center){
					finaltoast.setGravity(Gravity.CENTER, 0, 200);
				}
				finaltoast.show();

				if (autocancel) {
					// Cancels after duration - 200 ms, so a duration of 2000 gives 1800 ms.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							finaltoast.cancel();
						}
					}, duration-200);
				}
			}});

		tag.equals("umeng");
	}

	public ToastUtil setDuration(long duration) {
		this.duration = duration;
		return this;
	}


}
