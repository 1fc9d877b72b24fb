/*
 * Lists the image files found under the configured image folder in a RecyclerView, and lets the
 * user select, delete or edit them and switch between list and grid views. Once the window is
 * attached, a pool task calls scanDir, which walks the folder tree on background threads and posts
 * each folder's images to the main thread. There they are appended to data and the adapter is
 * refreshed. The adapter, the tap listener and the toolbar buttons share data and selectedpos: a
 * tap stores the position, and edit and delete act on the file at that index.
 */
package com.bj.MicroIMG.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.auto.runner.base.DipUtil;
import app.auto.runner.base.SPrefUtil;
import app.auto.runner.base.intf.FunCallback;
import app.auto.runner.base.intf.MapBuilder;
import app.auto.runner.base.utility.ImageFileUtil;
import app.auto.runner.base.utility.ScreenSchema;
import app.auto.runner.base.utility.ShareAlert;

import base.IntentUtil;
import base.util.RecyclerItemClickListener;

import com.bj.MicroIMG.R;
import com.bj.MicroIMG.Util;
import com.bj.MicroIMG.activity.parent.MicroIMGActy;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageMgActivity extends MicroIMGActy {

    RecyclerView.Adapter radapter;
    String path = null;
    List<File> set = new ArrayList<>();
    /**
     * Files shown by the adapter, in the order the main-thread callbacks of scanDir append them;
     * it is read and changed on the main thread by that handler, the adapter and the delete
     * action.
     */
    List<File> data = new ArrayList<>();
    int variedlasttimes = 0;
    int variednow = 0;
    private RecyclerView recyclerView;
    private ThreadPoolExecutor pool;
    boolean imageIsGrid;
    /**
     * Index into data of the highlighted item, 0 until an item is tapped; edit and delete check it
     * against data.size() because the list can be empty or still loading.
     */
    int selectedpos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ScreenSchema.init(getActivity());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_mg);

        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.image_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the selected file's absolute path under the key "data". init() reads data
                // at selectedpos, so with nothing listed there, nothing opens.
                if (selectedpos < 0 || selectedpos >= data.size()) {
                    return;
                }
                IntentUtil.get(IntentUtil.class, v.getContext()).startActy(v.getContext()
                        , ImageEditActivity.class.getName()
                        , MapBuilder.build().add("data", init()).get());
            }
        });

        findViewById(R.id.image_setup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.get(IntentUtil.class, v.getContext()).startActy(v.getContext(), SetupActivity.class.getName());
            }
        });

        findViewById(R.id.image_transfer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(new Intent(v.getContext(), ImageTransferActivity.class));
            }
        });

        findViewById(R.id.image_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareAlert.delAlert((Activity) v.getContext(), 20, new FunCallback() {
                    @Override
                    public void simpleRun(Object aty, Object... p) {
                        super.simpleRun(aty, p);
                        if (selectedpos < 0 || selectedpos >= data.size()) {
                            return;
                        }
                        // Deletes the file on disk, then drops it from data; the entry leaves the
                        // list whatever delete() returns.
                        File file = data.get(selectedpos);
                        file.delete();
                        data.remove(selectedpos);

                        // selectedpos stays the same, so the next file moves into the highlighted
                        // slot and notifyItemChanged redraws it. Example: with [a, b, c] and
                        // selectedpos 1, b is deleted, c moves to index 1 and becomes the
                        // selection.
                        radapter.notifyItemRemoved(selectedpos);
                        radapter.notifyItemChanged(selectedpos);
                    }
                });
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(DipUtil.fromDip(3)));

        /**
         * inflate from options
         */
        String pathopt = (String) SPrefUtil.getValue("SETUP_IMAGEPATH");
        // The folder comes from the SETUP_IMAGEPATH preference as resolved by Util.getImagePath,
        // and it is read only once, in onCreate.
        path = Util.getImagePath(pathopt, getActivity());
        radapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view;
                if (imageIsGrid) {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.rv_grid_item, null);
                } else {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.rv_list_item, null);
                }
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                File file = data.get(position);
                if (variedlasttimes != variednow) {
                    holder = onCreateViewHolder(null, -1);
                    variednow = variedlasttimes;
                }
                try {
                    // Only files ImageFileUtil accepts get a Glide load; an exception from it is
                    // printed and the file name is still set below.
                    if (ImageFileUtil.isImage(file.getAbsolutePath())) {
                        Glide.with(getActivity()).load(file).into(((ImageView) holder.itemView.findViewById(R.id.img_item)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((TextView) holder.itemView.findViewById(R.id.text_item)).setText(file.getName());
                // Every bind either sets or clears the white frame, because a recycled view may
                // still carry it from an earlier position.
                if (position == selectedpos) {
                    holder.itemView.setForeground(ContextCompat.getDrawable(getActivity(), R.drawable.auto_background_rect_white));
                } else {
                    holder.itemView.setForeground(null);
                }
                // Views inflated with a null parent have no layout params, so in list mode they
                // get full-width params here, and reused params have their width reset to fill the
                // row.
                if (!imageIsGrid) {
                    if (holder.itemView.getLayoutParams() == null) {
                        holder.itemView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    } else {
                        holder.itemView.getLayoutParams().width = GridLayoutManager.LayoutParams.MATCH_PARENT;
                    }
                }
            }

            @Override
            public int getItemCount() {
                return data.size();
            }
        };
        recyclerView.setAdapter(radapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            View focus;

            @Override
            public void onItemClick(View view, int position) {
                // Redraws every item so the highlight moves from the old selection to the tapped
                // one.
                selectedpos = position;
                radapter.notifyDataSetChanged();
            }
        }));

        findViewById(R.id.image_display).setOnClickListener(new View.OnClickListener() {
            int lastPostion;

            @Override
            public void onClick(View view) {
                // The icon is set to the mode being switched to, before imageIsGrid flips.
                if (!imageIsGrid) {
                    ((ImageView) view).setImageResource(R.mipmap.grid);
                } else {
                    ((ImageView) view).setImageResource(R.mipmap.list);
                }
                imageIsGrid = !imageIsGrid;
                // GridLayoutManager extends LinearLayoutManager, so the grid case must be tested
                // first. The first visible position is kept and scrolled to after the swap, and
                // the grid has three columns.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    lastPostion = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                } else {
                    lastPostion = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                }
                // Setting the adapter again makes RecyclerView drop its current holders, so
                // onCreateViewHolder inflates the layout that matches the new imageIsGrid.
                recyclerView.setAdapter(radapter);
                recyclerView.scrollToPosition(lastPostion);
            }
        });
    }

    /**
     * Returns the selected file's absolute path; an out-of-range selectedpos throws
     * IndexOutOfBoundsException, which is why the edit button checks the range first.
     */
    public String init() {
        return data.get(selectedpos).getAbsolutePath();
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(5);
        pool = new ThreadPoolExecutor(5, 10, 200, TimeUnit.MILLISECONDS, workQueue);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The scan starts after a 500 ms pause; if the sleep is interrupted, the
                    // interruption is printed and the scan still runs.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                scanDir(path, data);
            }
        });
    }

    /**
     * 新建线程无限制监听，更新任务从主线程
     *
     * @param path
     * @param set
     */
    public void scanDir(final String path, final List<File> set) {
        File directory = new File(path);
        final List<File> found = new ArrayList<>();
        // The filter returns false for every entry, so listFiles returns nothing and is used only
        // to visit entries. Each subdirectory gets its own new thread outside the pool, and this
        // folder's images collect in found.
        directory.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                if (file.isDirectory()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            scanDir(file.getAbsolutePath(), set);
                        }
                    }).start();
                } else {
                    if (ImageFileUtil.isImage(file.getAbsolutePath())) {
                        found.add(file);
                    }
                }
                return false;
            }
        });
        // The list and the adapter notifications are touched only on the main thread. This posts
        // the folder's images and one refresh for them.
        new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Appends to the data field, not to the set parameter. Example: a folder with two
                // images and one subfolder with three yields two messages that add 2 and then 3
                // files; the order between folders depends on which thread posts first.
                data.addAll(found);
                radapter.notifyDataSetChanged();
                return false;
            }
        }).sendEmptyMessage(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the pool from taking new tasks; the threads scanDir starts for subfolders are not
        // part of it and run until their scans end.
        pool.shutdown();
    }

    /**
     * Adds the same gap on all four sides of every item, so neighbours are two gaps apart;
     * onCreate passes 3 dp, which gives 6 dp between items and 3 dp at the edges.
     */
    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            outRect.top = space;
        }
    }
}
