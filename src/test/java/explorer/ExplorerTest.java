/*
 * Robolectric test of ExplorerActivity in pick mode over the primary storage folder. Rows list
 * folders first, then names without regard to case, and the create-file field filters them. A
 * folder is created through a dialog, and empty or whitespace-only files are refused. Picking a
 * file broadcasts the result on the explorer pick channel and finishes. With cacheEnable, a later
 * launch reopens the folder of the last pick; back goes up a level and finishes at the root.
 */
package explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.auto.runner.base.BroadcastBuilder;
import app.auto.runner.base.SPrefUtil;
import app.auto.runner.base.intf.FunCallback;
import app.auto.runner.base.intf.MapBuilder;
import app.auto.runner.base.utility.StorageUtil;

import com.bj.MicroIMG.Robo;
import com.melbevo.auto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The file explorer screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ExplorerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Idles first so pending list updates land, and reads only the row views the ListView has laid
     * out.
     */
    private static List<String> rows(ExplorerActivity explorer) {
        Robo.idle();
        ListView list = explorer.findViewById(R.id.listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    private static void tapRow(ExplorerActivity explorer, String name) {
        ListView list = explorer.findViewById(R.id.listview);
        // A name not listed gives index -1, getChildAt returns null and the click throws.
        list.getChildAt(rows(explorer).indexOf(name)).performClick();
        Robo.idle();
    }

    /**
     * cacheEnable goes both into the params map and in as an extra; the params come back in the
     * pick broadcast.
     */
    private Intent pick() {
        Map params = MapBuilder.build().add("cacheEnable", "true").add("EmptyFileCheckable", "true").get();
        return new Intent(context, ExplorerActivity.class).putExtra("params", (Serializable) params)
                .putExtra("task", "pick").putExtra("cacheEnable", "true");
    }

    @Test
    public void browsesFiltersCreatesAndPicksAFile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File root = new File(StorageUtil.getPrimaryStoragePath(context));
        File docs = new File(root, "Docs");
        assertTrue(docs.mkdirs());
        Files.write(new File(docs, "notes.txt").toPath(), "hi".getBytes());
        // empty.txt has no bytes and blank.txt only whitespace, the two cases a pick refuses;
        // Zeta.txt starts upper case to test the case-blind sort.
        assertTrue(new File(root, "empty.txt").createNewFile());
        Files.write(new File(root, "blank.txt").toPath(), "  \n".getBytes());
        assertTrue(new File(root, "Zeta.txt").createNewFile());
        final Intent[] picked = new Intent[1];
        // Keeps the intent of the latest pick broadcast; the receiver is removed at the end of the
        // test.
        BroadcastBuilder.build().receive("explorer", "pick", context, new FunCallback() {
            @Override
            public void onCallback(Object result, Object intent) {
                picked[0] = (Intent) intent;
            }
        });

        ActivityController<ExplorerActivity> controller = Robo.launch(pick());
        ExplorerActivity explorer = controller.get();
        assertEquals("folders first, then by name ignoring case", List.of("Docs", "blank.txt", "empty.txt", "Zeta.txt"), rows(explorer));

        EditText name = explorer.findViewById(R.id.createfile);
        // Typed text filters rows without regard to case, so "BLA" leaves only blank.txt.
        name.setText("BLA");
        assertEquals(List.of("blank.txt"), rows(explorer));
        // Back with a filter set clears it instead of leaving the folder.
        explorer.onBackPressed();
        assertEquals("", name.getText().toString());
        assertEquals(4, rows(explorer).size());

        // An empty name opens no dialog.
        explorer.findViewById(R.id.right).performClick();
        assertNull("an empty name does nothing", ShadowAlertDialog.getLatestAlertDialog());
        name.setText("New");
        explorer.findViewById(R.id.right).performClick();
        Robo.idle();
        AlertDialog create = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Robo.texts(create.getWindow().getDecorView()).containsAll(List.of("新建", "文件夹", "文件")));
        // Row 0 creates a folder; the list then shows only "New" because the filter still holds
        // that name, and the dialog closes.
        shadowOf((ListView) create.findViewById(R.id.listview)).performItemClick(0);
        assertTrue(new File(root, "New").isDirectory());
        assertEquals(List.of("New"), rows(explorer));
        assertFalse(create.isShowing());
        name.setText("");

        tapRow(explorer, "empty.txt");
        assertEquals("空文件", ShadowToast.getTextOfLatestToast());
        // Whitespace alone also counts as empty: blank.txt is 3 bytes, yet it is not picked and
        // the screen stays open.
        tapRow(explorer, "blank.txt");
        assertNull(picked[0]);
        assertFalse(explorer.isFinishing());

        tapRow(explorer, "Docs");
        assertEquals(List.of("notes.txt"), rows(explorer));
        // Picking a file sends its absolute path with the task and params the screen was opened
        // with, then finishes.
        tapRow(explorer, "notes.txt");
        assertEquals(new File(docs, "notes.txt").getAbsolutePath(), picked[0].getStringExtra("output"));
        assertEquals("pick", picked[0].getStringExtra("task"));
        assertEquals("true", ((Map) picked[0].getSerializableExtra("params")).get("EmptyFileCheckable"));
        assertTrue(explorer.isFinishing());
        controller.pause().stop().destroy();

        controller = Robo.launch(pick());
        explorer = controller.get();
        // Back goes up from the cached folder to the root, which now also lists New, and back at
        // the root finishes.
        assertEquals("the cached folder", List.of("notes.txt"), rows(explorer));
        explorer.onBackPressed();
        assertEquals(List.of("Docs", "New", "blank.txt", "empty.txt", "Zeta.txt"), rows(explorer));
        assertFalse(explorer.isFinishing());
        explorer.onBackPressed();
        assertTrue(explorer.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(new File(docs, "notes.txt").delete() && docs.delete());
        controller = Robo.launch(pick());
        assertEquals("a cached folder that is gone lists empty", List.of(), rows(controller.get()));
        controller.pause().stop().destroy();
        BroadcastBuilder.remove("explorer", context);
        // The stored path stays the folder of the last pick, even after going back up to the root
        // and after that folder was deleted.
        assertEquals(docs.getAbsolutePath(), SPrefUtil.getValue("CACHE_PATH"));
    }
}
