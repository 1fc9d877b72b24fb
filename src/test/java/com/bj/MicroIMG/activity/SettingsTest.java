/*
 * Robolectric tests of the settings screens, checked both on screen and in SPrefUtil, whose stored
 * values carry a choice from one screen to the next. The hub is reached from the camera screen's
 * setup button, and the path screen is reached from the hub; the hub shows the path chosen there
 * once it restarts. The language screen asks in a dialog before storing and restarting the app.
 * The format and path screens store a tap at once and keep one radio image selected.
 */
package com.bj.MicroIMG.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import app.auto.runner.base.SPrefUtil;

import base.IntentUtil;

import com.bj.MicroIMG.DemoActivity;
import com.bj.MicroIMG.R;
import com.bj.MicroIMG.Robo;
import com.bj.MicroIMG.activity.parent.WhoActivity;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The settings hub, language, image format and image path.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Builds the intent from the class name through IntentUtil and launches it, typed as
     * WhoActivity, since the helpers only need findViewById from it.
     */
    private static ActivityController<WhoActivity> open(Class screen) {
        return Robo.launch(IntentUtil.getIntent(RuntimeEnvironment.getApplication(), screen.getName()));
    }

    private static String text(ActivityController<WhoActivity> screen, int id) {
        return ((TextView) screen.get().findViewById(id)).getText().toString();
    }

    /**
     * Expects each radio image to carry, under R.id.image_src, the drawable it shows, and compares
     * that with drawable ids; the int cast throws NullPointerException if a view has no such tag.
     */
    private static int shown(ActivityController<WhoActivity> screen, int id) {
        return (int) screen.get().findViewById(id).getTag(R.id.image_src);
    }

    @Test
    public void hubSeedsTheDefaultsStoresTheSwitchAndShowsWhatItsRowsChose() {
        ActivityController<ImageTakeShootActivity> camera = Robo.launch(new Intent(RuntimeEnvironment.getApplication(), ImageTakeShootActivity.class));
        camera.get().findViewById(R.id.image_setup).performClick();
        // Robo.next takes over the activity the click started, so the next-started check right
        // after must find nothing left.
        ActivityController<WhoActivity> hub = Robo.next(camera.get());
        assertNull("only the host is started", shadowOf(camera.get()).getNextStartedActivity());
        // With nothing chosen yet in this test, the hub shows these values for language, format
        // and path.
        assertEquals("简体", text(hub, R.id.text_setup_language_value));
        assertEquals("JPG", text(hub, R.id.text_setup_format_value));
        assertEquals("仪器", text(hub, R.id.text_setup_path_value));
        SwitchButton autofocus = hub.get().findViewById(R.id.switch_setup_autofocus);
        assertTrue(autofocus.isChecked());
        // The switch change is stored at once, and as the string "false" rather than a boolean.
        autofocus.toggle(false);
        assertEquals("false", SPrefUtil.getValue("自动对焦"));

        hub.get().findViewById(R.id.group_rl_imagepath).performClick();
        ActivityController<WhoActivity> path = Robo.next(hub.get());
        assertNull(shadowOf(hub.get()).getNextStartedActivity());
        // The hub is paused and stopped while the path screen is in front, so the restart and
        // resume below run the same callbacks as coming back to it on a device.
        hub.pause().stop();
        path.get().findViewById(R.id.group_rl_usb).performClick();
        path.get().findViewById(R.id.group_nav_back).performClick();
        assertTrue(path.get().isFinishing());
        path.pause().stop().destroy();
        // The hub was built before "U盘" was chosen, so it must refresh the path text when it comes
        // back; the switch checked afterwards is the same view object, so its state held without
        // the screen being recreated.
        hub.restart().resume();
        assertEquals("U盘", text(hub, R.id.text_setup_path_value));
        assertFalse(autofocus.isChecked());
        hub.pause().stop().destroy();
        camera.pause().stop().destroy();
    }

    @Test
    public void languageAsksBeforeARestartAndEveryScreenShowsTheStoredLanguage() {
        // Stored before the screen opens, so the screen reads "繁体" when it is created.
        SPrefUtil.putValue("SETUP_LANGUAGE", "繁体");
        ActivityController<WhoActivity> language = open(SetupLanguageActivity.class);
        assertEquals(R.drawable.radio_selected, shown(language, R.id.image_complex_value));
        assertEquals(R.drawable.radio_unselected, shown(language, R.id.image_simple_value));
        assertNull("no dialog for the stored choice", ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(Robo.texts(language.get().getWindow().getDecorView()).contains("返回"));

        language.get().findViewById(R.id.group_rl_en).performClick();
        Robo.idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("切换语言将重启App,确定吗？", shadowOf(ask).getMessage().toString());
        // Cancelling leaves the stored language as it was and starts nothing.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Robo.idle();
        assertEquals("繁体", SPrefUtil.getValue("SETUP_LANGUAGE"));
        assertNull(shadowOf(language.get()).getNextStartedActivity());

        language.get().findViewById(R.id.group_rl_en).performClick();
        Robo.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Robo.idle();
        assertEquals("English", SPrefUtil.getValue("SETUP_LANGUAGE"));
        Intent restart = shadowOf(language.get()).getNextStartedActivity();
        assertEquals(DemoActivity.class.getName(), restart.getComponent().getClassName());
        // Masking keeps only the two task flags, so the check passes only when both are set,
        // whatever else the intent carries: with NEW_TASK alone the masked value is NEW_TASK and
        // the equality fails.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(language.get().isFinishing());
        language.pause().stop().destroy();

        // The text language is applied when a screen is created, so each language is checked on a
        // newly opened hub; storing "简体" directly skips the dialog and the restart.
        ActivityController<WhoActivity> hub = open(SetupActivity.class);
        assertTrue(Robo.texts(hub.get().getWindow().getDecorView()).contains("Storage path"));
        hub.pause().stop().destroy();
        SPrefUtil.putValue("SETUP_LANGUAGE", "简体");
        hub = open(SetupActivity.class);
        assertTrue(Robo.texts(hub.get().getWindow().getDecorView()).contains("存储路径"));
        hub.pause().stop().destroy();
    }

    @Test
    public void imageFormatAndPathShowTheStoredChoiceAndSelectOneAtATime() {
        // Opening the format screen with no choice made also stores "JPG".
        ActivityController<WhoActivity> format = open(SetupImageFormtActivity.class);
        assertEquals("JPG", SPrefUtil.getValue("SETUP_IMAGEFORMAT"));
        assertEquals(R.drawable.radio_selected, shown(format, R.id.image_format_jpg));
        // A tap stores the new format at once, with no dialog, and clears the other radio.
        format.get().findViewById(R.id.group_rl_bmp).performClick();
        assertEquals(R.drawable.radio_selected, shown(format, R.id.image_format_bmp));
        assertEquals(R.drawable.radio_unselected, shown(format, R.id.image_format_jpg));
        assertEquals("BMP", SPrefUtil.getValue("SETUP_IMAGEFORMAT"));
        format.pause().stop().destroy();
        format = open(SetupImageFormtActivity.class);
        assertEquals(R.drawable.radio_selected, shown(format, R.id.image_format_bmp));
        format.pause().stop().destroy();

        // The path screen keeps the same rule: it selects the stored "U盘", and a tap on the
        // internal row stores "仪器", the value the hub showed by default.
        SPrefUtil.putValue("SETUP_IMAGEPATH", "U盘");
        ActivityController<WhoActivity> path = open(SetupImagePathActivity.class);
        assertEquals(R.drawable.radio_selected, shown(path, R.id.image_path_usb));
        path.get().findViewById(R.id.group_rl_internal).performClick();
        assertEquals(R.drawable.radio_selected, shown(path, R.id.image_path_internal));
        assertEquals(R.drawable.radio_unselected, shown(path, R.id.image_path_usb));
        assertEquals("仪器", SPrefUtil.getValue("SETUP_IMAGEPATH"));
        path.pause().stop().destroy();
    }
}
