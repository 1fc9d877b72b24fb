/*
 * Shows a date-picking dialog and hands the chosen date to a callback. pick builds its view
 * through getCalendarView, which sets the shared selectedDate field to the current moment and
 * updates it on every date change. The dialog's confirm button then passes that field to the
 * callback. Because pick calls getCalendarView itself, each new dialog starts with selectedDate at
 * the current moment.
 */
package app.auto.runner.base.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import app.auto.AndroidInstance;
import app.auto.runner.base.DialogUtil;
import app.auto.runner.base.intf.FunCallback;

import com.melbevo.auto.R;

import java.util.Calendar;
import java.util.Date;

public class DatePicker extends AndroidInstance {
    /**
     * Last date the picker reported. It is written by getCalendarView and its change listener, and
     * read by the confirm handler.
     */
    private Date selectedDate;

    public void pick(final FunCallback funCallback) {
        final View view = getCalendarView(funCallback);
        Dialog d = DialogUtil.showDialog(view, view, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // Confirming the untouched default date passes the date the picker shows.
                funCallback.onCallback(selectedDate, null);

                dialogInterface.cancel();
                dialogInterface.dismiss();
            }
        });
        d.show();

    }

    public View getCalendarView(final FunCallback funCallback) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_date, null);
        android.widget.DatePicker datePicker = view.findViewById(R.id.dpPicker);

//当前应该默认的日期
        Calendar calendar= Calendar. getInstance();
        selectedDate = calendar.getTime();

        datePicker.init( calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get (Calendar. DAY_OF_MONTH), new android.widget.DatePicker. OnDateChangedListener () {

            @Override
            public void onDateChanged(android.widget.DatePicker view , int year , int monthOfYear,
                                      int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // Calendar months are zero-based, the same as monthOfYear, so (year, 0, 15) means
                // the 15th of January. The hour, minute and second stay those of the moment
                // getInstance ran.
                calendar.set(year, monthOfYear, dayOfMonth);
                selectedDate = calendar.getTime();

            }
        });

        return view;
    }

    @Override
    public AndroidInstance use(Object instance, Object... params) {
        return null;
    }
}
