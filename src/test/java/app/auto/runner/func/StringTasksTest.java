/*
 * Runs the string tasks against a real text screen. Checknotnull toasts its message and returns
 * true only for an empty view on a known screen. Http and SaveUI resolve braces against SPrefUtil
 * values and toast the results. Start reads a layout file and launches the designer activity with
 * its content and path.
 */
package app.auto.runner.func;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.auto.runner.base.SPrefUtil;

import com.bj.MicroIMG.R;
import com.bj.MicroIMG.Robo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The string tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class StringTasksTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void checknotnullHttpSaveUiAndStartDoTheirWork() throws Exception {
        Activity screen = Robolectric.buildActivity(com.bj.MicroIMG.Activity.text.class).setup().get();
        View anyView = screen.findViewById(R.id.text);
        // The empty view on screen "text" toasts "请填写" and returns true; once filled, or with the
        // unknown screen "missing", it returns false.
        assertEquals(true, new Checknotnull().run(anyView, "text", "请填写"));
        Robo.idle();
        assertEquals("请填写", ShadowToast.getTextOfLatestToast());
        ((TextView) anyView).setText("filled");
        assertEquals(false, new Checknotnull().run(anyView, "text", "请填写"));
        assertEquals("no such screen", false, new Checknotnull().run(anyView, "missing", "x"));

        // The value of "current" prefixes the key, so "{@id/user}" reads "login_user" and gives
        // "ann"; a missing key gives an empty value.
        SPrefUtil.putValue("current", "login");
        SPrefUtil.putValue("login_user", "ann");
        SPrefUtil.putValue("token", "t1");
        assertNull(new Http().with(screen).run(anyView, "a", "{@id/user}", "{token}", "{absent}"));
        Robo.idle();
        assertTrue(ShadowToast.showedToast("param[0} user = ann current login"));
        assertTrue(ShadowToast.showedToast("param[0} token = t1"));
        assertTrue(ShadowToast.showedToast("param[0} absent = "));
        // SaveUI reads a fourth parameter, so three raise ArrayIndexOutOfBoundsException.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> new SaveUI().run(anyView, "only", "three", "params"));
        assertNull(new SaveUI().run(anyView, "a", "b", "c", "{token}"));
        Robo.idle();
        assertTrue(ShadowToast.showedToast("=== {token}"));

        File layout = folder.newFile("screen.xml");
        Files.write(layout.toPath(), "<LinearLayout/>".getBytes());
        // Start returns "" and starts the designer's RunActivity, passing the file's text as
        // "stringcontent" and its path as "sdpath".
        assertEquals("", new Start().with(screen).run(anyView, layout.getPath()));
        Intent design = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.huachu.design", design.getComponent().getPackageName());
        assertEquals("app.auto.designer.view.RunActivity", design.getComponent().getClassName());
        assertEquals("<LinearLayout/>", design.getStringExtra("stringcontent"));
        assertEquals(layout.getPath(), design.getStringExtra("sdpath"));
        assertFalse(Checknotnull.check((TextView) anyView));
    }
}
