/*
 * Builds and shows Android dialogs for sharing text, confirming, choosing yes or no, picking from
 * a list and deleting. Each dialog is built on the main thread by posting to a Handler on the main
 * Looper, so callers may use these methods from any thread, and the dialog appears only after that
 * message runs. The shareAlert overloads keep their dialog in the static dialog field and close
 * the previous one before showing a new one, and delAlert does the same with ad. The other dialogs
 * are not tracked and can stack. Each share button sends its text as plain text through an
 * ACTION_SEND chooser.
 */
package app.auto.runner.base.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import app.auto.annotation.Show;
import app.auto.runner.base.DialogUtil;
import app.auto.runner.base.InputMethodUtil;
import app.auto.runner.base.ListViewUtil;
import app.auto.runner.base.intf.FunCallback;

import java.util.List;

public class ShareAlert {

    /**
     * Holds the dialog last shown by a shareAlert overload, so the next call can cancel it first.
     * shareEdit declares its own field with this name, which shadows this one.
     */
    static Dialog dialog;
    /**
     * The dialog shown by delAlert, or null when none is tracked. It is cleared when its delete
     * button is clicked.
     */
    static AlertDialog ad=null;
    @Show
    public static void shareAlert(Activity ctx, String url, String params, String result, String title) {
        // Moves to the UI thread, then joins the four strings into one message. For example, url
        // "a", params "b", result "c" and title "d" give the lines "URL: ", a, "Params: ", b,
        // "Result: ", c, d. The two-argument overload then posts again to the main Looper.
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareAlert(ctx,"URL: \n" + url + "\nParams: \n" + params + "\nResult: \n" + result + "\n" + title);
            }
        });
    }

    /**
     * Shows model in a scrollable text field, with a share button, a positive button labelled txt
     * that runs func, and a negative button that runs leftfunc.
     */
    @Show
    public static void shareEdit(final Activity ctx, final String model, String txt, FunCallback func, String nega, final FunCallback leftfunc
    ) {
        // Per-call callback state: dialog is the dialog built here, which the double-tap and
        // negative-button handlers read, and popEnable records whether edit mode is on.
        new Handler(Looper.getMainLooper(), new Handler.Callback() {
            Dialog dialog;
            private boolean popEnable;

            @Override
            public boolean handleMessage(Message msg) {
                if (dialog != null) {
                    dialog.cancel();
                    dialog.dismiss();
                    dialog = null;
                }
                ScrollView view = new ScrollView(ctx);
                // An EditText that scrolls its own text inside the ScrollView. While its text can
                // still scroll, it stops the parent from intercepting the touch. Once it reaches
                // its top or bottom edge, it hands the gesture back to the ScrollView.
                final EditText edit = new AppCompatEditText(ctx) {
                    private boolean mBottomFlag = false;
                    public boolean popEnable;

                    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                        // Recomputed on every measure, because the text height and visible height
                        // that decide scrollability are only known after layout.
                        mCanVerticalScroll = canVerticalScroll();
                    }


                    private int mOffsetHeight;
                    private boolean mCanVerticalScroll;

                    @Override
                    public boolean dispatchTouchEvent(MotionEvent event) {
                        // Each new gesture starts with the edge flag cleared. After an edge has
                        // been reached, the rest of that gesture becomes ACTION_CANCEL, so the
                        // field stops handling it.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            mBottomFlag = false;
                        }
                        if (mBottomFlag) {
                            event.setAction(MotionEvent.ACTION_CANCEL);
                        }
                        return super.dispatchTouchEvent(event);
                    }

                    public boolean onTouchEvent(MotionEvent event) {
                        boolean result = super.onTouchEvent(event);
                        // There are three cases. Text that can scroll keeps the parent from
                        // intercepting unless an edge was hit. A field without a key listener lets
                        // the parent intercept. An editable field that cannot scroll takes focus
                        // and reports a click.
                        if (mCanVerticalScroll) {
                            if (!mBottomFlag) {
                                getParent().requestDisallowInterceptTouchEvent(true);
                            }
                        } else if (getKeyListener() == null) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            requestFocus();
                            requestFocusFromTouch();
                            performClick();
                        }
                        return result;
                    }

                    @Override
                    protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
                        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);
                        // vert equals mOffsetHeight at the bottom and 0 at the top. Reaching
                        // either releases the parent and sets the flag that cancels the rest of
                        // the gesture.
                        if (vert == mOffsetHeight || vert == 0) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                            mBottomFlag = true;
                        }
                    }


                    private boolean canVerticalScroll() {
                        int scrollY = getScrollY();
                        // scrollRange is the height of the laid-out text and scrollExtent the
                        // visible text area, so mOffsetHeight is the largest scroll offset. For
                        // example, 800 px of text in a 500 px view with 20 px top and bottom
                        // padding gives 800 - 460 = 340.
                        int scrollRange = getLayout().getHeight();
                        int scrollExtent = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
                        mOffsetHeight = scrollRange - scrollExtent;
                        if (mOffsetHeight == 0) {
                            return false;
                        }
                        // With positive overflow this holds at every position, except scrollY 0
                        // with an offset of 1. With a negative offset (text shorter than the
                        // view), it fails at scrollY 0, since 0 < -101 is false.
                        return scrollY > 0 || scrollY < mOffsetHeight - 1;
                    }

                };

                edit.setText(model);
                // The field starts out looking read-only: the cursor is hidden and the background
                // is fully transparent.
                edit.setCursorVisible(false);
                edit.setBackgroundColor(Color.TRANSPARENT);
                // MyClickListener reports single and double taps. A double tap switches edit mode
                // on or off.
                edit.setOnTouchListener(new MyClickListener(new MyClickListener.MyClickCallBack() {
                    @Override
                    public void oneClick(View v, MotionEvent event, MyClickListener myClickListener) {
                        // A single tap is passed on only when the field has no key listener.
                        if (edit.getKeyListener() == null) {
                            myClickListener.onTouch(v, event);
                        }
                    }

                    @Override
                    public void doubleClick(View v, MotionEvent event, MyClickListener myClickListener) {
                        // The first double tap turns edit mode on after 300 ms: it shows the
                        // cursor, takes focus, relabels the negative button (android.R.id.button2)
                        // and opens the soft keyboard. The next double tap toggles the keyboard
                        // through InputMethodUtil, hides the cursor and blanks the label again.
                        if (!popEnable) {
                            popEnable = true;
                            // A Handler with no Looper argument uses the current thread's Looper,
                            // here the main thread that delivered the touch.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    edit.setCursorVisible(true);
                                    edit.requestFocus();
                                    edit.requestFocusFromTouch();
                                    ((TextView) dialog.findViewById(android.R.id.button2)).setText("应用");
                                    InputMethodManager inputManager = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputManager.showSoftInput(edit, 0);
                                }
                            }, 300);

                        } else {
                            popEnable = false;
                            InputMethodUtil.toogle(ctx, edit);
                            edit.setCursorVisible(false);
                            ((TextView) dialog.findViewById(android.R.id.button2)).setText("  ");
                        }
                    }
                }) {


                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning true consumes the touch, so the EditText's own onTouchEvent
                        // runs only while popEnable is set.
                        super.onTouch(v, event);
                        return !popEnable;
                    }
                });
                view.addView(edit);
                edit.setId(123);
                view.setPadding(100, 100, 100, 30);

                // Stored in the callback's own dialog field, which the double-tap handler uses to
                // find the negative button and which the negative click passes to leftfunc.
                dialog = new AlertDialog.Builder(ctx).setView(view).setCancelable(true)
                        .setNeutralButton("分享", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface _dialog, int i) {
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                // The shared text is the model string passed in, not the current
                                // content of the field.
                                sendIntent.putExtra(Intent.EXTRA_TEXT, model);
                                sendIntent.setType("text/plain");
                                try {
                                    Intent chooserIntent = Intent.createChooser(sendIntent, "选择分享途径");
                                    if (chooserIntent == null) {
                                        return;
                                    }
                                    // An exception from starting the chooser is ignored, and the
                                    // dialog is still dismissed afterwards.
                                    ctx.startActivity(chooserIntent);
                                } catch (Exception e) {
                                }
                                _dialog.dismiss();
                                _dialog.cancel();
                            }
                        }).setPositiveButton(txt, new DialogUtil.DialogClicker() {
                            @Override
                            public void onClick(DialogInterface dialog, int arg1) {
                                super.onClick(dialog, arg1);
                                // After DialogClicker's own handling, func runs with the parameter
                                // it already holds.
                                func.simpleRun(func.getParam());
                            }
                        }).setNegativeButton(nega == null ? "  " : nega, new DialogUtil.DialogClicker() {

                            @Override
                            public void onClick(DialogInterface d, int arg1) {
                                // This click does not call the DialogClicker super method;
                                // leftfunc runs with the dialog as its argument. A null nega gives
                                // a two-space label, and AlertDialog shows it because it hides
                                // only buttons with empty text, so the double tap has a button to
                                // relabel.
                                leftfunc.simpleRun(dialog);
                            }
                        }).create();
                dialog.show();
                // Returning false passes the message on to the Handler's own handleMessage, which
                // does nothing for a plain Handler.
                return false;
            }


        }).sendEmptyMessage(0);

    }

    @Show
    public static void shareAlert(final Activity ctx, final String model, String txt, final FunCallback func) {

        new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Cancelling the shared static dialog first means a new shareAlert dialog replaces
                // the previous one. This dialog's negative button, labelled txt, runs func with
                // its stored parameter.
                if (dialog != null) {
                    dialog.cancel();
                    dialog.dismiss();
                    dialog = null;
                }
                dialog = new AlertDialog.Builder(ctx).setMessage(model).setCancelable(true)
                        .setNeutralButton("分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface _dialog, int i) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, model);
                        sendIntent.setType("text/plain");
                        try {
                            Intent chooserIntent = Intent.createChooser(sendIntent, "选择分享途径");
                            if (chooserIntent == null) {
                                return;
                            }
                            ctx.startActivity(chooserIntent);
                        } catch (Exception e) {
                        }
                        _dialog.dismiss();
                        _dialog.cancel();
                    }
                }).setNegativeButton(txt, new DialogUtil.DialogClicker() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        super.onClick(dialog, arg1);
                        func.simpleRun(func.getParam());
                    }
                }).create();
                dialog.show();
                return false;
            }
        }).sendEmptyMessage(0);

    }

    @Show
    public static void shareAlert(final Activity ctx, final String model) {

        new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (dialog != null) {
                    dialog.cancel();
                    dialog.dismiss();
                    dialog = null;
                }
                // Replaces the shared static dialog the same way, but offers only the share
                // button.
                dialog = new AlertDialog.Builder(ctx).setMessage(model).setCancelable(true)
                        .setNeutralButton("分享", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface _dialog, int i) {
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.putExtra(Intent.EXTRA_TEXT, model);
                                sendIntent.setType("text/plain");
                                try {
                                    Intent chooserIntent = Intent.createChooser(sendIntent, "选择分享途径");
                                    if (chooserIntent == null) {
                                        return;
                                    }
                                    ctx.startActivity(chooserIntent);
                                } catch (Exception e) {
                                }
                                _dialog.dismiss();
                                _dialog.cancel();
                            }
                        }).create();
                // Any exception from show() is swallowed, in which case the call shows nothing.
                try {
                    dialog.show();
                } catch (Exception w) {

                }
                return false;
            }
        }).sendEmptyMessage(0);
    }


    @Show
    public static void sureAlert(final Activity ctx, final String model,  FunCallback surefuc) {
        // Shares the same text that is displayed.
        sureAlert(ctx, model, model, surefuc);
    }

    @Show
    public static void sureAlert(final Activity ctx, final String model, final String sharemodel, final FunCallback surefuc) {
        new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // These dialogs are not stored, so repeated calls stack. The share button sends
                // sharemodel, which may differ from the displayed model. The confirm button runs
                // surefuc with a null argument when it is non-null.
                new AlertDialog.Builder(ctx).setMessage(model).setCancelable(true)
                        .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface _dialog, int i) {
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.putExtra(Intent.EXTRA_TEXT, sharemodel);
                                sendIntent.setType("text/plain");
                                try {
                                    Intent chooserIntent = Intent.createChooser(sendIntent, "选择分享途径");
                                    if (chooserIntent == null) {
                                        return;
                                    }
                                    ctx.startActivity(chooserIntent);
                                } catch (Exception e) {
                                }
                            }
                        }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (surefuc != null) {
                            surefuc.simpleRun(null);
                        }
                        dialog.dismiss();
                        dialog.cancel();
                    }
                }).create().show();
                return false;
            }
        }).sendEmptyMessage(0);
    }

    @Show
    public static void listAlert(final Activity ctx, final List<String> model, final FunCallback funCallback) {
        new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // ListViewUtil builds the list from model and funCallback, and the dialog only
                // hosts that list view.
                ListViewUtil listViewUtil = ListViewUtil.get(ListViewUtil.class
                        , ctx).buildListView(model, funCallback);
                Dialog d = new AlertDialog.Builder(ctx).setView(listViewUtil.getListview()).setCancelable(true).create();
                // The dialog is set as the callback's parameter before it is shown, so later runs
                // of the callback can reach it.
                if (funCallback != null) {
                    funCallback.setParam(d);
                }
                d.show();
                return false;
            }
        }).sendEmptyMessage(0);


    }

    @Show
    public static void choiceAlert(final Activity ctx, final String model, final FunCallback yfunc, final FunCallback nfunc) {
        new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Either callback may be null. Each button runs its callback, if any, with a null
                // argument and then closes the dialog.
                new AlertDialog.Builder(ctx).setMessage(model).setCancelable(true)
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (nfunc != null) {
                                    nfunc.simpleRun(null);
                                }
                                dialog.dismiss();
                                dialog.cancel();
                            }
                        }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (yfunc != null) {
                            yfunc.simpleRun(null);
                        }
                        dialog.dismiss();
                        dialog.cancel();
                    }
                }).create().show();
                return false;
            }
        }).sendEmptyMessage(0);

    }


    @Show
    public static void sureAlertOnly(final Activity ctx, final String model, final FunCallback surefuc) {
        new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // A message dialog with a single confirm button. surefuc is optional.
                new AlertDialog.Builder(ctx).setMessage(model).setCancelable(true)
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (surefuc != null) {
                                    surefuc.simpleRun(null);
                                }
                                dialog.dismiss();
                                dialog.cancel();
                            }
                        }).create().show();
                return false;
            }
        }).sendEmptyMessage(0);
    }

    @Show
    public static void delAlert(Activity ctx, int spacecount,FunCallback fcb) {
        delAlert(ctx,spacecount,fcb,null);
    }
    @Show
    public static void delAlert(Activity ctx, FunCallback fcb) {
        // Defaults to 11 padding spaces.
        delAlert(ctx,11,fcb,null);
    }
    @Show
    public static void delAlert(final Activity ctx, final int spacecount , final FunCallback fcb, final FunCallback dimisscb) {
        // Closes the tracked delete dialog on the calling thread before posting. The handler
        // checks again below.
        if(ad!=null)
        { ad.dismiss();
            ad.cancel();
            ad=null;
        }
        new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                String space="";
                // Pads the delete label with spacecount ideographic spaces (U+3000) to widen it.
                // 11 gives the label followed by 11 full-width spaces; 0 or a negative count gives
                // none.
                for(int i=0;i<spacecount;i++){
                    space+="\u3000";
                }
                // A dialog from an earlier call whose post ran first is replaced too.
                if(ad!=null)
                    ad.dismiss();
                ad=new AlertDialog.Builder(ctx).setNeutralButton("删除"+space, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        dialogInterface.cancel();
                        // ad is cleared before fcb runs with a null argument.
                        ad=null;
                        fcb.simpleRun(null);
                    }
                }).setCancelable(true).create();
                ad.show();
                // Attached after show(), it fires on every dismissal: after a delete click, a
                // cancel, or replacement by a later delAlert call. It runs dimisscb only when one
                // was given.
                ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if(dimisscb!=null)
                        dimisscb.onCallback(null, null);
                    }
                });
                return false;
            }
        }).sendEmptyMessage(0);

    }

}
