/*
 * Lets the user browse device storage from a start folder, filter it by name, create files or
 * folders in it and pick a file, which is sent out in an "explorer" broadcast before the activity
 * finishes. onCreate wires the list adapter, the filter box, the scroll tracker and the create
 * button, and the listing work all goes through access, which reads a folder, filters and sorts it
 * and, when asked, swaps it into the shared list and refreshes the adapter. The fields now and
 * list are the shared state: now is the folder shown, and the back key, the create dialog and the
 * filter all act on it. The first listing waits until read permission is held.
 */
package explorer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.auto.runner.base.DialogUtil;
import app.auto.runner.base.SPrefUtil;
import app.auto.runner.base.intf.ListBuilder;
import app.auto.runner.base.utility.ReadFileUtil;
import app.auto.runner.base.utility.StorageUtil;
import app.auto.runner.base.utility.ToastUtil;
import app.auto.runner.base.utility.base.permission.PermissionActivity;
import app.auto.runner.base.utility.base.permission.PermissionUtils;

import com.melbevo.auto.R;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ExplorerActivity extends PermissionActivity {
    /**
     * 记录用户的上一次操作
     */
    private final static String KEY_CACHE_PATH = "CACHE_PATH";

    /**
     * Top folder the user may reach: access refuses any path that is a strict prefix of it, and
     * the back key stops here.
     */
    String root;
    /**
     * Folder currently shown; access overwrites it on each call that passes the top check,
     * including the calls that only look an entry up.
     */
    String now;

    /**
     * Index of the first visible row, kept current by the scroll listener and saved in mins when a
     * folder is opened.
     */
    private int firstvisibleitem;
    private long mExitTime;
    private int pos;

    public int max = 0, min = 0;
    /**
     * Files currently shown, replaced by access when it is asked to update the display; null until
     * the first listing.
     */
    List list;
    /**
     * 文件列表适配器
     */
    BaseAdapter baseadapter;

    public List<Integer> set = new ArrayList<>();

    /**
     * 用户记录上次浏览位置记录
     */

    Map<String, Integer> mins = new TreeMap<>();

    /**
     * Reads the launch parameters, picks the start folder and hooks up every control.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        //获取相关权限
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        setContentView(R.layout.explorer_activity_main);

        // A missing params extra turns both flags off, and a flag absent from params gives null,
        // which parseBoolean and the click handler also treat as off.
        final Map<String, String> params = (Map<String, String>) getIntent().getSerializableExtra("params");
        final String cachepath = (String) SPrefUtil.getValue(KEY_CACHE_PATH);
        final String cacheEnable = params == null ? "false" : params.get("cacheEnable");
        final String checkable = params == null ? "false" : params.get("EmptyFileCheckable");

        root = !TextUtils.isEmpty("") ? new File("").getAbsolutePath() :
                StorageUtil.getPrimaryStoragePath(ExplorerActivity.this);
        // Reopens the last folder a file was picked from only when a cached path exists and
        // cacheEnable in params is "true"; for example a cached /sdcard/Download with cacheEnable
        // "true" starts there, otherwise the primary storage path is used.
        now = !TextUtils.isEmpty(cachepath) && Boolean.parseBoolean(cacheEnable) ?
                new File(cachepath).getAbsolutePath() : StorageUtil.getPrimaryStoragePath(ExplorerActivity.this);

        ((ListView) findViewById(R.id.listview)).setAdapter(baseadapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Zero rows before the first listing, while list is still null.
                return list == null ? 0 : list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled: a new row is inflated only when none is passed in, and the
                // icon, name and click listener are set again below so nothing from the previous
                // file remains.
                if (convertView == null) {
                    convertView = LayoutInflater.from(ExplorerActivity.this).inflate(R.layout.explorer_icon_string_item, null);
                }
                File file = (File) getItem(position);
                if (file.isDirectory() && convertView.findViewById(R.id.image) != null) {
                    ((ImageView) convertView.findViewById(R.id.image)).setImageResource(R.drawable.explorer_timg);
                } else {
                    ((ImageView) convertView.findViewById(R.id.image)).setImageResource(R.mipmap.explorer_wbwj);
                }
                ((TextView) convertView.findViewById(R.id.name)).setText(file.getName());
                // A new listener per bind captures this row's file.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (file.isDirectory()) {
                            // Saves the scroll position of the folder being left, keyed by that
                            // folder's path, before the child is listed.
                            mins.put(file.getParent(), firstvisibleitem);
                            access(file.getAbsolutePath());
                        } else {
                            // This flag comes from a plain string extra, separate from the
                            // cacheEnable inside params used at startup; when it is true the
                            // picked file's folder becomes the next start folder.
                            String cacheEnable = getIntent().getStringExtra("cacheEnable");
                            if (!TextUtils.isEmpty(cacheEnable) && Boolean.parseBoolean(cacheEnable)) {
                                SPrefUtil.putValue(KEY_CACHE_PATH, file.getParent());
                            }

                            // The file is returned unless checking is on; with EmptyFileCheckable
                            // "true" it must have non-zero length and ReadFileUtil.readsd must
                            // give non-blank text for it after trimming, otherwise a toast reports
                            // an empty file.
                            if (checkable == null || !checkable.equals("true") || (file.length() != 0 && !ReadFileUtil.readsd(ExplorerActivity.this, file.getAbsolutePath()).trim().equals(""))) {
                                // The result carries the original params and task extras plus the
                                // chosen path under output, and the activity then closes.
                                sendBroadcast(new Intent("explorer")
                                        .putExtra("params", getIntent().getSerializableExtra("params"))
                                        .putExtra("task", getIntent().getStringExtra("task"))
                                        .putExtra("output", file.getAbsolutePath() + "")
                                );

                                finish();
                            } else {
                                ToastUtil.live(ExplorerActivity.this).setDuration(0).toast("空文件");
                            }
                        }
                    }
                });

                return convertView;
            }
        });
        // When read permission is already held, the first listing is posted to the main looper so
        // it runs after onCreate returns; otherwise it comes from onRequestPermissionsResult.
        if (PermissionUtils.checkPermission(ExplorerActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    access(now);
                    return false;
                }
            }).sendEmptyMessage(0);
        }
        ((EditText) findViewById(R.id.createfile)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit refilters the current folder by the typed text, and clearing the box
                // shows the full listing again.
                access(s.toString(), now, true);
            }
        });
        ((ListView) findViewById(R.id.listview)).setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                firstvisibleitem = firstVisibleItem;
            }
        });

        // The create button uses the filter box text as the new name and does nothing when that
        // text is empty.
        findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String createfile = ((TextView) findViewById(R.id.createfile)).getText().toString();
                if (TextUtils.isEmpty(createfile)) {
                    return;
                }
                // Offers a choice between a folder and a file; the dialog is held in a field so
                // the item handler can close it.
                target_add_dialog = DialogUtil.showDialog("新建", v, android.R.color.holo_orange_light, ListBuilder.build().add("文件夹").add("文件").get(), new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String name = ((TextView) view.findViewById(R.id.name)).getText().toString();
                        int i1 = 0;
                        if (name.equals("文件夹")) {
                            try {
                                // mkdirs also creates missing intermediate folders, so a name like
                                // a/b makes two levels.
                                new File(now + "/" + createfile).mkdirs();
                            } catch (Exception et) {
                                ToastUtil.live((Activity) v.getContext()).toast("创建发生错误");
                                et.printStackTrace();
                            }
                            // Relists the folder without a filter and looks the new entry up by
                            // absolute path to scroll to it.
                            List<File> list = access(now);
                            i1 = Collections.binarySearch(list, new File(now + "/" + createfile), new Comparator<File>() {
                                @Override
                                public int compare(File o1, File o2) {
                                    return o1.getAbsolutePath().compareTo(o2.getAbsolutePath());
                                }
                            });
                            ((ListView) findViewById(R.id.listview)).setSelection(i1);

                        } else if (name.equals("文件")) {
                            try {
                                // createNewFile leaves an existing file of that name untouched; an
                                // I/O failure shows a toast.
                                new File(now + "/" + createfile).createNewFile();
                            } catch (IOException et) {
                                ToastUtil.live((Activity) v.getContext()).toast("创建发生错误");
                                et.printStackTrace();
                            }
                            List<File> list = access(now);
                            i1 = Collections.binarySearch(list, new File(now + "/" + createfile), new Comparator<File>() {
                                @Override
                                public int compare(File o1, File o2) {
                                    return o1.getAbsolutePath().compareTo(o2.getAbsolutePath());
                                }
                            });
                            ((ListView) findViewById(R.id.listview)).setSelection(i1);

                        }
                        // Reapplies the typed name as the filter, so the view ends up showing only
                        // entries matching it.
                        access(createfile, now, true);
                        target_add_dialog.dismiss();
                        target_add_dialog.cancel();
                        target_add_dialog = null;
                    }
                }, R.layout.title_listview);
                target_add_dialog.show();
            }
        });
    }

    /**
     * Asks for read permission and calls itself again whenever the callback reports it ungranted,
     * so the request repeats until it is granted; the other outcomes do nothing.
     */
    private void permission() {
        new PermissionUtils().checkAndRequestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                0, new PermissionUtils.PermissionCheckCallBack() {
                    @Override
                    public void onHasPermission() {
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                    }

                    @Override
                    public void ungranted() {
                        permission();
                    }
                });
    }

    /**
     * Shows folder s in full, with no name filter.
     */
    private List<File> access(String s) {
        return access("", s, true);
    }

    Dialog target_add_dialog;

    /**
     * Lists folder s, keeping only entries whose name contains key ignoring case (an empty key
     * keeps all), sorts them and, when b is true, makes them the displayed list.
     */
    private List<File> access(final String key, String s, boolean b) {
        
        // Blocks paths that are a strict string prefix of root: with root /storage/emulated/0, s
        // /storage/emulated is refused with a top-reached toast and null, while root itself and
        // anything below it pass.
        if (root.startsWith(s) && !root.equals(s)) {
            Toast.makeText(ExplorerActivity.this, "到顶", Toast.LENGTH_SHORT).show();
            return null;
        }
        // now changes before listing, so it holds s even when the folder cannot be read.
        now = s;
        
        
        File[] file = new File(s).listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                
                if (!TextUtils.isEmpty(key)) {
                    if (pathname.getName().toLowerCase().contains(key.toLowerCase())) return true;
                    else return false;
                } else return true;
            }
        });
        // A folder that cannot be listed (missing, unreadable or not permitted) lists as empty.
        List<File> lists = file == null ? new ArrayList<File>() : Arrays.asList(file);
        // Folders sort before files, then by lower-case name; for example a.txt, Music (folder)
        // and B.txt become Music, a.txt, B.txt.
        Collections.sort(lists, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                if (o1.isDirectory() && o2.isFile()) {
                    
                    return -1;
                } else if (o1.isFile() && o2.isDirectory()) {
                    return 1;
                } else return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
            }
        });
        if (b) {
            list = lists;
            // A filtered result with rows scrolls back to the top so the first match is visible.
            if (!TextUtils.isEmpty(key) && lists.size() > 0) {
                
                ((ListView) findViewById(R.id.listview)).setSelection(0);
            }
            baseadapter.notifyDataSetChanged();
        }
        return lists;
    }
    
    

    /**
     * Relists the current folder after any permission result, granted or not.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        access(now);
    }


    @Override
    public void onBackPressed() {
        // The back key first clears a non-empty filter, which through the text watcher relists the
        // folder in full; only with an empty box does it move up.
        if (!TextUtils.isEmpty(((TextView) findViewById(R.id.createfile)).getText().toString())) {
            ((TextView) findViewById(R.id.createfile)).setText("");
            return;
        } else {
            // Moves to the parent while now is deeper than root, otherwise leaves the activity the
            // usual way.
            if (!now.equals(root) && now.length() > root.length()) {
                access(new File(now).getParentFile().getAbsolutePath());
            } else super.onBackPressed();
        }
    }
}
