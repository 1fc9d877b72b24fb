/*
 * Lets the user choose among three interface languages, stored under SETUP_LANGUAGE as "简体", "繁体"
 * or "English", where a change restarts the app. create() builds three ImageSwitch radio options.
 * Each option's callback closes the other two, and if the option differs from the stored one it
 * asks for confirmation through ShareAlert.choiceAlert. Only the confirm callback writes the new
 * value and calls LanguUtil.restartApp with DemoActivity; declining leaves the preference
 * untouched. create() finishes by clicking the row of the stored language, defaulting to "简体" when
 * empty.
 */
package com.bj.MicroIMG.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.auto.runner.base.SPrefUtil;
import app.auto.runner.base.intf.FunCallback;
import app.auto.runner.base.intf.MapBuilder;
import app.auto.runner.base.utility.ShareAlert;

import base.ImageSwitch;
import base.util.LanguUtil;

import com.bj.MicroIMG.DemoActivity;
import com.bj.MicroIMG.R;
import com.bj.MicroIMG.activity.parent.MicroIMGActy;

import java.util.Map;

public class SetupLanguageActivity extends MicroIMGActy {
    /**
     * The three fields form one radio group; each option's callback closes the other two, so all
     * must be assigned before any callback runs.
     */
    private ImageSwitch simple;
    private ImageSwitch complex;
    private ImageSwitch en;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        create();

    }

    /**
     * Order matters: all three switches are built and the row listeners attached before the stored
     * language is replayed by a click at the end.
     */
    private void create() {

        setContentView(R.layout.setup_language);
        findViewById(R.id.group_nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        simple = ImageSwitch.get(ImageSwitch.class, getActivity())
                .addImageView(R.id.image_simple_value)
                .addResOption(R.drawable.radio_unselected, R.drawable.radio_selected)
                .finalMap(new FunCallback() {
                    @Override
                    public void onCallback(Object syn, Object obj) {
                        super.onCallback(syn, obj);
                        // The other two are closed before the confirmation prompt, so the
                        // selection moves on screen even if the user then declines.
                        complex.closehOpt();
                        en.closehOpt();
                        // This guard keeps the replay click in create() from prompting: when the
                        // stored language is already "简体", the callback returns quietly. create()
                        // writes a default before that click, so the key holds a value by the time
                        // this runs, whether from the replay or from a user tap.
                        if(SPrefUtil.getValue("SETUP_LANGUAGE").equals("简体"))
                            return;
                        ShareAlert.choiceAlert(getActivity(), "切换语言将重启App,确定吗？"
                                ,

                                new FunCallback() {
                                    @Override
                                    public void simpleRun(Object aty, Object... p) {
                                        super.simpleRun(aty, p);

                                        // Writing the value before restartApp means it is already
                                        // stored when the restart begins.
                                        SPrefUtil.putValue("SETUP_LANGUAGE", "简体");
                                        LanguUtil.restartApp(getActivity(), DemoActivity.class);


                                    }
                                }

                                , new FunCallback() {
                                    @Override
                                    public void simpleRun(Object aty, Object... p) {
                                        super.simpleRun(aty, p);

                                    }
                                });

                    }
                });
        complex = ImageSwitch.get(ImageSwitch.class, getActivity())
                .addImageView(R.id.image_complex_value)
                .addResOption(R.drawable.radio_unselected, R.drawable.radio_selected)
                .finalMap(new FunCallback() {
                    @Override
                    public void onCallback(Object syn, Object obj) {
                        super.onCallback(syn, obj);
                        simple.closehOpt();
                        en.closehOpt();
                        // Same guard as the other options, here comparing with "繁体"; a tap on the
                        // language already stored does nothing beyond closing the others.
                        if(SPrefUtil.getValue("SETUP_LANGUAGE").equals("繁体"))
                            return;
                        ShareAlert.choiceAlert(getActivity(), "切换语言将重启App,确定吗？"
                                ,

                                new FunCallback() {
                                    @Override
                                    public void simpleRun(Object aty, Object... p) {
                                        super.simpleRun(aty, p);

                                        SPrefUtil.putValue("SETUP_LANGUAGE", "繁体");
                                        LanguUtil.restartApp(getActivity(), DemoActivity.class);


                                    }
                                }

                                , new FunCallback() {
                                    @Override
                                    public void simpleRun(Object aty, Object... p) {
                                        super.simpleRun(aty, p);

                                    }
                                });
                    }
                });
        // Built last; its callback touches simple and complex, both already assigned by this
        // point.
        en = ImageSwitch.get(ImageSwitch.class, getActivity()).addImageView(R.id.image_en)
                .addResOption(R.drawable.radio_unselected, R.drawable.radio_selected).finalMap(new FunCallback() {
                    @Override
                    public void onCallback(Object syn, Object obj) {
                        super.onCallback(syn, obj);
                        simple.closehOpt();
                        complex.closehOpt();
                        // Example: with "简体" stored, tapping this row gives a mismatch, so the
                        // dialog appears; confirming stores "English" and restarts.
                        if(SPrefUtil.getValue("SETUP_LANGUAGE").equals("English"))
                            return;
                        ShareAlert.choiceAlert(getActivity(), "切换语言将重启App,确定吗？"
                                ,

                                new FunCallback() {
                                    @Override
                                    public void simpleRun(Object aty, Object... p) {
                                        super.simpleRun(aty, p);

                                        SPrefUtil.putValue("SETUP_LANGUAGE", "English");
                                        LanguUtil.restartApp(getActivity(), DemoActivity.class);


                                    }
                                }

                                , new FunCallback() {
                                    @Override
                                    public void simpleRun(Object aty, Object... p) {
                                        super.simpleRun(aty, p);

                                    }
                                });
                    }
                });

        // Each row forwards its tap to its radio image, so selecting by row or by image follows
        // the same path.
        findViewById(R.id.group_rl_simple).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.image_simple_value).performClick();
            }
        });
        findViewById(R.id.group_rl_complex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.image_complex_value).performClick();
            }
        });
        findViewById(R.id.group_rl_en).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.image_en).performClick();
            }
        });

        String visitor = (String) SPrefUtil.getValue("SETUP_LANGUAGE");
        if (TextUtils.isEmpty(visitor)) {
            SPrefUtil.putValue("SETUP_LANGUAGE", "简体");
        }
        visitor = (String) SPrefUtil.getValue("SETUP_LANGUAGE");
        // Maps the stored value to its row, e.g. "繁体" → group_rl_complex → click on
        // image_complex_value.
        Map<Object, Object> idMap = MapBuilder.build().add("简体", R.id.group_rl_simple).add("繁体", R.id.group_rl_complex)
                .add("English", R.id.group_rl_en).get();

        findViewById((int) idMap.get(visitor)).performClick();

    }

}
