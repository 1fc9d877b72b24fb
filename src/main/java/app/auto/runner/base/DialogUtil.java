/*
 * Builds and shows Android AlertDialogs in two ways. Static helpers fill a DialogInfo holder and
 * pass it to showChoiceDialog or showNeutralDialog. A fluent instance from with(context) fills its
 * own DialogInfo through setters, addView and addButton before get() or show(). The list,
 * selection and fluent paths record the dialog in static fields, and the list paths cancel a
 * dialog still showing before opening the next. On API 28, the dialog showing in the static slot
 * also gets its window-focus flag forced through reflection after it appears.
 */
package app.auto.runner.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.auto.AndroidInstance;
import app.auto.runner.base.action.ViewInflater;
import app.auto.runner.base.framework.CrashHandler;
import app.auto.runner.base.intf.MapBuilder;
import app.auto.runner.base.utility.ScreenSchema;

import com.melbevo.auto.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Extends AndroidInstance, but its use override returns null; the dialog work lives in the fluent
 * setters and the static showDialog overloads.
 */
public class DialogUtil extends AndroidInstance {
    /**
     * Values for the buttonstyle argument of the nine-argument showDialog: NONE, BOTN and Three
     * open a choice dialog, and Neutral opens a neutral-button dialog.
     */
    public static final int NONE = 4;

    public static final int BOTN = 2;
    public static final int Neutral = 1;
    public static final int Three = 3;


    public static final int loading = 0;
    int buttonstyle;
    public String title;
    public AdapterView.OnItemClickListener onItemClickListener;

    public String[] arrays;
    public int layoutid;
    public int layoutitemid;

    /**
     * Single static slot for the last dialog opened by the list and fluent paths; getCurrentDialog
     * clears it once that dialog is no longer showing.
     */
    private static AlertDialog dialog;

    /**
     * Holder that the fluent setters fill. Only the Context constructor creates it, so an instance
     * built with the no-argument constructor fails with a NullPointerException in getBuilder,
     * addView and addFrame.
     */
    DialogInfo dialogInfo;

    public DialogUtil() {
    }

    public DialogUtil(Context ctx) {
        dialogInfo = new DialogInfo(ctx);
        dialogInfo.aty = ctx;
        ScreenSchema.init(ctx);
    }

    /**
     * -1 means no header tint. showDialog(int) forwards this value as the theme colour resource,
     * so any other value must be a colour resource id, not a colour int.
     */
    private int bgcolor = -1;

    public DialogUtil setBgcolor(int bgcolor) {
        this.bgcolor = bgcolor;
        return this;
    }

    public DialogUtil setArrays(String... arrays) {
        this.arrays = arrays;
        return this;
    }

    public DialogUtil setLayoutid(int layoutid) {
        this.layoutid = layoutid;
        return this;
    }

    public DialogUtil setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogUtil setLayoutitemid(int layoutitemid) {
        this.layoutitemid = layoutitemid;
        return this;
    }

    public DialogUtil setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public DialogUtil setButtonstyle(int buttonstyle) {
        this.buttonstyle = buttonstyle;
        return this;
    }

