/*
 * Connects five control tags (image, text, date, time, number) to picker handlers and sends each
 * picked value back as a broadcast. init builds control_map, which maps each tag to a JSON
 * descriptor, and get reads from it. Each descriptor's "front" value names a handler key in
 * control_text_font_map. A handler takes an Intent as its param, reads extras from it, opens a
 * picker with this instance's context, and on a pick sends "rt" and "isok" on the tag's action
 * plus "back". The instance initializer fills the static maps, so every new Constant replaces the
 * handlers and binds them to its own context.
 */
package app.auto.runner.base;

import android.content.Intent;
import android.text.TextUtils;

import app.auto.AndroidInstance;
import app.auto.runner.base.intf.FunCallback;
import app.auto.runner.base.intf.MapBuilder;
import app.auto.runner.base.intf.json.JsonToMapUtils;
import app.auto.runner.base.widget.DatePicker;
import app.auto.runner.base.widget.TextPicker;

import com.wheel.WheelPicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Constant extends AndroidInstance {
    /**
     * Each tag string has three uses: a key in control_map, the "location" value in its
     * descriptor, and the prefix of its reply action, such as "<date/>back".
     */
    public static final String control_image = "<image/>";
    public static final String control_txt = "<txt/>";
    public static final String control_date = "<date/>";
    public static final String control_time = "<time/>";
    public static final String control_number = "<number/>";

    /**
     * Stays null until init runs; get triggers init on first use, and a later init replaces the
     * whole map.
     */
    public static Map control_map;
    /**
     * Holds only "broadcast", which matches the "type" value written into every descriptor by
     * init.
     */
    public static Map control_text_starttype_map = new HashMap();
    /**
     * Keys here must equal the "front" names used in init, or a descriptor points at no handler.
     */
    public static Map control_text_font_map = new HashMap();
    /**
     * These four fields get handlers in the initializer that only call super and send nothing.
     */
    FunCallback imagecallback;
    FunCallback txtcallback;
    FunCallback datecallback;
    FunCallback timecallback;

    {
        // Runs on every construction and writes into static maps, so the newest instance's
        // handlers and context replace the earlier ones.
        control_text_starttype_map.put("broadcast", BroadcastBuilder.Starttype.broadcast);

        control_text_font_map.put("numbercallback", new FunCallback() {
                            @Override
                            public void onCallback(Object resultsom, Object param) {
                                super.onCallback(resultsom, param);
                                ((Intent) param).getStringExtra("value");
                                String title = ((Intent) param).getStringExtra("title");
                                String max = ((Intent) param).getStringExtra("max");
                                // TextUtils.isEmpty treats null and "" alike, so a missing "max"
                                // becomes 1000; a non-numeric value makes parseInt throw
                                // NumberFormatException.
                                int maxint = TextUtils.isEmpty(max) ? 1000 : Integer.parseInt(max);
                                String min = ((Intent) param).getStringExtra("min");
                                // With "min" absent and "max" set to "50", the picker range is 0
                                // to 50.
                                int minint = TextUtils.isEmpty(min) ? 0 : Integer.parseInt(min);
                                WheelPicker.getRange(Constant.this.getContext(), title, minint, maxint, 5, new WheelPicker.FuncCallback() {
                                    public void callback(String... args) {
                                        // args[1] is taken as the picked value and sent as "rt",
                                        // with "isok" set to true, on "<number/>back".
                                        String rtstr = args[1];
                                        BroadcastBuilder.build().sendAction(Constant.control_number + "back", Constant.this.getContext(),
                                                MapBuilder.build().add("rt", rtstr).add("isok", true),
                                                BroadcastBuilder.Starttype.broadcast);
                                    }
                                });
                            }
                        }
        );
        control_text_font_map.put("timecallback", new FunCallback() {
                            @Override
                            public void onCallback(Object resultsom, Object param) {
                                super.onCallback(resultsom, param);
                                ((Intent) param).getStringExtra("value");
                                // Despite the variable name, this holds the "title" extra, and it
                                // is passed as the picker title; the picker starts at the current
                                // date.
                                String max = ((Intent) param).getStringExtra("title");
                                WheelPicker.getDate(Constant.this.getContext(), max, new Date(), new WheelPicker.FuncCallback() {
                                    @Override
                                    public void callback(String... args) {
                                        // args[1] to args[4] are joined as "a/b c:d", so the
                                        // values "05", "14", "09" and "30" give "05/14 09:30".
                                        String rtstr = args[1] + "/" + args[2] + " " + args[3] + ":" + args[4];
                                        // The time result goes out on the "<time/>back" action.
                                        BroadcastBuilder.build().sendAction(Constant.control_time + "back", Constant.this.getContext(),
                                                MapBuilder.build().add("rt", rtstr).add("isok", true),
                                                BroadcastBuilder.Starttype.broadcast);
                                    }
                                });
                            }
                        }
        );

        control_text_font_map.put("txtcallback", new FunCallback() {
                            @Override
                            public void onCallback(Object resultsom, Object param) {
                                super.onCallback(resultsom, param);
                                // The "value" extra seeds the text editor through setTxt, and the
                                // "digits" extra is passed to setDigits.
                                String clk = ((Intent) param).getStringExtra("value");
                                ((Intent) param).getStringExtra("title");
                                String latter = ((Intent) param).getStringExtra("digits");
                                // pick gets two callbacks: the first receives a result, and the
                                // second sends a reply with no result.
                                TextPicker.get(TextPicker.class, Constant.this.getContext()).setTxt(clk).setDigits(latter).pick(new FunCallback() {
                                            @Override
                                            public void onCallback(Object resultsom, Object param) {
                                                super.onCallback(resultsom, param);
                                                // The result must be a String, or the cast throws
                                                // ClassCastException.
                                                String rtstr = (String) resultsom;
                                                BroadcastBuilder.build().sendAction(Constant.control_txt + "back", Constant.this.getContext(),
                                                        MapBuilder.build().add("rt", rtstr).add("isok", true),
                                                        BroadcastBuilder.Starttype.broadcast);
                                            }
                                        }, new FunCallback() {
                                            @Override
                                            public void onCallback(Object resultsom, Object param) {
                                                super.onCallback(resultsom, param);
                                                // This reply carries an empty map with neither "rt"
                                                // nor "isok", so a receiver can tell it from a pick
                                                // by the missing "isok".
                                                BroadcastBuilder.build().sendAction(Constant.control_txt + "back", Constant.this.getContext(),
                                                        MapBuilder.build(),
                                                        BroadcastBuilder.Starttype.broadcast);
                                            }
                                        }
                                );
                            }
                        }
        );
        control_text_font_map.put("imagecallback", new FunCallback() {
                            @Override
                            public void onCallback(Object resultsom, Object param) {
                                super.onCallback(resultsom, param);
                                // Only the "title" extra is read; the picker title comes from it.
                                String max = ((Intent) param).getStringExtra("title");
                                // The range is fixed at 0 to 1000; the reply goes out on
                                // "<image/>back".
                                WheelPicker.getRange(Constant.this.getContext(), max, 0, 1000, 5, new WheelPicker.FuncCallback() {
                                    public void callback(String... args) {
                                        String rtstr = args[1];
                                        BroadcastBuilder.build().sendAction(Constant.control_image + "back", Constant.this.getContext(),
                                                MapBuilder.build().add("rt", rtstr).add("isok", true),
                                                BroadcastBuilder.Starttype.broadcast);
                                    }
                                });
                            }
                        }
        );
        control_text_font_map.put("datecallback", new FunCallback() {
                            @Override
                            public void onCallback(Object resultsom, Object param) {
                                super.onCallback(resultsom, param);
                                ((Intent) param).getStringExtra("value");
                                ((Intent) param).getStringExtra("title");
                                DatePicker.get(DatePicker.class, Constant.this.getContext()).pick(new FunCallback() {
                                            @Override
                                            public void onCallback(Object resultsom, Object param) {
                                                super.onCallback(resultsom, param);
                                                // DatePicker hands back a Date, which is then
                                                // formatted before it is broadcast.
                                                Date rtstr = (Date) resultsom;
                                                // A new formatter is built on every pick and uses
                                                // the default time zone; the output is a four-digit
                                                // year, then a two-digit month and day, joined by
                                                // hyphens.
                                                SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
                                                String rt=formatter.format(rtstr);
                                                BroadcastBuilder.build().sendAction(Constant.control_date + "back", Constant.this.getContext(),
                                                        MapBuilder.build().add("rt", rt).add("isok", true),
                                                        BroadcastBuilder.Starttype.broadcast);
                                            }
                                        }
                                );
                            }
                        }
        );

        // These handlers are held only in instance fields and are not registered in
        // control_text_font_map.
        imagecallback = new FunCallback() {
            @Override
            public void onCallback(Object resultsom, Object param) {
                super.onCallback(resultsom, param);
            }
        };
        txtcallback = new FunCallback() {
            @Override
            public void onCallback(Object resultsom, Object param) {
                super.onCallback(resultsom, param);
            }
        };
        datecallback = new FunCallback() {
            @Override
            public void onCallback(Object resultsom, Object param) {
                super.onCallback(resultsom, param);
            }
        };
        timecallback = new FunCallback() {
            @Override
            public void onCallback(Object resultsom, Object param) {
                super.onCallback(resultsom, param);
            }
        };
    }

    public Constant() {
    }

    /**
     * Returns the live static map, so any change a caller makes is seen by every user.
     */
    public static Map getControl_text_starttype_map() {
        return control_text_starttype_map;
    }

    /**
     * Returns the same shared map that the initializer writes to; entries can be added or replaced
     * through it.
     */
    public static Map getControl_text_font_map() {
        return control_text_font_map;
    }

    // Maps each control tag to a JSON descriptor naming its broadcast callback
    public void init() {
        control_map = new HashMap();
        // Each descriptor is a JSON string with three keys: location (the tag), type "broadcast"
        // and front (the handler key); for the image tag, front is "imagecallback".
        String image = JsonToMapUtils.mapToJson(MapBuilder.build().add("location", control_image).add("type", "broadcast").add("front", "imagecallback").get());
        control_map.put(control_image, image);
        String txt = JsonToMapUtils.mapToJson(MapBuilder.build().add("location", control_txt).add("type", "broadcast").add("front", "txtcallback").get());
        control_map.put(control_txt, txt);
        String date = JsonToMapUtils.mapToJson(MapBuilder.build().add("location", control_date).add("type", "broadcast").add("front", "datecallback").get());
        control_map.put(control_date, date);
        String number = JsonToMapUtils.mapToJson(MapBuilder.build().add("location", control_number).add("type", "broadcast").add("front", "numbercallback").get());
        control_map.put(control_number, number);
        String time = JsonToMapUtils.mapToJson(MapBuilder.build().add("location", control_time).add("type", "broadcast").add("front", "timecallback").get());
        control_map.put(control_time, time);
    }

    public String get(String name) {
        // The map is built on the first lookup, and a name that is not one of the five tags
        // returns null.
        if (control_map == null) init();
        return (String) control_map.get(name);
    }

    /**
     * Returns null for any instance and any params.
     */
    @Override
    public AndroidInstance use(Object instance, Object... params) {
        return null;
    }
}
