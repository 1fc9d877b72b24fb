/*
 * Fills a ListView from a list whose items are either "imageUrl&&text" strings or maps read
 * through textField and imageField. Images load with Picasso, and a load-more callback fires as
 * the end of the list nears. Map image values without "http" pass through the transfer callback to
 * become URLs, and an actybody JSON entry prefixes the text with a formatted activity date. The
 * class also offers a blocking bitmap download and a static filler that encodes strings into the
 * list's tag for MapViewConf.
 */
package app.auto.runner.base.utility;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.auto.AndroidInstance;
import app.auto.runner.base.MapViewConf;
import app.auto.runner.base.intf.FunCallback;
import app.auto.runner.base.intf.json.JsonToMapUtils;
import app.auto.runner.base.type.DateUtil;

import com.melbevo.auto.R;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class FillUtil extends AndroidInstance {
    /**
     * Turns a stored image value into a URL: simpleRun receives the value, and getResult must then
     * return a String.
     */
    private FunCallback transfer;


    public FillUtil setUrlTransfer(FunCallback tr) {
        transfer = tr;
        return this;
    }




    /**
     * Only the first call creates the adapter, which keeps the list object it was given. Later
     * calls just refresh it, so callers must change that same list. The click listener is replaced
     * on every call.
     */
    public void fillList(final ListView lv, final List liststring, final FunCallback loadcontinue, final FunCallback clickCallback) {
        if (lv.getAdapter() == null) {
            lv.setAdapter(new BaseAdapter() {
                // Positions that have already fired the load-more callback, so scrolling back past
                // one does not fire it again.
                Set<Integer> loadedcounts = new TreeSet();

                @Override
                public int getCount() {
                    return liststring.size();
                }

                @Override
                public Object getItem(int position) {
                    return liststring.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Fires when the third-from-last row renders. With 20 items that is position
                    // 17; after the list grows to 40 it is position 37. Lists of fewer than 3
                    // items never fire.
                    if (position == getCount() - 3 && ((loadedcounts.contains(position) == false))) {
                        loadedcounts.add(position);
                        if (loadcontinue != null)
                            loadcontinue.onCallback(null, null);
                    }
                    // Reused rows keep the image_item layout. Each branch below resets both image
                    // visibility and text, so nothing from a previous item shows through.
                    if (convertView == null)
                        convertView = LayoutInflater.from(lv.getContext()).inflate(R.layout.image_item, null);

                    Object position_item = getItem(position);
                    if (position_item instanceof String) {
                        String item = (String) position_item;
                        // The string must contain "&&", since part 1 is read as the text; "&&Name"
                        // hides the image and shows Name.
                        if (TextUtils.isEmpty(item.split("&&")[0])) {
                            convertView.findViewById(R.id.imageNet).setVisibility(View.GONE);
                        } else {
                            convertView.findViewById(R.id.imageNet).setVisibility(View.VISIBLE);
                            Picasso.with(getContext()).load(item.split("&&")[0]).config(Bitmap.Config.RGB_565).into(((ImageView) convertView.findViewById(R.id.imageNet)));

                        }
                        ((TextView) convertView.findViewById(R.id.name)).setText((item.split("&&")[1]));
                    } else if (position_item instanceof Map) {
                        Map m = (Map) position_item;
                        // The image value must be a CharSequence, otherwise this cast fails.
                        if (TextUtils.isEmpty((CharSequence) m.get(imageField))) {
                            convertView.findViewById(R.id.imageNet).setVisibility(View.GONE);
                        } else {
                            convertView.findViewById(R.id.imageNet).setVisibility(View.VISIBLE);
                            String url = "";
                            // Values containing "http" are used directly. Anything else needs
                            // transfer; without it the url stays empty.
                            if (m.get(imageField).toString().contains("http")) {
                                url = m.get(imageField).toString();
                            } else {
                                if (transfer != null) {
                                    transfer.simpleRun(m.get(imageField));
                                    url = (String) transfer.getResult();
                                }
                            }
                            // Load errors thrown here are shown in an alert instead of escaping
                            // getView.
                            try {
                                Picasso.with(getContext()).load(Uri.parse(url)).error(R.drawable.ic_launcher).config(Bitmap.Config.RGB_565).into(((ImageView) convertView.findViewById(R.id.imageNet)));
                            } catch (Exception e) {
                                ShareAlert.shareAlert((Activity) getContext(), e.toString());
                            }
                        }
                        if (m.containsKey("actybody")) {
                            Map m2= JsonToMapUtils.parseJsonToMap((String) (m.get("actybody")));

                            // ACTY_DATE holds a start and an end separated by " 至 ". Only the
                            // start is used, as "MM/dd" with an optional " HH:mm".
                            String acty_date=(String)m2.get("ACTY_DATE");
                            String date = acty_date.split(" 至 ")[0];
                            String date1 = date.split(" ")[0];
                            String date2 = "";

                            String ampm = "";
                            // When a time part exists, its hour picks the label: "14:00" passes
                            // "14", which gives the afternoon label.
                            if (!(date.split(" ").length == 1)) {
                                date2 = date.split(" ")[1];
                                ampm = DateUtil.getAMPM(date2.split(":")[0]);
                            }

                            // Date.getYear() counts from 1900
                            String tmpdate10 = (new Date().getYear() + 1900) + "/" + date1;
                            String week = "";
                            // The weekday assumes the activity falls in the current year; a parse
                            // failure leaves it empty.
                            try {
                                week = DateUtil.dateToWeek(tmpdate10);
                            } catch (ParseException e) {
                            }

                            // A timed start gives "MM月dd日(weekday)label HH:mm ". An untimed start
                            // gives just "MM月dd日 ", because an empty label also drops the weekday
                            // and the time.
                            String rt = date1.replace("/", "月") + "日" + (ampm.equals("") ? "" : "(" + week + ")" + ampm + date2) + " ";
                            ((TextView) (convertView.findViewById(R.id.name))).setText(rt + (CharSequence) m.get(textField));
                        } else {
                            ((TextView) (convertView.findViewById(R.id.name))).setText((CharSequence) m.get(textField));
                        }

                    }


                    return convertView;
                }


            });
        } else {
            ((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
        }

        // The callback gets this FillUtil as its param and the clicked position as its second
        // argument.
        lv.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                if (clickCallback != null) {
                    clickCallback.setParam(FillUtil.this);
                    clickCallback.onCallback(adapterView, pos);
                }
            }
        });
    }


    /**
     * Downloads and decodes on the calling thread. Any failure is printed and yields null,
     * including the exception Android raises for network access on the main thread.
     */
    public Bitmap getImageBitmap(String url) {
        Bitmap bitmap = null;

        try {
            URL fileurl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) fileurl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Map keys read for each row's text and image; the setters below change them for rows rendered
     * afterwards.
     */
    public String textField = "text";
    public String imageField = "image";

    @Override
    public AndroidInstance use(Object target, Object... params) {
        return null;
    }

    /**
     * Encodes the strings into the list's tag: ["a","b"] becomes "fake:[[a],[b]];layout:". The
     * list must be non-empty, because substring(1) fails on an empty string. The items and the
     * string_item layout are then passed to MapViewConf's toView.
     */
    public static void filllocal(ListView o, List<String> o1) {
        String big = "";
        for (String i : o1) {
            big += ",[" + i + "]";
        }
        big = big.substring(1);
        big = "fake:[" + big + "];layout:";
        o.setTag(big);
        int item_str_r_type_attr = 0;

        item_str_r_type_attr = R.layout.string_item;
        MapViewConf.with(o.getContext()).source(o1, o).conf(MapViewConf.with(o.getContext()).source(item_str_r_type_attr == -1 ? R.layout.auto_string_item_choosable : item_str_r_type_attr)).toView();
    }


    public FillUtil setTextField(String textField) {
        this.textField = textField;
        return this;
    }

    public FillUtil setImageField(String imageField) {
        this.imageField = imageField;
        return this;
    }
}