    /**
     * Returns the tracked dialog only while it is showing. A tracked dialog that has been closed
     * is dismissed, cancelled and dropped, and the caller gets null; for example, after a
     * DialogClicker button closes it, the next call returns null.
     */
    public static AlertDialog getCurrentDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.dismiss();
            dialog.cancel();
            dialog = null;
        }
        return dialog;
    }

    /**
     * Closes the tracked dialog when it is showing. The static field keeps pointing to it until
     * the next getCurrentDialog call finds it hidden and clears it.
     */
    public static void cancelDialog() {
        Dialog dialog = getCurrentDialog();
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
        }
    }

    /**
     * Opens an edit box for a TextView. The box is prefilled with the view's text, fully selected
     * when non-empty, and the soft keyboard is requested; the OK button copies the edited text
     * back into the view. The view is cast without a check, so it must be a TextView.
     */
    public static void showEditDialog(final View view) {
        final View editView = LayoutInflater.from(view.getContext()).inflate(R.layout.auto_string_item_edit, null);
        DialogUtil.showDialog(view, editView, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((TextView) view).setText(((TextView)editView.findViewById(R.id.name)).getText());
                dialog.dismiss();
                dialog.cancel();
            }
        });
        ((EditText) editView.findViewById(R.id.name)).setText(((TextView) view).getText().toString());
        if (((TextView) view).getText().toString().length() != 0)
            ((EditText) editView.findViewById(R.id.name)).setSelection(0, ((TextView) view).getText().toString().length());
        InputMethodUtil.showInput(((EditText) editView.findViewById(R.id.name)).getContext(), (EditText) (editView.findViewById(R.id.name)));
    }

    /**
     * Shows a single-button list dialog with the theme colour header. layout_item_id is the
     * dialog's container layout, while each row uses auto_string_item_choosable.
     */
    public static Dialog showDialog(final String title, final List<String> items, Context context, AdapterView.OnItemClickListener onItemClickListener, final int layout_item_id) {
        int error = android.R.color.darker_gray;
        return showDialog(context,
                title,
                error,
                items,
                onItemClickListener,
                layout_item_id, R.layout.auto_string_item_choosable);
    }

    /**
     * Shows the list configured through setArrays, setTitle, setLayoutid, setLayoutitemid and
     * setOnItemClickListener, with bgcolor passed as the header colour resource. arrays must be
     * set, because Arrays.asList throws on a null array.
     */
    public Dialog showDialog(int buttonstyle) {
        return showDialog(bgcolor, getContext(), title, android.R.color.darker_gray, Arrays.asList(arrays), onItemClickListener, layoutid, layoutitemid);
    }

    /**
     * Same as the Context overload but takes the Context from the given view.
     */
    public static Dialog showDialog(final String title, final View view, final int error, final List<String> items, AdapterView.OnItemClickListener onItemClickListener, final int layout_item_id) {
        return showDialog(view.getContext(),
                title,
                error,
                items,
                onItemClickListener,
                layout_item_id, R.layout.auto_string_item_choosable);
    }

    /**
     * Adds R.color.theme_color as the header colour; layout_item_id is the container layout and
     * layoutitemid the row layout.
     */
    public static Dialog showDialog(Context context, final String title, final int error, final List<String> items, AdapterView.OnItemClickListener onItemClickListener, final int layout_item_id, final int layoutitemid) {
        return showDialog(R.color.theme_color, context, title, error, items, onItemClickListener, layout_item_id, layoutitemid);
    }

    /**
     * Cancels a dialog still showing in the static slot, then builds an unshown, cancelable
     * builder from this instance's title, icon, message, neutral button and view. The builder is
     * also kept in alertbuilder.
     */
    public AlertDialog.Builder getBuilder() {
        if (dialog != null && dialog.isShowing()) {
            cancelDialog();
        }
        return alertbuilder = getNeutralDialogBuilder(dialogInfo, true);
    }

    /**
     * Creates the dialog without showing it and records it in both static slots, so
     * getCurrentDialog returns null for it until it is shown.
     */
    public Dialog get() {
        AlertDialog dialog = getBuilder().create();
        return setCurrentDialog(DialogUtil.dialog = dialog);
    }

    /**
     * The API 28 workaround must run after show(), because api28_9_dialog_key_problem returns
     * early when the static dialog is not showing.
     */
    public Dialog show() {
        DialogUtil.dialog = getBuilder().show();
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            DialogUtil.api28_9_dialog_key_problem();
        }
        return setCurrentDialog(DialogUtil.dialog);
    }

    /**
     * Type 0 sets the positive button, 1 the neutral and 2 the negative, and any other type is
     * ignored. A second call with the same type keeps only the last text and listener.
     */
    public DialogUtil addButton(int type, String text, DialogClicker clickListener) {
        switch (type) {
            case 0:
                dialogInfo.positiveButtonText = text;
                dialogInfo.positiveButtonClickListener = clickListener;
                break;
            case 1:
                dialogInfo.neutralButtonText = text;
                dialogInfo.neutralButtonClickListener = clickListener;
                break;
            case 2:
                dialogInfo.negativeButtonText = text;
                dialogInfo.negativeButtonClickListener = clickListener;
                break;
        }
        return this;
    }

    /**
     * Styles the header row R.id.string inside the view from addView, so addView must come first.
     * The name text turns white, color is a colour int applied directly unless it is -1, and an
     * empty title keeps the existing text. Nothing changes when the view has no such header.
     */
    public DialogUtil addFrame(CharSequence title, int color) {
        View view = dialogInfo.view.findViewById(R.id.string);
        if (view != null && (TextView) ((view).findViewById(R.id.name)) != null) {
            ((TextView) ((view).findViewById(R.id.name))).setTextColor(dialogInfo.aty.getColor(android.R.color.white));
            if (color != -1) {
                view.setBackgroundColor(color);
            }
            if (!TextUtils.isEmpty(title)) {
                ((TextView) ((view).findViewById(R.id.name))).setText(title);
            }
        }
        return this;
    }

    /**
     * Entry point of the fluent path, e.g. with(ctx).addView(v).addButton(1, "OK", new
     * DialogClicker()).show().
     */
    public static DialogUtil with(Context context) {
        return new DialogUtil(context);
    }

    /**
     * Replaces any view set before; later addFrame and addItemClicker calls look up ids inside
     * this view.
     */
    public DialogUtil addView(View view) {
        dialogInfo.view = view;
        return this;
    }

    /**
     * Inflates layoutid, which must contain an AdapterView with id listview, and fills it from
     * items with one itemlayoutid row each. When a row's R.id.text is an EditText, typing writes
     * back into items at the row's tagged position. The caller's list therefore changes in place
     * and must support set.
     */
    public DialogUtil addView(List<String> items, int layoutid, int itemlayoutid) {
        dialogInfo.view = ViewInflater.from(dialogInfo.aty).inflate(layoutid, null);
        AdapterView listview = dialogInfo.view.findViewById(R.id.listview);
        listview.setAdapter(new BaseAdapter() {
            int pos;

            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public String getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Every row reports id 0, so item click listeners must tell rows apart by
                // position.
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A row is inflated only when there is no recycled view to reuse.
                if (convertView == null) {
                    convertView = LayoutInflater.from(dialogInfo.aty)
                            .inflate(itemlayoutid, null);
                }
                TextView tv = convertView.findViewById(R.id.text);

                // The hint numbers rows from one, so position 0 reads 输入第1项.
                if (tv instanceof EditText) {
                    ((EditText) tv).setHint("输入第" + (position + 1) + "项");
                    ((EditText) tv).addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // The tag holds the row position as a string, e.g. "2", so the edit
                            // goes into items at index 2.
                            int pos = Integer.parseInt((String) ((EditText) tv).getTag());
                            items.set(pos, s.toString());
                        }
                    });
                }
                // The tag is set on every row, and it is set after the watcher is attached. The
                // text follows the tag, so a watcher writes the row's own item back.
                tv.setTag("" + position);
                tv.setText(items.get(position));
                return convertView;
            }
        });

        return this;
    }

    /**
     * Needs a view from addView that holds an AdapterView with id listview; otherwise findViewById
     * returns null and the call fails.
     */
    public DialogUtil addItemClicker(AdapterView.OnItemClickListener itemClicker) {
        AdapterView listview = dialogInfo.view.findViewById(R.id.listview);
        listview.setOnItemClickListener(itemClicker);
        return this;
    }

    /**
     * Uses button style 1, which is Neutral.
     */
    public static Dialog showDialog(final int theme_color, Context context, final String title, final int error, final List<String> items, AdapterView.OnItemClickListener onItemClickListener, final int layout_item_id, final int layoutitemid) {
        return showDialog(1, theme_color, context, title, error, items, onItemClickListener, layout_item_id, layoutitemid);
    }

    /**
     * Builds the list dialog in order: inflate the container layout, bind items to its listview
     * through MapViewConf with the row layout (-1 selects auto_string_item_choosable), style or
     * hide the title header, cancel any previous dialog, then open one according to buttonstyle.
     * theme_color is a colour resource id resolved with context.getColor; -1 leaves the header
     * background unchanged.
     */
    public static Dialog showDialog(final int buttonstyle, final int theme_color, Context context, final String title, final int error, final List<String> items, AdapterView.OnItemClickListener onItemClickListener, final int layout_item_id, final int layoutitemid) {
        DialogInfo di = new DialogInfo(context);
        di.aty = context;
        ScreenSchema.init(context);
        di.view = ViewInflater.from(context).inflate(layout_item_id, null);
        AdapterView listview = di.view.findViewById(R.id.listview);
        // The tag lists items as bracketed entries. Items a and b give ",[a],[b]", which is
        // trimmed to "[a],[b]", so the tag reads fake:[[a],[b]];layout:. An empty list leaves ids
        // empty and gives fake:[];layout:.
        String ids = "";
        for (String s : items) {
            ids += (",[" + s + "]");
        }
        if (!TextUtils.isEmpty(ids) && ids.length() > 1) {
            ids = ids.substring(1);
        }
        listview.setTag("fake:[" + ids + "];layout:");

        MapViewConf.with(context)
                .source(items, listview)
                .conf(MapViewConf.with(context)
                        .source(layoutitemid == -1 ? R.layout.auto_string_item_choosable : layoutitemid))
                .toView();


        // The default neutral listener only closes the dialog; the Neutral and Three styles use
        // it.
        di.neutralButtonClickListener = new DialogClicker();
        listview.setOnItemClickListener(onItemClickListener);
        // When the title is empty, both the name text and its parent are hidden, so no blank
        // header strip remains.
        View view = di.view.findViewById(R.id.string);
        if (view != null && (TextView) ((view).findViewById(R.id.name)) != null) {
            ((TextView) ((view).findViewById(R.id.name))).setTextColor(context.getColor(android.R.color.white));
            if (theme_color != -1) {
                view.setBackgroundColor(context.getColor(theme_color));
            }
            if (!TextUtils.isEmpty(title)) {
                ((TextView) ((view).findViewById(R.id.name))).setText(title);
            } else {
                ((ViewGroup) ((TextView) (view).findViewById(R.id.name)).getParent()).setVisibility(View.GONE);
                ((TextView) ((view).findViewById(R.id.name))).setVisibility(View.GONE);
            }
        }
        // Closes a previous dialog so this one replaces it in the static slot.
        if (dialog != null) {
            cancelDialog();
        }
        // BOTN and Three preset Chinese button texts for the choice dialog; NONE opens the choice
        // dialog with no preset texts. showChoiceDialog adds a button only when both its text and
        // its listener are set.
        if (buttonstyle == BOTN) {
            di.positiveButtonText = "好的";
            di.negativeButtonText = "取消";
            dialog = showChoiceDialog(di, true);
        } else if (buttonstyle == Three) {
            di.positiveButtonText = "好的";
            di.negativeButtonText = "取消";
            di.neutralButtonText = "就这样";
            dialog = showChoiceDialog(di, true);
        } else if (buttonstyle == Neutral) {
            dialog = showNeutralDialog(di, true);
        } else if (buttonstyle == NONE) {
            dialog = showChoiceDialog(di, true);
        }
        // On API 28 the focus workaround runs now and again 2000 ms later through a Handler bound
        // to the calling thread's Looper. This method must therefore run on a thread with a
        // Looper, such as the main thread.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            DialogUtil.api28_9_dialog_key_problem();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.api28_9_dialog_key_problem();
                }
            }, 2000);
        }
        // Both show helpers already show the dialog, so this only shows a dialog that is not yet
        // showing.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        return setCurrentDialog(dialog);
    }

    // Forces the window focus flag of the showing dialog's view root via reflection.
    public static void api28_9_dialog_key_problem() {
        // Any reflection failure, such as a missing field, is reported through
        // CrashHandler.errorDialog and the stack trace instead of being thrown.
        try {
            // Only a showing dialog has a view root attached to its decor view.
            if (dialog == null || !dialog.isShowing()) {
                return;
            }

            // The decor view's parent is the view root, whose mAttachInfo holds the
            // mHasWindowFocus flag set to true below.
            ViewParent viewRootImpl = dialog.getWindow().getDecorView().getParent();

            if (viewRootImpl == null) {
                return;
            }

            Class ViewRootImpl = viewRootImpl.getClass();
            Field mAttachInfo = ViewRootImpl.getDeclaredField("mAttachInfo");

            mAttachInfo.setAccessible(true);
            Object mAttachInfo_value = mAttachInfo.get(viewRootImpl);

            Field mHasWindowFocus = mAttachInfo_value.getClass().getDeclaredField("mHasWindowFocus");
            mHasWindowFocus.setAccessible(true);
            mHasWindowFocus.set(mAttachInfo_value, true);
            boolean b1 = (boolean) mHasWindowFocus.get(mAttachInfo_value);
        } catch (Exception e) {
            CrashHandler.errorDialog(e);
            e.printStackTrace();
        }

    }

    /**
     * Shows a neutral dialog that lists items and marks the selected ones. selecteditems is one
     * string tested with contains, so "apple,pear" with items apple and grape marks apple only.
     * color is a background resource id for the list.
     */
    public static Dialog showSelectionDialog(final View view, final int color, final String selecteditems, final List<String> items, AdapterView.OnItemClickListener onItemClickListener) {
        DialogInfo di = new DialogInfo(view.getContext());
        di.aty = view.getContext();
        View listview = di.view = LayoutInflater.from(view.getContext())
                .inflate(R.layout.listview_bottom_text_center, null);
        ListView lv = listview.findViewById(R.id.listview);
        lv.setBackgroundResource(color);
        String ids = "";
        // One map per item: name holds the text, and ok holds "true" or "false" as a string, which
        // getView compares with "true" to show or hide the R.id.ok mark.
        final List<Map> multichoose = new ArrayList<Map>();
        for (int i = 0; i < items.size(); i++) {
            String s = items.get(i);
            // Tag entries add the mark state, e.g. [apple,mipmap.ok] and [grape,mipmap.ok:gone].
            ids += (",[" + s + (selecteditems.contains(s) ? ",mipmap.ok" : ",mipmap.ok:gone") + ("]"));
            multichoose.add(MapBuilder.build().add("name", s).add("ok", "" + selecteditems.contains(s)).get());
        }
        lv.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return multichoose.size();
            }

            @Override
            public Map getItem(int i) {
                return multichoose.get(i);
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View convert, ViewGroup viewGroup) {
                if (convert == null) {
                    convert = LayoutInflater.from(view.getContext()).inflate(R.layout.auto_string_item_choosable, null);
                }
                ((TextView) convert.findViewById(R.id.name)).setText(getItem(i).get("name").toString());
                convert.findViewById(R.id.ok).setVisibility(getItem(i).get("ok").equals("true") ? View.VISIBLE : View.GONE);
                return convert;
            }
        });
        // Drops the leading comma; with no items, ids stays empty.
        if (ids.length() > 0) {
            ids = ids.substring(1);
        }
        lv.setTag("fake:[" + ids + "];layout:auto_string_item_choosable");
        di.neutralButtonClickListener = new DialogClicker();
        lv.setOnItemClickListener(onItemClickListener);
        // Only a showing dialog is cancelled before the new one takes the static slot.
        if (dialog != null && dialog.isShowing()) {
            cancelDialog();
        }
        dialog = showNeutralDialog(di, true);

        return setCurrentDialog(dialog);
    }

    /**
     * Delegates with the view's Context.
     */
    public static Dialog showDialog(final View view, View listview, DialogInterface.OnClickListener confirmlistener) {


        return showDialog(view.getContext(), listview, confirmlistener);
    }

    /**
     * Shows a custom view in a cancelable neutral dialog. With no listener, the button gets only a
     * closing listener and no text. Otherwise an OK button runs confirmlistener; only in that
     * branch is the dialog recorded as current and its decor background set to white.
     */
    public static Dialog showDialog(Context context, View listview, DialogInterface.OnClickListener confirmlistener) {
        DialogInfo di = new DialogInfo(context);
        di.aty = context;
        di.view = listview;
        if (confirmlistener == null) {
            di.neutralButtonClickListener = new DialogClicker();
            return showNeutralDialog(di, true);
        } else {
            di.negativeButtonClickListener = new DialogClicker() {

                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                    super.onClick(dialog, arg1);
                    cancelDialog();
                }

            };
            di.neutralButtonText = "OK";
            di.neutralButtonClickListener = confirmlistener;
            Dialog dialog = setCurrentDialog(showNeutralDialog(di, true));
            dialog.getWindow().getDecorView().setBackgroundColor(Color.WHITE);
            return dialog;
        }
    }

    /**
     * Shows a cancelable dialog around a custom view with a white decor background. A button gets
     * its text only when its listener is given. A null listener leaves a closing listener without
     * text, which showChoiceDialog skips, so that button does not appear.
     */
    public static Dialog showChoiceDialog(Context context, View listview, String posi, DialogInterface.OnClickListener confirmlistener, String nega, DialogInterface.OnClickListener cancellistener) {
        DialogInfo di = new DialogInfo(context);
        di.aty = context;
        di.view = listview;
        if (confirmlistener == null) {
            di.positiveButtonClickListener = new DialogClicker();
        } else {
            di.positiveButtonText = posi;
            di.positiveButtonClickListener = confirmlistener;
        }
        if (cancellistener == null) {
            di.negativeButtonClickListener = new DialogClicker();
        } else {
            di.negativeButtonText = nega;
            di.negativeButtonClickListener = cancellistener;
        }
        Dialog dialog = setCurrentDialog(showChoiceDialog(di, true));
        dialog.getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        return dialog;
    }

    /**
     * Last dialog passed to setCurrentDialog; the list, selection and fluent paths set it.
     */
    private static Dialog currentDialog;

    /**
     * Stores the dialog and returns it unchanged, so callers can wrap a show call in it.
     */
    public static Dialog setCurrentDialog(Dialog dialog) {
        currentDialog = dialog;
        return currentDialog;
    }

    @Override
    public AndroidInstance use(Object mp, Object... p) {
        return null;
    }

    /**
     * Default button listener that only closes the dialog.
     */
    public static class DialogClicker implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int arg1) {
            dialog.cancel();
            dialog.dismiss();
        }

    }

    public static DialogInterface.OnClickListener getNewCancelOption(Context activity) {
        return getNewCancelOption(activity, false);
    }

    /**
     * Closes the dialog and, when destroyActivity is true, finishes the given context, which must
     * then be an Activity or the cast fails.
     */
    public static DialogInterface.OnClickListener getNewCancelOption(Context activity, boolean destroyActivity) {
        return new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                dialog.dismiss();
                if (destroyActivity)
                    ((Activity) activity).finish();
            }
        };
    }

    /**
     * Plain holder of everything the show helpers pass to AlertDialog.Builder. For
     * showChoiceDialog, null texts, null message, null view and iconId 0 mean not set.
     */
    public static class DialogInfo {
        public Context aty;
        public String title;
        public String neutralButtonText;
        public DialogInterface.OnClickListener neutralButtonClickListener;
        public String positiveButtonText;
        public DialogInterface.OnClickListener positiveButtonClickListener;
        public String negativeButtonText;
        public DialogInterface.OnClickListener negativeButtonClickListener;
        public int iconId;
        public SpannableStringBuilder message;
        public View view;

        public DialogInfo(Context context) {
            this.aty = context;
        }
    }

    public static AlertDialog showChoiceDialog(DialogInfo info) {
        return showChoiceDialog(info, true);
    }

    /**
     * Requires a Context in info.aty and throws IllegalStateException otherwise. Each button is
     * added only when both its text and listener are non-null, and title, icon, message and view
     * only when set. The dialog is created and shown before it is returned.
     */
    public static AlertDialog showChoiceDialog(DialogInfo info, boolean cancelable) {
        if (info.aty != null) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(info.aty)
                    .setCancelable(cancelable);
            if (info.positiveButtonText != null && info.positiveButtonClickListener != null) {
                dialog.setPositiveButton(info.positiveButtonText, info.positiveButtonClickListener);
            }
            if (info.negativeButtonText != null && info.negativeButtonClickListener != null) {
                dialog.setNegativeButton(info.negativeButtonText, info.negativeButtonClickListener);
            }
            if (info.neutralButtonText != null && info.neutralButtonClickListener != null) {
                dialog.setNeutralButton(info.neutralButtonText, info.neutralButtonClickListener);
            }
            if (info.title != null) {
                dialog.setTitle(info.title);
            }
            if (info.iconId != 0) {
                dialog.setIcon(info.iconId);
            }
            if (info.message != null) {
                dialog.setMessage(info.message);
            }
            if (info.view != null) {
                dialog.setView(info.view);
            }
            AlertDialog ad = dialog.create();
            ad.show();
            return ad;
        } else {
            throw new IllegalStateException("contxet is null");
        }
    }

    /**
     * Closes the dialog and finishes the context, which must be an Activity.
     */
    public void closeHintNBackToLauncher(DialogInterface dialog, Context context) {
        dialog.dismiss();
        dialog.cancel();
        ((Activity) context).finish();
    }

    /**
     * Defaults to a dialog that the back key and outside taps cannot close.
     */
    public static AlertDialog showNeutralDialog(DialogInfo info) {
        return showNeutralDialog(info, false);
    }

    /**
     * Passes every field straight to the builder, unset ones included, and shows the dialog before
     * returning it.
     */
    public static AlertDialog showNeutralDialog(DialogInfo info, boolean cancable) {
        AlertDialog ad = new AlertDialog.Builder(info.aty)
                .setTitle(info.title)
                .setIcon(info.iconId)
                .setMessage(info.message)
                .setNeutralButton(info.neutralButtonText, info.neutralButtonClickListener)
                .setCancelable(cancable).setView(info.view)
                .show();
        return ad;
    }

    /**
     * Same settings as showNeutralDialog, but returns the builder unshown so callers can still
     * change it before create or show.
     */
    public static AlertDialog.Builder getNeutralDialogBuilder(DialogInfo info, boolean cancable) {
        AlertDialog.Builder ad = new AlertDialog.Builder(info.aty)
                .setTitle(info.title)
                .setIcon(info.iconId)
                .setMessage(info.message)
                .setNeutralButton(info.neutralButtonText, info.neutralButtonClickListener)
                .setCancelable(cancable).setView(info.view);
        return ad;
    }

    /**
     * Last builder made by getBuilder.
     */
    AlertDialog.Builder alertbuilder;
}
